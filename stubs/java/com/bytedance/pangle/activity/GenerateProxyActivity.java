// Stand-in for the Pangle ad SDK: only the members this app calls; not the real SDK.
package com.bytedance.pangle.activity;

import stub.AdScreenActivity;

/** The SDK's ad screen. */
public class GenerateProxyActivity extends AdScreenActivity {
}
