/*
 * Draws a drawable as the tab indicator of a MagicIndicator navigator. The navigator supplies tab
 * positions through onPositionDataProvide. Each onPageScrolled then interpolates left and right
 * edges between the current and next tab and requests a redraw, and onDraw places the drawable
 * between those edges at the bottom of the view. Nothing is drawn until position data and a scroll
 * have produced a non-empty span.
 */
package com.peltebex.weddingvideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * Tab indicator that draws a drawable under the selected title and slides it along while the
 * pager scrolls. Mode 0 spans the title, 1 the title's text, 2 a fixed drawableWidth centred
 * under the title.
 */
public class DrawableIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    /**
     * Chosen with setMode. Any value other than 1 or 2 behaves as MODE_MATCH_EDGE.
     */
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    /**
     * Used only in MODE_EXACTLY.
     */
    private float drawableWidth;
    private float drawableHeight;
    /**
     * Gap in pixels between the bottom of the drawable and the bottom of the view.
     */
    private float yOffset;
    private Drawable indicatorDrawable;
    private List<PositionData> positionDataList;
    /**
     * Current horizontal span in view pixels, written by onPageScrolled and read by onDraw.
     */
    private float left, right;

    public DrawableIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setDrawableWidth(float drawableWidth) {
        this.drawableWidth = drawableWidth;
    }

    public void setDrawableHeight(float drawableHeight) {
        this.drawableHeight = drawableHeight;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setIndicatorDrawable(Drawable indicatorDrawable) {
        this.indicatorDrawable = indicatorDrawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips drawing before the first scroll and whenever the span is empty or inverted, for
        // example with a drawableWidth of 0 in exact mode.
        if (indicatorDrawable == null || right <= left) {
            return;
        }
        int bottom = (int) (getHeight() - yOffset);
        // Bounds are truncated to ints, and the drawable is stretched to the span width and
        // drawableHeight.
        indicatorDrawable.setBounds((int) left, (int) (bottom - drawableHeight), (int) right, bottom);
        indicatorDrawable.draw(canvas);
    }

    private float startOf(PositionData data) {
        if (mode == MODE_WRAP_CONTENT) {
            return data.mContentLeft;
        } else if (mode == MODE_EXACTLY) {
            // Centres drawableWidth under the tab: mLeft 100, width 80 and drawableWidth 40 give
            // 120.
            return data.mLeft + (data.width() - drawableWidth) / 2;
        }
        return data.mLeft;
    }

    private float endOf(PositionData data) {
        if (mode == MODE_WRAP_CONTENT) {
            return data.mContentRight;
        } else if (mode == MODE_EXACTLY) {
            // The same tab gives 160, so the span runs from 120 to 160.
            return data.mLeft + (data.width() + drawableWidth) / 2;
        }
        return data.mRight;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        // Indices are clamped, so on the last tab the same entry serves as both ends and the
        // indicator stays under it.
        PositionData current = positionDataList.get(Math.min(position, positionDataList.size() - 1));
        PositionData next = positionDataList.get(Math.min(position + 1, positionDataList.size() - 1));
        // Linear blend: a current start of 120, a next start of 220 and an offset of 0.25 give a
        // left of 145.
        left = startOf(current) + (startOf(next) - startOf(current)) * positionOffset;
        right = endOf(current) + (endOf(next) - endOf(current)) * positionOffset;
        invalidate();
    }

    /**
     * Left empty because the position follows onPageScrolled alone.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // Stored by reference. The indicator does not move until the next onPageScrolled.
        positionDataList = dataList;
    }
}
