// Stand-in for MagicIndicator
// net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator (not served by Maven
// Central): the mark under the titles, told the page events and where the titles are.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);
}
