// Stand-in for the MagicIndicator library (its dp helper, under the name this app calls): not the real library.
package e.a.a.a.g;

import android.content.Context;

public class b_2 {

    /** dp to px. */
    public static int a(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
