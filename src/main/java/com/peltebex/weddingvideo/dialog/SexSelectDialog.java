/*
 * Shows a bottom-anchored, full-width sheet with two sex choices and a cancel button, and reports
 * SEX_MALE, SEX_FEMALE or SEX_CANCEL to a SexListener. Each way out closes the dialog through
 * dismissDialog and then calls the listener: a button click, a back-key release or an outside
 * touch. One must therefore be set before the user interacts. The theme constructor configures and
 * shows the window immediately; onCreate then inflates the layout, binds the three text views and
 * attaches the listeners.
 */
package com.peltebex.weddingvideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;

public class SexSelectDialog extends Dialog implements View.OnClickListener {

    /**
     * SEX_CANCEL is reported by the cancel button, the back key and an outside touch alike.
     */
    public static final int SEX_CANCEL = 0;
    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 2;

    private TextView tvMan, tvFemale, tvCancel;
    private Context context;
    SexListener listener;


    /**
     * Does not set up the window or show the dialog, so the caller must call show.
     */
    public SexSelectDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public SexSelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // show triggers onCreate right away, so the views are bound before the constructor
        // returns.
        setupWindow();

    }

    /**
     * 设置窗口
     */
    public void setupWindow() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM | Gravity.RELATIVE_LAYOUT_DIRECTION);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);//外部点击由onTouchEvent处理
        show();
    }

    /**
     * cancel notifies any cancel listener and closes the dialog; the dismiss call afterwards finds
     * it already closed.
     */
    private void dismissDialog() {
        cancel();
        dismiss();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_sex);
        bindViews();
        setListeners();

    }

    private void bindViews() {
        tvMan = (TextView) findViewById(R.id.tv_man);
        tvFemale = (TextView) findViewById(R.id.tv_female);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
    }

    private void setListeners() {
        tvMan.setOnClickListener(this);
        tvFemale.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Reacting only to the release means one back press reports SEX_CANCEL once, not
                // twice.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dismissDialog();
                    listener.onSelect(SEX_CANCEL);
                }
                // The key is not consumed, so the dialog's default back handling still runs.
                return false;
            }
        });
    }

    /**
     * 拦截dialog以外的触屏事件
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An outside tap is treated like the cancel button: the dialog closes and SEX_CANCEL is
        // reported.
        if (isTouchOutside(getContext(), event)) {
            dismissDialog();
            listener.onSelect(SEX_CANCEL);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 判断用户触摸事件位于dialog之外
     *
     * @param context
     * @param event
     * @return
     */
    private boolean isTouchOutside(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // With slop 10 and a decor width of 720, x = -10 and x = 730 still count as inside, while
        // x = -11 and x = 731 count as outside.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }


    @Override
    public void onClick(View v) {
        // Each branch closes the dialog before calling the listener with the matching code.
        if (v.getId() == R.id.tv_man) {
            dismissDialog();
            listener.onSelect(SEX_MALE);
        } else if (v.getId() == R.id.tv_female) {
            dismissDialog();
            listener.onSelect(SEX_FEMALE);
        } else if (v.getId() == R.id.tv_cancel) {
            dismissDialog();
            listener.onSelect(SEX_CANCEL);
        }
    }

    /**
     * Must be set before the first user action, since every exit path calls it.
     */
    public void setListener(SexListener listener) {
        this.listener = listener;
    }

    public interface SexListener {

        void onSelect(int sex);

    }


}
