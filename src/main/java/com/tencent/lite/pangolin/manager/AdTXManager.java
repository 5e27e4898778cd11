package com.tencent.lite.pangolin.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.GdtAdLoader;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.tencent.lite.AppGame;
import com.tencent.lite.constant.AdConstance;
import com.tencent.lite.pangolin.base.AdBase;
import com.tencent.lite.pangolin.listener.AdInsertListener;
import com.tencent.lite.pangolin.listener.AdRewardVideoListener;
import com.tencent.lite.pangolin.listener.AdSplashListener;
import com.tencent.lite.pangolin.listener.AdStreamListener;
import com.tencent.lite.user.persenter.ApiPersenter;
import com.tencent.lite.utils.ScreenUtils;

/**
 * Singleton wrapper around the GDT ad SDK, in the manner of AdTTManager: one listener per format,
 * and a splash, insert or reward ad loaded with no listener is kept for the next call. Stream and
 * banner loads answer only the listener of their call.
 */
public class AdTXManager extends AdBase {

    public static volatile AdTXManager mInstance;

    public AdSplashListener mSplashListener;
    public AdInsertListener mInsertListener;
    public AdRewardVideoListener mRewardVideoListener;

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

    public SplashAD getSplash() {
        return mSplashAD;
    }

    public void setSplashlistener(AdSplashListener listener) {
        this.mSplashListener = listener;
    }

    public boolean hasInsertAd() {
        return mInterstitialAD != null;
    }

    private void onResetSplash() {
        mSplashAD = null;
        mSplashListener = null;
    }

    public void onResetInsert() {
        mInsertListener = null;
        mInterstitialAD = null;
    }

    private void onResetReward() {
        mRewardVideoAD = null;
        mRewardVideoListener = null;
    }

    /**
     * The caller shows the delivered ad in its container (onSuccess → SplashAD.showAd), so the
     * container is not needed to load.
     */
    public void loadSplash(final String mPostID, FrameLayout mContainer, AdSplashListener mSplashListener) {
        if (TextUtils.isEmpty(mPostID)) {
            if (mSplashListener != null) {
                mSplashListener.onError(0, ApiPersenter.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        this.mSplashListener = mSplashListener;
        if (mSplashAD != null) {
            if (mSplashListener != null) {
                mSplashListener.onSuccess(mSplashAD);
            }
            return;
        }
        GdtAdLoader.load(new SplashAD(), new GdtAdLoader.Callback<SplashAD>() {
            @Override
            public void onLoaded(SplashAD mAd) {
                AdLogger.getInstance().postLoadSuccess(AdConstance.AD_SOURCE_TX, AdConstance.VIDEO_SCENE_CACHE, AdConstance.AD_TYPE_SPLASH, mPostID);
                mAd.setAdListener(new GdtAdLoader.AdListener() {
                    @Override
                    public void onADShow() {
                        AdLogger.getInstance().postShowSuccess(AdConstance.AD_SOURCE_TX, AdConstance.VIDEO_SCENE_CACHE, AdConstance.AD_TYPE_SPLASH, mPostID);
                        if (AdTXManager.this.mSplashListener != null) {
                            AdTXManager.this.mSplashListener.onShow();
                        }
                    }

                    @Override
                    public void onReward() {
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onADClose() {
                        AdSplashListener listener = AdTXManager.this.mSplashListener;
                        onResetSplash();
                        if (listener != null) {
                            listener.onClose();
                        }
                    }
                });
                if (AdTXManager.this.mSplashListener != null) {
                    AdTXManager.this.mSplashListener.onSuccess(mAd);
                } else {
                    mSplashAD = mAd;
                }
            }

            @Override
            public void onError(int code, String msg) {
                AdLogger.getInstance().postLoadFail(AdConstance.AD_SOURCE_TX, AdConstance.VIDEO_SCENE_CACHE, AdConstance.AD_TYPE_SPLASH, mPostID, "" + code, msg);
                if (AdTXManager.this.mSplashListener != null) {
                    AdTXManager.this.mSplashListener.onError(code, msg);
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
        if (mInterstitialAD != null) {
            if (mInsertListener != null) {
                mInsertListener.onSuccess(mInterstitialAD);
            }
            return;
        }
        GdtAdLoader.load(new UnifiedInterstitialAD(), new GdtAdLoader.Callback<UnifiedInterstitialAD>() {
            @Override
            public void onLoaded(UnifiedInterstitialAD mAd) {
                AdLogger.getInstance().postLoadSuccess(AdConstance.AD_SOURCE_TX, AdConstance.VIDEO_SCENE_CACHE, AdConstance.AD_TYPE_INSERT, mPostID);
                mAd.setAdListener(new GdtAdLoader.AdListener() {
                    @Override
                    public void onADShow() {
                        AdLogger.getInstance().postShowSuccess(AdConstance.AD_SOURCE_TX, AdConstance.VIDEO_SCENE_CACHE, AdConstance.AD_TYPE_INSERT, mPostID);
                        if (AdTXManager.this.mInsertListener != null) {
                            AdTXManager.this.mInsertListener.onShow();
                        }
                    }

                    @Override
                    public void onReward() {
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onADClose() {
                        // Single use: the ad is dropped before the listener hears onClose.
                        mInterstitialAD = null;
                        if (AdTXManager.this.mInsertListener != null) {
                            AdTXManager.this.mInsertListener.onClose();
                        }
                    }
                });
                if (AdTXManager.this.mInsertListener != null) {
                    AdTXManager.this.mInsertListener.onSuccess(mAd);
                } else {
                    mInterstitialAD = mAd;
                }
            }

            @Override
            public void onError(int code, String msg) {
                AdLogger.getInstance().postLoadFail(AdConstance.AD_SOURCE_TX, AdConstance.VIDEO_SCENE_CACHE, AdConstance.AD_TYPE_INSERT, mPostID, "" + code, msg);
                if (AdTXManager.this.mInsertListener != null) {
                    AdTXManager.this.mInsertListener.onError(code, msg);
                }
                mInterstitialAD = null;
            }
        });
    }

    /**
     * Shows the kept insert ad on the current activity, or reports an unknown-ad error.
     */
    public void showInsertAd(AdInsertListener mInsertListener) {
        this.mInsertListener = mInsertListener;
        Activity tempActivity = AppGame.getInstance().getTempActivity();
        if (mInterstitialAD == null || tempActivity == null || tempActivity.isFinishing()) {
            if (mInsertListener != null) {
                mInsertListener.onError(0, ApiPersenter.getInstance().getStrings().getAd_unknown_ad());
            }
            onResetInsert();
            return;
        }
        mInterstitialAD.show(tempActivity);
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
        if (mRewardVideoAD != null) {
            if (mRewardVideoListener != null) {
                mRewardVideoListener.onSuccess(mRewardVideoAD);
            }
            return;
        }
        if (mRewardVideoListener != null) {
            mRewardVideoListener.onLoading();
        }
        GdtAdLoader.load(new RewardVideoAD(), new GdtAdLoader.Callback<RewardVideoAD>() {
            @Override
            public void onLoaded(RewardVideoAD mAd) {
                AdLogger.getInstance().postLoadSuccess(AdConstance.AD_SOURCE_TX, AdConstance.VIDEO_SCENE_CACHE, AdConstance.AD_TYPE_REWARD_VIDEO, mPostID);
                mAd.setAdListener(new GdtAdLoader.AdListener() {
                    @Override
                    public void onADShow() {
                        AdLogger.getInstance().postShowSuccess(AdConstance.AD_SOURCE_TX, AdConstance.VIDEO_SCENE_CACHE, AdConstance.AD_TYPE_REWARD_VIDEO, mPostID);
                        if (AdTXManager.this.mRewardVideoListener != null) {
                            AdTXManager.this.mRewardVideoListener.onShow();
                        }
                    }

                    @Override
                    public void onReward() {
                        if (AdTXManager.this.mRewardVideoListener != null) {
                            AdTXManager.this.mRewardVideoListener.onRewardVerify();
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
                        mRewardVideoAD = null;
                        AdRewardVideoListener listener = AdTXManager.this.mRewardVideoListener;
                        AdTXManager.this.mRewardVideoListener = null;
                        if (listener != null) {
                            listener.onClose();
                        }
                    }
                });
                if (AdTXManager.this.mRewardVideoListener != null) {
                    AdTXManager.this.mRewardVideoListener.onSuccess(mAd);
                } else {
                    mRewardVideoAD = mAd;
                }
            }

            @Override
            public void onError(int code, String msg) {
                AdLogger.getInstance().postLoadFail(AdConstance.AD_SOURCE_TX, AdConstance.VIDEO_SCENE_CACHE, AdConstance.AD_TYPE_REWARD_VIDEO, mPostID, "" + code, msg);
                AdLogger.getInstance().postEventUM(AppGame.getInstance().getContext(), mPostID, code, msg, AdConstance.VIDEO_SCENE_CACHE);
                if (AdTXManager.this.mRewardVideoListener != null) {
                    AdTXManager.this.mRewardVideoListener.onError(AdConstance.AD_TYPE_REWARD_VIDEO, code, msg);
                }
                onResetReward();
            }
        });
    }

    /**
     * One express view of mWidth dp, whatever mCount is: the listener takes a single view.
     */
    public void loadStream(Activity activity, String mPostID, int mCount, float mWidth, final AdStreamListener mStreamListener) {
        if (!checkViewLoad(activity, mPostID, mStreamListener)) {
            return;
        }
        NativeExpressADView adView = new NativeExpressADView(activity);
        adView.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtils.getInstance().dpToPxInt(mWidth), ViewGroup.LayoutParams.WRAP_CONTENT));
        GdtAdLoader.load(adView, new GdtAdLoader.Callback<NativeExpressADView>() {
            @Override
            public void onLoaded(NativeExpressADView mAd) {
                if (mStreamListener != null) {
                    mStreamListener.onSuccessExpressAd(mAd);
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

    public void loadBanner(Activity activity, String mPostID, final AdStreamListener mStreamListener) {
        if (!checkViewLoad(activity, mPostID, mStreamListener)) {
            return;
        }
        GdtAdLoader.load(new UnifiedBannerView(activity), new GdtAdLoader.Callback<UnifiedBannerView>() {
            @Override
            public void onLoaded(UnifiedBannerView mAd) {
                if (mStreamListener != null) {
                    mStreamListener.onSuccessTxAd(mAd);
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
     * View ads need a live activity and a post id; otherwise the listener gets the error.
     */
    private boolean checkViewLoad(Activity activity, String mPostID, AdStreamListener mStreamListener) {
        if (TextUtils.isEmpty(mPostID)) {
            if (mStreamListener != null) {
                mStreamListener.onError(0, ApiPersenter.getInstance().getStrings().getAd_unknown_postid());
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
