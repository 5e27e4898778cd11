/*
 * Tests the reward video path from PlayManager.startPlay through VideoActivity to the ad manager
 * of the configured source. adSlots replaces one slot list of the served config and is shared with
 * AdScreensTest. play() starts a skin-scene play and collects what startPlay emits into published.
 * The tests check the text of the ad screen and the PostConfig emitted for each source, a load
 * error, and the fallback when TopOn is forbidden. A listener that loads the next TopOn video from
 * inside its own close callback is checked as well. Cached reward videos are cleared before each
 * test, so each play loads from the slot just configured.
 */
package com.tencent.lite.pangolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.lite.AppTestBase;
import com.tencent.lite.R;
import com.tencent.lite.activity.H5Activity;
import com.tencent.lite.constant.AdConstance;
import com.tencent.lite.pangolin.activity.VideoActivity;
import com.tencent.lite.pangolin.data.PostConfig;
import com.tencent.lite.pangolin.listener.AdRewardVideoListener;
import com.tencent.lite.pangolin.manager.AdKSManager;
import com.tencent.lite.pangolin.manager.AdPostManager;
import com.tencent.lite.pangolin.manager.AdTTManager;
import com.tencent.lite.pangolin.manager.AdTopOnManager;
import com.tencent.lite.pangolin.manager.PlayManager;
import com.tencent.lite.user.data.AppConfig;
import com.tencent.lite.user.persenter.ApiPersenter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Reward video: PlayManager.startPlay -> VideoActivity -> the manager of the configured source. */
public class RewardVideoTest extends AppTestBase {
    /**
     * Holds every value startPlay emitted: one PostConfig for a played ad, or a single null after
     * a load error.
     */
    private final List<PostConfig> published = new ArrayList<>();

    /**
     * Hands the app the served config with one ad slot list replaced ("source:code" each), as
     * ApiPersenter does with a fetched config; topon_forbid "1" makes TopOn unavailable.
     */
    public static void adSlots(String toponForbid, String slot, String type, String... sourceCodes) {
        // Edits go to a deep copy, so the catalog the server keeps is not changed by the replaced
        // list.
        JsonObject config = server.catalog().getAsJsonObject("app_config").deepCopy();
        JsonArray list = new JsonArray();
        for (String sourceCode : sourceCodes) {
            JsonObject item = new JsonObject();
            // Each entry is split at the colon: "1:tt1" gives source "1" and code "tt1". An entry
            // with no colon throws ArrayIndexOutOfBoundsException.
            item.addProperty("ad_source", sourceCode.split(":")[0]);
            item.addProperty("ad_code", sourceCode.split(":")[1]);
            item.addProperty("ad_type", type);
            list.add(item);
        }
        // Only the named slot list is replaced; every other slot keeps the catalog's list.
        config.getAsJsonObject("ad_code_config").add(slot, list);
        config.addProperty("topon_forbid", toponForbid);
        // TopOn is made available on every call, so a state left by an earlier test does not carry
        // over.
        AdTopOnManager.getInstance().setAvailable(true);
        ApiPersenter.getInstance().updateAppConfig(new Gson().fromJson(config, AppConfig.class));
        AdPostManager.getInstance().resetRewardConfig();
    }

    @Before
    public void clearCachedVideos() {
        // The managers are singletons, so a video cached by an earlier test would otherwise play
        // in place of the configured slot.
        AdKSManager.getInstance().onResetReward();
        AdTTManager.getInstance().onResetReward();
        AdTopOnManager.getInstance().onResetReward();
    }

    /** Starts a play as the skin page does and opens the VideoActivity it asks for. */
    private ActivityController<VideoActivity> play() {
        // The subscriber only records what is emitted; the tests read it after the ad screen has
        // closed.
        PlayManager.getInstance().startPlay(AdConstance.AD_TYPE_REWARD_VIDEO, AdConstance.VIDEO_SCENE_SKIN, null)
                .subscribe(published::add);
        return video();
    }

    @Test
    public void eachSourcePlaysAndPublishesThePlayedConfig() {
        // source configured -> its ad screen naming the slot, source published (the TopOn stand-in
        // serves Pangle's network firm 15)
        String[][] cases = {{"5", "5", "KS"}, {"1", "1", "Pangle"}, {"3", "3", "GDT"}, {"4", "1", "TopOn"}};
        // Worked case: {"4", "1", "TopOn"} configures "4:40", expects "TopOn reward ad 40" on
        // screen, and expects published source "1" with code "40".
        for (String[] c : cases) {
            published.clear();
            adSlots("0", "reward_video", "1", c[0] + ":" + c[0] + "0");
            assertEquals(List.of(c[2] + " reward ad " + c[0] + "0"), playToClose(play()));
            // The source is the failure message, so a failing case names itself.
            assertEquals(c[0], 1, published.size());
            assertEquals(c[1], published.get(0).getAd_source());
            assertEquals(c[0] + "0", published.get(0).getAd_code());
            assertEquals(AdConstance.AD_TYPE_REWARD_VIDEO, published.get(0).getAd_type());
        }
    }

    @Test
    public void loadErrorShowsTheMessageAndACloseButton() {
        // With TopOn allowed ("0"), Pangle's failure ends the play on the error screen and "5:ks1"
        // is never tried. Compare the forbidden case below, which falls back.
        adSlots("0", "reward_video", "1", "1:tt1", "5:ks1");
        TTAdSdk.sFail = "no fill";
        ActivityController<VideoActivity> video = play();
        View close = video.get().findViewById(R.id.tv_close);
        waitFor(() -> close.getVisibility() == View.VISIBLE);
        // the message with no retry: the video screen sets no refresh listener
        assertEquals(List.of("广告错误(-1): no fill"), texts(video.get().findViewById(R.id.lo_view)));
        assertEquals(List.of("关闭"), texts(close));
        close.performClick();
        destroyOnFinish(video);
        assertEquals(1, published.size());
        // A failed play still emits exactly once, and the value is null.
        assertNull(published.get(0));
    }

    @Test
    public void withTopOnForbiddenAFailedLoadFallsBackToTheNextConfig() {
        // the load fails, or the SDK has not answered its init yet
        for (boolean ready : new boolean[]{true, false}) {
            published.clear();
            adSlots("1", "reward_video", "1", "1:10", "5:50");
            // In the not-ready pass no failure text is set, so the missing init is the only cause
            // of the fallback.
            TTAdSdk.sFail = ready ? "no fill" : null;
            if (!ready) {
                AdTTManager.getInstance().mAdManager = null;
                AdTTManager.getInstance().mAdNative = null;
            }
            playToClose(play());
            assertEquals(1, published.size());
            // Both passes must publish the second entry "5:50".
            assertEquals("5", published.get(0).getAd_source());
            assertEquals("50", published.get(0).getAd_code());
        }
    }

    @Test
    public void aTopOnVideoLoadedFromTheCloseOfTheLastKeepsItsListener() {
        adSlots("0", "reward_video", "1", "4:40");
        Activity host = Robolectric.buildActivity(H5Activity.class).setup().get();
        List<String> next = new ArrayList<>();
        // The first listener shows the loaded ad in the host activity, and on close it loads code
        // "41" with a second listener.
        AdTopOnManager.getInstance().loadRewardVideo("40", listener(AdRewardVideoListener.class, new ArrayList<>(), (name, args) -> {
            if (name.equals("onSuccess")) {
                ((ATRewardVideoAd) args[0]).show(host);
            } else if (name.equals("onClose")) {
                AdTopOnManager.getInstance().loadRewardVideo("41", listener(AdRewardVideoListener.class, next, null));
            }
        }));
        destroyOnFinish(adScreen());
        // The load started inside the close callback must still reach its own listener with
        // onSuccess.
        waitFor(() -> next.stream().anyMatch(call -> call.startsWith("onSuccess")));
    }
}
