/*
 * Shows a bottom-anchored, full-width sheet for choosing between two payment types and confirming
 * the choice. Tapping either icon only records the choice in selectedPayType and swaps the
 * selected and default drawables between the two icons. The pay button closes the dialog and
 * passes the recorded choice to the PayTypeListener. A back-key release or an outside touch closes
 * the dialog without calling the listener. The theme constructor configures and shows the window
 * at once, and onCreate binds the views with the first payment type preselected.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;

public class PayTypeSelectDialog extends Dialog implements View.OnClickListener {

    /**
     * Values held in selectedPayType and handed to onSelect.
     */
    public static final int PAY_ALIPAY = 1;
    public static final int PAY_WECHAT = 2;

    private ImageView ivAlipay, ivWechat;
    private TextView tvPay;
    private Context context;
    PayTypeListener listener;

    /**
     * Starts at PAY_ALIPAY to match the icon that bindViews marks as selected, so paying without
     * touching either icon reports PAY_ALIPAY.
     */
    public int selectedPayType = PAY_ALIPAY;

    /**
     * Leaves the window unconfigured and does not show the dialog; the caller must call show.
     */
    public PayTypeSelectDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public PayTypeSelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // show runs onCreate before the constructor returns, so the views and their initial
        // selection exist once construction ends.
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
     * cancel notifies any cancel listener and closes the dialog; the following dismiss then finds
     * it already closed.
     */
    private void dismissDialog() {
        cancel();
        dismiss();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_pay_type);
        bindViews();
        setListeners();

    }

    private void bindViews() {
        ivAlipay = (ImageView) findViewById(R.id.iv_pay_alipay);
        ivWechat = (ImageView) findViewById(R.id.iv_pay_wecaht);
        tvPay = (TextView) findViewById(R.id.tv_pay);

        // Sets both the selected flag and the selected drawable, so the first icon appears chosen
        // from the start, matching the default selectedPayType.
        ivAlipay.setSelected(true);
        ivAlipay.setImageDrawable(context.getResources().getDrawable(R.drawable.my_ico_pay_type_selected));
    }

    private void setListeners() {
        ivAlipay.setOnClickListener(this);
        ivWechat.setOnClickListener(this);
        tvPay.setOnClickListener(this);

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key release closes the dialog, and no choice is reported, so a caller
                // waiting on onSelect hears nothing when the user backs out.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dismissDialog();
                }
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
        // Unlike the pay button, an outside tap closes the dialog without calling the listener.
        if (isTouchOutside(getContext(), event)) {
            dismissDialog();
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
        // The touch point may lie up to slop pixels past the window edge and still count as
        // inside. With slop 8 and a decor height of 600, y = 606 is inside and y = 609 is outside.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }


    @Override
    public void onClick(View v) {
        // The two icon branches leave the dialog open and keep exactly one icon showing the
        // selected drawable. For example, tapping the second icon sets PAY_WECHAT, switches the
        // first icon to default and switches the second to selected.
        if (v.getId() == R.id.iv_pay_alipay) {
            selectedPayType = PAY_ALIPAY;
            ivAlipay.setImageDrawable(context.getResources().getDrawable(R.drawable.my_ico_pay_type_selected));
            ivWechat.setImageDrawable(context.getResources().getDrawable(R.drawable.my_ico_pay_type_default));
        } else if (v.getId() == R.id.iv_pay_wecaht) {
            selectedPayType = PAY_WECHAT;
            ivAlipay.setImageDrawable(context.getResources().getDrawable(R.drawable.my_ico_pay_type_default));
            ivWechat.setImageDrawable(context.getResources().getDrawable(R.drawable.my_ico_pay_type_selected));
        } else if (v.getId() == R.id.tv_pay) {
            // Closes the dialog first, then reports the type tapped last, or PAY_ALIPAY if no icon
            // was tapped.
            dismissDialog();
            listener.onSelect(selectedPayType);
        }
    }

    /**
     * Must be set before the pay button is tapped, since that is the only path that calls the
     * listener.
     */
    public void setListener(PayTypeListener listener) {
        this.listener = listener;
    }

    public interface PayTypeListener {

        void onSelect(int type);

    }


}
