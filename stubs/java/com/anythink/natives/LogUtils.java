// Stand-in for the TopOn (AnyThink) ad SDK: only the members this app calls; not the real SDK.
// A small logger under the name the app calls.
package com.anythink.natives;

import android.util.Log;

public class LogUtils {
    private static final LogUtils INSTANCE = new LogUtils();
    private String mTag = "LogUtils";

    public static LogUtils getInstance() {
        return INSTANCE;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public void log(String tag, String msg) {
        Log.d(mTag, tag + ": " + msg);
    }
}
