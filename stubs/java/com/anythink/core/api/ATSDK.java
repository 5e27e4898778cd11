// Stand-in for the TopOn (AnyThink) ad SDK: only the members this app calls; not the real SDK.
// Ads load on the main looper and, when shown, report show, reward and close.
// Test switch: set ATSDK.sFail to a message and the next load reports an AdError("-1", sFail).
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    /** Non-null: the next ad load fails with this message (the load clears it). */
    public static String sFail;

    public static void init(Context context, String appId, String appKey) {
    }

    public static void setChannel(String channel) {
    }

    public static void setAdLogoVisible(boolean visible) {
    }

    public static void setNetworkLogDebug(boolean debug) {
    }
}
