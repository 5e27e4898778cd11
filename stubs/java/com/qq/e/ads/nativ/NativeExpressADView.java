// Stand-in for the GDT (Tencent) ad SDK: only the members this app calls; not the real SDK.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.TextView;

/** A plain labelled view in place of the native express ad. */
public class NativeExpressADView extends TextView {

    public NativeExpressADView(Context context) {
        super(context);
        setText("GDT native ad (stand-in)");
    }
}
