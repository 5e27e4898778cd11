/*
 * Opens a rewarded-video screen and passes its result back through an RxJava PublishSubject, plus
 * an optional close listener. startPlay stores the listener and returns a deferred Observable.
 * Only when that Observable is subscribed is a fresh subject created, VideoActivity started with
 * the type and scene extras, and that subject handed to the subscriber. getVideoSubject returns
 * the same current subject, onAdClose forwards closes to the listener, and the isShowing flag is
 * what InsertManager reads to hold back interstitials.
 */
package com.tencent.lite.pangolin.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.lite.AppGame;
import com.tencent.lite.pangolin.activity.VideoActivity;
import com.tencent.lite.pangolin.data.PostConfig;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public final class PlayManager {

    public static volatile PlayManager mInstance = null;
    public String mAdSource;
    /**
     * Replaced on every subscription to a startPlay Observable. A subscriber from an earlier play
     * therefore stops receiving items pushed through getVideoSubject.
     */
    public PublishSubject<PostConfig> mVideoSubject;
    public boolean isShowing;
    public OnPlayStatusListener mStatusListener;

    public static PlayManager getInstance() {
        if (mInstance == null) {
            synchronized (PlayManager.class) {
                if (mInstance == null) {
                    mInstance = new PlayManager();
                }
            }
        }
        return mInstance;
    }

    public String getAdSource() {
        return mAdSource;
    }

    public PublishSubject<PostConfig> getVideoSubject() {
        // Created on demand when no play has been subscribed yet.
        if (mVideoSubject == null) {
            mVideoSubject = PublishSubject.create();
        }
        return mVideoSubject;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void onAdClose(boolean isReward, boolean isVideoComplete) {
        if (mStatusListener != null) {
            mStatusListener.onAdClose(isReward, isVideoComplete);
        }
    }

    public void reset() {
        // Only drops the listener; the ad source, the showing flag and the subject keep their
        // values.
        mStatusListener = null;
    }

    public void setAdSource(String ss) {
        this.mAdSource = ss;
    }

    public void setPlayStatusListener(OnPlayStatusListener mStatusListener) {
        this.mStatusListener = mStatusListener;
    }

    public void setShowing(boolean showing) {
        isShowing = showing;
    }

    public Observable<PostConfig> startPlay(String type, String scene, OnPlayStatusListener mStatusListener) {
        // Uses scene number 0 and the application context from AppGame.
        return startPlay(type, scene, 0, mStatusListener);
    }

    public Observable<PostConfig> startPlay(final String type, final String scene, final int setScene, OnPlayStatusListener mStatusListener) {
        return startPlay(AppGame.getInstance().getContext(), type, scene, setScene, mStatusListener);
    }

    public Observable<PostConfig> startPlay(final Context context, final String type, final String scene, final int setScene, OnPlayStatusListener mStatusListener) {
        if (context != null) {
            if (TextUtils.isEmpty(type)) {
                // An empty type, like a null context, gives null instead of an Observable, so
                // callers must check the result before subscribing.
                return null;
            }
            // The old source is cleared and the listener replaced right away, before anyone
            // subscribes.
            setAdSource(null);
            this.mStatusListener = mStatusListener;
            // Deferred through flatMap, so the activity starts once per subscription; subscribing
            // twice opens the screen twice.
            return Observable.just("").flatMap(new Func1<String, Observable<? extends PostConfig>>() {
                @Override
                public Observable<? extends PostConfig> call(String string) {
                    mVideoSubject = PublishSubject.create();

                    Intent intent = new Intent(context, VideoActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("scene", scene);
                    intent.putExtra("setScene", setScene);
                    // Needed because the context may be the application context rather than an
                    // activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return mVideoSubject;
                }
            });
        }
        return null;
    }

    public interface OnPlayStatusListener {
        void onAdClose(boolean isReward, boolean isVideoComplete);
    }
}
