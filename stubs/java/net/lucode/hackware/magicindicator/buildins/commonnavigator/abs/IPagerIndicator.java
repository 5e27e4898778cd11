// Stand-in for the MagicIndicator library (its pager indicator interface): not the real library.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/** The indicator drawn under the titles of the common navigator. */
public interface IPagerIndicator {
    void onTitlesProvided(List<View> titles);

    void onPageScrolled(int position, float positionOffset);
}
