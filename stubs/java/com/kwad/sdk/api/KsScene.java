// Stand-in for the Kuaishou ad SDK: only the members this app calls; not the real SDK.
package com.kwad.sdk.api;

/** The ad slot (posId) and how many ads to load. */
public class KsScene {
    long posId;
    int adNum = 1;

    public static class Builder {
        private final KsScene mScene = new KsScene();

        public Builder(long posId) {
            mScene.posId = posId;
        }

        public Builder adNum(int adNum) {
            mScene.adNum = adNum;
            return this;
        }

        public KsScene build() {
            return mScene;
        }
    }
}
