// Stand-in for the TopOn (AnyThink) ad SDK: only the members this app calls; not the real SDK.
// Ads load on the main looper and, when shown, report show, reward and close.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {

    public static void init(Context context, String appId, String appKey) {
    }

    public static void setChannel(String channel) {
    }

    public static void setAdLogoVisible(boolean visible) {
    }

    public static void setNetworkLogDebug(boolean debug) {
    }
}
