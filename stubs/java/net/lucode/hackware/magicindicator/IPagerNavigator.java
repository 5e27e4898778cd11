// Stand-in for the MagicIndicator library: only what this app calls; not the real library.
package net.lucode.hackware.magicindicator;

/** What MagicIndicator forwards the pager's page events to. */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
