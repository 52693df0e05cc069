/*
 * Wraps an inflated layout in an HLDialog and shows it with a chosen size, gravity, animation,
 * dimmed background and cancel behaviour. The constructor inflates the layout once and hands it to
 * the subclass through initView. The chained setters and the two show overloads only record
 * settings in fields, and show() builds a fresh HLDialog from those fields each time it runs, then
 * calls onShown. The same contentView is reused across shows, so it is detached from any earlier
 * parent before it is set again. dismiss and the dismiss-listener setters act on the dialog from
 * the latest show.
 */
package library.base.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.peltebex.weddingvideo.R;
import com.peltebex.app.util.DisplayUtil;

import library.util.click.ClickUtil;

public abstract class BaseDialog implements View.OnClickListener {

    public Activity activity;
    /**
     * Null until the first show(); each show() replaces it with a new HLDialog.
     */
    public HLDialog dialog;
    /**
     * Inflated once and moved into each new dialog that show() creates.
     */
    public View contentView;
    /** The title given to the title constructor, for the subclass to show. */
    public String title;

    /**
     * Kept so that each dialog built later in show() gets the same listener.
     */
    private DialogInterface.OnDismissListener dismissListener;

    private LayoutInflater inflater;
    private InputMethodManager inputMethodManager;

    /**
     * These match the platform's LayoutParams MATCH_PARENT and WRAP_CONTENT, so they go into the
     * window attributes unchanged. The width and height fields use -100 to mean unset, and gravity
     * and animationStyle use -1.
     */
    public static final int MATCH_PARENT = -1;
    public static final int WRAP_CONTENT = -2;

    //设置宽
    private int width = -100;
    //设置高
    private int height = -100;
    //设置动画
    private int animationStyle = -1;
    //设置位置
    private int gravity = -1;
    //可否取消弹框
    private boolean cancelable = true;
    //点击外部可否取消弹框
    private boolean canceledOnTouchOutside = true;
    //黑色背景
    private boolean blackBackground = true;

    public BaseDialog(Activity context, int contentviewId) {
        this.activity = context;
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.
                INPUT_METHOD_SERVICE);
        inflater = LayoutInflater.from(context);

        // Inflated with no root, so the view has no parent until a dialog's setContentView adopts
        // it.
        contentView = inflater.inflate(contentviewId, null, false);
        // This runs from the base constructor, so a subclass's own field initializers and
        // constructor body have not run yet when initView executes.
        initView(contentView);
    }

    /**
     * Keeps a title for the subclass; contentviewId is the layout, as in the other constructor.
     * The title is set after initView has run.
     */
    public BaseDialog(Activity context, String title, int contentviewId) {
        this(context, contentviewId);
        this.title = title;
    }

    /**
     * 子类完成View的初始化
     *
     * @param contentView
     */
    protected abstract void initView(View contentView);

    /**
     * Called after each show() that actually displays the dialog, once dialog.show() has returned.
     */
    protected abstract void onShown();

    public BaseDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    public BaseDialog setHeight(int height) {
        this.height = height;
        return this;
    }


    public BaseDialog setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
        return this;
    }

    public BaseDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BaseDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public BaseDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public BaseDialog setBlackBackground(boolean blackBackground) {
        this.blackBackground = blackBackground;
        return this;
    }

    public BaseDialog show() {
        // Returns null instead of this while the previous dialog is still showing, so callers
        // chaining on the result must handle null.
        if (dialog != null && dialog.isShowing()) {
            return null;
        }
        // A view can have only one parent. After an earlier show it still belongs to the old
        // dialog's window, so it is removed before setContentView.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        // blackBackground chooses between the two dialog themes.
        int style = blackBackground ? R.style.ViewDialog : R.style.ViewDialogNoBlack;
        dialog = new HLDialog(activity, style);
        dialog.setContentView(contentView);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
        Window window = dialog.getWindow();
        // -1 keeps the theme's animation. Any other value, including 0 passed through the show
        // overloads, is applied.
        if (animationStyle != -1) {
            window.setWindowAnimations(animationStyle);
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        // -100 means no size was chosen, and that dimension falls back to 300 dp converted by
        // DisplayUtil.dp2px. For example, show(true, true, ...) stores MATCH_PARENT and
        // WRAP_CONTENT here, so the window spans the full width and wraps its content height.
        if (width == -100) {
            attributes.width = DisplayUtil.dp2px(activity, 300.0f);
        } else {
            attributes.width = width;
        }
        if (height == -100) {
            attributes.height = DisplayUtil.dp2px(activity, 300.0f);
        } else {
            attributes.height = height;
        }
        // -1 means no gravity was set, and the window is then centered.
        if (gravity != -1) {
            window.setGravity(gravity);
        } else {
            window.setGravity(Gravity.CENTER);
        }
        // The attributes are written back before dialog.show(), so the first layout already uses
        // this size.
        window.setAttributes(attributes);
        if (dialog != null && dialog.isShowing()) {
            return null;
        }
        dialog.show();
        onShown();
        return this;
    }

    /**
     * Applies the settings and shows: full screen width or the default width, wrap-content or
     * the default height, the dimmed background, a window animation (0 for none), whether back
     * cancels, the gravity, and whether a touch outside cancels.
     */
    public BaseDialog show(boolean fullWidth, boolean wrapHeight, boolean blackBackground, int animationStyle,
                           boolean cancelable, int gravity, boolean canceledOnTouchOutside) {
        // Each flag maps to a layout constant or to the -100 marker. Passing false therefore
        // brings back the 300 dp default, even if setWidth or setHeight was called before.
        this.width = fullWidth ? MATCH_PARENT : -100;
        this.height = wrapHeight ? WRAP_CONTENT : -100;
        this.blackBackground = blackBackground;
        this.animationStyle = animationStyle;
        this.cancelable = cancelable;
        this.gravity = gravity;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return show();
    }

    /**
     * The centered form: the dimmed background, a window animation (0 for none), wrap-content
     * size or the default size, whether back cancels, and whether a touch outside cancels.
     */
    public BaseDialog show(boolean blackBackground, int animationStyle, boolean wrapContent, boolean cancelable,
                           boolean canceledOnTouchOutside) {
        // wrapContent applies to both dimensions at once, and gravity is always forced to center.
        this.width = wrapContent ? WRAP_CONTENT : -100;
        this.height = wrapContent ? WRAP_CONTENT : -100;
        this.blackBackground = blackBackground;
        this.animationStyle = animationStyle;
        this.cancelable = cancelable;
        this.gravity = Gravity.CENTER;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return show();
    }

    /**
     * The listener is also stored for later dialogs. The call reaches dialog directly, so show()
     * must have run at least once before this is called.
     */
    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        dialog.setOnDismissListener(dismissListener);
    }

    /**
     * Removes contentView from its current parent before swapping the listener, so at call time
     * contentView must be attached and dialog must exist.
     */
    public void resetDismissListener(DialogInterface.OnDismissListener dismissListener) {
        if (contentView != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            parent.removeView(contentView);
        }
        this.dismissListener = dismissListener;
        dialog.setOnDismissListener(dismissListener);
    }

    /**
     * Does nothing before the first show or when the dialog is already hidden.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * Only checks ClickUtil.isFastClick(800) and returns. Subclasses that override onClick do the
     * real work and decide whether to call this first.
     */
    @Override
    public void onClick(View v) {
        //过滤重复点击
        if (ClickUtil.isFastClick(800))
            return;
    }


}
