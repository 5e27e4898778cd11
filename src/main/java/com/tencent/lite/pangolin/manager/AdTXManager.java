/*
 * Loads splash, interstitial, reward-video, stream and banner ads through the GDT SDK and turns
 * SDK callbacks into calls on the app's own listeners, logging load and show results through
 * AdLogger. Splash, insert and reward keep a listener field and an ad field: callbacks read the
 * listener field when they fire, so a later load or show call redirects events of an ad already
 * loading. An ad is kept in its field only when it loads while no listener is set, which lets a
 * load with a null listener preload it and a later call hand it out. Stream and banner loads keep
 * no state and report to the listener they were given.
 */
package com.tencent.lite.pangolin.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.tencent.lite.AppGame;
import com.tencent.lite.constant.AdConstance;
import com.tencent.lite.pangolin.base.AdBase;
import com.tencent.lite.pangolin.listener.AdInsertListener;
import com.tencent.lite.pangolin.listener.AdRewardVideoListener;
import com.tencent.lite.pangolin.listener.AdSplashListener;
import com.tencent.lite.pangolin.listener.AdStreamListener;
import com.tencent.lite.user.persenter.ApiPersenter;

import java.util.List;
import java.util.Map;

/**
 * GDT ad SDK wrapper like AdKSManager. The SDK's listeners get no ad, so each load keeps its ad
 * in a one-element array.
 */
public class AdTXManager extends AdBase {

    /**
     * Created lazily by getInstance under a class lock.
     */
    public static volatile AdTXManager mInstance;

    /**
     * Current receivers of SDK events; replaced on every load call, and for insert also on every
     * showInsertAd call.
     */
    public AdSplashListener mSplashListener;
    public AdInsertListener mInsertListener;
    public AdRewardVideoListener mRewardVideoListener;

    /**
     * Ads kept from a load with no listener; cleared when the ad closes or fails, and by the reset
     * methods.
     */
    public SplashAD mSplashAD;
    public UnifiedInterstitialAD mInterstitialAD;
    public RewardVideoAD mRewardVideoAD;

    public static AdTXManager getInstance() {
        if (mInstance == null) {
            synchronized (AdTXManager.class) {
                if (mInstance == null) {
                    mInstance = new AdTXManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Passes the fixed TX_APP_ID from AdConstance to the SDK.
     */
    public void initSdk(Context context) {
        GDTAdSdk.init(context, AdConstance.TX_APP_ID);
    }

    public SplashAD getSplash() {
        return mSplashAD;
    }

    public void setSplashlistener(AdSplashListener listener) {
        this.mSplashListener = listener;
    }

    /**
     * True only while an interstitial from a listenerless load is kept.
     */
    public boolean hasInsertAd() {
        return mInterstitialAD != null;
    }

    private void onResetSplash() {
        mSplashAD = null;
        mSplashListener = null;
    }

    /**
     * Public, unlike the other two resets, and called by showInsertAd when nothing can be shown.
     */
    public void onResetInsert() {
        mInsertListener = null;
        mInterstitialAD = null;
    }

    private void onResetReward() {
        mRewardVideoAD = null;
        mRewardVideoListener = null;
    }

    private static String unknownPostId() {
        // Error text for an empty ad id comes from ApiPersenter's strings.
        return ApiPersenter.getInstance().getStrings().getAd_unknown_postid();
    }

    private static void postLoadFail(String adType, String mPostID, AdError error) {
        // Every report here uses the cache scene whatever the caller is doing, and the int error
        // code is turned into a string by concatenation.
        AdLogger.getInstance().postLoadFail(AdConstance.AD_SOURCE_TX, AdConstance.VIDEO_SCENE_CACHE, adType, mPostID, "" + error.getErrorCode(), error.getErrorMsg());
    }

    private static void postLoadSuccess(String adType, String mPostID) {
        AdLogger.getInstance().postLoadSuccess(AdConstance.AD_SOURCE_TX, AdConstance.VIDEO_SCENE_CACHE, adType, mPostID);
    }

    private static void postShowSuccess(String adType, String mPostID) {
        AdLogger.getInstance().postShowSuccess(AdConstance.AD_SOURCE_TX, AdConstance.VIDEO_SCENE_CACHE, adType, mPostID);
    }

    /**
     * The caller shows the ad in its container (SplashAD.showAd).
     */
    public void loadSplash(final String mPostID, FrameLayout mContainer, AdSplashListener mSplashListener) {
        // An empty id fails at once with code 0 and never reaches the SDK.
        if (TextUtils.isEmpty(mPostID)) {
            if (mSplashListener != null) {
                mSplashListener.onError(0, unknownPostId());
            }
            return;
        }
        // Stored before the cache check so the kept ad's later show, click and dismiss events
        // reach this listener.
        this.mSplashListener = mSplashListener;
        // A kept ad is handed out without clearing the field, so it stays until it is dismissed or
        // fails.
        if (mSplashAD != null) {
            if (mSplashListener != null) {
                mSplashListener.onSuccess(mSplashAD);
            }
            return;
        }
        // The listener is built inside the constructor call and so cannot name the ad being built;
        // the final one-slot array is filled right after and read later by the callbacks.
        final SplashAD[] mAd = new SplashAD[1];
        mAd[0] = new SplashAD(AppGame.getInstance().getContext(), mPostID, new SplashADListener() {
            @Override
            public void onADDismissed() {
                // Read before onResetSplash nulls the field, so the listener that was current
                // still gets onClose.
                AdSplashListener listener = AdTXManager.this.mSplashListener;
                onResetSplash();
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onNoAD(AdError error) {
                postLoadFail(AdConstance.AD_TYPE_SPLASH, mPostID, error);
                if (AdTXManager.this.mSplashListener != null) {
                    AdTXManager.this.mSplashListener.onError(error.getErrorCode(), error.getErrorMsg());
                }
                // Reset comes after the error callback so that callback still sees the listener.
                onResetSplash();
            }

            @Override
            public void onADPresent() {
                postShowSuccess(AdConstance.AD_TYPE_SPLASH, mPostID);
                if (AdTXManager.this.mSplashListener != null) {
                    AdTXManager.this.mSplashListener.onShow();
                }
            }

            @Override
            public void onADClicked() {
                if (AdTXManager.this.mSplashListener != null) {
                    AdTXManager.this.mSplashListener.onClick();
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                // With a listener the ad goes straight to it and is not kept; with none it is kept
                // for the next loadSplash.
                postLoadSuccess(AdConstance.AD_TYPE_SPLASH, mPostID);
                if (AdTXManager.this.mSplashListener != null) {
                    AdTXManager.this.mSplashListener.onSuccess(mAd[0]);
                } else {
                    mSplashAD = mAd[0];
                }
            }
        }, 5000);
        // Fetches without showing.
        mAd[0].fetchAdOnly();
    }

    public void loadInsert(final String mPostID, AdInsertListener mInsertListener) {
        if (TextUtils.isEmpty(mPostID)) {
            if (mInsertListener != null) {
                mInsertListener.onError(0, unknownPostId());
            }
            return;
        }
        // The interstitial is built on this activity, so a missing or finishing one fails with
        // code 0 before any SDK call.
        Activity activity = AppGame.getInstance().getTempActivity();
        if (activity == null || activity.isFinishing()) {
            if (mInsertListener != null) {
                mInsertListener.onError(0, ApiPersenter.getInstance().getStrings().getAd_unknown_context());
            }
            return;
        }
        this.mInsertListener = mInsertListener;
        if (mInterstitialAD != null) {
            if (mInsertListener != null) {
                mInsertListener.onSuccess(mInterstitialAD);
            }
            return;
        }
        final UnifiedInterstitialAD[] mAd = new UnifiedInterstitialAD[1];
        mAd[0] = new UnifiedInterstitialAD(activity, mPostID, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                postLoadSuccess(AdConstance.AD_TYPE_INSERT, mPostID);
                // Same hand-out-or-keep rule as the splash onADLoaded.
                if (AdTXManager.this.mInsertListener != null) {
                    AdTXManager.this.mInsertListener.onSuccess(mAd[0]);
                } else {
                    mInterstitialAD = mAd[0];
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError error) {
                postLoadFail(AdConstance.AD_TYPE_INSERT, mPostID, error);
                if (AdTXManager.this.mInsertListener != null) {
                    AdTXManager.this.mInsertListener.onError(error.getErrorCode(), error.getErrorMsg());
                }
                // Drops a kept ad but leaves the listener in place.
                mInterstitialAD = null;
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
                postShowSuccess(AdConstance.AD_TYPE_INSERT, mPostID);
                if (AdTXManager.this.mInsertListener != null) {
                    AdTXManager.this.mInsertListener.onShow();
                }
            }

            @Override
            public void onADClicked() {
                if (AdTXManager.this.mInsertListener != null) {
                    AdTXManager.this.mInsertListener.onClick();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                // Only the ad is cleared on close; the listener stays until another load, show or
                // reset replaces it.
                mInterstitialAD = null;
                if (AdTXManager.this.mInsertListener != null) {
                    AdTXManager.this.mInsertListener.onClose();
                }
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
            }
        });
        mAd[0].loadAD();
    }

    public void showInsertAd(AdInsertListener mInsertListener) {
        // The listener is set first so events of the shown ad reach it; on failure it gets code 0
        // and then both fields are cleared.
        this.mInsertListener = mInsertListener;
        Activity tempActivity = AppGame.getInstance().getTempActivity();
        // Showing works only on an ad kept from a listenerless loadInsert while an activity is
        // live; for example after loadInsert(id, null) and its onADReceive, this shows that ad.
        if (mInterstitialAD == null || tempActivity == null || tempActivity.isFinishing()) {
            if (mInsertListener != null) {
                mInsertListener.onError(0, ApiPersenter.getInstance().getStrings().getAd_unknown_ad());
            }
            onResetInsert();
            return;
        }
        // The ad is shown on the current temp activity, which may differ from the one it was
        // loaded on.
        mInterstitialAD.show(tempActivity);
    }

    public void loadRewardVideo(final String mPostID, AdRewardVideoListener mRewardVideoListener) {
        if (TextUtils.isEmpty(mPostID)) {
            if (mRewardVideoListener != null) {
                mRewardVideoListener.onError(AdConstance.AD_TYPE_REWARD_VIDEO, 0, unknownPostId());
            }
            return;
        }
        resetHandler();
        // The listener replaces any earlier one before the cache check, as in loadSplash.
        this.mRewardVideoListener = mRewardVideoListener;
        if (mRewardVideoAD != null) {
            if (mRewardVideoListener != null) {
                mRewardVideoListener.onSuccess(mRewardVideoAD);
            }
            return;
        }
        // onLoading fires only when a new SDK load starts, not when a kept ad is returned.
        if (mRewardVideoListener != null) {
            mRewardVideoListener.onLoading();
        }
        final RewardVideoAD[] mAd = new RewardVideoAD[1];
        // Built on the app context rather than an activity, unlike the interstitial.
        mAd[0] = new RewardVideoAD(AppGame.getInstance().getContext(), mPostID, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                postLoadSuccess(AdConstance.AD_TYPE_REWARD_VIDEO, mPostID);
                // Same hand-out-or-keep rule as splash: cacheRewardVideo in AdPostManager passes a
                // null listener, so its ad lands in mRewardVideoAD.
                if (AdTXManager.this.mRewardVideoListener != null) {
                    AdTXManager.this.mRewardVideoListener.onSuccess(mAd[0]);
                } else {
                    mRewardVideoAD = mAd[0];
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
                postShowSuccess(AdConstance.AD_TYPE_REWARD_VIDEO, mPostID);
                if (AdTXManager.this.mRewardVideoListener != null) {
                    AdTXManager.this.mRewardVideoListener.onShow();
                }
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onReward(Map<String, Object> map) {
                if (AdTXManager.this.mRewardVideoListener != null) {
                    // The map from the SDK is not passed on; the listener gets a bare
                    // onRewardVerify.
                    AdTXManager.this.mRewardVideoListener.onRewardVerify();
                }
            }

            @Override
            public void onADClick() {
                if (AdTXManager.this.mRewardVideoListener != null) {
                    AdTXManager.this.mRewardVideoListener.onClick();
                }
            }

            @Override
            public void onVideoComplete() {
                if (AdTXManager.this.mRewardVideoListener != null) {
                    AdTXManager.this.mRewardVideoListener.onComplete();
                }
            }

            @Override
            public void onADClose() {
                // Clears the ad and the listener, capturing the listener first so it still
                // receives onClose.
                mRewardVideoAD = null;
                AdRewardVideoListener listener = AdTXManager.this.mRewardVideoListener;
                AdTXManager.this.mRewardVideoListener = null;
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onError(AdError error) {
                postLoadFail(AdConstance.AD_TYPE_REWARD_VIDEO, mPostID, error);
                // A reward load error is also sent to Umeng as an ad_load_fail event, unlike
                // splash and insert errors.
                AdLogger.getInstance().postEventUM(AppGame.getInstance().getContext(), mPostID, error.getErrorCode(), error.getErrorMsg(), AdConstance.VIDEO_SCENE_CACHE);
                if (AdTXManager.this.mRewardVideoListener != null) {
                    AdTXManager.this.mRewardVideoListener.onError(AdConstance.AD_TYPE_REWARD_VIDEO, error.getErrorCode(), error.getErrorMsg());
                }
                // Both fields are cleared after the listener has been told.
                onResetReward();
            }
        });
        mAd[0].loadAD();
    }

    /**
     * Nothing is kept: the final listener is captured by the callbacks and gets events directly.
     * The width is cast to int, so 360.7 becomes 360, and the height is left to the SDK.
     */
    public void loadStream(Activity activity, String mPostID, int mCount, float mWidth, final AdStreamListener mStreamListener) {
        if (!checkViewLoad(activity, mPostID, mStreamListener)) {
            return;
        }
        new NativeExpressAD(activity, new ADSize((int) mWidth, ADSize.AUTO_HEIGHT), mPostID, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError error) {
                if (mStreamListener != null) {
                    mStreamListener.onError(error.getErrorCode(), error.getErrorMsg());
                }
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> mAds) {
                // mCount ads may be requested, but only the first one is rendered and passed on;
                // an empty result fails with code 0.
                if (mAds == null || mAds.isEmpty()) {
                    if (mStreamListener != null) {
                        mStreamListener.onError(0, ApiPersenter.getInstance().getStrings().getAd_unknown_ad());
                    }
                    return;
                }
                mAds.get(0).render();
                if (mStreamListener != null) {
                    mStreamListener.onSuccessExpressAd(mAds.get(0));
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                // Close goes to the listener given to this call, not to a field.
                if (mStreamListener != null) {
                    mStreamListener.onClose();
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
            }
        }).loadAD(mCount);
    }

    public void loadBanner(Activity activity, String mPostID, final AdStreamListener mStreamListener) {
        // Like loadStream, nothing is kept; the banner view reaches the listener through
        // onSuccessTxAd once received, and besides that only no-ad and close are forwarded.
        if (!checkViewLoad(activity, mPostID, mStreamListener)) {
            return;
        }
        // Same one-slot array as loadSplash, so onADReceive can pass the view being built.
        final UnifiedBannerView[] mAd = new UnifiedBannerView[1];
        mAd[0] = new UnifiedBannerView(activity, mPostID, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                if (mStreamListener != null) {
                    mStreamListener.onError(error.getErrorCode(), error.getErrorMsg());
                }
            }

            @Override
            public void onADReceive() {
                if (mStreamListener != null) {
                    mStreamListener.onSuccessTxAd(mAd[0]);
                }
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClosed() {
                if (mStreamListener != null) {
                    mStreamListener.onClose();
                }
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADLeftApplication() {
            }
        });
        mAd[0].loadAD();
    }

    /**
     * Checks the id before the activity and, on either failure, tells the listener with code 0 and
     * returns false so the caller stops.
     */
    private boolean checkViewLoad(Activity activity, String mPostID, AdStreamListener mStreamListener) {
        if (TextUtils.isEmpty(mPostID)) {
            if (mStreamListener != null) {
                mStreamListener.onError(0, unknownPostId());
            }
            return false;
        }
        if (activity == null || activity.isFinishing()) {
            if (mStreamListener != null) {
                mStreamListener.onError(0, ApiPersenter.getInstance().getStrings().getAd_unknown_context());
            }
            return false;
        }
        return true;
    }
}
