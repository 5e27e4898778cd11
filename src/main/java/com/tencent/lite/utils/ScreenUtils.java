/*
 * Answers screen-size questions from the application's display metrics, read fresh on every call,
 * and switches an activity's status bar between light and dark icons. It also converts dp to
 * pixels, looks up the platform status bar height, and walks a context's wrapper chain to find its
 * Activity.
 */
package com.tencent.lite.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import com.tencent.lite.AppGame;

/**
 * Screen sizes, dp conversion and the status bar.
 */
public class ScreenUtils {
    public static volatile ScreenUtils mInstance;

    public static ScreenUtils getInstance() {
        if (mInstance == null) {
            synchronized (ScreenUtils.class) {
                if (mInstance == null) {
                    mInstance = new ScreenUtils();
                }
            }
        }
        return mInstance;
    }

    private DisplayMetrics getMetrics() {
        return AppGame.getInstance().getResources().getDisplayMetrics();
    }

    public int dpToPxInt(float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 is 27.5, plus
        // 0.5 gives 28.
        return (int) (dp * getMetrics().density + 0.5f);
    }

    public int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getMetrics().heightPixels;
    }

    public float getScreenWidthDP() {
        // Width in dp: 1080 px at density 3.0 gives 360.
        return getMetrics().widthPixels / getMetrics().density;
    }

    public int getStatusBarHeight(Context context) {
        // Looks up the framework dimen by name and returns 0 when the platform has no such
        // resource.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public void setStatusLightBar(Activity activity, boolean light) {
        // The light-status-bar flag needs API 23; on older versions, or for a null activity,
        // nothing changes.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Starts from the current flags so the other system UI bits are kept; only the
        // light-status-bar bit is set or cleared.
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public Activity getActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity appears; an application context, or a
        // context that is not a wrapper, yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
