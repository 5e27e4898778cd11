// Stand-in for the TopOn (AnyThink) ad SDK: only the members this app calls; not the real SDK.
package com.anythink.splashad.api;

/** Type only: the stand-in always passes null. */
public interface IATSplashEyeAd {
}
