/*
 * Binds MyEventItem entries into expandable event-ticket cards showing cover, title, time and
 * place, ticket details, the guest teacher and a status button whose label and action depend on
 * the item's status. Each holder creates its own countdown through the shared LifecycleManager
 * when constructed. When that countdown finishes, it notifies the adapter's
 * OnCountDownFinishListener and posts a RefreshEvent on the default EventBus. setCountDownManager
 * must be called before RecyclerView creates the first holder, because the holder constructor
 * calls createCountDown on it. Fold state lives only in the views and is reset to collapsed on
 * every bind.
 */
package com.peltebex.weddingvideo.usercenter.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.eventbusbean.RefreshEvent;
import com.peltebex.weddingvideo.homepage.bean.Guest;
import com.peltebex.weddingvideo.usercenter.bean.MyEventItem;

import de.hdodenhof.circleimageview.CircleImageView;

import library.manager.CountDownTask;
import library.manager.CountDownView;
import library.manager.LifecycleManager;
import library.util.ImageLoader;
import library.view.LoadingImageView;
import me.drakeet.multitype.ItemViewBinder;

public class MyEventAdapter extends ItemViewBinder<MyEventItem, MyEventAdapter.MyEventViewHolder> {

    /**
     * Read when the status button is clicked, so replacing it also affects cards that are already
     * bound.
     */
    public OnTicketClickListener ticketClickListener;
    /**
     * Owns the countdowns that holders create; if it is still null when a holder is constructed,
     * the constructor throws.
     */
    public LifecycleManager countDownManager;
    /**
     * Handed to each holder's constructor and captured there, so a listener set after holders
     * exist reaches only holders created afterwards.
     */
    public OnCountDownFinishListener countDownFinishListener;

    public interface OnTicketClickListener {
        void onTicketClick(MyEventItem cItem);
    }

    public interface OnCountDownFinishListener {
        void onCountDownFinish();
    }

    @Override
    protected void onBindViewHolder(@NonNull MyEventViewHolder holder, @NonNull MyEventItem item) {
        bindViewHolder(holder, item);
    }

    @NonNull
    @Override
    protected MyEventViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public MyEventAdapter setTicketClickListener(OnTicketClickListener onTicketClickListener) {
        this.ticketClickListener = onTicketClickListener;
        return this;
    }

    public MyEventAdapter setCountDownFinishListener(OnCountDownFinishListener countDownFinishListener) {
        this.countDownFinishListener = countDownFinishListener;
        return this;
    }


    public MyEventAdapter setCountDownManager(LifecycleManager countDownManager) {
        this.countDownManager = countDownManager;
        return this;
    }

    @NonNull
    protected MyEventViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_my_event, parent, false);
        // Passes the current manager and finish listener, fixing both for the lifetime of this
        // holder.
        return new MyEventViewHolder(root, countDownManager, countDownFinishListener);
    }

    protected void bindViewHolder(@NonNull final MyEventViewHolder holder, @NonNull final MyEventItem item) {
        holder.coverImage.loadImage(item.cover, LoadingImageView.Type.SMALL);
        holder.titleText.setText(item.title);
        // TextUtils.isEmpty treats null and "" alike, so an event without a region name shows the
        // online label, e.g. start_time "T" with a null region gives "T | 线上参与".
        holder.timeLocationText.setText(item.start_time + " | " + (TextUtils.isEmpty(item.region_name) ? "线上参与" : item.region_name));
        holder.ticketNumText.setText("您有1张票券，点击查看");
        // Stops whatever countdown a recycled holder was running for a previous item; nothing in
        // this bind method starts it again.
        holder.countDownController.stop();
        // item.ticket and item.guest are dereferenced without checks, so both must be non-null for
        // every item.
        final MyEventItem.Ticket ticket = item.ticket;
        holder.nameText.setText(ticket.name);
        holder.phoneText.setText(ticket.phone);
        holder.emailText.setText(ticket.email == null ? "" : ticket.email);
        // The comparison is case-sensitive: "vip" and "svip" get their own labels, any other
        // non-null value is shown as a standard ticket, and null clears the label.
        if (ticket.type != null) {
            if (ticket.type.equals("vip")) {
                holder.ticketTypeText.setText("VIP票");
            } else if (ticket.type.equals("svip")) {
                holder.ticketTypeText.setText("SVIP票");
            } else {
                holder.ticketTypeText.setText("普通票");
            }
        } else {
            holder.ticketTypeText.setText("");
        }
        // Putting the constant first tolerates a null is_free, which then falls to the priced
        // branch and shows "¥" followed by the price.
        if ("1".equals(ticket.is_free)) {
            holder.ticketPriceText.setText("免费");
        } else {
            holder.ticketPriceText.setText("¥" + ticket.price);
        }

        Guest guest = item.guest;
        holder.teacherNameText.setText(guest.name);
        ImageLoader.loadImage(holder.itemView.getContext(), item.guest.avatar, R.drawable.my_img_default_avatar, holder.teacherAvatar);

        // a recycled holder must not keep the previous item's ticket click
        holder.statusButton.setOnClickListener(null);
        // A null status throws here, because switching on a null String throws
        // NullPointerException. "3" and "4" clear the text and background, as the layout leaves
        // them. For any unlisted value, the text and background stay as the layout or the
        // previous binding left them; only the click listener was cleared above.
        switch (item.status) {
            case "0":
                holder.statusButton.setText("电子票");
                holder.statusButton.setBackgroundResource(R.drawable.btn_fe3e62_ff6783_bg_c15);
                // Only status "0" attaches a ticket action, so every other status leaves the
                // button without a click handler after the clear above.
                holder.statusButton.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (ticketClickListener != null) {
                            ticketClickListener.onTicketClick(item);
                        }
                    }
                });
                break;
            case "1":
                holder.statusButton.setText("已参加");
                holder.statusButton.setBackgroundResource(R.drawable.btn_bfc2cc_bfc2cc_bg_c15);
                break;
            case "-1":
                holder.statusButton.setText("已过期");
                holder.statusButton.setBackgroundResource(R.drawable.btn_bfc2cc_bfc2cc_bg_c15);
                break;
            case "3":
            case "4":
                holder.statusButton.setText("");
                holder.statusButton.setBackgroundResource(0);
                break;
        }


        // Every bind forces the collapsed look: detail hidden, expand control shown, folded
        // background and the dp_175 height. An expanded card that scrolls away comes back
        // collapsed, because the state is not stored in the item.
        holder.detailLayout.setVisibility(View.GONE);
        holder.closeLayout.setVisibility(View.GONE);
        holder.openLayout.setVisibility(View.VISIBLE);
        holder.itemLayout.setBackgroundResource(R.drawable.my_campaign_bg_fold);
        holder.itemLayout.getLayoutParams().height = (int) holder.itemView.getResources().getDimension(R.dimen.dp_175);
        holder.openLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Expanding and collapsing change the same four things together: detail
                // visibility, the two toggle controls, background and height. The two handlers
                // must stay in step, or a card ends up half expanded.
                holder.detailLayout.setVisibility(View.VISIBLE);
                holder.closeLayout.setVisibility(View.VISIBLE);
                holder.openLayout.setVisibility(View.GONE);
                holder.itemLayout.setBackgroundResource(R.drawable.my_campaign_bg_unfold);
                // The height is written into the existing layout params object; dp_290 is the
                // unfolded height used while the detail panel is shown.
                holder.itemLayout.getLayoutParams().height = (int) holder.itemView.getResources().getDimension(R.dimen.dp_290);
            }
        });

        holder.closeLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                holder.detailLayout.setVisibility(View.GONE);
                holder.closeLayout.setVisibility(View.GONE);
                holder.openLayout.setVisibility(View.VISIBLE);
                holder.itemLayout.setBackgroundResource(R.drawable.my_campaign_bg_fold);
                holder.itemLayout.getLayoutParams().height = (int) holder.itemView.getResources().getDimension(R.dimen.dp_175);
            }
        });

    }

    /**
     * Caches the card's views and owns one countdown task per holder, so a countdown belongs to a
     * reused view rather than to a particular item.
     */
    static class MyEventViewHolder extends RecyclerView.ViewHolder {

        private final LoadingImageView coverImage;
        private final TextView titleText;
        private final TextView timeLocationText;
        private final CountDownTask countDownController;
        private CountDownView countDownView;
        private TextView lessNumText;
        private LinearLayout groupNumLayout, priceLayout;
        private TextView groupNumText, priceText, priceEndText, freeText, buyButtonText;
        private ImageView logoImage;
        private FrameLayout detailLayout;
        private TextView nameText, ticketTypeText, ticketPriceText, phoneText, emailText;
        private TextView statusButton;

        private LinearLayout openLayout, itemLayout, closeLayout;
        private TextView ticketNumText;
        private CircleImageView teacherAvatar;
        private TextView teacherNameText;

        MyEventViewHolder(View itemView, LifecycleManager countDownManager, final OnCountDownFinishListener countDownFinishListener) {
            super(itemView);
            coverImage = (LoadingImageView) itemView.findViewById(R.id.iv_cover);
            lessNumText = (TextView) itemView.findViewById(R.id.tv_less_num);
            countDownView = (CountDownView) itemView.findViewById(R.id.count_down);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            timeLocationText = (TextView) itemView.findViewById(R.id.tv_time_location);
            groupNumLayout = (LinearLayout) itemView.findViewById(R.id.ll_group_num);
            groupNumText = (TextView) itemView.findViewById(R.id.tv_group_num);
            priceLayout = (LinearLayout) itemView.findViewById(R.id.ll_price_v);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            priceEndText = (TextView) itemView.findViewById(R.id.tv_price_end);
            freeText = (TextView) itemView.findViewById(R.id.tv_free);
            buyButtonText = (TextView) itemView.findViewById(R.id.tv_btn);
            logoImage = (ImageView) itemView.findViewById(R.id.iv_logo);
            detailLayout = (FrameLayout) itemView.findViewById(R.id.rl_show_detail);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            ticketTypeText = (TextView) itemView.findViewById(R.id.tv_ticket_type);
            ticketPriceText = (TextView) itemView.findViewById(R.id.tv_ticket_price);
            statusButton = (TextView) itemView.findViewById(R.id.tv_active_status);
            openLayout = (LinearLayout) itemView.findViewById(R.id.ll_open);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_event);
            closeLayout = (LinearLayout) itemView.findViewById(R.id.ll_close);
            ticketNumText = (TextView) itemView.findViewById(R.id.tv_ticket_num);
            teacherAvatar = (CircleImageView) itemView.findViewById(R.id.iv_teacher_avatar);
            teacherNameText = (TextView) itemView.findViewById(R.id.tv_teacher_name);
            phoneText = (TextView) itemView.findViewById(R.id.tv_phone);
            emailText = (TextView) itemView.findViewById(R.id.tv_email);

            // The callback refers to this holder's countDownView and to the listener captured at
            // construction, not to whichever item is bound when it fires.
            countDownController = countDownManager.createCountDown(new CountDownTask.Callback() {
                @Override
                public void onTick(long time) {
                    countDownView.setTime(time);
                }

                @Override
                public void onFinish(long time) {
                    // Sets the final time first and then notifies. The direct listener is
                    // optional, while the RefreshEvent is posted regardless, so EventBus
                    // subscribers are told even with no listener set.
                    countDownView.setTime(time);
                    if (countDownFinishListener != null) {
                        countDownFinishListener.onCountDownFinish();
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshEvent());
                }
            });
        }
    }
}
