// Stand-in for the MagicIndicator library (its pager title interface): not the real library.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A title of the common navigator; enter / leave report how far (0..1) it is on its way. */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
