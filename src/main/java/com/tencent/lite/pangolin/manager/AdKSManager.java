package com.tencent.lite.pangolin.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.kwad.sdk.api.KsAdLoader;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.tencent.lite.AppGame;
import com.tencent.lite.constant.AdConstance;
import com.tencent.lite.pangolin.base.AdBase;
import com.tencent.lite.pangolin.listener.AdInsertListener;
import com.tencent.lite.pangolin.listener.AdRewardVideoListener;
import com.tencent.lite.pangolin.listener.AdSplashListener;
import com.tencent.lite.pangolin.listener.AdStreamListener;
import com.tencent.lite.user.persenter.ApiPersenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton wrapper around the Kuaishou ad SDK, in the manner of AdTTManager: one listener per
 * format, and a splash, insert or reward ad loaded with no listener is kept for the next call.
 * Full-screen and reward videos share mRewardVideoListener.
 */
public class AdKSManager extends AdBase {

    public static volatile AdKSManager mInstance;

    public AdSplashListener mSplashListener;
    public AdInsertListener mInsertListener;
    public AdRewardVideoListener mRewardVideoListener;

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

    public KsSplashScreenAd getSplash() {
        return mSplashScreenAd;
    }

    public void setSplashListener(AdSplashListener mSplashListener) {
        this.mSplashListener = mSplashListener;
    }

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

    private void onResetReward() {
        mRewardVideoAd = null;
        mRewardVideoListener = null;
    }

    /**
     * The show events of a KS splash go to the listener the caller gives getFragment.
     */
    public void loadSplash(final String mPostID, AdSplashListener mSplashListener) {
        if (TextUtils.isEmpty(mPostID)) {
            if (mSplashListener != null) {
                mSplashListener.onError(0, ApiPersenter.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        this.mSplashListener = mSplashListener;
        if (mSplashScreenAd != null) {
            if (mSplashListener != null) {
                mSplashListener.onSuccess(mSplashScreenAd, mPostID);
            }
            return;
        }
        KsAdLoader.load(new KsSplashScreenAd(), new KsAdLoader.Callback<KsSplashScreenAd>() {
            @Override
            public void onLoaded(KsSplashScreenAd mAd) {
                AdLogger.getInstance().postLoadSuccess(AdConstance.AD_SOURCE_KS, AdConstance.VIDEO_SCENE_CACHE, AdConstance.AD_TYPE_SPLASH, mPostID);
                if (AdKSManager.this.mSplashListener != null) {
                    AdKSManager.this.mSplashListener.onSuccess(mAd, mPostID);
                } else {
                    mSplashScreenAd = mAd;
                }
            }

            @Override
            public void onError(int code, String msg) {
                AdLogger.getInstance().postLoadFail(AdConstance.AD_SOURCE_KS, AdConstance.VIDEO_SCENE_CACHE, AdConstance.AD_TYPE_SPLASH, mPostID, "" + code, msg);
                if (AdKSManager.this.mSplashListener != null) {
                    AdKSManager.this.mSplashListener.onError(code, msg);
                }
                onResetSplash();
            }
        });
    }

    /**
     * With a listener the loaded ad goes to it; without one it is kept for showInsertAd.
     */
    public void loadInsert(final String mPostID, AdInsertListener mInsertListener) {
        if (TextUtils.isEmpty(mPostID)) {
            if (mInsertListener != null) {
                mInsertListener.onError(0, ApiPersenter.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        this.mInsertListener = mInsertListener;
        if (mInterstitialAd != null) {
            if (mInsertListener != null) {
                mInsertListener.onSuccess(mInterstitialAd);
            }
            return;
        }
        KsAdLoader.load(new KsInterstitialAd(), new KsAdLoader.Callback<KsInterstitialAd>() {
            @Override
            public void onLoaded(KsInterstitialAd mAd) {
                AdLogger.getInstance().postLoadSuccess(AdConstance.AD_SOURCE_KS, AdConstance.VIDEO_SCENE_CACHE, AdConstance.AD_TYPE_INSERT, mPostID);
                mAd.setAdListener(new KsAdLoader.AdListener() {
                    @Override
                    public void onAdShow() {
                        AdLogger.getInstance().postShowSuccess(AdConstance.AD_SOURCE_KS, AdConstance.VIDEO_SCENE_CACHE, AdConstance.AD_TYPE_INSERT, mPostID);
                        if (AdKSManager.this.mInsertListener != null) {
                            AdKSManager.this.mInsertListener.onShow();
                        }
                    }

                    @Override
                    public void onReward() {
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onAdClose() {
                        // Single use: the ad is dropped before the listener hears onClose.
                        mInterstitialAd = null;
                        if (AdKSManager.this.mInsertListener != null) {
                            AdKSManager.this.mInsertListener.onClose();
                        }
                    }
                });
                if (AdKSManager.this.mInsertListener != null) {
                    AdKSManager.this.mInsertListener.onSuccess(mAd);
                } else {
                    mInterstitialAd = mAd;
                }
            }

            @Override
            public void onError(int code, String msg) {
                AdLogger.getInstance().postLoadFail(AdConstance.AD_SOURCE_KS, AdConstance.VIDEO_SCENE_CACHE, AdConstance.AD_TYPE_INSERT, mPostID, "" + code, msg);
                if (AdKSManager.this.mInsertListener != null) {
                    AdKSManager.this.mInsertListener.onError(code, msg);
                }
                mInterstitialAd = null;
            }
        });
    }

    /**
     * Shows the kept insert ad on the current activity, or reports an unknown-ad error.
     */
    public void showInsertAd(AdInsertListener mInsertListener) {
        this.mInsertListener = mInsertListener;
        Activity tempActivity = AppGame.getInstance().getTempActivity();
        if (mInterstitialAd == null || tempActivity == null || tempActivity.isFinishing()) {
            if (mInsertListener != null) {
                mInsertListener.onError(0, ApiPersenter.getInstance().getStrings().getAd_unknown_ad());
            }
            onResetInsert();
            return;
        }
        mInterstitialAd.showInterstitialAd(tempActivity, new KsVideoPlayConfig.Builder().showLandscape(false).build());
    }

    public void loadFullVideo(final String mPostID, AdRewardVideoListener mRewardVideoListener) {
        if (TextUtils.isEmpty(mPostID)) {
            if (mRewardVideoListener != null) {
                mRewardVideoListener.onError(AdConstance.AD_TYPE_FULL_VIDEO, 0, ApiPersenter.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        this.mRewardVideoListener = mRewardVideoListener;
        if (mRewardVideoListener != null) {
            mRewardVideoListener.onLoading();
        }
        KsAdLoader.load(new KsFullScreenVideoAd(), new KsAdLoader.Callback<KsFullScreenVideoAd>() {
            @Override
            public void onLoaded(KsFullScreenVideoAd mAd) {
                AdLogger.getInstance().postLoadSuccess(AdConstance.AD_SOURCE_KS, AdConstance.VIDEO_SCENE_CACHE, AdConstance.AD_TYPE_FULL_VIDEO, mPostID);
                mAd.setAdListener(new VideoListener(AdConstance.AD_TYPE_FULL_VIDEO, mPostID));
                if (AdKSManager.this.mRewardVideoListener != null) {
                    AdKSManager.this.mRewardVideoListener.onSuccess(mAd);
                }
            }

            @Override
            public void onError(int code, String msg) {
                AdLogger.getInstance().postLoadFail(AdConstance.AD_SOURCE_KS, AdConstance.VIDEO_SCENE_CACHE, AdConstance.AD_TYPE_FULL_VIDEO, mPostID, "" + code, msg);
                if (AdKSManager.this.mRewardVideoListener != null) {
                    AdKSManager.this.mRewardVideoListener.onError(AdConstance.AD_TYPE_FULL_VIDEO, code, msg);
                }
                AdKSManager.this.mRewardVideoListener = null;
            }
        });
    }

    /**
     * A null listener preloads: the ad is kept and handed to the next call at once.
     */
    public void loadRewardVideo(final String mPostID, AdRewardVideoListener mRewardVideoListener) {
        if (TextUtils.isEmpty(mPostID)) {
            if (mRewardVideoListener != null) {
                mRewardVideoListener.onError(AdConstance.AD_TYPE_REWARD_VIDEO, 0, ApiPersenter.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        resetHandler();
        this.mRewardVideoListener = mRewardVideoListener;
        if (mRewardVideoAd != null) {
            if (mRewardVideoListener != null) {
                mRewardVideoListener.onSuccess(mRewardVideoAd);
            }
            return;
        }
        if (mRewardVideoListener != null) {
            mRewardVideoListener.onLoading();
        }
        KsAdLoader.load(new KsRewardVideoAd(), new KsAdLoader.Callback<KsRewardVideoAd>() {
            @Override
            public void onLoaded(KsRewardVideoAd mAd) {
                AdLogger.getInstance().postLoadSuccess(AdConstance.AD_SOURCE_KS, AdConstance.VIDEO_SCENE_CACHE, AdConstance.AD_TYPE_REWARD_VIDEO, mPostID);
                mAd.setAdListener(new VideoListener(AdConstance.AD_TYPE_REWARD_VIDEO, mPostID));
                if (AdKSManager.this.mRewardVideoListener != null) {
                    AdKSManager.this.mRewardVideoListener.onSuccess(mAd);
                } else {
                    mRewardVideoAd = mAd;
                }
            }

            @Override
            public void onError(int code, String msg) {
                AdLogger.getInstance().postLoadFail(AdConstance.AD_SOURCE_KS, AdConstance.VIDEO_SCENE_CACHE, AdConstance.AD_TYPE_REWARD_VIDEO, mPostID, "" + code, msg);
                AdLogger.getInstance().postEventUM(AppGame.getInstance().getContext(), mPostID, code, msg, AdConstance.VIDEO_SCENE_CACHE);
                if (AdKSManager.this.mRewardVideoListener != null) {
                    AdKSManager.this.mRewardVideoListener.onError(AdConstance.AD_TYPE_REWARD_VIDEO, code, msg);
                }
                onResetReward();
            }
        });
    }

    public void loadStream(String mPostID, int mCount, final AdStreamListener mStreamListener) {
        if (TextUtils.isEmpty(mPostID)) {
            if (mStreamListener != null) {
                mStreamListener.onError(0, ApiPersenter.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        List<KsFeedAd> ads = new ArrayList<>();
        for (int i = 0; i < mCount; i++) {
            ads.add(new KsFeedAd());
        }
        KsAdLoader.load(ads, new KsAdLoader.Callback<List<KsFeedAd>>() {
            @Override
            public void onLoaded(List<KsFeedAd> mAds) {
                if (mStreamListener != null) {
                    mStreamListener.onSuccessFeedAd(mAds);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (mStreamListener != null) {
                    mStreamListener.onError(code, msg);
                }
            }
        });
    }

    /**
     * Forwards a shown video's events to the current mRewardVideoListener; the ad is single use.
     */
    private class VideoListener implements KsAdLoader.AdListener {
        private final String mAdType;
        private final String mPostID;

        VideoListener(String adType, String postID) {
            mAdType = adType;
            mPostID = postID;
        }

        @Override
        public void onAdShow() {
            AdLogger.getInstance().postShowSuccess(AdConstance.AD_SOURCE_KS, AdConstance.VIDEO_SCENE_CACHE, mAdType, mPostID);
            if (mRewardVideoListener != null) {
                mRewardVideoListener.onShow();
            }
        }

        @Override
        public void onReward() {
            if (mRewardVideoListener != null) {
                mRewardVideoListener.onRewardVerify();
            }
        }

        @Override
        public void onVideoComplete() {
            if (mRewardVideoListener != null) {
                mRewardVideoListener.onComplete();
            }
        }

        @Override
        public void onAdClose() {
            mRewardVideoAd = null;
            AdRewardVideoListener listener = mRewardVideoListener;
            mRewardVideoListener = null;
            if (listener != null) {
                listener.onClose();
            }
        }
    }
}
