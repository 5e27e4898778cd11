/*
 * Drives the app's ad screens under Robolectric. Each test first reshapes one slot list of the
 * served config with RewardVideoTest.adSlots. It then checks the RewardActivity ad card for each
 * source and the ReStart splash after a background stay. It also checks InsertManager
 * interstitials with their preloading, and TipsUtils toasts and window tips over an ad. Ad shows
 * are counted from the server's "show_success" reports against a baseline taken before each
 * action. The ad managers are singletons, so tests clear their cached ads before loading.
 */
package com.tencent.lite.pangolin;

import static com.tencent.lite.pangolin.RewardVideoTest.adSlots;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.interstitial.api.ATInterstitial;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.tencent.lite.AppTestBase;
import com.tencent.lite.R;
import com.tencent.lite.activity.H5Activity;
import com.tencent.lite.activity.RewardActivity;
import com.tencent.lite.constant.AdConstance;
import com.tencent.lite.pangolin.activity.VideoActivity;
import com.tencent.lite.pangolin.data.WindowAppInfo;
import com.tencent.lite.pangolin.listener.AdInsertListener;
import com.tencent.lite.pangolin.manager.AdKSManager;
import com.tencent.lite.pangolin.manager.AdTTManager;
import com.tencent.lite.pangolin.manager.AdTXManager;
import com.tencent.lite.pangolin.manager.AdTopOnManager;
import com.tencent.lite.pangolin.manager.InsertManager;
import com.tencent.lite.pangolin.manager.PlayManager;
import com.tencent.lite.pangolin.manager.TipsUtils;
import com.tencent.lite.start.ReStart;
import com.tencent.lite.user.persenter.ApiPersenter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The settlement ad card, the return splash (ReStart), interstitials and the tips over ads. */
public class AdScreensTest extends AppTestBase {

    /** The show reports the app sent for this slot. */
    private static long shows(String code) {
        // Matches on post_id, so only shows of this slot code count.
        return server.reports().stream().filter(r -> "show_success".equals(r.get("type")) && code.equals(r.get("post_id"))).count();
    }

    @Test
    public void rewardScreenShowsTheStreamAdOfTheConfiguredSource() {
        // source, ad type -> the ad of that slot in the card
        String[][] cases = {{"5", "5", "KS feed"}, {"1", "5", "Pangle express"}, {"3", "5", "GDT native"},
                {"3", "6", "GDT banner"}, {"4", "5", "TopOn native"}};
        // Each case configures the slot as source plus code "source+type": for example {"3", "6",
        // "GDT banner"} gives slot "3:36", and the card must read "GDT banner ad 36". The same
        // source 3 gives a native ad with type 5 and a banner with type 6.
        for (String[] c : cases) {
            adSlots("0", "stream", c[1], c[0] + ":" + c[0] + c[1]);
            Activity reward = Robolectric.buildActivity(RewardActivity.class, new Intent().putExtra("gold", "100")).setup().get();
            ViewGroup card = reward.findViewById(R.id.ad_view).findViewById(R.id.ad_container);
            // The ad is added to the card asynchronously, so the test waits before reading it.
            waitFor(() -> card.getChildCount() > 0);
            assertEquals(List.of(c[2] + " ad " + c[0] + c[1]), texts(card));
        }
    }

    @Test
    public void returnSplashOpensAfterABackgroundStayAndClosesOnEveryEndPath() {
        adSlots("0", "splash", "3", "1:splash1");
        ActivityController<H5Activity> h5 = Robolectric.buildActivity(H5Activity.class).setup();
        // A 5-second background stay must not bring up the splash; each 31-second stay below must,
        // so the threshold lies between the two.
        h5.pause().stop();
        idle(5);
        h5.restart().resume();
        assertNull("a short stay opens nothing", Shadows.shadowOf(h5.get()).peekNextStartedActivity());
        // One pass for each way the splash can end: the ad shows, the load errors, or it times
        // out.
        for (String end : new String[]{"show", "error", "timeout"}) {
            h5.pause().stop();
            idle(31);
            // Both flags are set on every pass, so the failure or timeout of one pass does not
            // carry into the next.
            TTAdSdk.sFail = end.equals("error") ? "no fill" : null;
            TTAdSdk.sTimeout = end.equals("timeout");
            h5.restart().resume();
            ActivityController<ReStart> splash = next(h5.get(), ReStart.class);
            ViewGroup container = splash.get().findViewById(R.id.ad_container);
            // Only the "show" path is expected to put an ad view into the container.
            if (end.equals("show")) {
                waitFor(() -> container.getChildCount() > 0);
            }
            // Every path must finish the splash on its own; destroying it afterwards lets the next
            // pass get a fresh ReStart.
            waitFor(() -> splash.get().isFinishing());
            splash.pause().stop().destroy();
        }
    }

    @Test
    public void interstitialLoadsFromTheConfigThenShowsThePreloadedOne() {
        adSlots("0", "insert", "4", "4:41");
        // Each manager drops any interstitial kept from earlier tests, so the first show has to
        // load from the "4:41" slot.
        AdKSManager.getInstance().onResetInsert();
        AdTXManager.getInstance().onResetInsert();
        AdTTManager.getInstance().onResetInsert();
        AdTopOnManager.getInstance().onResetInsert();
        PlayManager.getInstance().setShowing(false);
        Activity host = Robolectric.buildActivity(H5Activity.class).setup().get();
        long before = shows("41");
        InsertManager insert = InsertManager.getInstance();
        insert.showInsertFromdelayed(0.0, true);
        // The first ad object is kept so the preloaded one can be told apart from it.
        ATInterstitial first = AdTopOnManager.getInstance().mInterstitialAD;
        waitFor(() -> shows("41") == before + 1);
        // closed: the next one is preloaded and shown from its manager
        waitFor(() -> AdTopOnManager.getInstance().hasInsertAd() && AdTopOnManager.getInstance().mInterstitialAD != first);
        insert.showInsertFromdelayed(0.0, true);
        waitFor(() -> shows("41") == before + 2);

        // one still loading is not shown: its listener hears the error
        List<String> calls = new ArrayList<>();
        // ATInterstitial.load only marks the ad ready when its posted task runs, and the show
        // below comes before the looper runs it. The listener therefore gets "onError 0" instead
        // of an ad.
        AdTopOnManager.getInstance().loadInsert(host, "41", null);
        AdTopOnManager.getInstance().showInsertAd(listener(AdInsertListener.class, calls, null));
        assertEquals(List.of("onError 0"), calls);

        // a Pangle one loaded for a listener reaches it once, rendered
        calls.clear();
        // The Pangle insert for code "11" must reach its listener exactly once, as an onSuccess
        // carrying a com.bytedance object.
        AdTTManager.getInstance().loadInsert("11", listener(AdInsertListener.class, calls, null));
        waitFor(() -> !calls.isEmpty());
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).startsWith("onSuccess com.bytedance"));
        // Resetting drops the Pangle ad loaded here, so it cannot reach later tests.
        AdTTManager.getInstance().onResetInsert();
    }

    @Test
    public void tipsRepeatPerSceneAndWindowTipsCountDownOverTheAd() {
        adSlots("0", "reward_video", "1", "1:tt1");
        TipsUtils.getInstance().showToast(AdConstance.VIDEO_SCENE_SKIN);
        assertEquals("看完视频即可解锁皮肤", ShadowToast.getTextOfLatestToast());
        idle(5); // show_second 2 + 3
        assertEquals(2, ShadowToast.shownToastCount());
        // After hideToast, five more seconds add no toast, so hiding stops the repeats.
        TipsUtils.getInstance().hideToast();
        idle(5);
        assertEquals(2, ShadowToast.shownToastCount());

        // a reward task video (window style 2) puts the task tip over the SDK's ad screen
        PlayManager.getInstance().startPlay(AdConstance.AD_TYPE_REWARD_VIDEO, AdConstance.VIDEO_SCENE_REWARD, 2, null).subscribe();
        ActivityController<VideoActivity> video = video();
        ActivityController<? extends Activity> ad = adScreen();
        View decor = ad.get().getWindow().getDecorView();
        // The tip is put into the SDK ad screen's own decor view, not into VideoActivity.
        waitFor(() -> decor.findViewById(R.id.reward_tips) != null);
        assertEquals(Arrays.asList("试玩15秒即可完成任务", "(15秒)"), texts(decor.findViewById(R.id.reward_tips)));
        // The tip must be gone once VideoActivity finishes, even though the ad screen is still
        // alive.
        waitFor(() -> video.get().isFinishing());
        assertNull(decor.findViewById(R.id.reward_tips));
        video.pause().stop().destroy();
        ad.pause().stop().destroy();

        // the permission tip (window style 1) counts down and removes itself
        WindowAppInfo app = new WindowAppInfo();
        app.setIcon("");
        ApiPersenter.getInstance().setAppInfo(app);
        Activity screen = Robolectric.buildActivity(H5Activity.class).setup().get();
        TipsUtils.getInstance().showWindowToast(screen, VideoActivity.WINDOW_STYLE_APP);
        // Running pending main-looper tasks lets the tip be added before it is read.
        idle(0);
        assertEquals(Arrays.asList("请打开权限", "(5秒)"), texts(screen.findViewById(R.id.reward_tips)));
        // Six seconds outlast the 5-second count shown, after which the tip must have removed
        // itself.
        idle(6);
        assertNull(screen.findViewById(R.id.reward_tips));
    }
}
