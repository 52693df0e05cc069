/*
 * Pager title that adds scaling to the library's color transition: it grows from minScale to full
 * size as it becomes selected and shrinks back as it leaves.
 */
package com.peltebex.weddingvideo.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    private float minScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {  // 进入（指从未选中变为选中状态）
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Linear between minScale and 1: with minScale 0.75, enterPercent 0.5 gives 0.75 + 0.25 ×
        // 0.5 = 0.875.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {// 离开（指从选中变为未选中状态）
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Mirror of onEnter: leavePercent 1 lands on minScale.
        setScaleX(1.0f + (minScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (minScale - 1.0f) * leavePercent);
    }

    public float getMinScale() {
        return minScale;
    }

    /**
     * Applies from the next onEnter or onLeave; the current scale is left as is.
     */
    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
