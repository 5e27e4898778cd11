// Stand-in for the Pangle ad SDK: only the members this app calls; not the real SDK.
// Ads load on the main looper and, when shown, report show, complete/reward and close.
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

    /** Like the SDK, it answers later: success on the main looper. */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        sAdManager = new TTAdManager();
        HANDLER.post(callback::success);
    }

    public static TTAdManager getAdManager() {
        return sAdManager;
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
