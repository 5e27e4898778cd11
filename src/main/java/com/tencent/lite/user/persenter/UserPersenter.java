/*
 * Sends user, config and reward requests to the server and delivers each reply to an ApiCallBack
 * on the Android main thread. Every method starts from getDefaultParams, adds its own keys, posts
 * through HttpCoreEngin's rxpost with the inherited isRsa, isZip and isEncrypt flags, and
 * registers the subscription with addSubscrebe. Replies are sorted the same way each time: code 1
 * is success, any other code is forwarded with the server's message, and a null reply is reported
 * locally as "data is empty". Several handlers first write the returned data into shared
 * singletons (UserManager, AppCache, ApiPersenter, RewardTaskManager), so a callback already sees
 * the updated state. Only one method, the reportRewardSkin overload that takes an id, keeps a busy
 * flag between calls; the others can run at the same time.
 */
package com.tencent.lite.user.persenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tencent.lite.AppGame;
import com.tencent.lite.assist.data.AssistUnLock;
import com.tencent.lite.base.BasePersenter;
import com.tencent.lite.constant.AdConstance;
import com.tencent.lite.main.data.RewardConfig;
import com.tencent.lite.main.data.Settlement;
import com.tencent.lite.net.Api;
import com.tencent.lite.net.HttpCoreEngin;
import com.tencent.lite.pangolin.manager.RewardTaskManager;
import com.tencent.lite.user.contract.ApiCallBack;
import com.tencent.lite.user.contract.UserContract;
import com.tencent.lite.user.data.AppConfig;
import com.tencent.lite.user.data.UserInfo;
import com.tencent.lite.user.manager.UserManager;
import com.tencent.lite.utils.AppCache;

import rx.Subscriber;

import java.util.Map;

import lib.android.net.data.ResultInfo;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Presenter for user actions; each method is one request whose outcome reaches the caller only
 * through the ApiCallBack, never as a return value.
 */
public class UserPersenter extends BasePersenter<UserContract.Model> implements UserContract.Presenter<UserContract.Model> {
    /**
     * Logs in with only the default parameters and, on success, stores the returned UserInfo in
     * UserManager before calling onApiSuccess, so the callback can read the new user state from
     * the manager as well as from its argument.
     */
    @Override
    public void autoLogin(final ApiCallBack apiCallBack) {
        Map<String, String> map = getDefaultParams();
        // The anonymous TypeToken subclass keeps the full generic type ResultInfo<UserInfo> at
        // runtime so the engine can parse the body into it; a class literal would lose the
        // UserInfo argument to erasure. The observeOn step moves delivery to the main thread so
        // callbacks may touch views.
        addSubscrebe(HttpCoreEngin.get().rxpost(Api.getInstance().URL_AUTO_LOGIN(), new TypeToken<ResultInfo<UserInfo>>() {
        }.getType(), map, isRsa, isZip, isEncrypt)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<UserInfo>>() {

                    // Nothing to do on completion, because every outcome has already been reported
                    // from onNext or onError.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures reach the caller as code 3 with the
                        // exception's message, which can be null for exceptions thrown without
                        // one.
                        if (apiCallBack != null) {
                            apiCallBack.onApiError(3, e.getMessage());
                        }
                    }


                    @Override
                    public void onNext(ResultInfo<UserInfo> multipleResult) {
                        if (multipleResult != null) {
                            // Only code 1 counts as success; for example a reply with code 0 and
                            // message "fail" is passed on as onApiError(0, "fail") with no state
                            // change.
                            if (1 == multipleResult.getCode()) {
                                if (multipleResult.getData() != null) {
                                    // The manager is updated before the callback runs, so code
                                    // reacting to success sees the new user data.
                                    UserManager.getInstance().updateUserInfo(multipleResult.getData());
                                    if (apiCallBack != null) {
                                        apiCallBack.onApiSuccess(multipleResult.getData());
                                    }
                                } else {
                                    if (apiCallBack != null) {
                                        apiCallBack.onApiError(3, "data is empty");
                                    }
                                }
                            } else {
                                if (apiCallBack != null) {
                                    apiCallBack.onApiError(multipleResult.getCode(), multipleResult.getMessage());
                                }
                            }
                        } else {
                            // A null reply is handled exactly like a success code with null data,
                            // using the same code 3 and text.
                            if (apiCallBack != null) {
                                apiCallBack.onApiError(3, "data is empty");
                            }
                        }
                    }
                }));
    }

    /**
     * Fetches the app configuration and, on success, saves it to disk and pushes it into
     * ApiPersenter before notifying the caller. Unlike the other methods, the two local "data is
     * empty" errors here use code 2, while a thrown error still uses code 3.
     */
    @Override
    public void getAppConfig(final ApiCallBack apiCallBack) {
        Map<String, String> map = getDefaultParams();
        addSubscrebe(HttpCoreEngin.get().rxpost(Api.getInstance().URL_GET_CONFIG(), new TypeToken<ResultInfo<AppConfig>>() {
        }.getType(), map, isRsa, isZip, isEncrypt)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<AppConfig>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (apiCallBack != null) {
                            apiCallBack.onApiError(3, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<AppConfig> multipleResult) {
                        if (multipleResult != null) {
                            if (1 == multipleResult.getCode()) {
                                if (multipleResult.getData() != null) {
                                    // The disk copy is written first and the in-memory copy
                                    // second, both before the callback, so a listener that reloads
                                    // the config gets the new one from either place.
                                    AppCache.getInstance().putAppConfigToDisk(AppGame.getInstance().getContext(), multipleResult.getData());
                                    ApiPersenter.getInstance().updateAppConfig(multipleResult.getData());
                                    if (apiCallBack != null) {
                                        apiCallBack.onApiSuccess(multipleResult.getData());
                                    }
                                } else {
                                    if (apiCallBack != null) {
                                        // Code 2 lets a caller tell an empty config reply apart
                                        // from a network failure, which arrives as code 3.
                                        apiCallBack.onApiError(2, "data is empty");
                                    }
                                }
                            } else {
                                if (apiCallBack != null) {
                                    apiCallBack.onApiError(multipleResult.getCode(), multipleResult.getMessage());
                                }
                            }
                        } else {
                            if (apiCallBack != null) {
                                apiCallBack.onApiError(2, "data is empty");
                            }
                        }
                    }
                }));
    }

    /**
     * Asks for reward settings, sending type under the key "position" and num under "num"; for
     * example getRewardConfig("home", "1", cb) posts position=home and num=1 on top of the default
     * parameters.
     */
    @Override
    public void getRewardConfig(String type, String num, final ApiCallBack apiCallBack) {
        Map<String, String> map = getDefaultParams();
        map.put("num", num);
        map.put("position", type);
        addSubscrebe(HttpCoreEngin.get().rxpost(Api.getInstance().URL_VIDEO_GUIDE(), new TypeToken<ResultInfo<RewardConfig>>() {
        }.getType(), map, isRsa, isZip, isEncrypt)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<RewardConfig>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (apiCallBack != null) {
                            apiCallBack.onApiError(3, e.getMessage());
                        }
                    }


                    @Override
                    public void onNext(ResultInfo<RewardConfig> multipleResult) {
                        if (multipleResult != null) {
                            if (1 == multipleResult.getCode()) {
                                if (multipleResult.getData() != null) {
                                    // The three values are copied into RewardTaskManager before
                                    // the callback: the reply's index becomes P0, p1 becomes P1
                                    // and p2 becomes P2.
                                    RewardTaskManager.getInstance().setRewardTaskP0(multipleResult.getData().getIndex());
                                    RewardTaskManager.getInstance().setRewardTaskP1(multipleResult.getData().getP1());
                                    RewardTaskManager.getInstance().setRewardTaskP2(multipleResult.getData().getP2());
                                    if (apiCallBack != null) {
                                        apiCallBack.onApiSuccess(multipleResult.getData());
                                    }
                                } else {
                                    // With a success code but no data, RewardTaskManager keeps
                                    // whatever values it held before.
                                    if (apiCallBack != null) {
                                        apiCallBack.onApiError(3, "data is empty");
                                    }
                                }
                            } else {
                                if (apiCallBack != null) {
                                    apiCallBack.onApiError(multipleResult.getCode(), multipleResult.getMessage());
                                }
                            }
                        } else {
                            if (apiCallBack != null) {
                                apiCallBack.onApiError(3, "data is empty");
                            }
                        }
                    }
                }));
    }

    /**
     * Reloads the current user's data; handling matches autoLogin, including storing the UserInfo
     * in UserManager before the callback, and only the URL differs.
     */
    @Override
    public void getUserData(final ApiCallBack apiCallBack) {
        Map<String, String> map = getDefaultParams();
        addSubscrebe(HttpCoreEngin.get().rxpost(Api.getInstance().URL_GET_USER_DATA(), new TypeToken<ResultInfo<UserInfo>>() {
        }.getType(), map, isRsa, isZip, isEncrypt)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<UserInfo>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (apiCallBack != null) {
                            apiCallBack.onApiError(3, e.getMessage());
                        }
                    }


                    @Override
                    public void onNext(ResultInfo<UserInfo> multipleResult) {
                        if (multipleResult != null) {
                            if (1 == multipleResult.getCode()) {
                                if (multipleResult.getData() != null) {
                                    // Storing here keeps UserManager in step with the server every
                                    // time the data is refreshed.
                                    UserManager.getInstance().updateUserInfo(multipleResult.getData());
                                    if (apiCallBack != null) {
                                        apiCallBack.onApiSuccess(multipleResult.getData());
                                    }
                                } else {
                                    if (apiCallBack != null) {
                                        apiCallBack.onApiError(3, "data is empty");
                                    }
                                }
                            } else {
                                if (apiCallBack != null) {
                                    apiCallBack.onApiError(multipleResult.getCode(), multipleResult.getMessage());
                                }
                            }
                        } else {
                            if (apiCallBack != null) {
                                apiCallBack.onApiError(3, "data is empty");
                            }
                        }
                    }
                }));
    }


    /**
     * Reports an assist unlock for the given id and ad_type and passes the AssistUnLock result
     * straight to the caller; no shared state is changed.
     */
    @Override
    public void reportAssistReward(String id, String ad_type, final ApiCallBack apiCallBack) {
        Map<String, String> map = getDefaultParams();
        map.put("id", id);
        map.put("ad_type", ad_type);
        addSubscrebe(HttpCoreEngin.get().rxpost(Api.getInstance().URL_ASSIST_UNLOCK(), new TypeToken<ResultInfo<AssistUnLock>>() {
        }.getType(), map, isRsa, isZip, isEncrypt)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<AssistUnLock>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (apiCallBack != null) {
                            apiCallBack.onApiError(3, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<AssistUnLock> multipleResult) {
                        // The whole reply is read only when a callback exists, so with a null
                        // callback a successful or failed reply is simply dropped.
                        if (apiCallBack != null) {
                            if (multipleResult != null) {
                                if (1 == multipleResult.getCode()) {
                                    if (multipleResult.getData() != null) {
                                        apiCallBack.onApiSuccess(multipleResult.getData());
                                    } else {
                                        apiCallBack.onApiError(3, "data is empty");
                                    }
                                } else {
                                    apiCallBack.onApiError(multipleResult.getCode(), multipleResult.getMessage());
                                }
                            } else {
                                apiCallBack.onApiError(3, "data is empty");
                            }
                        }
                    }
                }));
    }

    /**
     * Reports a rewarded video for skin rewards and applies the returned Settlement to the user's
     * totals. The inherited busy flag allows one such request at a time through this method.
     */
    @Override
    public void reportRewardSkin(String id, String isClick, final ApiCallBack apiCallBack) {
        // While a request is in flight the call returns at once and the callback is never invoked,
        // so a repeated call is dropped silently rather than reported as an error.
        if (isRequst()) {
            return;
        }
        // The flag is set before the request is built and cleared by whichever handler runs, so
        // the next call goes through again.
        setRequst(true);
        Map<String, String> map = getDefaultParams();
        // The video id is sent only when it is non-empty; a null or empty id leaves "video_id" out
        // of the request.
        if (!TextUtils.isEmpty(id)) {
            map.put("video_id", id);
        }
        map.put("is_click", isClick);
        // The ad type is fixed to the reward video constant, whatever kind of ad the caller
        // showed.
        map.put("ad_type", AdConstance.AD_TYPE_REWARD_VIDEO);
        addSubscrebe(HttpCoreEngin.get().rxpost(Api.getInstance().URL_REWARD_REPORT_SKIN(), new TypeToken<ResultInfo<Settlement>>() {
        }.getType(), map, isRsa, isZip, isEncrypt)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<Settlement>>() {

                    @Override
                    public void onCompleted() {
                        // Clearing the flag in onCompleted, onError and onNext covers both the
                        // failure path and normal completion.
                        setRequst(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Without this reset a failed request would leave the flag set and every
                        // later call would return early.
                        setRequst(false);
                        if (apiCallBack != null) {
                            apiCallBack.onApiError(3, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<Settlement> multipleResult) {
                        // The flag is cleared before any callback runs, so the callback may start
                        // another report without being blocked by the guard.
                        setRequst(false);
                        if (multipleResult != null) {
                            if (1 == multipleResult.getCode()) {
                                if (multipleResult.getData() != null) {
                                    Settlement settlement = multipleResult.getData();
                                    // Each field overwrites the stored value only when the server
                                    // sent a non-empty string; an empty today_video_num or
                                    // total_coin leaves the previous value in UserManager.
                                    if (!TextUtils.isEmpty(settlement.getToday_video_num())) {
                                        UserManager.getInstance().setToday_video_num(settlement.getToday_video_num());
                                    }
                                    if (!TextUtils.isEmpty(settlement.getTotal_coin())) {
                                        UserManager.getInstance().setTotal_coin(settlement.getTotal_coin());
                                    }
                                    // Observers of user assets are told after both fields are
                                    // updated and before the caller's callback, so on-screen
                                    // balances refresh even when the callback is null.
                                    AppGame.getInstance().updateObservable(AdConstance.OBSERVABLE_USER_ASSETS);
                                    if (apiCallBack != null) {
                                        apiCallBack.onApiSuccess(multipleResult.getData());
                                    }
                                } else {
                                    if (apiCallBack != null) {
                                        apiCallBack.onApiError(3, "data is empty");
                                    }
                                }
                            } else {
                                if (apiCallBack != null) {
                                    apiCallBack.onApiError(multipleResult.getCode(), multipleResult.getMessage());
                                }
                            }
                        } else {
                            if (apiCallBack != null) {
                                apiCallBack.onApiError(3, "data is empty");
                            }
                        }
                    }
                }));
    }

    /**
     * Reports a watched reward video with its type, ad source and ad code. The reply is parsed as
     * UserInfo but, unlike autoLogin, it is only handed to the caller and not stored in
     * UserManager.
     */
    @Override
    public void reportRewardVideo(String type, String ad_source, String ad_code, final ApiCallBack apiCallBack) {
        Map<String, String> map = getDefaultParams();
        map.put("type", type);
        map.put("ad_source", ad_source);
        map.put("ad_code", ad_code);
        addSubscrebe(HttpCoreEngin.get().rxpost(Api.getInstance().URL_REWARD_REPORT(), new TypeToken<ResultInfo<UserInfo>>() {
        }.getType(), map, isRsa, isZip, isEncrypt)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<UserInfo>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (apiCallBack != null) {
                            apiCallBack.onApiError(3, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<UserInfo> multipleResult) {
                        // As in reportAssistReward, nothing is processed when the callback is
                        // null.
                        if (apiCallBack != null) {
                            if (multipleResult != null) {
                                // A success code with null data is turned into a code 3 error so
                                // the caller's success path always gets an object.
                                if (1 == multipleResult.getCode()) {
                                    if (multipleResult.getData() != null) {
                                        apiCallBack.onApiSuccess(multipleResult.getData());
                                    } else {
                                        apiCallBack.onApiError(3, "data is empty");
                                    }
                                } else {
                                    apiCallBack.onApiError(multipleResult.getCode(), multipleResult.getMessage());
                                }
                            } else {
                                if (apiCallBack != null) {
                                    apiCallBack.onApiError(3, "data is empty");
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * Reports that a skin item was received, sending item_id and type, and returns the reply to
     * the caller without changing shared state.
     */
    @Override
    public void reportSkinReceive(String type, String item_id, final ApiCallBack apiCallBack) {
        Map<String, String> map = getDefaultParams();
        map.put("item_id", item_id);
        map.put("type", type);
        addSubscrebe(HttpCoreEngin.get().rxpost(Api.getInstance().URL_SKIN_REPORT(), new TypeToken<ResultInfo<AssistUnLock>>() {
        }.getType(), map, isRsa, isZip, isEncrypt)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<AssistUnLock>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (apiCallBack != null) {
                            apiCallBack.onApiError(3, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<AssistUnLock> multipleResult) {
                        if (apiCallBack != null) {
                            if (multipleResult != null) {
                                if (1 == multipleResult.getCode()) {
                                    // Here code 1 alone counts as success: the data is not
                                    // checked, so onApiSuccess can be called with null and callers
                                    // must allow for that.
                                    apiCallBack.onApiSuccess(multipleResult.getData());
                                } else {
                                    apiCallBack.onApiError(multipleResult.getCode(), multipleResult.getMessage());
                                }
                            } else {
                                // A null reply still becomes a code 3 "data is empty" error, as in
                                // the other methods.
                                if (apiCallBack != null) {
                                    apiCallBack.onApiError(3, "data is empty");
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * Overload that posts to a separate report endpoint with only the default parameters and the
     * reward video ad type. It has no busy guard and updates no user totals, so any change to
     * coins or video counts must come from the caller's handling of the Settlement.
     */
    @Override
    public void reportRewardSkin(final ApiCallBack apiCallBack) {
        Map<String, String> map = getDefaultParams();
        map.put("ad_type", AdConstance.AD_TYPE_REWARD_VIDEO);
        addSubscrebe(HttpCoreEngin.get().rxpost(Api.getInstance().URL_REWARD_REPORT2(), new TypeToken<ResultInfo<Settlement>>() {
        }.getType(), map, isRsa, isZip, isEncrypt)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<Settlement>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (apiCallBack != null) {
                            apiCallBack.onApiError(3, e.getMessage());
                        }
                    }


                    @Override
                    public void onNext(ResultInfo<Settlement> multipleResult) {
                        // The same result sorting as the other methods: code 1 with data succeeds,
                        // other codes pass through, and null reply or data gives code 3.
                        if (multipleResult != null) {
                            if (1 == multipleResult.getCode()) {
                                if (multipleResult.getData() != null) {
                                    if (apiCallBack != null) {
                                        apiCallBack.onApiSuccess(multipleResult.getData());
                                    }
                                } else {
                                    if (apiCallBack != null) {
                                        apiCallBack.onApiError(3, "data is empty");
                                    }
                                }
                            } else {
                                if (apiCallBack != null) {
                                    apiCallBack.onApiError(multipleResult.getCode(), multipleResult.getMessage());
                                }
                            }
                        } else {
                            if (apiCallBack != null) {
                                apiCallBack.onApiError(3, "data is empty");
                            }
                        }
                    }

                }));
    }
}
