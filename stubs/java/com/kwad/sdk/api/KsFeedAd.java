// Stand-in for the Kuaishou ad SDK: only the members this app calls; not the real SDK.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class KsFeedAd {
    private final long mPosId;

    KsFeedAd(long posId) {
        mPosId = posId;
    }

    /** A plain view naming the ad in place of the feed ad. */
    public View getFeedView(Context context) {
        TextView view = new TextView(context);
        view.setText("KS feed ad " + mPosId);
        return view;
    }
}
