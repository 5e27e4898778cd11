/*
 * Tests the skin page and its lists. It covers the header and tabs built from user data and
 * config, tab fragments kept through recreation, error views with retry, per-item progress by
 * videos or coins, and the branches an item click takes. Catalog entries on the test server are
 * edited before or during a test to shape the responses. item builds skin item JSON, setTab11
 * replaces the items of tab 11, and list fetches a tab's list fragment from the page.
 */
package com.tencent.lite.main;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.lite.AppTestBase;
import com.tencent.lite.R;
import com.tencent.lite.activity.CpaTaskActivity;
import com.tencent.lite.activity.H5Activity;
import com.tencent.lite.activity.MainActivity;
import com.tencent.lite.assist.view.AssistDetails;
import com.tencent.lite.main.data.RewardTask;
import com.tencent.lite.main.data.SkinInfo;
import com.tencent.lite.main.fragment.SkinFragment;
import com.tencent.lite.main.fragment.SkinsFragment;
import com.tencent.lite.main.widget.SkinView;
import com.tencent.lite.pangolin.activity.VideoActivity;
import com.tencent.lite.pangolin.manager.RewardTaskManager;
import com.tencent.lite.user.manager.UserManager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import java.util.Arrays;
import java.util.stream.Collectors;

public class SkinPagesTest extends AppTestBase {
    private static JsonObject item(String id, String type, String need, String jumpUrl) {
        // Parsed leniently from single-quoted text, so id, need and the jump url must not contain
        // a quote. Exchange is fixed at 5 and the title is T plus the id; e.g. item("a1", ...)
        // gives title Ta1 and down_url url("a1.apk").
        return JsonParser.parseString("{item_id:'" + id + "',type:'" + type + "',title:'T" + id + "',need:'" + need
                + "',exchange:'5',jump_url:'" + jumpUrl + "',down_url:'" + url(id + ".apk") + "'}").getAsJsonObject();
    }

    private static void setTab11(JsonObject... items) {
        JsonArray skins = new JsonArray();
        Arrays.stream(items).forEach(skins::add);
        // JsonObject.add replaces any list already stored under 11.
        catalog("skins").add("11", skins);
    }

    private static SkinsFragment list(SkinFragment page, int index) {
        // Index 0 is the first skin tab, 11 in these catalogs, and index 1 is 12.
        return (SkinsFragment) page.mFragments.get(index);
    }

    /** Skin page: header from user and config, skin tabs into strip and pager, recommend view. */
    @Test
    public void skinPageShowsHeaderTabsAndRecommend() {
        catalog("app_config").addProperty("daily_video_limit", "999");
        ActivityController<MainActivity> main = launch(() -> { });
        SkinFragment page = page(main.get(), 0);
        waitFor(() -> page.mFragments != null);
        UserManager user = UserManager.getInstance();
        // The page's first two texts are the coin label and the user's coin total.
        assertEquals(Arrays.asList("我的金币", user.getTotal_coin()), texts(page.getView()).subList(0, 2));
        // The 999 limit set above appears after the slash.
        assertEquals("今日视频 " + user.getToday_video_num() + "/999", texts(page.getView().findViewById(R.id.tv_assets)).get(0));
        assertEquals(Arrays.asList("热门", "热", "新品"), texts(page.getView().findViewById(R.id.tab)));
        assertEquals("11 12", list(page, 0).TAB_ID + " " + list(page, 1).TAB_ID);
        waitFor(() -> texts(page.getView().findViewById(R.id.skin_rec)).contains("星空皮肤"));

        // re-created by the system (a rotation): the pages keep their tabs
        main.recreate();
        // After recreate the child fragments are restored, and their TAB_ID values must still read
        // 11 and 12 in order.
        SkinFragment again = page(main.get(), 0);
        waitFor(() -> again.mFragments != null);
        assertEquals(Arrays.asList("11", "12"), again.getChildFragmentManager().getFragments().stream()
                .map(f -> ((SkinsFragment) f).TAB_ID).collect(Collectors.toList()));
    }

    /** Skin page: a failed tab request shows the error with a retry that loads the tabs. */
    @Test
    public void skinPageErrorRetries() {
        // Removing skin type 1 makes the tab request fail with the server's message. It is put
        // back before the retry tap, which must then load the tabs and hide the loading view.
        JsonElement tabs = catalog("skin_tabs").remove("1");
        SkinFragment page = page(launchMain(), 0);
        View loading = page.getView().findViewById(R.id.lo_view);
        waitFor(() -> texts(loading).equals(Arrays.asList("unknown skin type: 1", "点击重试")));
        catalog("skin_tabs").add("1", tabs);
        click(loading, "点击重试");
        waitFor(() -> page.mFragments != null);
        assertEquals(View.GONE, loading.getVisibility());
    }

    /** Skin list: progress by videos and by coins, refresh, error with retry, empty tab (code 2). */
    @Test
    public void skinListProgressRefreshErrorAndEmpty() {
        String video = "v" + System.nanoTime();
        // A video item needing 2 videos and a coin item needing 500 coins.
        setTab11(item(video, "2", "2", ""), item("c" + video, "0", "500", ""));
        SkinFragment page = page(launchMain(), 0);
        waitFor(() -> page.mFragments != null && list(page, 0).mAdapter.getData().size() == 2);
        SkinsFragment list = list(page, 0);
        // With 250 coins the coin item shows 250/500 = 50.0%, while the video item shows 0/2 =
        // 0.0%.
        UserManager.getInstance().setTotal_coin("250");
        SwipeRefreshLayout refresh = list.getView().findViewById(R.id.refresh_layout);
        refresh.setRefreshing(true);
        // as a pull does
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(Arrays.asList("T" + video, "已兑换5份", "0/2", "0.0%", "观看2个视频可领取", "去领取",
                "Tc" + video, "已兑换5份", "金币: 250/500", "50.0%", "去领取"), texts(list.getView()));

        // Removing the second tab entry makes tab 12 fail with its message. Once it is put back,
        // the retry loads a tab with no items, shown as the no-data text.
        JsonElement tab = catalog("skin_tabs").getAsJsonArray("1").remove(1);
        click(page.getView().findViewById(R.id.tab), "新品");
        waitFor(() -> texts(list(page, 1).getView()).equals(Arrays.asList("unknown tab: 1/12", "点击重试")));
        catalog("skin_tabs").getAsJsonArray("1").add(tab);
        click(list(page, 1).getView(), "点击重试");
        waitFor(() -> texts(list(page, 1).getView()).equals(Arrays.asList("暂无数据")));
    }

    /** Skin item action: a completed item reports the receive, then opens its page. */
    @Test
    public void completedItemReportsReceiveAndOpensItsPage() {
        String id = "c" + System.nanoTime();
        setTab11(item(id, "0", "0", url("skin.html")));
        catalog("user").addProperty("is_prompting", "0");
        SkinFragment page = page(launchMain(), 0);
        // No P1 task, so the click takes the item's own path instead of the CPA task.
        RewardTaskManager.getInstance().setRewardTaskP1(null);
        waitFor(() -> page.mFragments != null && list(page, 0).mAdapter.getData().size() == 1);
        // the receive report runs in the click, so it reaches the server before the refresh
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.immediate());
        click(list(page, 0).getView(), "T" + id);
        // Reset right away so later IO work uses its usual scheduler again.
        RxJavaHooks.setOnIOScheduler(null);
        assertEquals(url("skin.html"), started(H5Activity.class).getStringExtra("url"));
        // After a refresh the exchanged count reads 6, one more than the 5 the item was built
        // with.
        list(page, 0).onRefresh();
        waitFor(() -> texts(list(page, 0).getView()).contains("已兑换6份"));
    }

    /** Skin item action rules: task P1, assist details (TYPE 3), complete_jump_url, incomplete -> chain, prompting -> video. */
    @Test
    public void itemClickBranches() {
        catalog("user").addProperty("is_prompting", "0");
        // The guide's content G is what the dialog shows for an item that is not yet complete.
        catalog("user").add("guide", JsonParser.parseString("{content:'G',is_guide:'1'}"));
        MainActivity main = launchMain();
        // A pending P1 task wins over the item: the click starts the CPA page with position p1.
        RewardTaskManager.getInstance().setRewardTaskP1(new Gson().fromJson("{type:'1',step:'1'}", RewardTask.class));
        clickItem(main, "1", item("a1", "0", "0", url("a1.html")));
        assertEquals("p1", started(CpaTaskActivity.class).getStringExtra("position"));
        RewardTaskManager.getInstance().setRewardTaskP1(null);

        // On page type 3, an item of type 1 opens assist details with the apk url built from its
        // id, and a type 2 item opens complete.html.
        clickItem(main, "3", item("3101", "1", "0", url("a2.html")));
        assertEquals(url("3101.apk"), started(AssistDetails.class).getStringExtra("url"));
        clickItem(main, "3", item("a3", "2", "0", ""));
        assertEquals(url("complete.html"), started(H5Activity.class).getStringExtra("url"));

        // Need 5 with progress 0 of 1 is incomplete, so the guide dialog shows instead of a page.
        clickItem(main, "1", item("a4", "2", "5", ""));
        assertEquals(Arrays.asList("×", "G", "我知道了"), dialog(null));

        // With is_prompting set to 1, a complete item first asks for a video, and tapping the
        // watch button starts the video activity.
        UserManager.getInstance().setIs_prompting("1");
        clickItem(main, "1", item("a5", "0", "0", url("a5.html")));
        assertEquals(Arrays.asList("×", "观看一个视频即可领取", "立即观看"), dialog("立即观看"));
        started(VideoActivity.class);
    }

    private static void clickItem(MainActivity main, String pageType, JsonObject info) {
        // A lone SkinView is bound on the main activity like a list row, so its click runs the
        // same handler without a list.
        SkinView view = new SkinView(main);
        view.updateProgress(0, 1, new Gson().fromJson(info, SkinInfo.class), pageType, false);
        view.findViewById(R.id.root).performClick();
    }
}
