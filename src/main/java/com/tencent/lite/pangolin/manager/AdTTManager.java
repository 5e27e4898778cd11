/*
 * Loads ads from the ByteDance open ad SDK and hands them out through one process-wide instance:
 * splash, interstitial, reward video, full-screen video, banner and feed ads. Each public load
 * method first checks the app id and the lazily created TTAdManager, then the slot id, and reports
 * any failure to the caller's listener. After that it builds an AdSlot and asks the shared
 * TTAdNative to load. Splash, interstitial, reward and full-screen loads keep their listener and
 * any undelivered ad in instance fields, so a later call replaces the earlier listener, and the
 * onReset methods clear these pairs. Banner, list-based interstitial and feed loads instead go
 * through a fresh inner helper per call that holds its own listener, while reward and full-screen
 * click and download callbacks also update RewardTaskManager.
 */
package com.tencent.lite.pangolin.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.tencent.lite.AppGame;
import com.tencent.lite.constant.AdConstance;
import com.tencent.lite.pangolin.base.AdBase;
import com.tencent.lite.pangolin.listener.AdInsertListener;
import com.tencent.lite.pangolin.listener.AdRewardVideoListener;
import com.tencent.lite.pangolin.listener.AdSplashListener;
import com.tencent.lite.pangolin.listener.AdStreamListener;
import com.tencent.lite.user.persenter.ApiPersenter;
import com.tencent.lite.utils.ScreenUtils;

import java.util.List;

/**
 * Singleton that owns the SDK handles plus, for splash, interstitial and video ads, one slot each
 * for the current listener and a loaded ad.
 */
public final class AdTTManager extends AdBase {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile AdTTManager mInstance;
    /**
     * Assigned only in the init success callback; load methods treat null here as an SDK that is
     * not ready and report the unknown-app-id error.
     */
    public TTAdManager mAdManager;
    /**
     * Created once on first use and reused afterwards, so a Context passed to later getAdNative
     * calls has no effect.
     */
    public TTAdNative mAdNative;

    public AdInsertListener mInsertListener;
    /**
     * Shared by loadFullVideo and loadRewardVideo, so starting either replaces the listener of the
     * other, and onResetFull or onResetReward clears it for both.
     */
    public AdRewardVideoListener mRewardVideoListener;
    public AdSplashListener mSplashListener;

    /**
     * Interstitial kept after loading so that showInsertAd can display it; it is cleared on load
     * error, render failure, dismiss or onResetInsert.
     */
    public TTNativeExpressAd mTTInteractionAd;
    /**
     * Holds a reward ad only when no listener was set at the moment it loaded; the next
     * loadRewardVideo hands it out at once.
     */
    public TTRewardVideoAd mTTRewardVideoAd;
    /**
     * Filled only when a splash loads while no splash listener is set; getSplash and the next
     * loadSplash read it.
     */
    public TTSplashAd mSplashScreenAd;
    /**
     * Filled only when a full-screen video loads with no listener present; cleared by onResetFull.
     */
    public TTFullScreenVideoAd mFullScreenVideoAd;

    /**
     * The outer null test skips locking once the instance exists, and the inner test inside the
     * lock stops two threads that both saw null from each creating an instance.
     */
    public static AdTTManager getInstance() {
        if (mInstance == null) {
            synchronized (AdTTManager.class) {
                if (mInstance == null) {
                    mInstance = new AdTTManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * When no manager exists, calls initSdk with the application context and then returns the
     * field as it stands. If the success callback has not run by then, or init failed or no app id
     * is set, null comes back; a later call tries initialising again.
     */
    public TTAdManager getAdManager() {
        if (mAdManager == null) {
            initSdk(AppGame.getInstance().getContext());
        }
        return mAdManager;
    }

    /**
     * Calls getAdManager() without a null check, so it relies on the caller having confirmed that
     * a manager exists, as each load method here does before reaching it.
     */
    public TTAdNative getAdNative(Context mContext) {
        if (mAdNative == null) {
            mAdNative = getAdManager().createAdNative(mContext);
        }
        return mAdNative;
    }

    public TTAdNative getAdNative() {
        return getAdNative(AppGame.getInstance().getContext());
    }

    /**
     * Non-null only for a splash that loaded while no listener was set and has not been reset.
     */
    public TTSplashAd getSplash() {
        return mSplashScreenAd;
    }

    /**
     * True from a successful interstitial load until dismiss, render failure, load error or
     * onResetInsert clears the ad.
     */
    public boolean hasInsertAd() {
        return mTTInteractionAd != null;
    }

    /**
     * The result arrives through the callback. Only success stores the manager, and a failure
     * leaves mAdManager null, so the next getAdManager call retries.
     */
    public void initSdk(Context mContext) {
        // With no app id the SDK is never initialised. Until init succeeds every load method
        // reports the unknown-app-id error instead of loading.
        if (TextUtils.isEmpty(AdConstance.TT_APP_ID)) {
            return;
        }
        // The integer options, such as titleBarTheme and directDownloadNetworkType, are SDK codes
        // passed through unchanged; debug output and multi-process support are switched off.
        TTAdSdk.init(mContext, new TTAdConfig.Builder()
                .appId(AdConstance.TT_APP_ID)
                .useTextureView(false)
                .appName(AdConstance.AD_APP_NAME)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(false)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .build(), new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                // Any load started before this runs still finds getAdManager() null and fails with
                // the app-id error.
                mAdManager = TTAdSdk.getAdManager();
            }

            // A failure is only swallowed; no listener is told here, and the manager stays null.
            @Override
            public void fail(int code, String message) {

            }
        });
    }

    /**
     * Checks the app id and manager, then the slot id, and hands off to a new AdBanner, so this
     * banner's listener lives only in that helper and none of the shared fields change.
     */
    public void loadBanner(String mPostID, float mWidth, float mHeight, AdStreamListener mBannerListener) {
        if (TextUtils.isEmpty(AdConstance.TT_APP_ID) || getAdManager() == null) {
            // Local validation failures use code 0 together with a message from ApiPersenter's
            // string set.
            if (mBannerListener != null) {
                mBannerListener.onError(0, ApiPersenter.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(mPostID)) {
            if (mBannerListener != null) {
                mBannerListener.onError(0, ApiPersenter.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        new AdBanner().loadBanner(mPostID, mWidth, mHeight, mBannerListener);
    }

    /**
     * Stores the listener and hands out a cached ad at once if one exists; otherwise it signals
     * onLoading and requests one full-screen video. Example: if the listener was reset before the
     * SDK answered, the ad is kept in mFullScreenVideoAd, and the next call's listener gets
     * onSuccess immediately without onLoading.
     */
    public void loadFullVideo(String mPostID, AdRewardVideoListener mRewardVideoListener) {
        if (TextUtils.isEmpty(AdConstance.TT_APP_ID) || getAdManager() == null) {
            if (mRewardVideoListener != null) {
                mRewardVideoListener.onError(AdConstance.AD_TYPE_FULL_VIDEO, 0, ApiPersenter.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(mPostID)) {
            if (mRewardVideoListener != null) {
                mRewardVideoListener.onError(AdConstance.AD_TYPE_FULL_VIDEO, 0, ApiPersenter.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        // Stored before the cache check and the request, so that every later callback, including
        // those of this load, reads the newest listener through the field.
        this.mRewardVideoListener = mRewardVideoListener;
        // A cached ad is handed out but not cleared here; it goes away only through onResetFull,
        // which that ad's own close and error paths call.
        if (mFullScreenVideoAd != null) {
            if (mRewardVideoListener != null) {
                this.mRewardVideoListener.onSuccess(mFullScreenVideoAd);
            }
            return;
        }
        if (mRewardVideoListener != null) {
            this.mRewardVideoListener.onLoading();
        }
        // One ad, with the accepted image size set to ScreenUtils' full screen width and height
        // and orientation code 1 passed through as given.
        AdSlot mSlot = new AdSlot.Builder().setCodeId(mPostID).setSupportDeepLink(true).setAdCount(1).setImageAcceptedSize(ScreenUtils.getInstance().getScreenWidth(), ScreenUtils.getInstance().getScreenHeight()).setOrientation(1).build();
        // The callbacks read AdTTManager.this.mRewardVideoListener, the field, rather than the
        // parameter, so they reach whichever listener is current when they fire, possibly one set
        // by a later loadRewardVideo.
        getAdNative().loadFullScreenVideoAd(mSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int errorID, String message) {
                if (AdTTManager.this.mRewardVideoListener != null) {
                    AdTTManager.this.mRewardVideoListener.onError(AdConstance.AD_TYPE_FULL_VIDEO, errorID, message);
                }
                // Clears the ad and the shared video listener after reporting, so callbacks that
                // follow go nowhere until a new load sets a listener.
                onResetFull();
            }

            @Override
            public void onFullScreenVideoAdLoad(final TTFullScreenVideoAd mAd) {
                // The interaction listener is attached before the ad is handed out, so show, click
                // and close events that follow onSuccess are routed through the field.
                mAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (AdTTManager.this.mRewardVideoListener != null) {
                            AdTTManager.this.mRewardVideoListener.onShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        //激励广告需要等20s
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Runs 20000 ms after the click. The task is marked finished only
                                // if RewardTaskManager's download flag is still false by then; no
                                // download listener is attached to this full-screen ad here.
                                if (!RewardTaskManager.getInstance().isDownloadApp()) {
                                    RewardTaskManager.getInstance().setFinish(true);
                                }
                            }
                        }, 20000);
                        // Runs at once on click, before the delayed check, whatever the order of
                        // the statements in the source.
                        RewardTaskManager.getInstance().setTTStepStatus(-1);
                        if (AdTTManager.this.mRewardVideoListener != null) {
                            AdTTManager.this.mRewardVideoListener.onClick();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        if (AdTTManager.this.mRewardVideoListener != null) {
                            AdTTManager.this.mRewardVideoListener.onClose();
                        }
                        // Closing drops both the ad and the listener, so the next loadFullVideo
                        // always requests a fresh ad.
                        onResetFull();
                    }

                    @Override
                    public void onVideoComplete() {
                        if (AdTTManager.this.mRewardVideoListener != null) {
                            AdTTManager.this.mRewardVideoListener.onComplete();
                        }
                    }

                    // Skipping is not forwarded to the listener.
                    @Override
                    public void onSkippedVideo() {

                    }
                });
                // A present listener receives the ad directly and the field stays null; only when
                // none is present is the ad cached for the next call.
                if (AdTTManager.this.mRewardVideoListener != null) {
                    AdTTManager.this.mRewardVideoListener.onSuccess(mAd);
                } else {
                    mFullScreenVideoAd = mAd;
                }
            }

            // Both cache notifications are left empty, because delivery happens on load rather
            // than after caching.
            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }
        });
    }

    /**
     * Loads one interstitial express ad and keeps it in mTTInteractionAd. The listener gets the ad
     * through rendering, since onRenderSuccess calls onSuccess, and load failure, load success and
     * show are recorded through AdLogger.
     */
    public void loadInsert(String mPostID, AdInsertListener mInsertListener) {
        if (TextUtils.isEmpty(AdConstance.TT_APP_ID) || getAdManager() == null) {
            if (mInsertListener != null) {
                mInsertListener.onError(0, ApiPersenter.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(mPostID)) {
            if (mInsertListener != null) {
                mInsertListener.onError(0, ApiPersenter.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        this.mInsertListener = mInsertListener;
        // A cached ad is rendered again so that onRenderSuccess reports it to the new listener;
        // with a null listener the method just returns and the ad stays cached.
        if (mTTInteractionAd != null) {
            if (mInsertListener != null) {
                mTTInteractionAd.render();
            }
            return;
        }
        //插屏广告
        AdSlot mSlot = new AdSlot.Builder().setCodeId(mPostID).setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize(ScreenUtils.getInstance().getScreenWidthDP() - 60, 0).setImageAcceptedSize(640, 320).build();
        // The slot asks for an express width of the screen width in dp minus 60, for example 300
        // on a 360 dp screen; the height of 0 and the 640×320 image size go to the SDK unchanged.
        getAdNative().loadInteractionExpressAd(mSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int errorID, String message) {
                // The anonymous listener captures mPostID, and the log entry stores the SDK error
                // code converted to a string.
                AdLogger.getInstance().postLoadFail(AdConstance.AD_SOURCE_TT, AdConstance.VIDEO_SCENE_CACHE, AdConstance.AD_TYPE_INSERT, mPostID, "" + errorID, message);
                if (AdTTManager.this.mInsertListener != null) {
                    AdTTManager.this.mInsertListener.onError(errorID, message);
                }
                mTTInteractionAd = null;
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list is reported as an unknown-ad error with code 0, and
                // mTTInteractionAd keeps whatever it held.
                if (list != null && list.size() > 0) {
                    AdLogger.getInstance().postLoadSuccess(AdConstance.AD_SOURCE_TT, AdConstance.VIDEO_SCENE_CACHE, AdConstance.AD_TYPE_INSERT, mPostID);
                    // Only the first element is used, matching the slot's ad count of one.
                    TTNativeExpressAd mAd = list.get(0);
                    mAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            if (AdTTManager.this.mInsertListener != null) {
                                AdTTManager.this.mInsertListener.onClick();
                            }
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            AdLogger.getInstance().postShowSuccess(AdConstance.AD_SOURCE_TT, AdConstance.VIDEO_SCENE_CACHE, AdConstance.AD_TYPE_INSERT, mPostID);
                            if (AdTTManager.this.mInsertListener != null) {
                                AdTTManager.this.mInsertListener.onShow();
                            }
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            if (AdTTManager.this.mInsertListener != null) {
                                AdTTManager.this.mInsertListener.onError(code, msg);
                            }
                            // A failed render drops the ad, so the next loadInsert requests a new
                            // one instead of rendering it again.
                            mTTInteractionAd = null;
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            if (AdTTManager.this.mInsertListener != null) {
                                // Passes the field rather than the view; this works because
                                // mTTInteractionAd is assigned before render() is called below.
                                AdTTManager.this.mInsertListener.onSuccess(mTTInteractionAd);
                            }
                        }

                        @Override
                        public void onAdDismiss() {
                            if (AdTTManager.this.mInsertListener != null) {
                                AdTTManager.this.mInsertListener.onClose();
                            }
                            // Dismissal clears the ad but keeps the listener, unlike
                            // onResetInsert, which clears both.
                            mTTInteractionAd = null;
                        }
                    });
                    // The new ad is stored. With a listener present it is rendered, and
                    // onRenderSuccess hands it over; without one the next loadInsert renders it.
                    mTTInteractionAd = mAd;
                    if (AdTTManager.this.mInsertListener != null) {
                        mAd.render();
                    }
                } else {
                    // With no listener, an empty result is dropped silently.
                    if (AdTTManager.this.mInsertListener != null) {
                        AdTTManager.this.mInsertListener.onError(0, ApiPersenter.getInstance().getStrings().getAd_unknown_ad());
                    }
                }
            }
        });
    }

    /**
     * Same flow as loadFullVideo, with three additions: failures are also recorded through
     * AdLogger and a UM event, a download listener feeds RewardTaskManager, and resetHandler()
     * runs before the listener is replaced.
     */
    public void loadRewardVideo(String mPostID, AdRewardVideoListener mRewardVideoListener) {
        if (TextUtils.isEmpty(AdConstance.TT_APP_ID) || getAdManager() == null) {
            if (mRewardVideoListener != null) {
                mRewardVideoListener.onError(AdConstance.AD_TYPE_REWARD_VIDEO, 0, ApiPersenter.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(mPostID)) {
            if (mRewardVideoListener != null) {
                mRewardVideoListener.onError(AdConstance.AD_TYPE_REWARD_VIDEO, 0, ApiPersenter.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        // Runs on each reward load that passes validation, before the cache check and before the
        // new listener is stored.
        resetHandler();
        this.mRewardVideoListener = mRewardVideoListener;
        if (mTTRewardVideoAd != null) {
            if (mRewardVideoListener != null) {
                this.mRewardVideoListener.onSuccess(mTTRewardVideoAd);
            }
            return;
        }
        if (mRewardVideoListener != null) {
            this.mRewardVideoListener.onLoading();
        }
        AdSlot mSlot = new AdSlot.Builder().setCodeId(mPostID).setSupportDeepLink(true).setAdCount(1).setImageAcceptedSize(ScreenUtils.getInstance().getScreenWidth(), ScreenUtils.getInstance().getScreenHeight()).setOrientation(1).build();
        getAdNative().loadRewardVideoAd(mSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int errorID, String message) {
                // Failure goes to two reporting paths: the AdLogger load-fail record, and a UM
                // event carrying the same slot id, code and message.
                AdLogger.getInstance().postLoadFail(AdConstance.AD_SOURCE_TT, AdConstance.VIDEO_SCENE_CACHE, AdConstance.AD_TYPE_REWARD_VIDEO, mPostID, "" + errorID, message);
                AdLogger.getInstance().postEventUM(AppGame.getInstance().getContext(), mPostID, errorID, message, AdConstance.VIDEO_SCENE_CACHE);
                if (AdTTManager.this.mRewardVideoListener != null) {
                    AdTTManager.this.mRewardVideoListener.onError(AdConstance.AD_TYPE_REWARD_VIDEO, errorID, message);
                }
                // Clears the cached reward ad and the shared listener after the error has been
                // reported.
                onResetReward();
            }

            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd mAd) {
                AdLogger.getInstance().postLoadSuccess(AdConstance.AD_SOURCE_TT, AdConstance.VIDEO_SCENE_CACHE, AdConstance.AD_TYPE_REWARD_VIDEO, mPostID);
                mAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        AdLogger.getInstance().postShowSuccess(AdConstance.AD_SOURCE_TT, AdConstance.VIDEO_SCENE_CACHE, AdConstance.AD_TYPE_REWARD_VIDEO, mPostID);
                        if (AdTTManager.this.mRewardVideoListener != null) {
                            AdTTManager.this.mRewardVideoListener.onShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        // Here the step is set to -1 before the delayed check is posted; as in the
                        // full-screen handler, the check itself runs 20000 ms later.
                        RewardTaskManager.getInstance().setTTStepStatus(-1);
                        //激励广告需要等20s
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // If a download callback below has set the download flag within
                                // 20000 ms of the click, the task is not marked finished here.
                                if (!RewardTaskManager.getInstance().isDownloadApp()) {
                                    RewardTaskManager.getInstance().setFinish(true);
                                }
                            }
                        }, 20000);
                        if (AdTTManager.this.mRewardVideoListener != null) {
                            AdTTManager.this.mRewardVideoListener.onClick();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        // The ad is cleared before notifying and the listener afterwards, so
                        // onClose still reaches it; the end state matches onResetReward.
                        mTTRewardVideoAd = null;
                        if (AdTTManager.this.mRewardVideoListener != null) {
                            AdTTManager.this.mRewardVideoListener.onClose();
                        }
                        AdTTManager.this.mRewardVideoListener = null;
                    }

                    @Override
                    public void onVideoComplete() {
                        if (AdTTManager.this.mRewardVideoListener != null) {
                            AdTTManager.this.mRewardVideoListener.onComplete();
                        }
                    }

                    @Override
                    public void onVideoError() {
                        if (AdTTManager.this.mRewardVideoListener != null) {
                            // Playback errors report code 0 with the play-error text formatted
                            // with an empty argument, then drop the ad and the listener.
                            AdTTManager.this.mRewardVideoListener.onError(AdConstance.AD_TYPE_REWARD_VIDEO, 0, String.format(ApiPersenter.getInstance().getStrings().getAd_play_error(), ""));
                        }
                        onResetReward();
                    }

                    //视频播放完成后，奖励验证回调
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // Only the event is passed on. rewardVerify, the amount, the name and the
                        // error details are dropped, so the listener is called whatever
                        // rewardVerify holds.
                        if (AdTTManager.this.mRewardVideoListener != null) {
                            AdTTManager.this.mRewardVideoListener.onRewardVerify();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
                // Mirrors the advertised app's download into RewardTaskManager: active, paused and
                // failed each set the download flag and step 1, and a finished download sets step
                // 2 and records the package name.
                mAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        RewardTaskManager.getInstance().setTTStepStatus(1);
                        RewardTaskManager.getInstance().setDownloadApp(true);
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        RewardTaskManager.getInstance().setTTStepStatus(1);
                        RewardTaskManager.getInstance().setDownloadApp(true);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        RewardTaskManager.getInstance().setTTStepStatus(1);
                        RewardTaskManager.getInstance().setDownloadApp(true);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        RewardTaskManager.getInstance().setDownloadApp(true);
                        RewardTaskManager.getInstance().setTTStepStatus(2);
                        // The package name comes from getPackageNameByFile applied to the file
                        // name the SDK reports.
                        RewardTaskManager.getInstance().setTTDownPackegeName(RewardTaskManager.getInstance().getPackageNameByFile(fileName));
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        RewardTaskManager.getInstance().setDownloadApp(true);
                        // After install the step becomes 4 when no add-install app name is stored
                        // and 3 otherwise; the download flag is set in both cases.
                        if (TextUtils.isEmpty(RewardTaskManager.getInstance().getAddInstallAppName())) {
                            RewardTaskManager.getInstance().setTTStepStatus(4);
                        } else {
                            RewardTaskManager.getInstance().setTTStepStatus(3);
                        }
                    }
                });
                // As with the full-screen ad, caching happens only when no listener is present at
                // load time.
                if (AdTTManager.this.mRewardVideoListener != null) {
                    AdTTManager.this.mRewardVideoListener.onSuccess(mAd);
                } else {
                    mTTRewardVideoAd = mAd;
                }
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }

            @Override
            public void onRewardVideoCached() {

            }
        });
    }

    /**
     * Follows the same validation and caching pattern as the video loads, but without an onLoading
     * call; 5000 is passed to loadSplashAd as its timeout argument, and onTimeout reports
     * onTimeOut and then resets.
     */
    public void loadSplash(String mPostID, AdSplashListener mSplashListener) {
        if (TextUtils.isEmpty(AdConstance.TT_APP_ID) || getAdManager() == null) {
            if (mSplashListener != null) {
                mSplashListener.onError(0, ApiPersenter.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(mPostID)) {
            if (mSplashListener != null) {
                mSplashListener.onError(0, ApiPersenter.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        this.mSplashListener = mSplashListener;
        // A cached splash is passed to the new listener without being cleared; its own skip and
        // time-over callbacks call onResetSplash later.
        if (mSplashScreenAd != null) {
            if (mSplashListener != null) {
                mSplashListener.onSuccess(mSplashScreenAd);
            }
            return;
        }
        // Unlike the other slots, this one sets no deep-link flag; the accepted image size is the
        // full screen.
        AdSlot mSlot = new AdSlot.Builder().setCodeId(mPostID).setAdCount(1).setOrientation(1).setImageAcceptedSize(ScreenUtils.getInstance().getScreenWidth(), ScreenUtils.getInstance().getScreenHeight()).build();
        getAdNative().loadSplashAd(mSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int errorID, String message) {
                AdLogger.getInstance().postLoadFail(AdConstance.AD_SOURCE_TT, AdConstance.VIDEO_SCENE_CACHE, AdConstance.AD_TYPE_SPLASH, mPostID, "" + errorID, message);
                if (AdTTManager.this.mSplashListener != null) {
                    AdTTManager.this.mSplashListener.onError(errorID, message);
                }
                // Error, timeout, skip and time-over all end in onResetSplash, clearing both the
                // cached ad and the listener.
                onResetSplash();
            }

            @Override
            public void onTimeout() {
                if (AdTTManager.this.mSplashListener != null) {
                    AdTTManager.this.mSplashListener.onTimeOut();
                }
                onResetSplash();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd mAd) {
                AdLogger.getInstance().postLoadSuccess(AdConstance.AD_SOURCE_TT, AdConstance.VIDEO_SCENE_CACHE, AdConstance.AD_TYPE_SPLASH, mPostID);
                mAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (AdTTManager.this.mSplashListener != null) {
                            AdTTManager.this.mSplashListener.onClick();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        AdLogger.getInstance().postShowSuccess(AdConstance.AD_SOURCE_TT, AdConstance.VIDEO_SCENE_CACHE, AdConstance.AD_TYPE_SPLASH, mPostID);
                        if (AdTTManager.this.mSplashListener != null) {
                            AdTTManager.this.mSplashListener.onShow();
                        }
                    }

                    // Skip and the end of the countdown both report onClose, so the listener
                    // cannot tell them apart.
                    @Override
                    public void onAdSkip() {
                        if (AdTTManager.this.mSplashListener != null) {
                            AdTTManager.this.mSplashListener.onClose();
                        }
                        onResetSplash();
                    }

                    @Override
                    public void onAdTimeOver() {
                        if (AdTTManager.this.mSplashListener != null) {
                            AdTTManager.this.mSplashListener.onClose();
                        }
                        onResetSplash();
                    }
                });
                // An ad loaded after the listener has been reset is kept in mSplashScreenAd for
                // getSplash or the next loadSplash.
                if (AdTTManager.this.mSplashListener != null) {
                    AdTTManager.this.mSplashListener.onSuccess(mAd);
                } else {
                    mSplashScreenAd = mAd;
                }
            }
        }, 5000);
    }

    /**
     * Uses the screen width in dp with height 0 as the express size; for example, a 360 dp wide
     * screen requests 360 by 0.
     */
    public void loadStream(String mPostID, int mCount, AdStreamListener mStreamListener) {
        loadStream(mPostID, mCount, ScreenUtils.getInstance().getScreenWidthDP(), 0, mStreamListener);
    }

    /**
     * Validates like the other loads, then hands off to a new AdStream; mCount goes to setAdCount
     * unchanged, so a single callback can carry several ads.
     */
    public void loadStream(String mPostID, int mCount, float mWidth, float mHeight, AdStreamListener mStreamListener) {
        if (TextUtils.isEmpty(AdConstance.TT_APP_ID) || getAdManager() == null) {
            if (mStreamListener != null) {
                mStreamListener.onError(0, ApiPersenter.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(mPostID)) {
            if (mStreamListener != null) {
                mStreamListener.onError(0, ApiPersenter.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        new AdStream().loadStream(mPostID, mCount, mWidth, mHeight, mStreamListener);
    }

    /**
     * An interstitial variant that returns the raw TTNativeExpressAd list through an
     * AdStreamListener via a fresh AdInsert, without caching, rendering or touching
     * mInsertListener.
     */
    public void loadInsert(String mPostID, float mWidth, float mHeight, AdStreamListener mInsertListener) {
        if (TextUtils.isEmpty(AdConstance.TT_APP_ID) || getAdManager() == null) {
            if (mInsertListener != null) {
                mInsertListener.onError(0, ApiPersenter.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(mPostID)) {
            if (mInsertListener != null) {
                mInsertListener.onError(0, ApiPersenter.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        new AdInsert().loadInsert(mPostID, mWidth, mHeight, mInsertListener);
    }

    /**
     * Clears the full-screen ad and the shared video listener; because loadRewardVideo uses the
     * same listener field, a pending reward load loses its listener too.
     */
    public void onResetFull() {
        mFullScreenVideoAd = null;
        mRewardVideoListener = null;
    }

    /**
     * Clears both the interstitial and its listener, so later callbacks from that ad reach no one.
     */
    public void onResetInsert() {
        mInsertListener = null;
        mTTInteractionAd = null;
    }

    /**
     * Clears the cached reward ad and the listener field shared with full-screen video.
     */
    public void onResetReward() {
        mTTRewardVideoAd = null;
        mRewardVideoListener = null;
    }

    /**
     * Clears the cached splash and its listener together.
     */
    public void onResetSplash() {
        mSplashScreenAd = null;
        mSplashListener = null;
    }

    /**
     * Replaces the current listener without loading anything; callbacks of an ad already loaded
     * read the field, so they go to the new listener.
     */
    public void setInsertListener(AdInsertListener mInsertListener) {
        this.mInsertListener = mInsertListener;
    }

    public void setRewardVideoListener(AdRewardVideoListener mRewardVideoListener) {
        this.mRewardVideoListener = mRewardVideoListener;
    }

    public void setSplashListener(AdSplashListener mSplashListener) {
        this.mSplashListener = mSplashListener;
    }

    /**
     * Shows the cached interstitial in AppGame's temp activity. A missing ad, a missing activity
     * or a finishing activity is reported as unknown-ad with code 0 and resets the interstitial
     * state. Any Throwable from the show path is reported with its message, which may be null, and
     * also resets.
     */
    public void showInsertAd(AdInsertListener mInsertListener) {
        // Stored first so that the show and dismiss callbacks attached in loadInsert reach this
        // caller.
        this.mInsertListener = mInsertListener;
        try {
            Activity tempActivity = AppGame.getInstance().getTempActivity();
            if (mTTInteractionAd == null || tempActivity == null || tempActivity.isFinishing()) {
                if (mInsertListener != null) {
                    mInsertListener.onError(0, ApiPersenter.getInstance().getStrings().getAd_unknown_ad());
                }
                onResetInsert();
            } else {
                //在合适的时机展示插屏广告
                mTTInteractionAd.showInteractionExpressAd(tempActivity);
            }
        } catch (Throwable e) {
            // The listener field is read again here, so it sees the value stored at the top of
            // this method.
            e.printStackTrace();
            if (this.mInsertListener != null) {
                this.mInsertListener.onError(0, e.getMessage());
            }
            onResetInsert();
        }
    }

    /**
     * Per-call helper: each loadBanner creates a new instance, so banner loads keep separate
     * listeners. It is an inner class so that it can call getAdNative(), and its private
     * constructor keeps creation inside AdTTManager.
     */
    public class AdBanner {

        /**
         * Set on each load, but the callback below uses the method parameter, which holds the same
         * listener.
         */
        public AdStreamListener mBannerListener;

        private AdBanner() {
        }

        public void loadBanner(String mPostID, float mWidth, float mHeight, AdStreamListener mBannerListener) {
            this.mBannerListener = mBannerListener;
            // Express size is exactly the caller's width and height, with an accepted image size
            // of 640×320.
            AdSlot mSlot = new AdSlot.Builder().setCodeId(mPostID).setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize(mWidth, mHeight).setImageAcceptedSize(640, 320).build();
            getAdNative().loadBannerExpressAd(mSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int errorID, String message) {
                    if (mBannerListener != null) {
                        mBannerListener.onError(errorID, message);
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    // The whole list is delivered; a null or empty list becomes an unknown-ad
                    // error with code 0.
                    if (list != null && list.size() > 0) {
                        if (mBannerListener != null) {
                            mBannerListener.onSuccessExpressAd(list);
                        }
                    } else {
                        if (mBannerListener != null) {
                            mBannerListener.onError(0, ApiPersenter.getInstance().getStrings().getAd_unknown_ad());
                        }
                    }
                }
            });
        }
    }

    /**
     * Per-call helper behind the list-based loadInsert, holding its own listener so that it never
     * touches mInsertListener or mTTInteractionAd.
     */
    public class AdInsert {

        public AdStreamListener mStreamListener;

        private AdInsert() {
        }

        public void loadInsert(String mPostID, float mWidth, float mHeight, AdStreamListener mStreamListener) {
            this.mStreamListener = mStreamListener;
            // No accepted image size is set here, unlike the banner slot.
            AdSlot mSlot = new AdSlot.Builder().setCodeId(mPostID).setSupportDeepLink(true).setExpressViewAcceptedSize(mWidth, mHeight).setAdCount(1).build();
            getAdNative().loadInteractionExpressAd(mSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int errorID, String message) {
                    if (mStreamListener != null) {
                        mStreamListener.onError(errorID, message);
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    // Returns the list untouched; the caller renders and shows the ads itself.
                    if (list != null && list.size() > 0) {
                        if (mStreamListener != null) {
                            mStreamListener.onSuccessExpressAd(list);
                        }
                    } else {
                        if (mStreamListener != null) {
                            mStreamListener.onError(0, ApiPersenter.getInstance().getStrings().getAd_unknown_ad());
                        }
                    }
                }
            });
        }
    }

    /**
     * Per-call helper behind both loadStream overloads; a new instance per load keeps each feed
     * request's listener separate.
     */
    public class AdStream {

        public AdStreamListener mStreamListener;

        private AdStream() {
        }

        public void loadStream(String mPostID, int mCount, float mWidth, float mHeight, AdStreamListener mStreamListener) {
            this.mStreamListener = mStreamListener;
            // mCount goes straight to setAdCount; for example, 3 requests three feed ads in one
            // callback, with the express size given by the caller.
            AdSlot mSlot = new AdSlot.Builder().setCodeId(mPostID).setSupportDeepLink(true).setExpressViewAcceptedSize(mWidth, mHeight).setAdCount(mCount)
                    .build();
            getAdNative().loadNativeExpressAd(mSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    if (mStreamListener != null) {
                        mStreamListener.onError(code, message);
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> mAds) {
                    // A null or empty list is reported with code 0 and the unknown-ad message, the
                    // same as in the banner and interstitial helpers.
                    if (mAds != null && mAds.size() > 0) {
                        if (mStreamListener != null) {
                            mStreamListener.onSuccessExpressAd(mAds);
                        }
                    } else {
                        if (mStreamListener != null) {
                            mStreamListener.onError(0, ApiPersenter.getInstance().getStrings().getAd_unknown_ad());
                        }
                    }
                }
            });
        }

    }

}
