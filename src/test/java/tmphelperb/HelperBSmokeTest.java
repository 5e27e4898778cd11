package tmphelperb;

import android.app.Activity;
import android.os.Looper;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.*;
import com.qq.e.ads.GdtAdLoader;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.google.gson.Gson;
import com.tencent.lite.pangolin.data.AdCodeConfig;
import com.tencent.lite.pangolin.listener.AdRewardVideoListener;
import com.tencent.lite.pangolin.manager.*;
import com.tencent.lite.pangolin.view.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import java.util.*;
import java.util.concurrent.TimeUnit;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelperBSmokeTest {
    List<String> ev = new ArrayList<>();
    AdRewardVideoListener l = new AdRewardVideoListener() {
        public void onSuccess(KsFullScreenVideoAd a) { ev.add("ok"); a.showFullScreenVideoAd(null, null); }
        public void onSuccess(TTFullScreenVideoAd a) {}
        public void onSuccess(KsRewardVideoAd a) { ev.add("ok"); a.showRewardVideoAd(null, null); }
        public void onSuccess(TTRewardVideoAd a) {}
        public void onSuccess(RewardVideoAD a) { ev.add("ok"); a.showAD(null); }
        public void onSuccess(ATRewardVideoAd a) {}
        public void onLoading() { ev.add("loading"); }
        public void onShow() { ev.add("show"); }
        public void onClick() { ev.add("click"); }
        public void onRewardVerify() { ev.add("reward"); }
        public void onComplete() { ev.add("complete"); }
        public void onClose() { ev.add("close"); }
        public void onError(int c, String m) { ev.add("err" + c + m); }
        public void onError(String t, int c, String m) { ev.add("err" + t + c + m); }
    };

    void idle() { shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS); }

    @Test
    public void flows() {
        AdKSManager.getInstance().loadRewardVideo("k1", l); idle();
        assertEquals("[loading, ok, show, reward, complete, close]", ev.toString()); ev.clear();
        AdKSManager.getInstance().loadRewardVideo("k1", null); idle();
        AdKSManager.getInstance().loadRewardVideo("k1", l); idle();
        assertEquals("[ok, show, reward, complete, close]", ev.toString()); ev.clear();
        KsAdLoader.sFail = "boom";
        AdKSManager.getInstance().loadRewardVideo("k1", l); idle();
        assertEquals("[loading, err1-1boom]", ev.toString()); ev.clear();
        AdTXManager.getInstance().loadRewardVideo("t1", l); idle();
        assertEquals("[loading, ok, show, reward, complete, close]", ev.toString()); ev.clear();
        GdtAdLoader.sFail = "x";
        AdTXManager.getInstance().loadRewardVideo("t1", l); idle();
        assertEquals("[loading, err1-1x]", ev.toString()); ev.clear();
        AdKSManager.getInstance().loadFullVideo("f1", l); idle();
        assertEquals("[loading, ok, show, reward, complete, close]", ev.toString()); ev.clear();

        AdCodeConfig c = new Gson().fromJson("{\"reward_video\":[{\"ad_source\":\"4\",\"ad_code\":\"a\"},{\"ad_source\":\"5\",\"ad_code\":\"b\"}],\"insert\":[{\"ad_code\":\"i1\"},{\"ad_code\":\"i2\"}]}", AdCodeConfig.class);
        AdPostManager.getInstance().setPostAdConfig(c);
        assertEquals("a", AdPostManager.getInstance().getTempRewardPostConfig().getAd_code());
        AdPostManager.getInstance().resetRewardConfig();
        assertEquals("b", AdPostManager.getInstance().getNextRewardConfig("1", "a").getAd_code());
        assertNull(AdPostManager.getInstance().getNextRewardConfig("1", "b"));
        assertEquals("i1", AdPostManager.getInstance().getAdInsert(true).getAd_code());
        assertEquals("i2", AdPostManager.getInstance().getAdInsert().getAd_code());
        assertNull(AdPostManager.getInstance().getAdSplash());

        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ToastTaskView t = new ToastTaskView(a);
        t.setText("hi");
        ToastAppView v = new ToastAppView(a);
        v.setText("x", "http://127.0.0.1/none.png");
        v.setBackGroundColor(0xff0000ff);
        v.setViewHeight(100);
        AdLogger.getInstance().reportUV("1");
        AdLogger.getInstance().postEventToUm("click", "preview", "t");
        idle();
    }
}
