/*
 * Builds and shows a PopupWindow through a nested builder. PopupWindowBuilder writes straight into
 * the private fields of the CustomPopWindow it owns. build() then turns those fields into a
 * PopupWindow in createPopupWindow, applying size, animation, input and touch options. The show
 * methods only forward to the built window and do nothing if build() was never called. When no
 * size was given, the content is measured after creation, so getWidth and getHeight report the
 * real size for callers computing offsets.
 */
package library.base.popwindow;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.peltebex.app.util.DisplayUtil;
import com.peltebex.weddingvideo.R;

public class CustomPopWindow {

    /**
     * Null until build(); every show and dismiss method checks it first.
     */
    private PopupWindow popupWindow;
    private Context context;
    private int width;
    private int height;
    private boolean focusable;
    private boolean outsideTouchable;
    /**
     * -1 means no layout id. setLayoutId and setContentView clear each other, so whichever is
     * called last decides the content.
     */
    private int layoutId;
    private int animationStyle;
    private boolean clippingEnabled;
    private boolean ignoreCheekPress;
    /**
     * -1 in inputMethodMode or softInputMode leaves the platform default untouched.
     */
    private int inputMethodMode;
    private int softInputMode;
    private boolean touchable;
    private View contentView;
    private PopupWindow.OnDismissListener dismissListener;
    private View.OnTouchListener touchListener;

    /**
     * Private, so instances come only from PopupWindowBuilder. width and height start at 0, which
     * createPopupWindow treats as wrap content.
     */
    private CustomPopWindow(Context context) {
        this.context = context;
        focusable = true;
        outsideTouchable = true;
        layoutId = -1;
        animationStyle = R.style.popwin_anim_style;
        clippingEnabled = true;
        ignoreCheekPress = false;
        inputMethodMode = -1;
        softInputMode = -1;
        touchable = true;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * 显示在anchor的位置,向下偏移xoff,yoff
     *
     * @param anchor
     * @param xoff
     * @param yoff
     * @return
     */
    public CustomPopWindow showAsDropDownWithOffset(View anchor, int xoff, int yoff) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        }
        return this;
    }

    /**
     * Unlike the other show methods, this one always stretches the height down to the bottom of
     * the screen and ignores the size given to the builder.
     */
    public CustomPopWindow showAsDropDown(View anchor) {
        if (popupWindow != null) {
            showAsDropDownFitScreen(popupWindow, anchor, 0, 0);
        }
        return this;
    }

    /**
     * Sets the popup height to span from the anchor's bottom edge to the bottom of the screen.
     * With a screen height of 1920 px and an anchor whose global visible rect ends at y = 600, the
     * height becomes 1320. The new height stays on the window for later shows.
     */
    public void showAsDropDownFitScreen(PopupWindow popupWindow, View anchor, int xoff, int yoff) {
        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        popupWindow.setHeight(DisplayUtil.getScreenHeight(anchor.getContext()) - rect.bottom);
        popupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * 下拉显示
     *
     * @param anchor
     * @param gravity
     * @return
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public CustomPopWindow showAsDropDownWithGravity(View anchor, int xoffset, int yoff, int gravity) {
        // The gravity form of showAsDropDown needs API 19, hence the annotation.
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor, xoffset, yoff, gravity);
        }
        return this;
    }

    /**
     * 显示在parent的位置,向下偏移x,y
     *
     * @param parent
     * @param gravity
     * @param x
     * @param y
     * @return
     */
    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        if (popupWindow != null) {
            popupWindow.showAtLocation(parent, gravity, x, y);
        }
        return this;
    }

    /**
     * 部分属性设置
     *
     * @param popupWindow
     */
    private void applyOptions(PopupWindow popupWindow) {
        popupWindow.setClippingEnabled(clippingEnabled);
        // setIgnoreCheekPress takes no argument, so it can only switch the behaviour on; false
        // leaves the default.
        if (ignoreCheekPress) {
            popupWindow.setIgnoreCheekPress();
        }
        if (inputMethodMode != -1) {
            popupWindow.setInputMethodMode(inputMethodMode);
        }
        if (softInputMode != -1) {
            popupWindow.setSoftInputMode(softInputMode);
        }
        if (dismissListener != null) {
            popupWindow.setOnDismissListener(dismissListener);
        }
        if (touchListener != null) {
            popupWindow.setTouchInterceptor(touchListener);
        }
        // Applied on every build; touchable defaults to true.
        popupWindow.setTouchable(touchable);
    }

    /**
     * create PopupWindow
     */
    private PopupWindow createPopupWindow() {
        // A view given through setContentView takes priority; otherwise layoutId is inflated with
        // no parent.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
        }
        // A size is used only when both dimensions are non-zero. For example,
        // setSize(MATCH_PARENT, 0) falls back to WRAP_CONTENT on both sides and is then measured.
        if (width != 0 && height != 0) {
            popupWindow = new PopupWindow(contentView, width, height);
        } else {
            popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        applyOptions(popupWindow);
        popupWindow.setFocusable(focusable);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(outsideTouchable);

        // Measuring with UNSPECIFIED specs lets the content take its natural size. The results
        // replace the 0 values, so a view wanting 320 by 180 px makes getWidth and getHeight
        // return 320 and 180.
        if (width == 0 || height == 0) {
            popupWindow.getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            //如果外面没有设置宽高的情况下,计算宽高并赋值
            width = popupWindow.getContentView().getMeasuredWidth();
            height = popupWindow.getContentView().getMeasuredHeight();
        }
        // Pushes the settings applied above to the window.
        popupWindow.update();

        return popupWindow;
    }

    /**
     * Does nothing before build().
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Each builder wraps one CustomPopWindow. Calling build() again makes a new PopupWindow from
     * the same fields. After a wrap-content build, the measured size is then reused as a fixed
     * size.
     */
    public static class PopupWindowBuilder {
        private CustomPopWindow popWindow;

        public PopupWindowBuilder(Context context) {
            popWindow = new CustomPopWindow(context);
        }

        /**
         * 设置弹窗的宽高,不设置默认WRAP_CONTENT
         *
         * @param width
         * @param height
         * @return
         */
        public PopupWindowBuilder setSize(int width, int height) {
            this.popWindow.width = width;
            this.popWindow.height = height;
            return this;
        }

        /**
         * 设置弹窗是否可获取焦点，默认为true
         *
         * @param focusable
         * @return
         */
        public PopupWindowBuilder setFocusable(boolean focusable) {
            this.popWindow.focusable = focusable;
            return this;
        }

        public PopupWindowBuilder setLayoutId(int layoutId) {
            this.popWindow.layoutId = layoutId;
            this.popWindow.contentView = null;
            return this;
        }

        public PopupWindowBuilder setContentView(View contentView) {
            this.popWindow.contentView = contentView;
            this.popWindow.layoutId = -1;
            return this;
        }

        /**
         * 设置弹窗外可点击，默认为true
         *
         * @param touchable
         * @return
         */
        public PopupWindowBuilder setOutsideTouchable(boolean touchable) {
            this.popWindow.outsideTouchable = touchable;
            return this;
        }

        /**
         * 设置弹窗的动画
         *
         * @param animationStyle
         * @return
         */
        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            this.popWindow.animationStyle = animationStyle;
            return this;
        }

        public PopupWindowBuilder setClippingEnabled(boolean enabled) {
            this.popWindow.clippingEnabled = enabled;
            return this;
        }

        public PopupWindowBuilder setIgnoreCheekPress(boolean ignoreCheekPress) {
            this.popWindow.ignoreCheekPress = ignoreCheekPress;
            return this;
        }

        public PopupWindowBuilder setInputMethodMode(int mode) {
            this.popWindow.inputMethodMode = mode;
            return this;
        }

        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener onDissmissListener) {
            this.popWindow.dismissListener = onDissmissListener;
            return this;
        }

        public PopupWindowBuilder setSoftInputMode(int softInputMode) {
            this.popWindow.softInputMode = softInputMode;
            return this;
        }

        public PopupWindowBuilder setTouchable(boolean touchable) {
            this.popWindow.touchable = touchable;
            return this;
        }

        public PopupWindowBuilder setTouchInterceptor(View.OnTouchListener touchInterceptor) {
            this.popWindow.touchListener = touchInterceptor;
            return this;
        }

        /**
         * 构建弹窗
         *
         * @return
         */
        public CustomPopWindow build() {
            // build() must come before any show call, since the show methods do nothing while
            // popupWindow is null.
            popWindow.createPopupWindow();
            return popWindow;
        }
    }

}
