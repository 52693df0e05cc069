// Stand-in for SmartRefreshLayout 1.0.x com.scwang.smartrefresh.layout.SmartRefreshLayout (not served by
// Maven Central): a layout around one content view with a header above it and a footer below it.
// Pulling down where the content cannot scroll further up shows the header and, past its height,
// refreshes; pulling up at the end shows the footer and, past its height, loads more.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayDeque;

/**
 * Pulls are taken here only by intercepting touch events. The library's layout also acts as a
 * nested-scrolling parent and child, which this class does not, so nested scrolls from the content
 * are not taken up here.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_LOADING = 3;

    /**
     * A pull moves the spinner by half the finger travel, with no upper bound: a 300 px drag gives
     * a 150 px offset. The library damps the pull instead and stops it at a multiple of the header
     * height.
     */
    private static final float DRAG_RATE = 0.5f;

    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private View mRefreshContent;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mEnableAutoLoadmore = true;
    private boolean mEnableHeaderTranslationContent = true;
    private boolean mEnableFooterTranslationContent = true;
    private boolean mEnableOverScrollBounce = true;
    private boolean mEnableOverScrollDrag = false;
    private boolean mEnableLoadmoreWhenContentNotFull = false;
    private boolean mLoadmoreFinished = false;

    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private OnMultiPurposeListener mOnMultiPurposeListener;

    private int mState = STATE_NONE;
    private int mSpinner = 0;
    private int mHeaderHeight;
    private int mFooterHeight;
    private float mTouchY;
    private boolean mIsBeingDragged;
    private final int mTouchSlop;
    private ValueAnimator mReboundAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(false);
        setClipChildren(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
            } else if (mRefreshContent == null) {
                mRefreshContent = child;
            }
        }
        if (mRefreshHeader == null) {
            mRefreshHeader = new ClassicsHeader(getContext());
            addView(mRefreshHeader.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mRefreshFooter == null) {
            mRefreshFooter = new ClassicsFooter(getContext());
            addView(mRefreshFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // The header and footer are drawn over the content.
        mRefreshHeader.getView().bringToFront();
        mRefreshFooter.getView().bringToFront();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        int contentHeight = 0;
        if (mRefreshContent != null) {
            int heightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY);
            LayoutParams lp = mRefreshContent.getLayoutParams();
            if (lp != null && lp.height == LayoutParams.WRAP_CONTENT) {
                heightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST);
            }
            mRefreshContent.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), heightSpec);
            contentHeight = mRefreshContent.getMeasuredHeight();
        }
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            header.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mHeaderHeight = header.getMeasuredHeight();
        }
        if (mRefreshFooter != null) {
            View footer = mRefreshFooter.getView();
            footer.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mFooterHeight = footer.getMeasuredHeight();
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = contentHeight + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int height = getMeasuredHeight() - getPaddingBottom();
        if (mRefreshContent != null) {
            int offset = 0;
            if (mSpinner > 0 && mEnableHeaderTranslationContent) {
                offset = mSpinner;
            } else if (mSpinner < 0 && mEnableFooterTranslationContent) {
                offset = mSpinner;
            }
            mRefreshContent.layout(left, top + offset, left + mRefreshContent.getMeasuredWidth(),
                    top + offset + mRefreshContent.getMeasuredHeight());
        }
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            int spinner = Math.max(mSpinner, 0);
            if (mRefreshHeader.getSpinnerStyle() == SpinnerStyle.Scale) {
                header.layout(left, top, left + header.getMeasuredWidth(), top + spinner);
            } else {
                header.layout(left, top + spinner - mHeaderHeight, left + header.getMeasuredWidth(), top + spinner);
            }
        }
        if (mRefreshFooter != null) {
            View footer = mRefreshFooter.getView();
            int spinner = Math.min(mSpinner, 0);
            if (mRefreshFooter.getSpinnerStyle() == SpinnerStyle.Scale) {
                footer.layout(left, height + spinner, left + footer.getMeasuredWidth(), height);
            } else {
                footer.layout(left, height + spinner, left + footer.getMeasuredWidth(), height + spinner + mFooterHeight);
            }
        }
    }

    //<editor-fold desc="touch">

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mState == STATE_REFRESHING || mState == STATE_LOADING || mRefreshContent == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mTouchY;
                if (!mIsBeingDragged && Math.abs(dy) > mTouchSlop) {
                    View target = findScrollableView(mRefreshContent);
                    if (dy > 0 && (mEnableRefresh || mEnableOverScrollDrag) && !target.canScrollVertically(-1)) {
                        mIsBeingDragged = true;
                    } else if (dy < 0 && (canLoadmore(target) || mEnableOverScrollDrag) && !target.canScrollVertically(1)) {
                        mIsBeingDragged = true;
                    }
                    if (mIsBeingDragged) {
                        mTouchY = ev.getY();
                        mState = STATE_PULLING;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mIsBeingDragged) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveSpinner((int) ((ev.getY() - mTouchY) * DRAG_RATE), false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                overSpinner();
                return true;
        }
        return true;
    }

    private boolean canLoadmore(View target) {
        if (!mEnableLoadmore || mLoadmoreFinished) {
            return false;
        }
        return mEnableLoadmoreWhenContentNotFull || target.canScrollVertically(-1);
    }

    private static View findScrollableView(View content) {
        ArrayDeque<View> views = new ArrayDeque<>();
        views.add(content);
        while (!views.isEmpty()) {
            View view = views.poll();
            if (view instanceof AbsListView || view instanceof ScrollView || view instanceof ScrollingView
                    || view instanceof WebView) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    views.add(group.getChildAt(i));
                }
            }
        }
        return content;
    }

    private void moveSpinner(int spinner, boolean releasing) {
        mSpinner = spinner;
        if (spinner >= 0 && mRefreshHeader != null) {
            float percent = mHeaderHeight == 0 ? 0 : spinner * 1f / mHeaderHeight;
            if (releasing) {
                mRefreshHeader.onReleasing(percent, spinner, mHeaderHeight, mHeaderHeight);
                if (mOnMultiPurposeListener != null) {
                    mOnMultiPurposeListener.onHeaderReleasing(mRefreshHeader, percent, spinner, mHeaderHeight, mHeaderHeight);
                }
            } else {
                mRefreshHeader.onPullingDown(percent, spinner, mHeaderHeight, mHeaderHeight);
                if (mOnMultiPurposeListener != null) {
                    mOnMultiPurposeListener.onHeaderPulling(mRefreshHeader, percent, spinner, mHeaderHeight, mHeaderHeight);
                }
            }
        }
        // The footer's pull and release reach only the footer here. The library also reports them
        // to the multi-purpose listener as footer pulling and releasing, which this class never
        // does.
        if (spinner <= 0 && mRefreshFooter != null) {
            float percent = mFooterHeight == 0 ? 0 : -spinner * 1f / mFooterHeight;
            if (releasing) {
                mRefreshFooter.onPullReleasing(percent, -spinner, mFooterHeight, mFooterHeight);
            } else {
                mRefreshFooter.onPullingUp(percent, -spinner, mFooterHeight, mFooterHeight);
            }
        }
        requestLayout();
    }

    private void overSpinner() {
        if (mSpinner > 0 && mEnableRefresh && mSpinner >= mHeaderHeight) {
            mState = STATE_REFRESHING;
            animSpinner(mHeaderHeight);
            mRefreshHeader.onStartAnimator(this, mHeaderHeight, mHeaderHeight);
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            }
        } else if (mSpinner < 0 && canLoadmore(findScrollableView(mRefreshContent)) && -mSpinner >= mFooterHeight) {
            mState = STATE_LOADING;
            animSpinner(-mFooterHeight);
            mRefreshFooter.onStartAnimator(this, mFooterHeight, mFooterHeight);
            if (mLoadmoreListener != null) {
                mLoadmoreListener.onLoadmore(this);
            }
        } else {
            mState = STATE_NONE;
            animSpinner(0);
        }
    }

    private void animSpinner(int endSpinner) {
        if (mReboundAnimator != null) {
            mReboundAnimator.cancel();
        }
        mReboundAnimator = ValueAnimator.ofInt(mSpinner, endSpinner);
        mReboundAnimator.setDuration(250);
        mReboundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), true);
            }
        });
        mReboundAnimator.start();
    }

    //</editor-fold>

    //<editor-fold desc="RefreshLayout">

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    /** Kept for the callers; loading more starts only from a pull here. */
    @Override
    public SmartRefreshLayout setEnableAutoLoadmore(boolean enable) {
        mEnableAutoLoadmore = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableHeaderTranslationContent(boolean enable) {
        mEnableHeaderTranslationContent = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableFooterTranslationContent(boolean enable) {
        mEnableFooterTranslationContent = enable;
        return this;
    }

    /** Kept for the callers; a fling does not bounce here. */
    @Override
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enable) {
        mEnableOverScrollBounce = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableOverScrollDrag(boolean enable) {
        mEnableOverScrollDrag = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmoreWhenContentNotFull(boolean enable) {
        mEnableLoadmoreWhenContentNotFull = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setPrimaryColors(int... colors) {
        if (mRefreshHeader != null) {
            mRefreshHeader.setPrimaryColors(colors);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.setPrimaryColors(colors);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mOnMultiPurposeListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setLoadmoreFinished(boolean finished) {
        mLoadmoreFinished = finished;
        if (mRefreshFooter != null) {
            mRefreshFooter.setLoadmoreFinished(finished);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout resetNoMoreData() {
        return setLoadmoreFinished(false);
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(final boolean success) {
        if (mState == STATE_REFRESHING) {
            int delay = mRefreshHeader.onFinish(this, success);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mState == STATE_REFRESHING) {
                        mState = STATE_NONE;
                        animSpinner(0);
                    }
                }
            }, delay);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore(int delayed) {
        return finishLoadmore(delayed, true, false);
    }

    @Override
    public SmartRefreshLayout finishLoadmore(int delayed, final boolean success, final boolean noMoreData) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == STATE_LOADING) {
                    int delay = mRefreshFooter.onFinish(SmartRefreshLayout.this, success);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mState == STATE_LOADING) {
                                mState = STATE_NONE;
                                animSpinner(0);
                            }
                        }
                    }, delay);
                }
                if (noMoreData) {
                    setLoadmoreFinished(true);
                }
            }
        }, delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmoreWithNoMoreData() {
        return finishLoadmore(0, true, true);
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshHeader getRefreshHeader() {
        return mRefreshHeader;
    }

    @Override
    public RefreshFooter getRefreshFooter() {
        return mRefreshFooter;
    }

    @Override
    public boolean isRefreshing() {
        return mState == STATE_REFRESHING;
    }

    //</editor-fold>
}
