// Stand-in for the Kuaishou ad SDK: only the members this app calls; not the real SDK.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static KsLoadManager sLoadManager;

    public static void init(Context context, SdkConfig config) {
        sLoadManager = new KsLoadManager();
    }

    public static KsLoadManager getLoadManager() {
        return sLoadManager;
    }
}
