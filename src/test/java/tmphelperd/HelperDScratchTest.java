package tmphelperd;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tencent.lite.AppTestBase;
import com.tencent.lite.R;
import com.tencent.lite.activity.MainActivity;
import com.tencent.lite.main.fragment.SkinFragment;
import com.tencent.lite.main.fragment.SkinsFragment;
import com.tencent.lite.main.widget.SkinRecomendView;
import com.tencent.lite.main.dialog.TipsDialog;
import com.tencent.lite.main.dialog.GuideDialog;
import com.tencent.lite.start.Splash;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

public class HelperDScratchTest extends AppTestBase {
    @Test
    public void skinPage() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        final boolean[] done = new boolean[2];
        com.tencent.lite.user.persenter.ApiPersenter.getInstance().autoLogin(cb(done, 0));
        waitFor(() -> done[0]);
        com.tencent.lite.user.persenter.ApiPersenter.getInstance().getAppConfig(cb(done, 1));
        waitFor(() -> done[1]);
        final androidx.appcompat.app.AppCompatActivity main = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SkinFragment(0, "1")).commitNow();
        waitFor(() -> findSkin(main) != null && findSkin(main).mFragments != null);
        final SkinFragment skin = findSkin(main);
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("TABS " + skin.mTabs.size() + " texts: " + texts(skin.getView().findViewById(R.id.tab)));
        SkinRecomendView rec = skin.getView().findViewById(R.id.skin_rec);
        waitFor(() -> rec.getChildCount() > 0);
        System.out.println("REC children " + rec.getChildCount() + " vis " + rec.getVisibility());
        SkinsFragment page0 = (SkinsFragment) skin.mFragments.get(0);
        waitFor(() -> page0.mAdapter.getData().size() > 0);
        System.out.println("PAGE0 items " + page0.mAdapter.getItemCount() + " refresh " + page0.mRefreshLayout);
        ViewPager vp = skin.mViewPager;
        // click title 1
        ViewGroup strip = (ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) skin.getView().findViewById(R.id.tab)).getChildAt(0)).getChildAt(0)).getChildAt(1);
        strip.getChildAt(1).performClick();
        waitFor(() -> true);
        System.out.println("PAGER current " + vp.getCurrentItem());
        SkinsFragment page1 = (SkinsFragment) skin.mFragments.get(1);
        for (int k = 0; k < 50; k++) waitFor(() -> true);
        System.out.println("PAGE1 resumed " + page1.isResumed() + " items " + page1.mAdapter.getData().size() + " texts " + texts(page1.getView()));
        for (int i = 0; i < strip.getChildCount(); i++) {
            android.widget.TextView t = strip.getChildAt(i).findViewById(R.id.tab_title);
            System.out.println("title " + i + " color " + Integer.toHexString(t.getCurrentTextColor()) + " bold " + (t.getTypeface() != null && t.getTypeface().isBold()));
        }
        TipsDialog.getInstance(main).setTips("<font color='#ff0000'>hi</font> there").setSubmit("OK").setDebolckingListener(() -> System.out.println("CONFIRMED")).show();
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + texts(d.getWindow().getDecorView()));
        GuideDialog.getInstance(main).setDebolckingListener(new GuideDialog.OnDebolckingListener() {
            public void onDebolcking() { System.out.println("GUIDE OK"); }
        }).show();
        d = ShadowDialog.getLatestDialog();
        System.out.println("GUIDE " + texts(d.getWindow().getDecorView()));
    }

    private static com.tencent.lite.user.contract.ApiCallBack cb(final boolean[] done, final int i) {
        return new com.tencent.lite.user.contract.ApiCallBack() {
            public void onApiSuccess(Object o) { done[i] = true; }
            public void onApiError(int code, String msg) { System.out.println("API ERR " + code + msg); done[i] = true; }
        };
    }

    private static SkinFragment findSkin(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof SkinFragment && f.getView() != null) return (SkinFragment) f;
        }
        return null;
    }
}
