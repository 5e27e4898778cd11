// Stand-in for the Kuaishou ad SDK: only the members this app calls; not the real SDK.
package com.kwad.sdk.api;

/** Play options; the stand-in plays no video, so they are accepted and ignored. */
public class KsVideoPlayConfig {

    public void setVideoSoundEnable(boolean enable) {
    }

    public static class Builder {

        public Builder showLandscape(boolean landscape) {
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
