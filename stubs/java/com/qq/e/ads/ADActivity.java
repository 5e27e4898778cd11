// Stand-in for the GDT (Tencent) ad SDK: only the members this app calls; not the real SDK.
package com.qq.e.ads;

import stub.AdScreenActivity;

/** The SDK's ad screen. */
public class ADActivity extends AdScreenActivity {
}
