// Stand-in for the Kuaishou ad SDK: only the members this app calls; not the real SDK.
package com.kwad.sdk.api;

public class SdkConfig {

    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig();
        }
    }
}
