/*
 * Declares the MVP contract for the user endpoints: every presenter method takes its inputs as
 * strings and reports the outcome through the ApiCallBack it is given, either as onApiSuccess with
 * data or as onApiError with a code and message.
 */
package com.tencent.lite.user.contract;

import com.tencent.lite.base.BaseContract;

/**
 * The user endpoints (UserPersenter) and their view.
 */
public interface UserContract {

    /**
     * Adds no members to BaseContract.BaseModel.
     */
    interface Model extends BaseContract.BaseModel {
    }

    interface Presenter<T> extends BaseContract.BasePersenter<T> {
        void autoLogin(ApiCallBack apiCallBack);

        void getAppConfig(ApiCallBack apiCallBack);

        void getRewardConfig(String type, String num, ApiCallBack apiCallBack);

        void getUserData(ApiCallBack apiCallBack);

        void reportAssistReward(String id, String ad_type, ApiCallBack apiCallBack);

        void reportRewardSkin(String id, String isClick, ApiCallBack apiCallBack);

        void reportRewardVideo(String type, String ad_source, String ad_code, ApiCallBack apiCallBack);

        void reportSkinReceive(String type, String item_id, ApiCallBack apiCallBack);

        /**
         * Overload of reportRewardSkin that takes no id or click flag.
         */
        void reportRewardSkin(ApiCallBack apiCallBack);
    }
}
