package com.tencent.lite.pangolin.base;

import android.os.Handler;
import android.os.Looper;

/**
 * Base of the ad managers: one main-looper handler for delayed work.
 */
public class AdBase {
    private Handler mHandler;

    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    public void resetHandler() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
