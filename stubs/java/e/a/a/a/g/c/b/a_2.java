// Stand-in for the MagicIndicator library (its navigator adapter, under the name this app calls): not the real library.
package e.a.a.a.g.c.b;

import android.content.Context;

/** Supplies the titles and the indicator of the common navigator. */
public abstract class a_2 {
    public abstract int getCount();

    public abstract c_2 getIndicator(Context context);

    public abstract d_2 getTitleView(Context context, int index);
}
