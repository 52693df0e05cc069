/*
 * Binds OrderBean entries into order-history rows, telling course purchases apart from recharge or
 * membership orders by is_course and is_vip. Tapping a row opens MyOrderDetailActivity with the
 * whole order. Holders only cache views; all per-item content is rewritten on each bind.
 */
package com.peltebex.weddingvideo.usercenter.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.usercenter.MyOrderDetailActivity;
import com.peltebex.weddingvideo.usercenter.bean.OrderBean;

import library.view.LoadingRoundImageView;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 我的订单适配器
 */

public class OrderAdapter extends ItemViewBinder<OrderBean, OrderAdapter.OrderViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull final OrderViewHolder holder, @NonNull final OrderBean order) {
        bindViewHolder(holder, order);
    }

    @NonNull
    @Override
    protected OrderViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected OrderViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_my_order, parent, false);
        return new OrderViewHolder(root);
    }

    /**
     * order.guest is read for the position on every order, including non-course ones, so it must
     * be non-null for each item.
     */
    protected void bindViewHolder(@NonNull final OrderViewHolder holder, @NonNull final OrderBean order) {
        holder.coverImage.loadImage(order.cover, LoadingRoundImageView.Type.SMALL);
        holder.titleText.setText(order.title);//课程名
        holder.positionText.setText(order.guest.position);//讲师职位
        holder.dateText.setText(order.pay_time);//支付时间
        holder.buyStatusText.setText(order.note);//支付状态
        // amount is concatenated as it is after the currency sign, so its number format comes from
        // the bean.
        holder.pricePayText.setText("¥" + order.amount);//合计费用
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The cast requires the list to be shown in an Activity context; any other context
                // type throws ClassCastException on click.
                MyOrderDetailActivity.start((Activity) holder.itemView.getContext(), order);//订单详情
            }
        });
        //判断是视频课程还是充值订单，视频课程显示：名称+课数，充值订单显示：充值+金额、有效期
        if (order.is_course == 1) {
            // Only is_course equal to 1 takes the course branch, e.g. video_count 12 then shows
            // "共12课".
            holder.nameText.setText(order.guest.name);//老师名
            //该课程有几节课
            holder.courseNumLayout.setVisibility(View.VISIBLE);
            holder.courseNumText.setText("共" + order.video_count + "课");
        } else {
            // Both branches set courseNumLayout visibility explicitly, so a recycled holder from
            // the other kind of order does not keep a stale course count.
            holder.courseNumLayout.setVisibility(View.GONE);
            // is_vip 0 shows the recharged amount; every other value shows the membership end date
            // instead.
            if (order.is_vip == 0) { //充值金额
                holder.nameText.setText("充值金额：" + "¥" + order.amount);
            } else { //有效期至
                // Keeps only the text before the first space of vip_end_time, dropping any time
                // part. A value with no space is shown whole, and a null value throws.
                holder.nameText.setText("有效期至：" + order.vip_end_time.split(" ")[0]);
            }
        }
    }

    /**
     * Caches the views of item_my_order, looked up once per holder so that binds avoid repeated
     * findViewById calls.
     */
    static class OrderViewHolder extends RecyclerView.ViewHolder {

        private final LoadingRoundImageView coverImage;
        private final TextView titleText;
        private TextView nameText;
        private final TextView positionText;
        private TextView checkOrderText;
        private TextView continueStudyText;
        private TextView giftDetailText;
        private HLTextView dateText;
        private HLTextView buyStatusText;
        private LinearLayout courseNumLayout;
        private TextView courseNumText;
        private TextView pricePayText;

        public OrderViewHolder(View itemView) {
            super(itemView);
            coverImage = (LoadingRoundImageView) itemView.findViewById(R.id.mVideoIcon);
            // The rounded-rectangle cover with dp_4 corners and circle mode off is configured once
            // per holder, not on each bind.
            coverImage.setCircle(false).setCornerRadius(itemView.getResources().getDimension(R.dimen.dp_4));
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            positionText = (TextView) itemView.findViewById(R.id.tv_position);
            checkOrderText = (TextView) itemView.findViewById(R.id.tv_check_order);
            continueStudyText = (TextView) itemView.findViewById(R.id.tv_continue_study);
            giftDetailText = (TextView) itemView.findViewById(R.id.tv_gift_detail);
            dateText = (HLTextView) itemView.findViewById(R.id.tv_date);
            buyStatusText = (HLTextView) itemView.findViewById(R.id.tv_buy_stutas);
            courseNumLayout = (LinearLayout) itemView.findViewById(R.id.ll_course_num);
            courseNumText = (TextView) itemView.findViewById(R.id.tv_num);
            pricePayText = (TextView) itemView.findViewById(R.id.tv_price_pay);
        }
    }

}
