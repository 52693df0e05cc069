/*
 * Bottom-anchored, full-width sheet that displays one event ticket: its QR code image, the
 * holder's name and phone, a ticket-type label and the price. bindViews fills all the content from
 * the ticket of the MyEventItem given to the constructor, so the item and its ticket must be
 * non-null before onCreate runs. The dialog closes on a back-key release or a touch outside its
 * window.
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
import com.peltebex.weddingvideo.usercenter.bean.MyEventItem;

import library.view.LoadingImageView;

public class TicketDetailDialog extends Dialog implements View.OnClickListener {

    private LoadingImageView ivImage;
    private TextView tvName, tvTicketType, tvPhone, tvTicketPrice;
    private Context context;
    TicketDetailListener listener;

    /**
     * Item whose ticket fills the views; it is read once, in bindViews.
     */
    private MyEventItem event;

    /**
     * Does not configure the window or show the dialog, so the caller must call show, which then
     * fills the views.
     */
    public TicketDetailDialog(@NonNull Context context, MyEventItem event) {
        super(context);
        this.context = context;
        this.event = event;
    }

    public TicketDetailDialog(@NonNull Context context, MyEventItem event, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.event = event;
        // show runs onCreate, and with it bindViews, before the constructor returns, which is why
        // event has to be assigned before this call.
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
        setContentView(R.layout.dialog_campaign_eticket_detail);
        bindViews();
        setListeners();

    }

    private void bindViews() {
        ivImage = (LoadingImageView) findViewById(R.id.iv);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTicketType = (TextView) findViewById(R.id.tv_ticket_type);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvTicketPrice = (TextView) findViewById(R.id.tv_ticket_price);

        MyEventItem.Ticket ticket = event.ticket;
        // The QR code image is loaded from ticket.qr_code with LoadingImageView's MIDDLE type.
        ivImage.loadImage(ticket.qr_code, LoadingImageView.Type.MIDDLE);
        tvName.setText(ticket.name);
        tvPhone.setText(ticket.phone);
        // Exact, case-sensitive match: "vip" and "svip" get their own labels, and any other value,
        // such as "VIP", shows the regular-ticket label.
        if (ticket.type.equals("vip")) {
            tvTicketType.setText("VIP票");
        } else if (ticket.type.equals("svip")) {
            tvTicketType.setText("SVIP票");
        } else {
            tvTicketType.setText("普通票");
        }

        // Comparing from the literal side means a null is_free goes to the price branch; for
        // example, is_free "0" with price "99" shows ¥99.
        if ("1".equals(ticket.is_free)) {
            tvTicketPrice.setText("免费");
        } else {
            tvTicketPrice.setText("¥" + ticket.price);
        }


    }

    private void setListeners() {


        // Only the key release closes the dialog; returning false lets the default back handling
        // continue.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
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
        // A touch outside the window closes the dialog; the event still goes to the superclass.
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
        // With slop 8 and a decor height of 800, y = 808 counts as inside and y = 809 counts as
        // outside.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }


    @Override
    public void onClick(View v) {

    }

    public void setListener(TicketDetailListener listener) {
        this.listener = listener;
    }

    public interface TicketDetailListener {

        void onSelect(int type);

    }
}
