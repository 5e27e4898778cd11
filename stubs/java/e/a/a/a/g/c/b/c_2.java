// Stand-in for the MagicIndicator library (its pager indicator interface, under the name this app calls): not the real library.
package e.a.a.a.g.c.b;

import android.view.View;

import java.util.List;

/**
 * The indicator drawn under the titles of the common navigator.
 */
public interface c_2 {
    /** The title views, in page order; their bounds place the indicator. */
    void onTitlesProvided(List<View> titles);

    /** The pager moved: {@code positionOffset} of the way from page {@code position} to the next. */
    void onPageScrolled(int position, float positionOffset);
}
