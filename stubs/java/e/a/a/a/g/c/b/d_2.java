// Stand-in for the MagicIndicator library (its pager title interface, under the name this app calls): not the real library.
package e.a.a.a.g.c.b;

/** A title of the common navigator; enter / leave report how far (0..1) it is on its way. */
public interface d_2 {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
