// Stand-in for the Pangle ad SDK: only the members this app calls; not the real SDK.
// Every load answers on the main looper with a new ad, or with onError(-1, TTAdSdk.sFail).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    private final Context mContext;

    TTAdNative(Context context) {
        mContext = context;
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        final String fail = TTAdSdk.takeFail();
        TTAdSdk.HANDLER.post(() -> {
            if (fail != null) {
                listener.onError(-1, fail);
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot.codeId);
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        final String fail = TTAdSdk.takeFail();
        TTAdSdk.HANDLER.post(() -> {
            if (fail != null) {
                listener.onError(-1, fail);
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd(slot.codeId);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    /** The stand-in answers at once; onTimeout only when TTAdSdk.sTimeout was set. */
    public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeoutMs) {
        final String fail = TTAdSdk.takeFail();
        final boolean timeout = TTAdSdk.sTimeout;
        TTAdSdk.sTimeout = false;
        TTAdSdk.HANDLER.post(() -> {
            if (timeout) {
                listener.onTimeout();
            } else if (fail != null) {
                listener.onError(-1, fail);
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

    private void loadExpress(final AdSlot slot, final NativeExpressAdListener listener) {
        final String fail = TTAdSdk.takeFail();
        TTAdSdk.HANDLER.post(() -> {
            if (fail != null) {
                listener.onError(-1, fail);
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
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
