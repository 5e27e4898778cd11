// Stand-in helper shared by the ad SDK stand-ins (part of no SDK): each SDK's full-screen ad screen.
package stub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/** Names the ad, reports the show once created, a second later the end, and closes. */
public class AdScreenActivity extends Activity {
    private static Runnable sShow;
    private static Runnable sEnd;

    public static void open(Activity from, Class<? extends AdScreenActivity> screen, String ad, Runnable show, Runnable end) {
        sShow = show;
        sEnd = end;
        from.startActivity(new Intent(from, screen).putExtra("ad", ad));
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
