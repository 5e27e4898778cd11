// Stand-in for the Pangle ad SDK: only the members this app calls; not the real SDK.
// Ads load on the main looper and, when shown, report show, complete/reward and close.
// Test switch: set TTAdSdk.sFail to a message and the next load reports onError(-1, sFail);
// set TTAdSdk.sTimeout and the next splash load reports onTimeout().
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    /** Non-null: the next ad load fails with this message (then it is cleared). */
    public static String sFail;
    /** True: the next splash load reports onTimeout (then it is cleared). */
    public static boolean sTimeout;
    /** How long a shown splash or interstitial stays before it ends. */
    static final long SHOW_MS = 1000;
    static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static TTAdManager sAdManager;

    /** Calls back on the main looper: at once when called there, else posted. */
    public static void init(Context context, TTAdConfig config, final InitCallback callback) {
        Runnable done = () -> {
            sAdManager = new TTAdManager();
            if (callback != null) {
                callback.success();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            done.run();
        } else {
            HANDLER.post(done);
        }
    }

    public static TTAdManager getAdManager() {
        return sAdManager;
    }

    static String takeFail() {
        String fail = sFail;
        sFail = null;
        return fail;
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
