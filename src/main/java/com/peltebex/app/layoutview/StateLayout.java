package com.peltebex.app.layoutview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 状态布局：包裹内容视图，在内容、加载中、空数据、未登录、错误、无网络之间切换。
 * The children from XML (or added with addView) are the content; the state views are built here in
 * code, one at a time, and only one of content or a state view is visible (loading shows the
 * content).
 * Error and no-network views carry a retry button (OnRefreshListener.onRefresh), the not-logged-in
 * view a login button (OnRefreshListener.onLogin).
 */
public class StateLayout extends FrameLayout {

    /**
     * 重试/登录回调
     */
    public interface OnRefreshListener {
        void onRefresh();

        void onLogin();
    }

    private OnRefreshListener refreshListener;
    private boolean useAnimation = true;

    /**
     * The one state view now added, or null while the content shows.
     */
    private View stateView;

    /**
     * Content children that a state view hid; showContentView makes these visible again.
     */
    private final List<View> hiddenContent = new ArrayList<>();

    public StateLayout(Context context) {
        super(context);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUseAnimation(boolean useAnimation) {
        this.useAnimation = useAnimation;
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void showContentView() {
        if (stateView == null) {
            return;
        }
        removeStateView();
        for (View child : hiddenContent) {
            child.setVisibility(View.VISIBLE);
            animateIn(child);
        }
        hiddenContent.clear();
    }

    /**
     * The screens call this both before a request and when its data has arrived, and bind that
     * data without showing the content again: the loading state is the content itself.
     */
    public void showLoadingView() {
        showContentView();
    }

    public void showEmptyView() {
        LinearLayout layout = newStateContainer();
        addText(layout, "暂无数据", 16);
        showState(layout);
    }

    /**
     * @param titleRes   标题文字
     * @param imageRes   图片
     * @param messageRes 提示文字
     */
    public void showEmptyView(int titleRes, int imageRes, int messageRes) {
        LinearLayout layout = newStateContainer();
        addImage(layout, imageRes);
        addText(layout, getContext().getString(titleRes), 16);
        addText(layout, getContext().getString(messageRes), 13);
        showState(layout);
    }

    /**
     * 未登录提示，带登录按钮
     */
    public void showNotLoginState(int titleRes, int imageRes, int tipRes) {
        LinearLayout layout = newStateContainer();
        addImage(layout, imageRes);
        addText(layout, getContext().getString(titleRes), 16);
        addText(layout, getContext().getString(tipRes), 13);
        addButton(layout, "去登录", false);
        showState(layout);
    }

    public void showErrorView() {
        showErrorView(null, 0);
    }

    /**
     * @param message 错误信息
     * @param code    错误码，信息为空时显示
     */
    public void showErrorView(String message, int code) {
        LinearLayout layout = newStateContainer();
        String text = message;
        if (TextUtils.isEmpty(text)) {
            text = code == 0 ? "加载失败" : "加载失败（" + code + "）";
        }
        addText(layout, text, 14);
        addButton(layout, "重新加载", true);
        showState(layout);
    }

    public void showNoNetworkView(int textRes, int imageRes) {
        LinearLayout layout = newStateContainer();
        addImage(layout, imageRes);
        addText(layout, getContext().getString(textRes), 14);
        addButton(layout, "重新加载", true);
        showState(layout);
    }

    private void showState(View view) {
        removeStateView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.setVisibility(View.GONE);
                hiddenContent.add(child);
            }
        }
        stateView = view;
        super.addView(view, -1, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        animateIn(view);
    }

    private void removeStateView() {
        if (stateView != null) {
            removeView(stateView);
            stateView = null;
        }
    }

    private void animateIn(View view) {
        if (useAnimation) {
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(200);
            view.startAnimation(animation);
        }
    }

    private LinearLayout newStateContainer() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // The state view takes the touches, so the hidden content gets none.
        layout.setClickable(true);
        return layout;
    }

    private void addImage(LinearLayout layout, int imageRes) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(imageRes);
        layout.addView(imageView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void addText(LinearLayout layout, CharSequence text, int sizeSp) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(10);
        layout.addView(textView, params);
    }

    private void addButton(LinearLayout layout, CharSequence text, final boolean retry) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener == null) {
                    return;
                }
                if (retry) {
                    refreshListener.onRefresh();
                } else {
                    refreshListener.onLogin();
                }
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(15);
        layout.addView(button, params);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
