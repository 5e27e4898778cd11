// Stand-in for android-gif-drawable's GifImageView: the served library loads a native library
// that cannot load under Robolectric. A plain ImageView with the two constructors; not the real
// library.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
