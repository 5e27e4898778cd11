// Stand-in for the TopOn (AnyThink) ad SDK: only the members this app calls; not the real SDK.
package com.anythink.core.api;

/** The stand-in serves every ad as if from network firm 15 (Pangle). */
public class ATAdInfo {

    public int getNetworkFirmId() {
        return 15;
    }
}
