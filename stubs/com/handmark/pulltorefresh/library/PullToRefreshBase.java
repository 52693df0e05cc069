// Stand-in for Android-PullToRefresh (a fork with doPullRefreshing)
// com.handmark.pulltorefresh.library.PullToRefreshBase (not served by Maven Central): a vertical layout
// holding a refreshable view with a header above and a footer below. Pulling at the start or end
// (as the Mode allows) past the header or footer height calls the refresh listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showHeader() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooter() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2.0f;

    private final T mRefreshableView;
    private final TextView mHeaderLayout;
    private final TextView mFooterLayout;
    private final int mLoadingHeight;
    private final int mTouchSlop;

    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private boolean mRefreshing = false;
    private boolean mScrollingWhileRefreshingEnabled = false;
    private boolean mOverScrollEnabled = true;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    private float mInitialY;
    private boolean mIsBeingDragged;
    private boolean mPullFromStart;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLoadingHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        mHeaderLayout = createLoadingView(context);
        mFooterLayout = createLoadingView(context);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    private TextView createLoadingView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view is scrolled to its first item. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view is scrolled to its last item. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
        mScrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
    }

    public final void setPullToRefreshOverScrollEnabled(boolean enabled) {
        // This stub stores the flag but never reads it. In the library it lets an overscroll of
        // the inner list or scroll view start a pull.
        mOverScrollEnabled = enabled;
    }

    /** The end that the last refresh was pulled from. */
    public final Mode getCurrentMode() {
        return mCurrentMode;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** Shows the header and calls the listener as if the user had pulled from the start. */
    public final void setRefreshing() {
        if (!mRefreshing) {
            startRefreshing(true);
        }
    }

    /** Like {@link #setRefreshing()}, after the given delay. */
    public final void doPullRefreshing(final boolean smoothScroll, long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mRefreshing) {
                    startRefreshing(true);
                }
            }
        }, delayMillis);
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        setLoadingHeight(mHeaderLayout, 0);
        setLoadingHeight(mFooterLayout, 0);
    }

    private void startRefreshing(final boolean fromStart) {
        mRefreshing = true;
        mCurrentMode = fromStart ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
        TextView loading = fromStart ? mHeaderLayout : mFooterLayout;
        loading.setText("正在载入...");
        setLoadingHeight(loading, mLoadingHeight);
        // As in the library, the listener hears of it once the loading view has scrolled in, on a
        // later turn of the looper (so a listener set right after setRefreshing() is called).
        post(new Runnable() {
            @Override
            public void run() {
                callRefreshListener(fromStart);
            }
        });
    }

    private void callRefreshListener(boolean fromStart) {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void setLoadingHeight(TextView view, int height) {
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.height = Math.max(0, height);
        view.setLayoutParams(params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, this stub intercepts every event, down and up included, unless
        // scrolling was allowed, so taps on the inner view's items are lost. The library eats only
        // move events at that time.
        if (mRefreshing) {
            // While refreshing the view scrolls only when that was allowed.
            return !mScrollingWhileRefreshingEnabled;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mInitialY;
                if (Math.abs(dy) > mTouchSlop) {
                    if (dy > 0 && mMode.showHeader() && isReadyForPullStart()) {
                        mIsBeingDragged = true;
                        mPullFromStart = true;
                    } else if (dy < 0 && mMode.showFooter() && isReadyForPullEnd()) {
                        mIsBeingDragged = true;
                        mPullFromStart = false;
                    }
                    if (mIsBeingDragged) {
                        mInitialY = event.getY();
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
    public boolean onTouchEvent(MotionEvent event) {
        if (mRefreshing) {
            return true;
        }
        if (!mIsBeingDragged) {
            return super.onTouchEvent(event);
        }
        int pull = (int) (Math.abs(event.getY() - mInitialY) / FRICTION);
        TextView loading = mPullFromStart ? mHeaderLayout : mFooterLayout;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // These labels are fixed text in this stub, and the loading view's height tracks
                // the finger directly. The library takes its labels from its string resources,
                // shows an arrow or a progress icon beside them, and animates the header in and
                // out.
                loading.setText(pull >= mLoadingHeight ? "松开载入" : (mPullFromStart ? "下拉刷新" : "上拉加载"));
                setLoadingHeight(loading, pull);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                if (pull >= mLoadingHeight) {
                    startRefreshing(mPullFromStart);
                } else {
                    setLoadingHeight(loading, 0);
                }
                return true;
        }
        return true;
    }
}
