/*
 * Shows a bottom-anchored, full-width sheet with three playback choices plus cancel, and reports
 * the choice as a SELECT_* code through an AutoPlayListener. Each way out closes the dialog
 * through dismissDialog and then calls the listener: a button click, a back-key release or a touch
 * outside the window. A listener must therefore be set before the user can interact. The theme
 * constructor configures the window and shows the dialog at once; onCreate then inflates the
 * layout, binds the four text views and attaches the click and key listeners.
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

public class AutoPlaySelectDialog extends Dialog implements View.OnClickListener {

    /**
     * Codes passed to onSelect; SELECT_CANCEL is also the code reported when the user leaves by
     * the back key or by touching outside.
     */
    public static final int SELECT_CANCEL = 0;
    public static final int SELECT_4G = 1;
    public static final int SELECT_WIFI = 2;
    public static final int SELECT_CLOSE = 3;

    private TextView tv4G, tvWifi, tvClose, tvCancel;
    private Context context;
    AutoPlayListener listener;


    /**
     * Does not configure the window or call show, so the caller must show the dialog itself, and
     * it keeps the default window layout.
     */
    public AutoPlaySelectDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public AutoPlaySelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // show runs onCreate before this constructor returns, so the views are already bound by
        // the time the caller gets the dialog.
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
     * cancel notifies any registered cancel listener and closes the dialog; the dismiss that
     * follows finds it already closed.
     */
    private void dismissDialog() {
        cancel();
        dismiss();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_auto_play_type);
        bindViews();
        setListeners();

    }

    private void bindViews() {
        tv4G = (TextView) findViewById(R.id.tv_wifi_4g);
        tvWifi = (TextView) findViewById(R.id.tv_wifi);
        tvClose = (TextView) findViewById(R.id.tv_close);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
    }

    private void setListeners() {
        tv4G.setOnClickListener(this);
        tvWifi.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acts only on the key release, so a single back press, which delivers a down and
                // an up event, reports cancel once.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dismissDialog();
                    listener.onSelect(SELECT_CANCEL);
                }
                // Returning false leaves the key unconsumed, so the dialog's default back handling
                // still runs afterwards.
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
        // A tap outside closes the dialog and reports SELECT_CANCEL; the event is still passed on
        // to the superclass.
        if (isTouchOutside(getContext(), event)) {
            dismissDialog();
            listener.onSelect(SELECT_CANCEL);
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
        // The slop widens the window bounds by the system's window touch margin. With slop 8 and a
        // decor width of 1080, x = -5 and x = 1085 count as inside, while x = -9 and x = 1089
        // count as outside.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        // The event coordinates are relative to the dialog window, so a point below zero or beyond
        // the decor view's size lies outside it.
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }


    /**
     * Each button closes the dialog before reporting its code, so the listener runs after the
     * dialog is gone.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_wifi_4g) {
            dismissDialog();
            listener.onSelect(SELECT_4G);
        } else if (v.getId() == R.id.tv_wifi) {
            dismissDialog();
            listener.onSelect(SELECT_WIFI);
        } else if (v.getId() == R.id.tv_close) {
            dismissDialog();
            listener.onSelect(SELECT_CLOSE);
        } else if (v.getId() == R.id.tv_cancel) {
            dismissDialog();
            listener.onSelect(SELECT_CANCEL);
        }
    }

    /**
     * Must be set before the first user action, because every button, the back key and an outside
     * touch call it.
     */
    public void setListener(AutoPlayListener listener) {
        this.listener = listener;
    }

    public interface AutoPlayListener {

        void onSelect(int type);

    }
}
