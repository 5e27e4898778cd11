/*
 * Acts as a process-wide entry point to the user API: each request method forwards its arguments
 * and callback to a lazily created UserPersenter, which has this object attached as its view. It
 * also caches the app config in a static field, loading it from disk on first access, and pushes
 * ad settings from each new config into the ad managers. onDestroy detaches the presenter, and the
 * next request then creates a fresh one.
 */
package com.tencent.lite.user.persenter;

import com.tencent.lite.AppGame;
import com.tencent.lite.pangolin.data.WindowAppInfo;
import com.tencent.lite.pangolin.manager.AdPostManager;
import com.tencent.lite.pangolin.manager.AdTopOnManager;
import com.tencent.lite.user.contract.ApiCallBack;
import com.tencent.lite.user.contract.UserContract;
import com.tencent.lite.user.data.AppConfig;
import com.tencent.lite.user.data.Strings;
import com.tencent.lite.utils.AppCache;

public final class ApiPersenter implements UserContract.Model {
    public static final String TAG = "ApiPersenter";
    public static volatile ApiPersenter mInstance;
    public UserPersenter mPersenter;
    /**
     * Static, so the config is shared by all callers and is read by hasConfig, getAppConfig and
     * getStrings.
     */
    public static AppConfig mAppConfig;

    public WindowAppInfo mAppInfo;

    public static ApiPersenter getInstance() {
        if (mInstance == null) {
            synchronized (ApiPersenter.class) {
                if (mInstance == null) {
                    mInstance = new ApiPersenter();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showError(int errType, String message) {

    }

    /**
     * Created and attached on first use, so every forwarding method below works whether or not
     * onDestroy ran before.
     */
    public UserPersenter getPersenter() {
        if (mPersenter == null) {
            mPersenter = new UserPersenter();
            mPersenter.attachView(this);
        }
        return mPersenter;
    }

    public void autoLogin(ApiCallBack callback) {
        getPersenter().autoLogin(callback);
    }

    public void getAppConfig(ApiCallBack callback) {
        getPersenter().getAppConfig(callback);
    }

    public void getUserData(ApiCallBack callback) {
        getPersenter().getUserData(callback);
    }

    public void getRewardConfig(String type, String xid, ApiCallBack callback) {
        getPersenter().getRewardConfig(type, xid, callback);
    }

    public void reportRewardVideo(String result, String vid, String lid, ApiCallBack callback) {
        getPersenter().reportRewardVideo(result, vid, lid, callback);
    }

    public void reportRewardSkin(ApiCallBack callback) {
        getPersenter().reportRewardSkin(callback);
    }

    public void reportRewardSkin(String type, String uuid, ApiCallBack callback) {
        getPersenter().reportRewardSkin(type, uuid, callback);
    }

    public void reportSkinReceive(String type, String uuid, ApiCallBack callback) {
        getPersenter().reportSkinReceive(type, uuid, callback);
    }

    public void reportAssistReward(String type, String reuslt, ApiCallBack callback) {
        getPersenter().reportAssistReward(type, reuslt, callback);
    }

    /**
     * After detaching, the field is nulled so the next API call builds and attaches a new
     * presenter.
     */
    public void onDestroy() {
        if (mPersenter != null) {
            mPersenter.detachView();
            mPersenter = null;
        }
    }

    /**
     * True only for a config in memory or on disk, not for getAppConfig's empty fallback.
     */
    public boolean hasConfig() {
        getAppConfig();
        return mAppConfig != null;
    }

    /**
     * If nothing is in memory or on disk, an empty AppConfig is returned but not stored, so each
     * later call retries the disk cache.
     */
    public AppConfig getAppConfig() {
        if (mAppConfig == null) {
            mAppConfig = AppCache.getInstance().getAppConfigByDisk(AppGame.getInstance().getContext());
        }
        if(mAppConfig != null){
            return mAppConfig;
        }
        return new AppConfig();
    }

    /**
     * Never returns null: a missing config or missing strings yields a new empty Strings.
     */
    public Strings getStrings() {
        if (mAppConfig == null) {
            getAppConfig();
        }
        if (mAppConfig != null && mAppConfig.getStrings() != null) {
            return mAppConfig.getStrings();
        }
        return new Strings();
    }

    /**
     * The bean must not be null, because its getters are called right away. A topon_forbid of "1"
     * turns TopOn off; nothing here turns it back on. The ad code config is passed on for any
     * value.
     */
    public void updateAppConfig(AppConfig bean) {
        mAppConfig = bean;
        if ("1".equals(bean.getTopon_forbid())) {
            AdTopOnManager.getInstance().setAvailable(false);
        }
        AdPostManager.getInstance().setPostAdConfig(bean.getAd_code_config());
    }

    public WindowAppInfo getAppInfo() {
        return mAppInfo;
    }

    public void setAppInfo(WindowAppInfo info) {
        mAppInfo = info;
    }
}
