/*
 * Checks that the main screen builds its bottom tabs and pager pages from footer_nav_config in the
 * configured order and maps each tab to its page. After login it must also refetch the user, load
 * a reward video and register a network callback.
 */
package com.tencent.lite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;
import com.tencent.lite.AppTestBase;
import com.tencent.lite.R;
import com.tencent.lite.net.listener.NetworkCallback;
import com.tencent.lite.pangolin.manager.AdKSManager;
import com.tencent.lite.user.manager.UserManager;

import org.junit.Test;
import org.robolectric.Shadows;

public class MainScreenTest extends AppTestBase {

    /** Main screen: tabs and pages from footer_nav_config, tab -> pager, fetches, network callback. */
    @Test
    public void mainScreenFromConfig() {
        // The lenient Gson parser accepts the unquoted keys and single quotes. Target ids come in
        // the order 3, 1, 2, so the labels and icons must follow that order.
        catalog("app_config").add("footer_nav_config", JsonParser.parseString(
                "[{target_id:'3',text:'道具'},{target_id:'1',text:'助手'},{target_id:'2',text:'皮肤'}]"));
        AdKSManager.getInstance().onResetReward();
        // changed after login: the main screen refetches the user (and the reward tasks)
        MainActivity main = launch(() -> catalog("user").addProperty("is_prompting", "7")).get();

        // The TabLayout is found as the second child of the pager's parent.
        TabLayout tabs = (TabLayout) ((ViewGroup) main.mViewPager.getParent()).getChildAt(1);
        assertEquals(3, tabs.getTabCount());
        int[] icons = {R.drawable.tab_property_selector, R.drawable.tab_assist_selector, R.drawable.tab_skin_selector};
        for (int i = 0; i < 3; i++) {
            // Each label is two characters of the joined string, taken at offset 2i.
            assertEquals("道具助手皮肤".substring(2 * i, 2 * i + 2), texts(tabs.getTabAt(i).getCustomView()).get(0));
            ImageView icon = tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_iv);
            assertEquals(icons[i], Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        assertEquals(3, main.mViewPager.getAdapter().getCount());

        tabs.getTabAt(2).select();
        assertEquals(2, main.mViewPager.getCurrentItem());
        // Tab index 2 holds target id 2, whose page TYPE is 2, and its content loads
        // asynchronously.
        assertEquals("2", page(main, 2).TYPE);
        waitFor(() -> texts(page(main, 2).getView()).contains("加速道具"));

        waitFor(() -> "7".equals(UserManager.getInstance().getIs_prompting()));
        // Both the refetch and the reward video arrive after launch returns, so both are waited
        // for.
        waitFor(() -> AdKSManager.getInstance().mRewardVideoAd != null);
        assertTrue(Shadows.shadowOf(main.getSystemService(ConnectivityManager.class)).getNetworkCallbacks()
                .stream().anyMatch(c -> c instanceof NetworkCallback));
    }
}
