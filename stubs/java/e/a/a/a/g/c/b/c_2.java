// Stand-in for the MagicIndicator library (its pager indicator interface, under the name this app calls): not the real library.
package e.a.a.a.g.c.b;

import android.view.View;

import java.util.List;

/** The indicator drawn under the titles of the common navigator. */
public interface c_2 {
    void onTitlesProvided(List<View> titles);

    void onPageScrolled(int position, float positionOffset);
}
