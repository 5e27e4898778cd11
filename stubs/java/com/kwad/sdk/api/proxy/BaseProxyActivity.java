// Stand-in for the Kuaishou ad SDK: only the members this app calls; not the real SDK.
package com.kwad.sdk.api.proxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/** The SDK's ad screen: names the ad, reports the show, a second later the end, and closes. */
public class BaseProxyActivity extends Activity {
    private static Runnable sShow;
    private static Runnable sEnd;

    public static void open(Activity from, String ad, Runnable show, Runnable end) {
        sShow = show;
        sEnd = end;
        from.startActivity(new Intent(from, BaseProxyActivity.class).putExtra("ad", ad));
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        TextView view = new TextView(this);
        view.setText(getIntent().getStringExtra("ad"));
        setContentView(view);
        Runnable end = sEnd;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(sShow);
        handler.postDelayed(() -> {
            end.run();
            finish();
        }, 1000);
    }
}
