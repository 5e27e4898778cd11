/*
 * Writes debug-level logcat lines; String.valueOf turns a null message into "null".
 */
package d.a.a.b;

import android.util.Log;

/**
 * Debug log.
 */
public class Logger {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
