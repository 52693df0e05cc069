/*
 * CoordinatorLayout behavior that keeps the standard placement of a scrolling view below its
 * dependency. When the child is an AutoHeightLayout, it also tells the child how much height is
 * left after subtracting the dependency's height. For example, a 1800 px child with a 200 px bar
 * gets 1600. An optional listener is notified after that update, and other children get only the
 * inherited behavior.
 */
package com.peltebex.weddingvideo.ui.community.util.common.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import sj.keyboard.widget.AutoHeightLayout;

public class AutoHeightBehavior extends AppBarLayout.ScrollingViewBehavior {

    private OnDependentViewChangedListener dependentViewListener;

    public AutoHeightBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The superclass offset runs first, and its return value is passed through unchanged to
        // report whether the child moved.
        boolean result = super.onDependentViewChanged(parent, child, dependency);
        if (child instanceof AutoHeightLayout) {
            ((AutoHeightLayout) child).updateMaxParentHeight(
                    child.getHeight() - dependency.getHeight());
            if (dependentViewListener != null) {
                dependentViewListener.onDependentViewChanged(
                        parent, child, dependency);
            }
        }
        return result;
    }

    public void setOnDependentViewChangedListener(
            OnDependentViewChangedListener l) {
        this.dependentViewListener = l;
    }

    public interface OnDependentViewChangedListener {

        void onDependentViewChanged(CoordinatorLayout parent, View child,
                                    View dependency);
    }
}
