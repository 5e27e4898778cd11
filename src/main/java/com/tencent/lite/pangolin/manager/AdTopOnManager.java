/*
 * Wraps the ad SDK from com.anythink for five formats: splash, interstitial, reward video, native
 * feed and banner. The singleton keeps at most one splash, one interstitial and one reward video,
 * each with a listener field. A repeat load call hands back the stored ad at once, and the SDK
 * callbacks pass events on to whatever listener is stored at that moment. Those callbacks also log
 * through AdLogger and empty the slot on failure or close. The reward video's click and download
 * callbacks also update RewardTaskManager and PlayManager. Native feed and banner ads are not
 * stored here: each call builds a new AdStream or AdBanner object that holds its own listener.
 */
package com.tencent.lite.pangolin.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;
import com.tencent.lite.AppGame;
import com.tencent.lite.constant.AdConstance;
import com.tencent.lite.main.data.ChannelInfo;
import com.tencent.lite.net.NetUtils;
import com.tencent.lite.pangolin.base.AdBase;
import com.tencent.lite.pangolin.listener.AdInsertListener;
import com.tencent.lite.pangolin.listener.AdRewardVideoListener;
import com.tencent.lite.pangolin.listener.AdSplashListener;
import com.tencent.lite.pangolin.listener.AdStreamListener;
import com.tencent.lite.user.persenter.ApiPersenter;
import com.tencent.lite.utils.DeviceUtils;
import com.tencent.lite.utils.ScreenUtils;
import com.tencent.lite.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Each public load method checks its inputs in the same order before any SDK object is built: app
 * id, then placement id, then activity where one is needed. A failed check reports an error with
 * code 0 and the matching text from ApiPersenter.
 */
public class AdTopOnManager extends AdBase {

    /**
     * Being volatile lets the double check in getInstance see a fully constructed instance once
     * the field is non-null.
     */
    public static volatile AdTopOnManager mInstance;

    /**
     * Each format has a pair of fields, the ad object and its listener. The ad field doubles as a
     * flag: while it is non-null, the next load returns it instead of requesting a new one.
     */
    public AdSplashListener mSplashListener;
    public ATSplashAd mAdSdkSplash;
    public AdInsertListener mInsertListener;
    public ATInterstitial mInterstitialAD;
    public ATRewardVideoAd mAtRewardVideoAd;
    public AdRewardVideoListener mRewardVideoListener;

    /**
     * Only changed through setAvailable and read through isAvailable; the load methods here never
     * consult it.
     */
    public boolean isAvailable = true;

    /**
     * Builds the instance lazily, locking only while mInstance is still null, so at most one
     * instance is ever assigned.
     */
    public static AdTopOnManager getInstance() {
        if (mInstance == null) {
            synchronized (AdTopOnManager.class) {
                if (mInstance == null) {
                    mInstance = new AdTopOnManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Turns the SDK's string error code into an int through Utils.parseInt, so listeners get a
     * numeric code. A null error gives 0, the same code the input checks use.
     */
    private int parseInt(AdError e) {
        if (e != null) {
            return Utils.parseInt(e.getCode());
        }
        return 0;
    }

    public ATSplashAd getSplash() {
        return mAdSdkSplash;
    }

    /**
     * True from the moment loadInsert builds the interstitial, which is before it has loaded. A
     * ready ad is checked separately in showInsertAd.
     */
    public boolean hasInsertAd() {
        return mInterstitialAD != null;
    }

    /**
     * Does nothing while the app id constant is empty. The load methods check the same constant,
     * so with no id every load fails through its listener instead of reaching an SDK that was
     * never set up.
     */
    public void initSdk(Context context) {
        if (TextUtils.isEmpty(AdConstance.TO_APP_ID))
            return;
        ATSDK.init(context, AdConstance.TO_APP_ID, AdConstance.TO_APP_KAY);
        ChannelInfo channelInfo = DeviceUtils.getInstance().getChannelInfo(AppGame.getInstance().getContext());
        // Prefers the site id from the device's channel info and falls back to the network layer's
        // channel only when no channel info exists.
        String channel = (channelInfo != null) ? channelInfo.getSite_id() : NetUtils.getInstance().getChannel();
        ATSDK.setChannel(channel);
        ATSDK.setAdLogoVisible(false);
        ATSDK.setNetworkLogDebug(false);
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    /**
     * Banners are never cached. Each call that passes the checks gets a new AdBanner and a
     * separate request.
     */
    public void loadBanner(Context context, String postid, float width, float height, AdStreamListener listener) {
        if (TextUtils.isEmpty(AdConstance.TO_APP_ID)) {
            if (listener != null)
                listener.onError(0, ApiPersenter.getInstance().getStrings().getAd_unknown_appid());
            return;
        }
        if (TextUtils.isEmpty(postid)) {
            if (listener != null)
                listener.onError(0, ApiPersenter.getInstance().getStrings().getAd_unknown_postid());
            return;
        }
        new AdBanner().loadBanner(context, postid, width, height, listener);
    }

    /**
     * Uses the activity that AppGame currently holds as its temporary activity, so the activity
     * checks in the three-argument overload apply to that value.
     */
    public void loadInsert(String postid, AdInsertListener listener) {
        loadInsert(AppGame.getInstance().getTempActivity(), postid, listener);
    }

    /**
     * On a cache hit, onSuccess fires right away and onLoading is never called. On a fresh
     * request, onLoading fires first and onSuccess follows later from onRewardedVideoAdLoaded.
     */
    public void loadRewardVideo(final String postid, final AdRewardVideoListener mRewardVideoListener) {
        if (TextUtils.isEmpty(AdConstance.TO_APP_ID)) {
            if (mRewardVideoListener != null)
                mRewardVideoListener.onError(AdConstance.AD_TYPE_REWARD_VIDEO, 0, ApiPersenter.getInstance().getStrings().getAd_unknown_appid());
            return;
        }
        if (TextUtils.isEmpty(postid)) {
            if (mRewardVideoListener != null)
                mRewardVideoListener.onError(AdConstance.AD_TYPE_REWARD_VIDEO, 0, ApiPersenter.getInstance().getStrings().getAd_unknown_postid());
            return;
        }
        // Runs on every call that gets past the id checks, including calls that only return the
        // stored ad.
        resetHandler();
        this.mRewardVideoListener = mRewardVideoListener;
        // The slot is filled as soon as the ad object is built, before load() completes. A second
        // call made while the first is still loading also lands here, and from then on the SDK
        // callbacks go only to the newer listener.
        if (mAtRewardVideoAd != null) {
            if (mRewardVideoListener != null)
                mRewardVideoListener.onSuccess(mAtRewardVideoAd);
            return;
        }
        if (mRewardVideoListener != null)
            mRewardVideoListener.onLoading();
        // Built with the application context from AppGame rather than an activity, so the ad
        // object is not tied to the caller's screen.
        mAtRewardVideoAd = new ATRewardVideoAd(AppGame.getInstance().getContext(), postid);
        mAtRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                AdLogger.getInstance().postLoadSuccess(AdConstance.AD_SOURCE_TO, AdConstance.VIDEO_SCENE_CACHE, AdConstance.AD_TYPE_REWARD_VIDEO, postid);
                // Reads the field rather than the captured parameter, so a listener stored by a
                // later call or by setRewardVideoListener receives the result.
                if (AdTopOnManager.this.mRewardVideoListener != null)
                    AdTopOnManager.this.mRewardVideoListener.onSuccess(mAtRewardVideoAd);
            }

            @Override
            public void onRewardedVideoAdFailed(AdError e) {
                AdLogger.getInstance().postLoadFail(AdConstance.AD_SOURCE_TO, AdConstance.VIDEO_SCENE_CACHE, AdConstance.AD_TYPE_REWARD_VIDEO, postid, "" + e.getCode(), e.getDesc());
                AdLogger.getInstance().postEventUM(AppGame.getInstance().getContext(), postid, parseInt(e), e.getDesc(), AdConstance.VIDEO_SCENE_CACHE);
                if (AdTopOnManager.this.mRewardVideoListener != null)
                    AdTopOnManager.this.mRewardVideoListener.onError(AdConstance.AD_TYPE_REWARD_VIDEO, parseInt(e), e.getDesc());
                // Clears both the ad and the listener after the listener has been told, so the
                // next load starts a new request.
                onResetReward();
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                // The ad source is recorded from the network firm id of the ad that actually
                // played. The click callback records it again.
                PlayManager.getInstance().setAdSource(RewardTaskManager.getInstance().parseAdSource(atAdInfo.getNetworkFirmId()));
                AdLogger.getInstance().postShowSuccess(AdConstance.AD_SOURCE_TO, AdConstance.VIDEO_SCENE_CACHE, AdConstance.AD_TYPE_REWARD_VIDEO, postid);
                if (AdTopOnManager.this.mRewardVideoListener != null)
                    AdTopOnManager.this.mRewardVideoListener.onShow();
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                // The play-error text is a format string; its placeholder is filled with an empty
                // string, and the code is always 0 here.
                if (AdTopOnManager.this.mRewardVideoListener != null)
                    AdTopOnManager.this.mRewardVideoListener.onError(AdConstance.AD_TYPE_REWARD_VIDEO, 0, String.format(ApiPersenter.getInstance().getStrings().getAd_play_error(), ""));
                onResetReward();
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                // The ad and the listener are cleared before onClose runs, so a load started from
                // inside onClose builds a new ad and keeps its own listener.
                mAtRewardVideoAd = null;
                AdRewardVideoListener listener = AdTopOnManager.this.mRewardVideoListener;
                AdTopOnManager.this.mRewardVideoListener = null;
                if (listener != null)
                    listener.onClose();
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                // network firm ids: 8 is GDT, 28 is Kuaishou
                if (8 == atAdInfo.getNetworkFirmId()) {
                    // The file list for each of the two network ids is taken from that network's
                    // download folder, sorted by modification time. Any other network resets the
                    // step status to -1 instead.
                    RewardTaskManager.getInstance().setGDTDownFiles(RewardTaskManager.getInstance().listFileSortByModifyTime(RewardTaskManager.GDT_DOWNFILE_PATH1, AdConstance.AD_SOURCE_TX));
                } else if (28 == atAdInfo.getNetworkFirmId()) {
                    RewardTaskManager.getInstance().setKsDownFiles(RewardTaskManager.getInstance().listFileSortByModifyTime(RewardTaskManager.KS_DOWNFILE_PATH1, AdConstance.AD_SOURCE_KS));
                } else {
                    RewardTaskManager.getInstance().setTTStepStatus(-1);
                }
                PlayManager.getInstance().setAdSource(RewardTaskManager.getInstance().parseAdSource(atAdInfo.getNetworkFirmId()));
                // Checks 20 * 1000 = 20000 ms after the click. If no download callback has set the
                // download flag by then, the reward task is marked finished. A click that starts a
                // download within those 20 s therefore leaves the task unfinished here.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!RewardTaskManager.getInstance().isDownloadApp()) {
                            RewardTaskManager.getInstance().setFinish(true);
                        }
                    }
                }, 20 * 1000);
                if (AdTopOnManager.this.mRewardVideoListener != null)
                    AdTopOnManager.this.mRewardVideoListener.onClick();
            }

            // Reports onRewardVerify only, while the ad stays stored; the slot is emptied later by
            // the close, play-failure or load-failure callbacks.
            @Override
            public void onReward(ATAdInfo atAdInfo) {
                if (AdTopOnManager.this.mRewardVideoListener != null)
                    AdTopOnManager.this.mRewardVideoListener.onRewardVerify();
            }
        });
        // The download callbacks only update RewardTaskManager and never notify the listener. The
        // step status goes to 1 on start, pause or fail, to 2 on finish, and to 3 or 4 on install.
        mAtRewardVideoAd.setAdDownloadListener(new ATAppDownloadListener() {
            @Override
            public void onDownloadUpdate(ATAdInfo info, long totalBytes, long currBytes, String fileName, String appName) {
                RewardTaskManager.getInstance().setDownloadApp(true);
            }

            @Override
            public void onDownloadStart(ATAdInfo info, long totalBytes, long currBytes, String fileName, String appName) {
                RewardTaskManager.getInstance().setDownloadApp(true);
                // Both start and finish record the file name, so one download can add the same
                // path twice.
                RewardTaskManager.getInstance().addFilePath(fileName);
                RewardTaskManager.getInstance().setTTStepStatus(1);
            }

            @Override
            public void onDownloadPause(ATAdInfo info, long totalBytes, long currBytes, String fileName, String appName) {
                RewardTaskManager.getInstance().setDownloadApp(true);
                RewardTaskManager.getInstance().setTTStepStatus(1);
            }

            @Override
            public void onDownloadFinish(ATAdInfo info, long totalBytes, String fileName, String appName) {
                RewardTaskManager.getInstance().addFilePath(fileName);
                RewardTaskManager.getInstance().setDownloadApp(true);
                RewardTaskManager.getInstance().setTTStepStatus(2);
                // The package name is read from the finished file itself, which is why this
                // happens on finish rather than on start.
                RewardTaskManager.getInstance().setTTDownPackegeName(RewardTaskManager.getInstance().getPackageNameByFile(fileName));
            }

            @Override
            public void onDownloadFail(ATAdInfo info, long totalBytes, long currBytes, String fileName, String appName) {
                RewardTaskManager.getInstance().setDownloadApp(true);
                RewardTaskManager.getInstance().setTTStepStatus(1);
            }

            @Override
            public void onInstalled(ATAdInfo info, String fileName, String appName) {
                if (!TextUtils.isEmpty(fileName))
                    RewardTaskManager.getInstance().setDownloadApp(true);
                // Status 3 needs both a non-empty installed file name and a stored install app
                // name. For example, an empty file name gives 4 even when an app name is stored.
                if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(RewardTaskManager.getInstance().getAddInstallAppName())) {
                    RewardTaskManager.getInstance().setTTStepStatus(3);
                } else {
                    RewardTaskManager.getInstance().setTTStepStatus(4);
                }
            }
        });
        // Starts the request only after both listeners are attached, so no early callback can be
        // missed.
        mAtRewardVideoAd.load();
    }

    /**
     * Follows the same cache rule as reward video: a stored splash is returned through onSuccess
     * right away, even if it was only just built.
     */
    public void loadSplash(final String ad_code, AdSplashListener mSplashListener) {
        if (TextUtils.isEmpty(AdConstance.TO_APP_ID)) {
            if (mSplashListener != null)
                mSplashListener.onError(0, ApiPersenter.getInstance().getStrings().getAd_unknown_appid());
            return;
        }
        if (TextUtils.isEmpty(ad_code)) {
            if (mSplashListener != null)
                mSplashListener.onError(0, ApiPersenter.getInstance().getStrings().getAd_unknown_postid());
            return;
        }
        this.mSplashListener = mSplashListener;
        if (mAdSdkSplash != null) {
            if (mSplashListener != null)
                mSplashListener.onSuccess(mAdSdkSplash);
            return;
        }
        // As with reward video, the splash is built with the application context, and the
        // callbacks read the listener field so the latest caller is notified.
        mAdSdkSplash = new ATSplashAd(AppGame.getInstance().getContext(), ad_code, new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean isTimeOut) {
                AdLogger.getInstance().postLoadSuccess(AdConstance.AD_SOURCE_TO, AdConstance.VIDEO_SCENE_CACHE, AdConstance.AD_TYPE_SPLASH, ad_code);
                if (AdTopOnManager.this.mSplashListener != null)
                    AdTopOnManager.this.mSplashListener.onSuccess(mAdSdkSplash);
            }

            @Override
            public void onNoAdError(AdError adError) {
                AdLogger.getInstance().postLoadFail(AdConstance.AD_SOURCE_TO, AdConstance.VIDEO_SCENE_CACHE, AdConstance.AD_TYPE_SPLASH, ad_code, "" + adError.getCode(), adError.getDesc());
                if (AdTopOnManager.this.mSplashListener != null)
                    AdTopOnManager.this.mSplashListener.onError(parseInt(adError), adError.getDesc());
                // Failure, dismiss and timeout all empty the slot after notifying, so the splash
                // after them is always a new request.
                onResetSplash();
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                AdLogger.getInstance().postShowSuccess(AdConstance.AD_SOURCE_TO, AdConstance.VIDEO_SCENE_CACHE, AdConstance.AD_TYPE_SPLASH, ad_code);
                if (AdTopOnManager.this.mSplashListener != null)
                    AdTopOnManager.this.mSplashListener.onShow();
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                if (AdTopOnManager.this.mSplashListener != null)
                    AdTopOnManager.this.mSplashListener.onClick();
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, IATSplashEyeAd iatSplashEyeAd) {
                if (AdTopOnManager.this.mSplashListener != null)
                    AdTopOnManager.this.mSplashListener.onClose();
                onResetSplash();
            }

            @Override
            public void onAdLoadTimeout() {
                if (AdTopOnManager.this.mSplashListener != null)
                    AdTopOnManager.this.mSplashListener.onTimeOut();
                onResetSplash();
            }
        }, null);
        mAdSdkSplash.loadAd();
    }

    /**
     * Needs a live activity, unlike the reward video and splash loads, because the native request
     * is built with that activity. The check rejects a null activity and one that is already
     * finishing.
     */
    public void loadStream(final Activity activity, final String postid, final int adCount, final float width, AdStreamListener listener) {
        if (TextUtils.isEmpty(AdConstance.TO_APP_ID)) {
            if (listener != null)
                listener.onError(0, ApiPersenter.getInstance().getStrings().getAd_unknown_appid());
            return;
        }
        if (TextUtils.isEmpty(postid)) {
            if (listener != null)
                listener.onError(0, ApiPersenter.getInstance().getStrings().getAd_unknown_postid());
            return;
        }
        if (activity == null || activity.isFinishing()) {
            if (listener != null)
                listener.onError(0, ApiPersenter.getInstance().getStrings().getAd_unknown_context());
            return;
        }
        // Like banners, feed ads are not cached; adCount is passed on to AdStream.loadStream.
        new AdStream().loadStream(activity, postid, adCount, width, listener);
    }

    /**
     * Clears the listener as well as the ad. Any interstitial callback that fires afterwards finds
     * a null listener and reports nothing.
     */
    public void onResetInsert() {
        mInsertListener = null;
        mInterstitialAD = null;
    }

    /**
     * Also called from the load-failure and play-failure callbacks.
     */
    public void onResetReward() {
        mAtRewardVideoAd = null;
        mRewardVideoListener = null;
    }

    public void onResetSplash() {
        mAdSdkSplash = null;
        mSplashListener = null;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    /**
     * Lets a caller take over callbacks for a reward video that is already loading or loaded
     * without starting a new request.
     */
    public void setRewardVideoListener(AdRewardVideoListener listener) {
        this.mRewardVideoListener = listener;
    }

    public void setSplashlistener(AdSplashListener listener) {
        this.mSplashListener = listener;
    }

    /**
     * Stores the listener first, so the error path and the later show, click and close callbacks
     * all reach this caller.
     */
    public void showInsertAd(AdInsertListener listener) {
        this.mInsertListener = listener;
        try {
            Activity activity = AppGame.getInstance().getTempActivity();
            // Any of four conditions fails the show: no interstitial, one not yet ready, no
            // temporary activity, or an activity that is finishing. All four report the same
            // unknown-ad message and empty the slot, so a half-loaded interstitial is dropped and
            // must be loaded again.
            if (mInterstitialAD == null || !mInterstitialAD.isAdReady() || activity == null || activity.isFinishing()) {
                if (mInsertListener != null)
                    mInsertListener.onError(0, ApiPersenter.getInstance().getStrings().getAd_unknown_ad());
                onResetInsert();
                return;
            }
            mInterstitialAD.show(activity);
        } catch (Throwable e) {
            e.printStackTrace();
            if (mInsertListener != null)
                mInsertListener.onError(0, e.getMessage());
            onResetInsert();
        }
    }

    /**
     * The activity is checked but not used to build the ad; the interstitial is created with the
     * application context, and the activity matters only when showing.
     */
    public void loadInsert(Activity activity, String postid, AdInsertListener listener) {
        if (TextUtils.isEmpty(AdConstance.TO_APP_ID)) {
            if (listener != null)
                listener.onError(0, ApiPersenter.getInstance().getStrings().getAd_unknown_appid());
            return;
        }
        if (TextUtils.isEmpty(postid)) {
            if (listener != null)
                listener.onError(0, ApiPersenter.getInstance().getStrings().getAd_unknown_postid());
            return;
        }
        if (activity == null || activity.isFinishing()) {
            if (listener != null)
                listener.onError(0, ApiPersenter.getInstance().getStrings().getAd_unknown_context());
            return;
        }
        // The listener is replaced before the cache check, so a stored interstitial's later
        // callbacks go to this caller.
        this.mInsertListener = listener;
        if (mInterstitialAD != null) {
            if (listener != null)
                listener.onSuccess(mInterstitialAD);
            return;
        }
        mInterstitialAD = new ATInterstitial(AppGame.getInstance().getContext(), postid);
        mInterstitialAD.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                AdLogger.getInstance().postLoadSuccess(AdConstance.AD_SOURCE_TO, AdConstance.VIDEO_SCENE_CACHE, AdConstance.AD_TYPE_INSERT, postid);
                if (mInsertListener != null)
                    mInsertListener.onSuccess(mInterstitialAD);
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                AdLogger.getInstance().postLoadFail(AdConstance.AD_SOURCE_TO, AdConstance.VIDEO_SCENE_CACHE, AdConstance.AD_TYPE_INSERT, postid, "" + adError.getCode(), adError.getDesc());
                if (mInsertListener != null)
                    mInsertListener.onError(parseInt(adError), adError.getDesc());
                // Unlike onResetInsert, only the ad is cleared here; the listener stays stored.
                mInterstitialAD = null;
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                if (mInsertListener != null)
                    mInsertListener.onClick();
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                AdLogger.getInstance().postShowSuccess(AdConstance.AD_SOURCE_TO, AdConstance.VIDEO_SCENE_CACHE, AdConstance.AD_TYPE_INSERT, postid);
                if (mInsertListener != null)
                    mInsertListener.onShow();
            }

            // The listener is not cleared on close, so it stays stored until a later load or show
            // replaces it.
            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                // Cleared before onClose, so an insert that onClose preloads is kept.
                mInterstitialAD = null;
                if (mInsertListener != null)
                    mInsertListener.onClose();
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                if (mInsertListener != null)
                    mInsertListener.onError(parseInt(adError), adError.getDesc());
                // A video error during play empties the slot, so showInsertAd then fails until
                // loadInsert runs again.
                mInterstitialAD = null;
            }
        });
        mInterstitialAD.load();
    }

    /**
     * Being an inner class lets its callbacks use the outer parseInt. The private constructor
     * means only the manager creates instances.
     */
    public class AdStream {

        public ATNative mNativeExpressAD;
        public AdStreamListener mStreamListener;

        private AdStream() {
        }

        /**
         * The listener is kept on this instance, so parallel feed requests each report to their
         * own caller.
         */
        public void loadStream(Activity activity, String postid, int adCount, float width, AdStreamListener streamListener) {
            this.mStreamListener = streamListener;
            mNativeExpressAD = new ATNative(activity, postid, new ATNativeNetworkListener() {

                @Override
                public void onNativeAdLoaded() {
                    if (mStreamListener != null)
                        mStreamListener.onSuccessExpressAd(mNativeExpressAD);
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    if (mStreamListener != null)
                        mStreamListener.onError(parseInt(adError), adError.getDesc());
                    // A failed request drops the native object; a successful one passes it whole
                    // to onSuccessExpressAd.
                    mNativeExpressAD = null;
                }
            });
            // The width is converted from dp to pixels before being sent. A height of 0 is always
            // passed, whatever the caller wants, and adCount is not put into this map.
            Map<String, Object> mapLocalExtra = new HashMap<>();
            mapLocalExtra.put("key_width", ScreenUtils.getInstance().dpToPxInt(width));
            mapLocalExtra.put("key_height", 0);
            mNativeExpressAD.setLocalExtra(mapLocalExtra);
            mNativeExpressAD.makeAdRequest();
        }

    }

    /**
     * Built anew for each loadBanner call, so several banners can load at once without sharing
     * state.
     */
    public class AdBanner {
        public ATBannerView mBannerView;
        public AdStreamListener mStreamListener;

        private AdBanner() {
        }

        public void loadBanner(Context context, String ad_code, float width, float height, AdStreamListener mStreamListener) {
            this.mStreamListener = mStreamListener;
            mBannerView = new ATBannerView(context);
            mBannerView.setPlacementId(ad_code);
            // The width is always converted from dp. A positive height is converted too, while a
            // height of 0 or less becomes WRAP_CONTENT; for example, width 320 and height 0 give
            // dpToPxInt(320) by wrap-content.
            mBannerView.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtils.getInstance().dpToPxInt(width), height > 0 ? ScreenUtils.getInstance().dpToPxInt(height) : ViewGroup.LayoutParams.WRAP_CONTENT));
            mBannerView.setBannerAdListener(new ATBannerListener() {
                @Override
                public void onBannerLoaded() {
                    if (AdBanner.this.mStreamListener != null)
                        AdBanner.this.mStreamListener.onSuccessExpressAd(mBannerView);
                }

                @Override
                public void onBannerFailed(AdError adError) {
                    if (AdBanner.this.mStreamListener != null)
                        AdBanner.this.mStreamListener.onError(parseInt(adError), adError.getDesc());
                    // Failure and close both drop the view after telling the listener. Click, show
                    // and refresh events are ignored.
                    mBannerView = null;
                }

                @Override
                public void onBannerClicked(ATAdInfo atAdInfo) {

                }

                @Override
                public void onBannerShow(ATAdInfo atAdInfo) {

                }

                @Override
                public void onBannerClose(ATAdInfo atAdInfo) {
                    if (AdBanner.this.mStreamListener != null)
                        AdBanner.this.mStreamListener.onClose();
                    mBannerView = null;
                }

                @Override
                public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

                }

                @Override
                public void onBannerAutoRefreshFail(AdError adError) {

                }
            });
            // Starts loading only after the placement, size and listener are set, so the first
            // callback always finds a listener.
            mBannerView.loadAd();
        }

    }

}
