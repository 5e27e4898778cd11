/*
 * Shows interstitial ads from one of four ad networks and preloads the next one. A delayed-show
 * request first cancels any earlier pending one, waits on a main-thread handler, and then uses the
 * first network manager that already holds a loaded ad, in the order KS, TX, TT, TopOn. If none
 * holds one, it fetches a config and loads from the chosen network with the shared listener, so
 * the ad shows as soon as it loads. Closing an ad resets all four managers and preloads again
 * without a listener. No show starts while PlayManager reports a video as showing.
 */
package com.tencent.lite.pangolin.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.natives.LogUtils;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.tencent.lite.AppGame;
import com.tencent.lite.constant.AdConstance;
import com.tencent.lite.pangolin.data.PostConfig;
import com.tencent.lite.pangolin.listener.AdInsertListener;

public class InsertManager {

    public static final String TAG = "InsertManager";
    /**
     * Created lazily by getInstance with double-checked locking; volatile so other threads see a
     * fully built instance.
     */
    public static volatile InsertManager mInstance = null;

    public boolean isShow;
    public boolean isShowTab;
    public Handler mHandler;

    public static InsertManager getInstance() {
        if (mInstance == null) {
            synchronized (InsertManager.class) {
                if (mInstance == null) {
                    mInstance = new InsertManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Shared callback for every network. Loads started by showInsert pass it, so a successful load
     * shows the ad at once. Preloads from cecheInsertAd pass null, so the ad only stays cached in
     * its manager.
     */
    public AdInsertListener onInsertListener = new AdInsertListener() {

        @Override
        public void onSuccess(TTNativeExpressAd mTTInsertAd) {
            // Each onSuccess shows the ad on the game's current temp activity. If that activity is
            // gone or finishing, the loaded ad is left unshown.
            Activity activity = AppGame.getInstance().getTempActivity();
            if (mTTInsertAd != null && activity != null && !activity.isFinishing()) {
                setShow(true);
                mTTInsertAd.showInteractionExpressAd(activity);
            }
        }

        @Override
        public void onSuccess(UnifiedInterstitialAD mTXInsertAd) {
            Activity activity = AppGame.getInstance().getTempActivity();
            if (mTXInsertAd != null && activity != null && !activity.isFinishing()) {
                setShow(true);
                mTXInsertAd.show(activity);
            }
        }

        @Override
        public void onSuccess(KsInterstitialAd mInterstitialAd) {
            Activity activity = AppGame.getInstance().getTempActivity();
            if (mInterstitialAd != null && activity != null && !activity.isFinishing()) {
                setShow(true);
                // KS interstitials are shown in portrait with sound on.
                KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                        .showLandscape(false)
                        .build();
                config.setVideoSoundEnable(true);
                mInterstitialAd.showInterstitialAd(activity, config);
            }
        }

        @Override
        public void onSuccess(ATInterstitial mTopOnInsertAd) {
            Activity activity = AppGame.getInstance().getTempActivity();
            if (mTopOnInsertAd != null && activity != null && !activity.isFinishing()) {
                setShow(true);
                mTopOnInsertAd.show(activity);
            }

        }

        @Override
        public void onShow() {
            setShow(true);
        }

        @Override
        public void onClick() {
        }

        @Override
        public void onClose() {
            setShow(false);
            // All four managers are reset, not only the one whose ad closed, and only after that
            // is the next ad preloaded.
            AdTTManager.getInstance().onResetInsert();
            AdTXManager.getInstance().onResetInsert();
            AdKSManager.getInstance().onResetInsert();
            AdTopOnManager.getInstance().onResetInsert();
            cecheInsertAd(); // 关闭 请求下一次广告
        }

        // An error only calls setShow(false). Nothing is retried or preloaded, so the next attempt
        // waits for another showInsertFromdelayed call.
        @Override
        public void onError(int code, String msg) {
            setShow(false);
        }
    };

    private void showInsert() {
        // Checked again when the show runs, because a video may have started during the delay.
        if (PlayManager.getInstance().isShowing()) {
            return;
        }
        // Cached ads win in the fixed order KS, TX, TT, TopOn. For example, if both TX and TT hold
        // an ad, TX's is shown and TT's stays cached.
        if (AdKSManager.getInstance().hasInsertAd()) {
            AdKSManager.getInstance().showInsertAd(onInsertListener);
        } else if (AdTXManager.getInstance().hasInsertAd()) {
            AdTXManager.getInstance().showInsertAd(onInsertListener);
        } else if (AdTTManager.getInstance().hasInsertAd()) {
            AdTTManager.getInstance().showInsertAd(onInsertListener);
        } else if (AdTopOnManager.getInstance().hasInsertAd()) {
            AdTopOnManager.getInstance().showInsertAd(onInsertListener);
        } else {
            // With nothing cached, the config for a live request picks the network. A missing
            // config, an empty source or code, or an unknown source means no ad this time.
            PostConfig config = AdPostManager.getInstance().getAdInsert(true);
            if (config != null && !TextUtils.isEmpty(config.getAd_source()) && !TextUtils.isEmpty(config.getAd_code())) {
                if (AdConstance.AD_SOURCE_KS.equals(config.getAd_source())) {
                    AdKSManager.getInstance().loadInsert(config.getAd_code(), onInsertListener);
                } else if (AdConstance.AD_SOURCE_TX.equals(config.getAd_source())) {
                    AdTXManager.getInstance().loadInsert(config.getAd_code(), onInsertListener);
                } else if (AdConstance.AD_SOURCE_TT.equals(config.getAd_source())) {
                    AdTTManager.getInstance().loadInsert(config.getAd_code(), onInsertListener);
                } else if (AdConstance.AD_SOURCE_TO.equals(config.getAd_source())) {
                    AdTopOnManager.getInstance().loadInsert(config.getAd_code(), onInsertListener);
                }
            }
        }
    }

    /**
     * Preloads with a null listener, so the ad waits in its manager until showInsert finds it. It
     * uses getAdInsert() without the flag that showInsert passes. Only TopOn's load also takes the
     * current temp activity.
     */
    public void cecheInsertAd() {
        PostConfig config = AdPostManager.getInstance().getAdInsert();
        if (config != null && !TextUtils.isEmpty(config.getAd_source()) && !TextUtils.isEmpty(config.getAd_code())) {
            if (AdConstance.AD_SOURCE_KS.equals(config.getAd_source())) {
                AdKSManager.getInstance().loadInsert(config.getAd_code(), null);
            } else if (AdConstance.AD_SOURCE_TX.equals(config.getAd_source())) {
                AdTXManager.getInstance().loadInsert(config.getAd_code(), null);
            } else if (AdConstance.AD_SOURCE_TT.equals(config.getAd_source())) {
                AdTTManager.getInstance().loadInsert(config.getAd_code(), null);
            } else if (AdConstance.AD_SOURCE_TO.equals(config.getAd_source())) {
                AdTopOnManager.getInstance().loadInsert(AppGame.getInstance().getTempActivity(), config.getAd_code(), null);
            }
        }
    }

    public Handler getHandler() {
        if (mHandler == null) {
            // Bound lazily to the main looper, so delayed shows run on the UI thread whichever
            // thread schedules them.
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    public boolean isShowTab() {
        return isShowTab;
    }

    public void setShowTab(boolean showTab) {
        isShowTab = showTab;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
    }

    public void showInsertFromdelayed(double timeSec, boolean canShow) {
        // Converts seconds to milliseconds with truncation: 1.5 gives 1500, and 0.0004 gives 0,
        // which shows at once. Zero or negative values also mean an immediate show.
        long timeMS = timeSec > 0 ? (long) (timeSec * 1000) : 0;
        showInsertFromdelayed(timeMS, canShow);
    }

    public void showInsertFromdelayed(long timeMS, boolean canShow) {
        if (mHandler != null) {
            // Drops every pending delayed show, so only the latest call's schedule survives; even
            // a call with canShow false cancels an earlier one. This is skipped when the handler
            // was never created, since nothing can be pending then.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.removeMessages(0);
        }
        if (canShow) {
            // A showing video blocks both immediate and scheduled shows, but the cancel above has
            // already taken effect.
            if (PlayManager.getInstance().isShowing()) {
                return;
            }
            if (timeMS <= 0) {
                showInsert();
            } else {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showInsert();
                    }
                }, timeMS);
            }
        } else {
            LogUtils.getInstance().log(TAG, "not showInsert");
        }
    }
}
