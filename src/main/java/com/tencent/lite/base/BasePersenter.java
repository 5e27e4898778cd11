/*
 * Holds the attached view (mModel), a CompositeSubscription of requests in flight and one busy
 * flag that subclasses use to allow a single request at a time, plus the flags passed to the HTTP
 * engine. detachView drops the view, unsubscribes every request and clears the flag, so later
 * results never reach a removed view.
 */
package com.tencent.lite.base;

import android.text.TextUtils;

import com.tencent.lite.user.manager.UserManager;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the presenters: the view, the running requests and the request params.
 */
public class BasePersenter<T> implements BaseContract.BasePersenter<T> {
    public T mModel;
    public boolean isRsa = false;
    public boolean isZip = false;
    public boolean isEncrypt = false;
    /**
     * Set and cleared by subclasses; detachView also resets it.
     */
    private boolean isRequst = false;
    /**
     * clear() unsubscribes the current requests but leaves the container usable for later adds.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    public void attachView(T view) {
        mModel = view;
    }

    @Override
    public void detachView() {
        mModel = null;
        mSubscriptions.clear();
        isRequst = false;
    }

    public void addSubscrebe(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    public boolean isRequst() {
        return isRequst;
    }

    public void setRequst(boolean requst) {
        isRequst = requst;
    }

    /**
     * A new map with the user's uid and token when known.
     */
    public Map<String, String> getDefaultParams() {
        // A fresh map on each call, so callers can add their own keys to it.
        Map<String, String> params = new HashMap<>();
        String uid = UserManager.getInstance().getUserid();
        String token = UserManager.getInstance().getUserToken();
        // Empty values are left out: for a uid of "42" and an empty token, only "uid" is put.
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        return params;
    }
}
