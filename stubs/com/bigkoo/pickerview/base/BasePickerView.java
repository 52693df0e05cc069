// Stand-in for the base class of the project's forked picker
// (com.bigkoo.pickerview.base.BasePickerView, part of the fork of Android-PickerView, not served by
// Maven Central): a FrameLayout that holds the picker's content and hides itself on dismiss; the
// picker supplies the settings of its buttons and wheels.
package com.bigkoo.pickerview.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePickerView extends FrameLayout {

    protected ViewGroup contentContainer;

    public BasePickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        contentContainer = this;
    }

    public void dismiss() {
        setVisibility(View.GONE);
    }

    public abstract void setTopViewIsShow(boolean isShow);

    public abstract void setConfirmAndCancelTextColor(int color);

    public abstract void setConfirmAndCancelTextBgSelector(int resid);

    public abstract void setConfirmAndCancelBgSelector(int resid);

    public abstract void setConfirmAndCancelText(String confirm, String cancel);

    public abstract void setConfirmAndCancelTextSize(int textSize);

    public abstract void setWheelViewContentTextSize(int textSize);
}
