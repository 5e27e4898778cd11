// Stand-in for the GDT (Tencent) ad SDK: only the members this app calls; not the real SDK.
package com.qq.e.ads.banner2;

import android.content.Context;
import android.widget.TextView;

/** A plain labelled view in place of the banner ad. */
public class UnifiedBannerView extends TextView {

    public UnifiedBannerView(Context context) {
        super(context);
        setText("GDT banner ad (stand-in)");
    }
}
