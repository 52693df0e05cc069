/*
 * Shows text folded to a line limit (2 by default) with a toggle button under it that expands and
 * re-folds it. init builds a ScrollView holding a RelativeLayout with the text and the button.
 * setText resets to the folded state, briefly allows one extra line, and checks the line count in
 * a one-shot pre-draw listener. That check shows the button only when the text overflows, then
 * restores the limit. toggleExpanded flips the expanded flag and swaps the ellipsis, limit, label
 * and icon.
 */
package com.peltebex.weddingvideo.teacherdetail.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;

/**
 * 当文字大于设置的最大行数时: 默认折叠, 显示[查看更多]
 * 点击[查看更多]展开文字,显示[收起]
 */

public class HlCollapsibleTextView extends RelativeLayout {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 最大显示行数
     */
    private int maxLines = 2;
    /**
     * 内容文本
     */
    private TextView contentText;
    /**
     * 展开/收起按钮
     */
    private TextView moreButton;
    /**
     * 是否需要在绘制前检查行数
     */
    private boolean needsMeasure = true;
    /**
     * 收缩或展开状态
     */
    private boolean expanded = true;

    /**
     * Each constructor calls init, so the child views exist however the view is created; the attrs
     * are not read.
     */
    public HlCollapsibleTextView(Context context) {
        super(context);
        init(context);
    }

    public HlCollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HlCollapsibleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 得到内容
     *
     * @return
     */
    public TextView getTextView() {
        return contentText;
    }

    /**
     * 得到状态按钮
     *
     * @return
     */
    public TextView getBtnMore() {
        return moreButton;
    }

    /**
     * 初始化视图显示
     *
     * @param context
     */
    @SuppressLint("ResourceType")
    private void init(Context context) {
        this.context = context;
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 内容文本显示视图
        contentText = new TextView(context);
        // These literal ids let the BELOW rule place the button under the text; @SuppressLint on
        // init silences the resource-type lint warning for them.
        contentText.setId(1);
        contentText.setEllipsize(TextUtils.TruncateAt.END);
        // init always applies the default limit of 2, since setMaxLines can only be called
        // afterwards.
        contentText.setMaxLines(maxLines);
        contentText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_13));
        LayoutParams contentTextParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentTextParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        contentText.setLayoutParams(contentTextParams);
        relativeLayout.addView(contentText);
        // 状态显示视图
        moreButton = new TextView(context);
        moreButton.setId(2);
        moreButton.setText("查看更多");
        moreButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        moreButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_12));
        // setCompoundDrawables draws nothing until the drawable has bounds, so bounds are set to
        // its minimum size first.
        Drawable unfoldDrawable = getResources().getDrawable(R.drawable.master_icon_unfold);
        unfoldDrawable.setBounds(0, 0, unfoldDrawable.getMinimumWidth(), unfoldDrawable.getMinimumHeight());
        moreButton.setCompoundDrawables(null, null, unfoldDrawable, null);
        moreButton.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.dp_4));
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpanded();
            }
        });
        LayoutParams moreTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        moreTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        moreTextParams.addRule(RelativeLayout.BELOW, contentText.getId());
        moreTextParams.topMargin = (int) getResources().getDimension(R.dimen.dp_18);
        moreButton.setLayoutParams(moreTextParams);
        // Stays hidden until setText's pre-draw check finds more lines than the limit.
        moreButton.setVisibility(View.GONE);
        relativeLayout.addView(moreButton);
        ScrollView scrollView = new ScrollView(context);
        // The ScrollView lets fully expanded text scroll within the space given to this view.
        scrollView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.addView(relativeLayout);
        addView(scrollView);
    }

    /**
     * 展开收缩文本
     */
    private void toggleExpanded() {
        // The flag starts true while the text is folded, so true here means the next tap unfolds
        // it.
        if (expanded) {
            contentText.setEllipsize(null);
            // setSingleLine(false) also lifts the max-lines limit, which is what lets the whole
            // text show.
            contentText.setSingleLine(false);
            moreButton.setText("收起");
            Drawable packUpDrawable = getResources().getDrawable(R.drawable.master_icon_pack_up);
            packUpDrawable.setBounds(0, 0, packUpDrawable.getMinimumWidth(), packUpDrawable.getMinimumHeight());
            moreButton.setCompoundDrawables(null, null, packUpDrawable, null);
            moreButton.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.dp_4));
        } else {
            // Re-folding needs both the ellipsis and the limit restored; setting the label alone
            // would leave the text unfolded.
            contentText.setEllipsize(TextUtils.TruncateAt.END);
            contentText.setMaxLines(maxLines);
            moreButton.setText("查看更多");
            Drawable unfoldDrawable = getResources().getDrawable(R.drawable.master_icon_unfold);
            unfoldDrawable.setBounds(0, 0, unfoldDrawable.getMinimumWidth(), unfoldDrawable.getMinimumHeight());
            moreButton.setCompoundDrawables(null, null, unfoldDrawable, null);
            moreButton.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.dp_4));
        }
        // Flipped only after the views are updated, so the branch above always reads the state
        // from before the tap.
        expanded = !expanded;
    }

    /**
     * 设置内容文本
     *
     * @param text
     */
    public void setText(CharSequence text) {
        // Folds an unfolded view first, so every new text starts collapsed with the "查看更多" label.
        if (!expanded) {
            toggleExpanded();
        }
        needsMeasure = true;
        contentText.setText(text);
        // One extra line makes overflow measurable. With maxLines 2, a five-line text lays out 3
        // lines, which reaches the threshold and shows the button; a two-line text lays out 2 and
        // hides it.
        contentText.setMaxLines(maxLines + 1);
        contentText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                // needsMeasure limits the check to the first pre-draw pass after each setText.
                // The listener then removes itself.
                contentText.getViewTreeObserver().removeOnPreDrawListener(this);
                if (needsMeasure) {
                    needsMeasure = false;

                    if (contentText.getLineCount() >= maxLines + 1) {
                        moreButton.setVisibility(View.VISIBLE);
                    } else {
                        moreButton.setVisibility(View.GONE);
                    }
                    // Puts the limit back to maxLines once the count is known, so the folded view
                    // shows exactly that many lines.
                    contentText.setMaxLines(maxLines);
                }
                // Returning true lets this frame draw; false would cancel it.
                return true;
            }
        });

    }

    /**
     * 设置最大显示行数
     *
     * @param maxLines
     */
    public void setMaxLines(int maxLines) {
        // Applies the limit immediately. Later folds and setText calls read the stored field.
        contentText.setMaxLines(maxLines);
        this.maxLines = maxLines;
    }
}
