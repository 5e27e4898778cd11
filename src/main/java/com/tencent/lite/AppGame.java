/*
 * Tracks whether the app is in the foreground by counting started activities through lifecycle
 * callbacks, and measures each stay in the background with the elapsedRealtime clock. When the app
 * comes back after at least RESTART_SECONDS, it opens ReStart over the first activity started, but
 * only if that activity is a BaseActivity that allows it and a splash ad is available. At startup
 * it sets the process-wide instance, registers the callbacks and then initializes the user
 * manager, the ad SDKs and the OAID lookup. It also holds small integer preferences, the currently
 * resumed activity and a synchronous broadcast of string keys to registered observers.
 */
package com.tencent.lite;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.tencent.lite.base.BaseActivity;
import com.tencent.lite.net.NetUtils;
import com.tencent.lite.pangolin.manager.AdKSManager;
import com.tencent.lite.pangolin.manager.AdPostManager;
import com.tencent.lite.pangolin.manager.AdTTManager;
import com.tencent.lite.pangolin.manager.AdTXManager;
import com.tencent.lite.pangolin.manager.AdTopOnManager;
import com.tencent.lite.start.ReStart;
import com.tencent.lite.user.manager.UserManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The application: the foreground activity, the time in the background, the return splash.
 */
public class AppGame extends Application {
    /**
     * Threshold in seconds; onForeground multiplies it by 1000L, so 30 becomes 30000 ms.
     */
    public static final int RESTART_SECONDS = 30;
    /**
     * Assigned in onCreate; getInstance returns null before that.
     */
    private static AppGame mInstance;
    public static boolean isNewVersion = false;

    /**
     * The activity last resumed; it is cleared when that same activity pauses or is destroyed, so
     * it is null between a pause and the next resume.
     */
    private Activity mTempActivity;
    /**
     * Number of activities started and not yet stopped; 0 means the app is in the background.
     */
    private int mStartedCount = 0;
    /** elapsedRealtime when the app went to the background; -1 = none. */
    private long mBackStartTime = -1;
    /**
     * Length in ms of the last completed background stay, set by onForeground and zeroed by
     * resetBackTime.
     */
    private long mBackTimeMillis = 0;
    /**
     * Copy-on-write, so a listener may add or remove itself while updateObservable iterates; the
     * loop sees a snapshot of the list.
     */
    private final List<OnObservableListener> mObservers = new CopyOnWriteArrayList<>();

    public interface OnObservableListener {
        void onObservable(String key);
    }

    public static AppGame getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate and the SDK inits, so code they run can already reach
        // getInstance.
        mInstance = this;
        super.onCreate();
        // Registered before anything else, so no activity start is missed by the counter.
        registerActivityLifecycleCallbacks(new LifecycleCallbacks());
        UserManager.getInstance().init();
        AdTTManager.getInstance().initSdk(this);
        AdTopOnManager.getInstance().initSdk(this);
        AdKSManager.getInstance().initSdk(this);
        AdTXManager.getInstance().initSdk(this);
        NetUtils.getInstance().getOaid(this);
    }

    public Context getContext() {
        return this;
    }

    public int getInteger(String key, int def) {
        // Both getInteger and putInteger use the private prefs file "app_game"; apply writes
        // asynchronously.
        return getSharedPreferences("app_game", MODE_PRIVATE).getInt(key, def);
    }

    public void putInteger(String key, int value) {
        getSharedPreferences("app_game", MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public Activity getTempActivity() {
        return mTempActivity;
    }

    /**
     * In the background: the time spent there so far; in the foreground: the last stay there.
     */
    public long getBackTimeMillis() {
        // Still in the background: for example, gone at 100000 ms and now at 130000 ms returns
        // 30000.
        if (mStartedCount <= 0 && mBackStartTime >= 0) {
            return SystemClock.elapsedRealtime() - mBackStartTime;
        }
        return mBackTimeMillis;
    }

    /**
     * Restarts the count (e.g. when an app was installed).
     */
    public void resetBackTime() {
        mBackTimeMillis = 0;
        // Only while in the background does the running measurement restart from now, so the next
        // return measures from the reset.
        if (mStartedCount <= 0 && mBackStartTime >= 0) {
            mBackStartTime = SystemClock.elapsedRealtime();
        }
    }

    public void addObserver(OnObservableListener listener) {
        // Null and duplicate listeners are ignored, so each listener is called at most once per
        // update.
        if (listener != null && !mObservers.contains(listener)) {
            mObservers.add(listener);
        }
    }

    public void removeObserver(OnObservableListener listener) {
        mObservers.remove(listener);
    }

    public void updateObservable(String key) {
        // Listeners run synchronously on the caller's thread, in the order they were added.
        for (OnObservableListener listener : mObservers) {
            listener.onObservable(key);
        }
    }

    private void onForeground(Activity activity) {
        // -1 means no background start was recorded, as on the first start after process launch,
        // so nothing is measured and ReStart is not opened.
        if (mBackStartTime < 0) {
            return;
        }
        // For example, leaving at 50000 ms and returning at 85000 ms gives 35000, which is at
        // least 30000 and so qualifies.
        mBackTimeMillis = SystemClock.elapsedRealtime() - mBackStartTime;
        // Reset so that a later foreground check without a new stop cannot reuse this start time.
        mBackStartTime = -1;
        // SDK ad screens are no BaseActivity.
        if (mBackTimeMillis >= RESTART_SECONDS * 1000L && activity instanceof BaseActivity
                && ((BaseActivity) activity).isShowWindowAd()
                && AdPostManager.getInstance().getAdSplash() != null) {
            // Started from the returning activity, so ReStart opens on top of it.
            activity.startActivity(new Intent(activity, ReStart.class));
        }
    }

    private class LifecycleCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // onForeground runs only on the step from 0 to 1; switching between the app's own
            // activities keeps the count at 1 or more, so it does not fire.
            mStartedCount++;
            if (mStartedCount == 1) {
                onForeground(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            mTempActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Guarded so that pausing an activity other than the current one leaves mTempActivity
            // alone.
            if (mTempActivity == activity) {
                mTempActivity = null;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            mStartedCount--;
            // Clamped to 0 in case a stop arrives without a matching start; the background time
            // starts counting here.
            if (mStartedCount <= 0) {
                mStartedCount = 0;
                mBackStartTime = SystemClock.elapsedRealtime();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (mTempActivity == activity) {
                mTempActivity = null;
            }
        }
    }
}
