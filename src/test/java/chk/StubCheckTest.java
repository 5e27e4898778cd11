package chk;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;
import com.bytedance.sdk.openadsdk.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StubCheckTest {
    @Test
    public void flows() {
        final List<String> ev = new ArrayList<>();
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        TTAdSdk.init(act, new TTAdConfig.Builder().appId("1").build(), new TTAdSdk.InitCallback() {
            public void success() { ev.add("init"); }
            public void fail(int c, String s) { }
        });
        TTAdNative n = TTAdSdk.getAdManager().createAdNative(act);
        n.loadRewardVideoAd(new AdSlot.Builder().build(), new TTAdNative.RewardVideoAdListener() {
            public void onError(int c, String s) { ev.add("err:" + s); }
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                ev.add("load");
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    public void onAdShow() { ev.add("show"); }
                    public void onAdVideoBarClick() { }
                    public void onAdClose() { ev.add("close"); }
                    public void onVideoComplete() { ev.add("complete"); }
                    public void onVideoError() { }
                    public void onRewardVerify(boolean v, int a, String n, int e, String m) { ev.add("reward"); }
                    public void onSkippedVideo() { }
                });
                ad.showRewardVideoAd(act);
            }
            public void onRewardVideoCached() { }
            public void onRewardVideoCached(TTRewardVideoAd ad) { }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TTAdSdk.sFail = "boom";
        n.loadSplashAd(new AdSlot.Builder().build(), new TTAdNative.SplashAdListener() {
            public void onError(int c, String s) { ev.add("err:" + s); }
            public void onTimeout() { }
            public void onSplashAdLoad(TTSplashAd ad) { }
        }, 5000);
        shadowOf(Looper.getMainLooper()).idle();
        n.loadSplashAd(new AdSlot.Builder().build(), new TTAdNative.SplashAdListener() {
            public void onError(int c, String s) { ev.add("err:" + s); }
            public void onTimeout() { }
            public void onSplashAdLoad(TTSplashAd ad) {
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    public void onAdClicked(View v, int t) { }
                    public void onAdShow(View v, int t) { ev.add("splashShow"); }
                    public void onAdSkip() { }
                    public void onAdTimeOver() { ev.add("splashOver"); }
                });
                FrameLayout c = new FrameLayout(act);
                act.setContentView(c);
                c.addView(ad.getSplashView());
            }
        }, 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ATSDK.sFail = null;
        final ATSplashAd[] s = new ATSplashAd[1];
        s[0] = new ATSplashAd(act, "p", new ATSplashAdListener() {
            public void onAdLoaded(boolean t) { ev.add("toLoad"); FrameLayout c = new FrameLayout(act); act.setContentView(c); s[0].show(act, c); }
            public void onNoAdError(AdError e) { }
            public void onAdShow(ATAdInfo i) { ev.add("toShow"); }
            public void onAdClick(ATAdInfo i) { }
            public void onAdDismiss(ATAdInfo i, IATSplashEyeAd e) { ev.add("toDismiss"); }
            public void onAdLoadTimeout() { }
        }, null);
        s[0].loadAd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("[init, load, show, complete, reward, close, err:boom, splashShow, splashOver, toLoad, toShow, toDismiss]", ev.toString());
    }
}
