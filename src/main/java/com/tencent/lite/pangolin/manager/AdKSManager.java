/*
 * Loads ads from the KsAdSDK library (splash, interstitial, full-screen video, reward video and
 * feed), relays their events to the app's listener interfaces, and logs load results and shows
 * through AdLogger. Every load first requires a digit-only slot id, which becomes the scene's long
 * id. Splash, interstitial and reward loads return an ad kept from an earlier load instead of
 * requesting again, and keep a newly loaded ad when no listener is set at delivery. Listener and
 * ad fields are shared singleton state: a later call replaces the listener that pending SDK
 * callbacks reach, and the onReset methods clear one type's ad and listener.
 */
package com.tencent.lite.pangolin.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;
import com.tencent.lite.AppGame;
import com.tencent.lite.constant.AdConstance;
import com.tencent.lite.pangolin.base.AdBase;
import com.tencent.lite.pangolin.listener.AdInsertListener;
import com.tencent.lite.pangolin.listener.AdRewardVideoListener;
import com.tencent.lite.pangolin.listener.AdSplashListener;
import com.tencent.lite.pangolin.listener.AdStreamListener;
import com.tencent.lite.user.persenter.ApiPersenter;

import java.util.List;

/**
 * Kuaishou ad SDK wrapper like AdTTManager; an ad loaded with no listener is kept for the next call.
 */
public class AdKSManager extends AdBase {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    public static volatile AdKSManager mInstance;

    /**
     * Read at callback time, not captured per load: each SDK event reaches whichever listener was
     * set last, by any load, show or setter call.
     */
    public AdSplashListener mSplashListener;
    public AdInsertListener mInsertListener;
    public AdRewardVideoListener mRewardVideoListener;

    /**
     * Kept ads: set only when an ad finishes loading while its listener field is null, and cleared
     * by the onReset methods or by error and close events.
     */
    public KsSplashScreenAd mSplashScreenAd;
    public KsInterstitialAd mInterstitialAd;
    public KsRewardVideoAd mRewardVideoAd;

    public static AdKSManager getInstance() {
        if (mInstance == null) {
            synchronized (AdKSManager.class) {
                if (mInstance == null) {
                    mInstance = new AdKSManager();
                }
            }
        }
        return mInstance;
    }

    public void initSdk(Context context) {
        KsAdSDK.init(context, new SdkConfig.Builder().appId(AdConstance.KS_APP_ID).appName(AdConstance.AD_APP_NAME).build());
    }

    /**
     * Digits only, so Long.parseLong in scene cannot fail on letters; a digit string beyond the
     * long range still passes here and makes parseLong throw.
     */
    private static boolean isPostId(String mPostID) {
        return !TextUtils.isEmpty(mPostID) && TextUtils.isDigitsOnly(mPostID);
    }

    /**
     * Example: id "945" with count 3 builds a scene for posId 945 asking for 3 ads; every load
     * except feed passes 1.
     */
    private static KsScene scene(String mPostID, int mCount) {
        return new KsScene.Builder(Long.parseLong(mPostID)).adNum(mCount).build();
    }

    /**
     * Both texts come from the server strings config and are sent with code 0 for local failures.
     */
    private static String unknownPostId() {
        return ApiPersenter.getInstance().getStrings().getAd_unknown_postid();
    }

    private static String unknownAd() {
        return ApiPersenter.getInstance().getStrings().getAd_unknown_ad();
    }

    /**
     * Load results are logged with the KS source and the cache scene; the numeric code is turned
     * into text.
     */
    private static void postLoadFail(String adType, String mPostID, int code, String msg) {
        AdLogger.getInstance().postLoadFail(AdConstance.AD_SOURCE_KS, AdConstance.VIDEO_SCENE_CACHE, adType, mPostID, "" + code, msg);
    }

    private static void postLoadSuccess(String adType, String mPostID) {
        AdLogger.getInstance().postLoadSuccess(AdConstance.AD_SOURCE_KS, AdConstance.VIDEO_SCENE_CACHE, adType, mPostID);
    }

    public KsSplashScreenAd getSplash() {
        return mSplashScreenAd;
    }

    public void setSplashListener(AdSplashListener mSplashListener) {
        this.mSplashListener = mSplashListener;
    }

    /**
     * True only after an interstitial loaded while no insert listener was set.
     */
    public boolean hasInsertAd() {
        return mInterstitialAd != null;
    }

    public void onResetSplash() {
        mSplashScreenAd = null;
        mSplashListener = null;
    }

    public void onResetInsert() {
        mInsertListener = null;
        mInterstitialAd = null;
    }

    public void onResetReward() {
        mRewardVideoAd = null;
        mRewardVideoListener = null;
    }

    /**
     * A bad id goes to the passed listener only; the stored listener and any kept splash stay
     * untouched.
     */
    public void loadSplash(final String mPostID, AdSplashListener mSplashListener) {
        if (!isPostId(mPostID)) {
            if (mSplashListener != null) {
                mSplashListener.onError(0, unknownPostId());
            }
            return;
        }
        this.mSplashListener = mSplashListener;
        // A kept splash is handed over with this call's id and stays stored, so it is returned
        // again until onResetSplash.
        if (mSplashScreenAd != null) {
            if (mSplashListener != null) {
                mSplashListener.onSuccess(mSplashScreenAd, mPostID);
            }
            return;
        }
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene(mPostID, 1), new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                postLoadFail(AdConstance.AD_TYPE_SPLASH, mPostID, code, msg);
                if (AdKSManager.this.mSplashListener != null) {
                    AdKSManager.this.mSplashListener.onError(code, msg);
                }
                // The reset clears the listener and any kept splash after the error is delivered.
                onResetSplash();
            }

            @Override
            public void onRequestResult(int adNumber) {
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd mAd) {
                postLoadSuccess(AdConstance.AD_TYPE_SPLASH, mPostID);
                if (AdKSManager.this.mSplashListener != null) {
                    AdKSManager.this.mSplashListener.onSuccess(mAd, mPostID);
                } else {
                    // A delivered ad is not stored; the caller owns it from here.
                    mSplashScreenAd = mAd;
                }
            }
        });
    }

    public void loadInsert(final String mPostID, AdInsertListener mInsertListener) {
        if (!isPostId(mPostID)) {
            if (mInsertListener != null) {
                mInsertListener.onError(0, unknownPostId());
            }
            return;
        }
        this.mInsertListener = mInsertListener;
        // A kept interstitial is returned without a request and stays stored until it closes or is
        // reset.
        if (mInterstitialAd != null) {
            if (mInsertListener != null) {
                mInsertListener.onSuccess(mInterstitialAd);
            }
            return;
        }
        KsAdSDK.getLoadManager().loadInterstitialAd(scene(mPostID, 1), new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                postLoadFail(AdConstance.AD_TYPE_INSERT, mPostID, code, msg);
                if (AdKSManager.this.mInsertListener != null) {
                    AdKSManager.this.mInsertListener.onError(code, msg);
                }
                // Only the kept ad is cleared; the listener stays set.
                mInterstitialAd = null;
            }

            @Override
            public void onRequestResult(int adNumber) {
            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> mAds) {
                // An empty or null list is routed through onError with code 0, so it is also
                // logged as a load failure.
                if (mAds == null || mAds.isEmpty()) {
                    onError(0, unknownAd());
                    return;
                }
                postLoadSuccess(AdConstance.AD_TYPE_INSERT, mPostID);
                KsInterstitialAd mAd = mAds.get(0);
                // These callbacks read mInsertListener when they fire, so the listener given to
                // showInsertAd receives show, click and close.
                mAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        if (AdKSManager.this.mInsertListener != null) {
                            AdKSManager.this.mInsertListener.onClick();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        AdLogger.getInstance().postShowSuccess(AdConstance.AD_SOURCE_KS, AdConstance.VIDEO_SCENE_CACHE, AdConstance.AD_TYPE_INSERT, mPostID);
                        if (AdKSManager.this.mInsertListener != null) {
                            AdKSManager.this.mInsertListener.onShow();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        // The kept ad is dropped before onClose, so a loadInsert called from
                        // onClose requests a fresh ad.
                        mInterstitialAd = null;
                        if (AdKSManager.this.mInsertListener != null) {
                            AdKSManager.this.mInsertListener.onClose();
                        }
                    }

                    @Override
                    public void onPageDismiss() {
                    }

                    @Override
                    public void onVideoPlayError(int code, int extra) {
                    }

                    @Override
                    public void onVideoPlayEnd() {
                    }

                    @Override
                    public void onVideoPlayStart() {
                    }

                    @Override
                    public void onSkippedAd() {
                    }
                });
                if (AdKSManager.this.mInsertListener != null) {
                    AdKSManager.this.mInsertListener.onSuccess(mAd);
                } else {
                    mInterstitialAd = mAd;
                }
            }
        });
    }

    /**
     * Shows only a kept interstitial, one loaded with no listener: loadInsert(id, null) followed
     * by showInsertAd(l) shows it, while an ad already handed to a listener is not stored and
     * leads to an error here.
     */
    public void showInsertAd(AdInsertListener mInsertListener) {
        this.mInsertListener = mInsertListener;
        Activity tempActivity = AppGame.getInstance().getTempActivity();
        // A missing ad or a missing or finishing activity reports an error and resets both insert
        // fields.
        if (mInterstitialAd == null || tempActivity == null || tempActivity.isFinishing()) {
            if (mInsertListener != null) {
                mInsertListener.onError(0, unknownAd());
            }
            onResetInsert();
            return;
        }
        mInterstitialAd.showInterstitialAd(tempActivity, new KsVideoPlayConfig.Builder().showLandscape(false).build());
    }

    /**
     * Full-screen video is never kept: each call requests a new ad and sends onLoading, and an ad
     * that loads while no listener is set is dropped.
     */
    public void loadFullVideo(final String mPostID, AdRewardVideoListener mRewardVideoListener) {
        if (!isPostId(mPostID)) {
            if (mRewardVideoListener != null) {
                mRewardVideoListener.onError(AdConstance.AD_TYPE_FULL_VIDEO, 0, unknownPostId());
            }
            return;
        }
        this.mRewardVideoListener = mRewardVideoListener;
        if (mRewardVideoListener != null) {
            mRewardVideoListener.onLoading();
        }
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene(mPostID, 1), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                postLoadFail(AdConstance.AD_TYPE_FULL_VIDEO, mPostID, code, msg);
                if (AdKSManager.this.mRewardVideoListener != null) {
                    AdKSManager.this.mRewardVideoListener.onError(AdConstance.AD_TYPE_FULL_VIDEO, code, msg);
                }
                // Only the listener is cleared, since no full-screen ad is kept.
                AdKSManager.this.mRewardVideoListener = null;
            }

            @Override
            public void onFullScreenVideoResult(List<KsFullScreenVideoAd> mAds) {
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> mAds) {
                if (mAds == null || mAds.isEmpty()) {
                    onError(0, unknownAd());
                    return;
                }
                postLoadSuccess(AdConstance.AD_TYPE_FULL_VIDEO, mPostID);
                KsFullScreenVideoAd mAd = mAds.get(0);
                // The interaction listener carries the full-video type and id, so show logs and
                // play errors report that type.
                mAd.setFullScreenVideoAdInteractionListener(new VideoListener(AdConstance.AD_TYPE_FULL_VIDEO, mPostID));
                if (AdKSManager.this.mRewardVideoListener != null) {
                    AdKSManager.this.mRewardVideoListener.onSuccess(mAd);
                }
            }
        });
    }

    public void loadRewardVideo(final String mPostID, AdRewardVideoListener mRewardVideoListener) {
        if (!isPostId(mPostID)) {
            if (mRewardVideoListener != null) {
                mRewardVideoListener.onError(AdConstance.AD_TYPE_REWARD_VIDEO, 0, unknownPostId());
            }
            return;
        }
        // Drops any delayed work queued on the main-looper handler from AdBase before a new reward
        // load.
        resetHandler();
        this.mRewardVideoListener = mRewardVideoListener;
        // A kept reward ad is returned at once, without onLoading.
        if (mRewardVideoAd != null) {
            if (mRewardVideoListener != null) {
                mRewardVideoListener.onSuccess(mRewardVideoAd);
            }
            return;
        }
        if (mRewardVideoListener != null) {
            mRewardVideoListener.onLoading();
        }
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene(mPostID, 1), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                postLoadFail(AdConstance.AD_TYPE_REWARD_VIDEO, mPostID, code, msg);
                // Reward load failures are also sent to AdLogger.postEventUM with the app context.
                AdLogger.getInstance().postEventUM(AppGame.getInstance().getContext(), mPostID, code, msg, AdConstance.VIDEO_SCENE_CACHE);
                if (AdKSManager.this.mRewardVideoListener != null) {
                    AdKSManager.this.mRewardVideoListener.onError(AdConstance.AD_TYPE_REWARD_VIDEO, code, msg);
                }
                // Clears the listener and any kept reward ad after the error is delivered.
                onResetReward();
            }

            @Override
            public void onRewardVideoResult(List<KsRewardVideoAd> mAds) {
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> mAds) {
                if (mAds == null || mAds.isEmpty()) {
                    onError(0, unknownAd());
                    return;
                }
                postLoadSuccess(AdConstance.AD_TYPE_REWARD_VIDEO, mPostID);
                KsRewardVideoAd mAd = mAds.get(0);
                mAd.setRewardAdInteractionListener(new VideoListener(AdConstance.AD_TYPE_REWARD_VIDEO, mPostID));
                if (AdKSManager.this.mRewardVideoListener != null) {
                    AdKSManager.this.mRewardVideoListener.onSuccess(mAd);
                } else {
                    mRewardVideoAd = mAd;
                }
            }
        });
    }

    /**
     * Feed ads are neither kept nor logged; the listener belongs to this call instead of a field,
     * and mCount sets the number of ads requested.
     */
    public void loadStream(String mPostID, int mCount, final AdStreamListener mStreamListener) {
        if (!isPostId(mPostID)) {
            if (mStreamListener != null) {
                mStreamListener.onError(0, unknownPostId());
            }
            return;
        }
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene(mPostID, mCount), new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (mStreamListener != null) {
                    mStreamListener.onError(code, msg);
                }
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> mAds) {
                if (mStreamListener != null) {
                    mStreamListener.onSuccessFeedAd(mAds);
                }
            }
        });
    }

    /**
     * One instance per loaded video ad, shared by the full-screen and reward types; it keeps type
     * and id for logging but forwards events to whichever mRewardVideoListener is current.
     */
    private class VideoListener implements KsRewardVideoAd.RewardAdInteractionListener, KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        private final String mAdType;
        private final String mPostID;

        VideoListener(String adType, String postID) {
            mAdType = adType;
            mPostID = postID;
        }

        @Override
        public void onVideoPlayStart() {
            // A show is logged at play start, before onShow is forwarded.
            AdLogger.getInstance().postShowSuccess(AdConstance.AD_SOURCE_KS, AdConstance.VIDEO_SCENE_CACHE, mAdType, mPostID);
            if (mRewardVideoListener != null) {
                mRewardVideoListener.onShow();
            }
        }

        @Override
        public void onAdClicked() {
            if (mRewardVideoListener != null) {
                mRewardVideoListener.onClick();
            }
        }

        @Override
        public void onRewardVerify() {
            if (mRewardVideoListener != null) {
                mRewardVideoListener.onRewardVerify();
            }
        }

        @Override
        public void onVideoPlayEnd() {
            // Play end maps to onComplete, separate from onRewardVerify and from the close.
            if (mRewardVideoListener != null) {
                mRewardVideoListener.onComplete();
            }
        }

        @Override
        public void onVideoPlayError(int code, int extra) {
            if (mRewardVideoListener != null) {
                // The message is the server play-error template formatted with an empty argument;
                // the reward state is then reset, dropping any kept reward ad.
                mRewardVideoListener.onError(mAdType, code, String.format(ApiPersenter.getInstance().getStrings().getAd_play_error(), ""));
            }
            onResetReward();
        }

        @Override
        public void onVideoSkipToEnd(long playDuration) {
        }

        @Override
        public void onSkippedVideo() {
        }

        @Override
        public void onPageDismiss() {
            // The ad and field are cleared before onClose runs, so a load started from onClose
            // sets a listener that this method will not wipe afterwards.
            mRewardVideoAd = null;
            AdRewardVideoListener listener = mRewardVideoListener;
            mRewardVideoListener = null;
            if (listener != null) {
                listener.onClose();
            }
        }
    }
}
