// Stand-in for the Kuaishou ad SDK: only the members this app calls; not the real SDK.
package com.kwad.sdk.api.proxy;

import android.app.Activity;

/** The SDK's ad activity type (the app only tests instanceof); the stand-in never starts it. */
public class BaseProxyActivity extends Activity {
}
