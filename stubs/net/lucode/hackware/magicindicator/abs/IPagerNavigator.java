// Stand-in for MagicIndicator net.lucode.hackware.magicindicator.abs.IPagerNavigator (not served by Maven
// Central): what a MagicIndicator hands the page events to.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();
}
