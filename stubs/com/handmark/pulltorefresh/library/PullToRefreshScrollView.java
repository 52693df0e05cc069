// Stand-in for Android-PullToRefresh com.handmark.pulltorefresh.library.PullToRefreshScrollView (not
// served by Maven Central): a PullToRefreshBase around a ScrollView; the layout's child goes into the
// ScrollView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The header, the scroll view and the footer are this layout's own children; a child from
        // the layout file goes into the scroll view.
        if (getChildCount() < 3) {
            super.addView(child, index, params);
        } else {
            getRefreshableView().addView(child, params);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !getRefreshableView().canScrollVertically(1);
    }
}
