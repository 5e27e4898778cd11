// Stand-in for the Kuaishou ad SDK: only the members this app calls; not the real SDK.
// Ads load on the main looper and, when shown, report show, reward / complete and close.
// Test switch: set KsAdLoader.sFail to a message and the next load reports onError(-1, sFail).
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

/**
 * The loading side of the stand-in: the caller builds the ad object and gets it back on the main
 * looper, or an error when sFail was set.
 */
public class KsAdLoader {
    /** Non-null: the next load fails with this message (the load clears it). */
    public static String sFail;

    static final long SHOW_MS = 1000;
    static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public interface Callback<T> {
        void onLoaded(T ad);

        void onError(int code, String msg);
    }

    /** What a shown ad reports: show at once, then after SHOW_MS reward, complete and close. */
    public interface AdListener {
        void onAdShow();

        void onReward();

        void onVideoComplete();

        void onAdClose();
    }

    public static <T> void load(final T ad, final Callback<T> callback) {
        final String fail = sFail;
        sFail = null;
        HANDLER.post(() -> {
            if (fail != null) {
                callback.onError(-1, fail);
            } else {
                callback.onLoaded(ad);
            }
        });
    }

    static void play(final AdListener listener) {
        if (listener == null) {
            return;
        }
        HANDLER.post(listener::onAdShow);
        HANDLER.postDelayed(() -> {
            listener.onReward();
            listener.onVideoComplete();
            listener.onAdClose();
        }, SHOW_MS);
    }
}
