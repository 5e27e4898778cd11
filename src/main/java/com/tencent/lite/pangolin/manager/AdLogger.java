/*
 * Builds string maps and sends them either to the ad report URL through HttpCoreEngin, on the io
 * scheduler with every outcome dropped, or to MobclickAgent as named events. The three ad-result
 * methods share postAdEvent, which sets the same seven keys each time, so load and show results
 * differ only in the type value and in whether code and msg are filled.
 */
package com.tencent.lite.pangolin.manager;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.tencent.lite.AppGame;
import com.tencent.lite.net.Api;
import com.tencent.lite.net.HttpCoreEngin;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import lib.android.net.data.ResultInfo;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Reports page views and ad results to the server (replies ignored), and events to Umeng.
 */
public class AdLogger {

    /**
     * Set once by getInstance; volatile so the double-checked lock publishes a fully built object
     * to other threads.
     */
    public static volatile AdLogger mInstance;

    public static AdLogger getInstance() {
        if (mInstance == null) {
            synchronized (AdLogger.class) {
                if (mInstance == null) {
                    mInstance = new AdLogger();
                }
            }
        }
        return mInstance;
    }

    /**
     * Sends only type and code, with no ad fields.
     */
    public void reportUV(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "uv");
        params.put("code", code);
        post(params);
    }

    public void postLoadFail(String source, String scene, String adType, String postId, String code, String msg) {
        postAdEvent("load_fail", source, scene, adType, postId, code, msg);
    }

    public void postLoadSuccess(String source, String scene, String adType, String postId) {
        // Success reports pass empty code and msg so the server gets all seven keys in every
        // report.
        postAdEvent("load_success", source, scene, adType, postId, "", "");
    }

    public void postShowSuccess(String source, String scene, String adType, String postId) {
        postAdEvent("show_success", source, scene, adType, postId, "", "");
    }

    /**
     * Always logs under the event name ad_load_fail; the int code is turned into a string because
     * the map holds only strings.
     */
    public void postEventUM(Context context, String postId, int code, String msg, String scene) {
        Map<String, String> map = new HashMap<>();
        map.put("post_id", postId);
        map.put("code", String.valueOf(code));
        map.put("msg", msg);
        map.put("scene", scene);
        MobclickAgent.onEvent(context, "ad_load_fail", map);
    }

    /**
     * The map holds a single pair, with action as key and label as value, and the app context is
     * used because no context is passed in.
     */
    public void postEventToUm(String event, String action, String label) {
        Map<String, String> map = new HashMap<>();
        map.put(action, label);
        MobclickAgent.onEvent(AppGame.getInstance().getContext(), event, map);
    }

    private void postAdEvent(String type, String source, String scene, String adType, String postId, String code, String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("source", source);
        params.put("scene", scene);
        params.put("ad_type", adType);
        params.put("post_id", postId);
        params.put("code", code);
        params.put("msg", msg);
        post(params);
    }

    private void post(Map<String, String> params) {
        // Subscribes on the io scheduler so the request leaves the caller's thread; the empty
        // callbacks drop the reply and any error.
        HttpCoreEngin.get().rxpost(Api.getInstance().URL_AD_REPORT(), new TypeToken<ResultInfo<Object>>() {
        }.getType(), params, false, false, false)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
    }
}
