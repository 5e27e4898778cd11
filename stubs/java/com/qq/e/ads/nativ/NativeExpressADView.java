// Stand-in for the GDT (Tencent) ad SDK: only the members this app calls; not the real SDK.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.TextView;

public class NativeExpressADView extends TextView {
    private final String mPosId;

    NativeExpressADView(Context context, String posId) {
        super(context);
        mPosId = posId;
    }

    public void render() {
        setText("GDT native ad " + mPosId);
    }
}
