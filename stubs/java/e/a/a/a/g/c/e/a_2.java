// Stand-in for the MagicIndicator library (its simple title view, under the name this app calls): not the real library.
package e.a.a.a.g.c.e;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import e.a.a.a.g.b_2;
import e.a.a.a.g.c.b.d_2;

public class a_2 extends TextView implements d_2 {
    protected int mNormalColor;
    protected int mSelectedColor;

    public a_2(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        int padding = b_2.a(context, 10);
        setPadding(padding, 0, padding, 0);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
