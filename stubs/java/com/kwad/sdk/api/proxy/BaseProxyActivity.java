// Stand-in for the Kuaishou ad SDK: only the members this app calls; not the real SDK.
package com.kwad.sdk.api.proxy;

import stub.AdScreenActivity;

/** The SDK's ad screen. */
public class BaseProxyActivity extends AdScreenActivity {
}
