// Stand-in for MagicIndicator
// net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView (not served by Maven
// Central): a tab title told when it is selected and how far it has come in or gone out.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
