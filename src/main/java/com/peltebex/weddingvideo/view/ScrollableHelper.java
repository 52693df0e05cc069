/*
 * Adapts whatever view a ScrollableContainer currently supplies, so HeaderScrollView can ask
 * whether that content sits at its top and hand it a fling. The view is fetched from the container
 * on every call, so swapping the container or its view needs no reset. Top checks cover
 * AdapterView, ScrollView, RecyclerView and WebView; flings cover AbsListView, ScrollView,
 * RecyclerView and WebView, and any other view type gets no fling.
 */
package com.peltebex.weddingvideo.view;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

public class ScrollableHelper {

    private int sdkVersion;
    /**
     * Null until set; with no container, isAtTop reports true and flingView does nothing.
     */
    private ScrollableContainer container;

    public void setScrollableContainer(ScrollableContainer scrollableContainer) {
        this.container = scrollableContainer;
    }

    /**
     * Implemented by whatever owns the content below the header; a null view is treated as no
     * content.
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private View findScrollableView() {
        if (container == null) {
            return null;
        }
        return container.getScrollableView();
    }

    public ScrollableHelper() {
        // Read once; flingView uses it to choose between fling and smooth scrolling for list
        // views.
        sdkVersion = Build.VERSION.SDK_INT;
    }

    /**
     * With no container, or none that has a view yet, nothing below the header scrolls, so it
     * counts as at its top. Throws IllegalStateException for any type other than AdapterView,
     * ScrollView, RecyclerView or WebView.
     */
    public boolean isAtTop() {
        View scrollableView = findScrollableView();
        if (scrollableView == null) {
            return true;
        }

        // AdapterView is tested first, so any ListView or GridView goes through the position test.
        if (scrollableView instanceof AdapterView) {
            return isAdapterViewAtTop((AdapterView) scrollableView);
        } else if (scrollableView instanceof ScrollView) {
            return isScrollViewAtTop((ScrollView) scrollableView);
        } else if (scrollableView instanceof RecyclerView) {
            return isRecyclerViewAtTop((RecyclerView) scrollableView);
        } else if (scrollableView instanceof WebView) {
            return isWebViewAtTop((WebView) scrollableView);
        } else {
            throw new IllegalStateException("scrollableView must be a instance of AdapterView|ScrollView|RecyclerView");
        }
    }

    /**
     * Only LinearLayoutManager and its subclasses, such as GridLayoutManager, are understood; any
     * other layout manager, or none, reports false.
     */
    private boolean isRecyclerViewAtTop(RecyclerView recyclerView) {
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                View firstVisibleChildView = recyclerView.getChildAt(0);
                // The && binds before ||: an empty list counts as at top, otherwise item 0 must be
                // first with its top edge at exactly 0, so item 0 scrolled up by 1px gives top -1
                // and false.
                if (firstVisibleChildView == null || firstVisibleItemPosition == 0 && firstVisibleChildView.getTop() == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same test as for RecyclerView, using the adapter view's own first visible position.
     */
    private boolean isAdapterViewAtTop(AdapterView adapterView) {
        if (adapterView != null) {
            int firstVisibleItemPosition = adapterView.getFirstVisiblePosition();
            View firstVisibleChildView = adapterView.getChildAt(0);
            if (firstVisibleChildView == null || firstVisibleItemPosition == 0 && firstVisibleChildView.getTop() == 0) {
                return true;
            }
        }
        return false;
    }

    private boolean isScrollViewAtTop(ScrollView scrollView) {
        if (scrollView != null) {
            // The <= 0 test also counts a negative overscroll offset as the top.
            return scrollView.getScrollY() <= 0;
        }
        return false;
    }

    private boolean isWebViewAtTop(WebView webView) {
        if (webView != null) {
            return webView.getScrollY() <= 0;
        }
        return false;
    }

    /**
     * Takes the remaining fling from HeaderScrollView; with no view, or a view of another type,
     * nothing happens.
     */
    @SuppressLint("NewApi")
    public void flingView(int velocity, int distance, int duration) {
        View scrollableView = findScrollableView();
        if (scrollableView instanceof AbsListView) {
            AbsListView absListView = (AbsListView) scrollableView;
            // AbsListView.fling exists from Lollipop on; older versions scroll the remaining
            // distance over the remaining time instead.
            if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                absListView.fling(velocity);
            } else {
                absListView.smoothScrollBy(distance, duration);
            }
        } else if (scrollableView instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) scrollableView;
            scrollView.fling(velocity);
        } else if (scrollableView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) scrollableView;
            // Horizontal velocity is 0, so only the vertical axis flings.
            recyclerView.fling(0, velocity);
        } else if (scrollableView instanceof WebView) {
            WebView webView = (WebView) scrollableView;
            webView.flingScroll(0, velocity);
        }
    }
}
