/*
 * LinearLayout that scrolls its header off screen before the content below takes over scrolling.
 * onMeasure makes the layout taller by the scroll range, header height minus topOffset, so the
 * content still fills the view once the header is gone. dispatchTouchEvent sees every touch before
 * the children: vertical drags move this view through the clamped scrollBy, and on release a
 * Scroller fling is played out in computeScroll. A fling that hides the header passes its
 * remaining distance and velocity to the ScrollableHelper's current view once the range is used
 * up. Every scroll ends in scrollTo, which records scrollOffset and reports it to the
 * OnScrollListener.
 */
package com.peltebex.weddingvideo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class HeaderScrollView extends LinearLayout {

    /**
     * Obtained on demand in trackVelocity and released by recycleVelocityTracker.
     */
    private VelocityTracker velocityTracker;
    private Scroller scroller;
    private int touchSlop;
    private View headerView;
    /**
     * Tells whether the inner content is at its top and receives the leftover fling; its container
     * comes from setCurrentScrollableContainer.
     */
    private ScrollableHelper scrollableHelper;
    //最小滚动y
    private int minScrollY = 0;
    //最大滚动y
    private int maxScrollY = 0;
    //头部距离顶部
    private int topOffset = 0;
    //headerview height
    private int headerHeight;

    /**
     * Last clamped y passed to scrollTo; isAtTop and isAtBottom compare this value, not
     * getScrollY().
     */
    private int scrollOffset;
    /**
     * Scroller y from the previous computeScroll frame; the header-revealing branch moves by the
     * difference from it.
     */
    private int lastFlingY;
    private OnScrollListener scrollListener;

    public interface OnScrollListener {
        void onScrollChanged(int y, int maxY);
    }

    /**
     * Set on release: a positive y velocity (finger moving down) gives SCROLL_UP, which reveals
     * the header; zero or negative gives SCROLL_DOWN, which hides it.
     */
    private int flingDirection;
    private static final int SCROLL_DOWN = 1;
    private static final int SCROLL_UP = 2;

    /**
     * Touch-down point; each event measures total x and y travel from it to tell a vertical drag
     * from a horizontal one.
     */
    private float downX;
    private float downY;
    //是否拦截分发
    private boolean disallowIntercept;
    //按下位置是否在头部内
    private boolean headerHidden;
    //判断是否竖向拖动
    private boolean isVerticalDrag = false;

    /**
     * Y of the previous event; each move scrolls by lastY minus the new y, so a finger moving up
     * 10px scrolls up 10px.
     */
    private float lastY;

    public HeaderScrollView(Context context) {
        this(context, null);
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public HeaderScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private int sdkVersion;//用于获取安卓版本号

    public HeaderScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        scrollableHelper = new ScrollableHelper();
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Touch slop is the travel a move needs before it counts as a drag in either direction.
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        sdkVersion = Build.VERSION.SDK_INT;
    }

    private int minFlingVelocity;
    private int maxFlingVelocity;

    /**
     * 最多能够滚动到达的y距离
     */
    public int getMaxY() {
        return maxScrollY;
    }

    /**
     * 滑动是否在底部
     */
    public boolean isAtBottom() {
        // Bottom means the header is scrolled away as far as allowed, not that the inner content
        // reached its end.
        return scrollOffset == maxScrollY;
    }

    /**
     * 滚动的y是否在顶部
     */
    public boolean isAtTop() {
        return scrollOffset == minScrollY;
    }

    /**
     * 是否在顶部下拉
     */
    public boolean isPullingDownAtTop() {
        // All three must hold: a vertical drag is under way, the header is fully shown, and the
        // inner content is at its top.
        return isVerticalDrag && scrollOffset == minScrollY && scrollableHelper.isAtTop();
    }

    /**
     * Used at the next measure, where it shrinks the range: a 600px header with topOffset 150 can
     * scroll only 450px, leaving 150px of it on screen.
     */
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }


    /**
     * Only the container set last is consulted; the helper asks it for its view each time it runs
     * a check or fling.
     */
    public void setCurrentScrollableContainer(ScrollableHelper.ScrollableContainer scrollableContainer) {
        scrollableHelper.setScrollableContainer(scrollableContainer);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A child tagged layout_top is the header; without one, the first child is used.
        headerView = findViewWithTag("layout_top");
        if (headerView == null) {
            headerView = getChildAt(0);
        }
        if (headerView != null) {
            if (!headerView.isClickable()) {
                headerView.setClickable(true);
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The header is looked up on every measure, so a tagged child added after inflation is
        // picked up.
        View headerView = findViewWithTag("layout_top");
        if (headerView == null) {
            this.headerView = getChildAt(0);
        } else {
            this.headerView = headerView;
        }
        // Passing 0 as the height spec means UNSPECIFIED, so the header is measured at its full
        // natural height before the main pass.
        measureChildWithMargins(this.headerView, widthMeasureSpec, 0, 0, 0);
        headerHeight = this.headerView.getMeasuredHeight();

        // The layout is measured taller than its parent by exactly the scroll range: a parent
        // height of 1600 and a range of 450 give 2050, so after scrolling 450px the children below
        // the header still reach the bottom edge.
        maxScrollY = headerHeight - topOffset;
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxScrollY, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Blocks ancestor interception and also stops this view's own move handling until the next
     * ACTION_DOWN clears the flag.
     */
    public void setDisallowIntercept(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        this.disallowIntercept = disallowIntercept;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        float x = ev.getX();
        float y = ev.getY();
        // Total travel since ACTION_DOWN, not per-event deltas.
        float xx = Math.abs(x - downX);
        float yy = Math.abs(y - downY);
        // Every event, the down included, feeds the velocity tracker before the switch.
        trackVelocity(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears the drag state, records the start point, notes whether it
                // began on the visible header, and stops any running fling so the finger catches
                // it.
                disallowIntercept = false;
                isVerticalDrag = false;
                downX = x;
                downY = y;
                lastY = y;
                updateHeaderHidden((int) y, headerHeight, getScrollY());
                scroller.abortAnimation();

                break;
            case MotionEvent.ACTION_MOVE:
                if (disallowIntercept) {
                    break;
                }

                // Per-event delta: positive when the finger moves up.
                float offsetY = lastY - y;
                lastY = y;

                // The axis with more travel wins once it passes touch slop, and this is rechecked
                // on every move: with slop 24, 30px down and 10px across makes the drag vertical.
                if (xx > touchSlop && xx > yy) {
                    isVerticalDrag = false;
                } else if (yy > touchSlop && yy > xx) {
                    isVerticalDrag = true;
                }

                if (isVerticalDrag) {
                    // The header moves while it is not fully hidden, while the inner content is at
                    // its top, or when the touch began on the header; otherwise only the children
                    // react to the move.
                    if (!isAtBottom() || scrollableHelper.isAtTop() || headerHidden) {
                        // Adds 0.5 before truncating, so 2.6 becomes 3 while -2.6 becomes -2,
                        // since an int cast truncates toward zero.
                        scrollBy(0, (int) (offsetY + 0.5));
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isVerticalDrag) {
                    // Pixels per second, capped at the system maximum fling velocity.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocity = velocityTracker.getYVelocity();
                    flingDirection = velocity > 0 ? SCROLL_UP : SCROLL_DOWN;
                    // The velocity is negated because scroll y grows as the finger moves up; the y
                    // bounds are left open and clamping happens in scrollTo and computeScroll.
                    scroller.fling(0, getScrollY(), 0, -(int) velocity, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                    lastFlingY = getScrollY();
                    invalidate();

                    // After a drag past slop that began on the header or while it was still partly
                    // shown, children get ACTION_CANCEL instead of ACTION_UP so no press on them
                    // becomes a click; the action is put back afterward so the event leaves
                    // unchanged.
                    if ((xx > touchSlop || yy > touchSlop) && (headerHidden || !isAtBottom())) {
                        int action = ev.getAction();
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        boolean result = super.dispatchTouchEvent(ev);
                        ev.setAction(action);
                        return result;
                    }
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                break;
        }
        // Children see the event; returning true keeps this view receiving the rest of the gesture
        // even when no child takes it.
        super.dispatchTouchEvent(ev);
        return true;
    }

    /**
     * Adds the scroll offset to map the touch into content coordinates: with a 600px header
     * scrolled 200px, a touch at y 350 maps to 550, within the header, so headerHidden becomes
     * true.
     */
    private void updateHeaderHidden(int clickY, int headerHeight, int scrollY) {
        int deltaY = clickY + scrollY;
        headerHidden = deltaY <= headerHeight;
    }

    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }


    /**
     * 回收速度追踪器
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            // Nulling the field lets trackVelocity obtain a new tracker on the next event.
            velocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        // Runs each frame while the Scroller is active; invalidate requests the next frame, and
        // the early returns end the fling.
        if (scroller.computeScrollOffset()) {
            int currY = scroller.getCurrY();
            if (flingDirection == SCROLL_DOWN) {
                // Until the header is fully hidden the view follows the Scroller directly;
                // scrollTo clamps at maxScrollY.
                if (!isAtBottom()) {
                    scrollTo(0, currY);
                    invalidate();
                } else {
                    // The rest goes to the inner content: with final y 2000, current 800, duration
                    // 1200ms and 500ms passed, it gets 1200px over 700ms.
                    int distance = scroller.getFinalY() - currY;
                    int duration = getTimeLeft(scroller.getDuration(), scroller.timePassed());
                    scrollableHelper.flingView(getFlingVelocity(distance, duration), distance, duration);
                    scroller.abortAnimation();
                    return;
                }
            } else {
                // Revealing the header waits until the inner content is at its top or the touch
                // began on the header; until then the Scroller keeps running, so the header starts
                // moving the moment the content reaches its top.
                if (scrollableHelper.isAtTop() || headerHidden) {
                    // Moves by the per-frame change rather than to currY, since the fling started
                    // from a different position than where the header begins to move.
                    int delta = currY - lastFlingY;
                    scrollTo(0, getScrollY() + delta);
                    // Ends the fling once the header is fully shown.
                    if (scrollOffset <= minScrollY) {
                        scroller.abortAnimation();
                        return;
                    }
                }
                invalidate();
            }
            lastFlingY = currY;
        }
    }

    @SuppressLint("NewApi")
    private int getFlingVelocity(int distance, int duration) {
        if (scroller == null) {
            return 0;
        }
        // On API 14 and above the Scroller's current velocity is used; below that, remaining
        // distance divided by remaining time.
        if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return (int) scroller.getCurrVelocity();
        }
        return distance / duration;
    }


    @Override
    public void scrollBy(int x, int y) {
        int newY;
        int oldY = getScrollY();
        newY = oldY + y;

        if (newY >= maxScrollY) {
            newY = maxScrollY;
        } else if (newY <= minScrollY) {
            newY = minScrollY;
        }

        y = newY - oldY;
        super.scrollBy(x, y);
    }

    @Override
    public void scrollTo(int x, int newY) {
        // View.scrollBy forwards to scrollTo, so this clamp, the scrollOffset update and the
        // listener call apply to drags and flings alike; the listener runs even when y does not
        // change.
        if (newY >= maxScrollY) {
            newY = maxScrollY;
        } else if (newY <= minScrollY) {
            newY = minScrollY;
        }
        scrollOffset = newY;
        if (scrollListener != null) {
            scrollListener.onScrollChanged(newY, maxScrollY);
        }
        super.scrollTo(x, newY);
    }

    /**
     * 计算出来剩余的时间
     */
    private int getTimeLeft(int duration, int timePassed) {
        return duration - timePassed;
    }
}
