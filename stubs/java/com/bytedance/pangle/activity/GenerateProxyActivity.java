// Stand-in for the Pangle ad SDK: only the members this app calls; not the real SDK.
package com.bytedance.pangle.activity;

import android.app.Activity;

/** The SDK's ad-page activity type (the app only tests instanceof). */
public class GenerateProxyActivity extends Activity {
}
