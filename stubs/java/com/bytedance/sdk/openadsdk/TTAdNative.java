// Stand-in for the Pangle ad SDK: only the members this app calls; not the real SDK.
// Every load answers on the main looper with a new ad, or with onError(-1, TTAdSdk.sFail).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class TTAdNative {
    private final Context mContext;

    TTAdNative(Context context) {
        mContext = context;
    }

    /** On the main looper: the error when TTAdSdk.sFail was set, else the load. */
    private static void answer(Consumer<String> error, Runnable load) {
        String fail = TTAdSdk.sFail;
        TTAdSdk.sFail = null;
        TTAdSdk.HANDLER.post(() -> {
            if (fail != null) {
                error.accept(fail);
            } else {
                load.run();
            }
        });
    }

    /**
     * Load and both cached callbacks come in one task here; the real SDK reports caching once the
     * video is downloaded.
     */
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        answer(fail -> listener.onError(-1, fail), () -> {
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot.codeId);
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        answer(fail -> listener.onError(-1, fail), () -> {
            TTRewardVideoAd ad = new TTRewardVideoAd(slot.codeId);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    /**
     * timeoutMs is ignored; a timeout comes only from TTAdSdk.sTimeout, whereas the real SDK times
     * out after timeoutMs.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMs) {
        boolean timeout = TTAdSdk.sTimeout;
        TTAdSdk.sTimeout = false;
        answer(fail -> listener.onError(-1, fail), () -> {
            if (timeout) {
                listener.onTimeout();
            } else {
                listener.onSplashAdLoad(new TTSplashAd(mContext, slot.codeId));
            }
        });
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    private void loadExpress(AdSlot slot, NativeExpressAdListener listener) {
        answer(fail -> listener.onError(-1, fail), () -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            // Always yields max(1, adCount) ads, e.g. adCount 0 gives one; the real SDK may fill
            // fewer.
            for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                ads.add(new TTNativeExpressAd(mContext, slot));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String msg);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String msg);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
