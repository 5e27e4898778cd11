// Stand-in for the GDT (Tencent) ad SDK: only the members this app calls; not the real SDK.
package com.qq.e.ads;

import android.app.Activity;

/** The SDK's ad activity type (the app only tests instanceof); the stand-in never starts it. */
public class ADActivity extends Activity {
}
