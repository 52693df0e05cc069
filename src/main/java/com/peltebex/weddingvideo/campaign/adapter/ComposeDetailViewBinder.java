/*
 * Fills one row showing a group-buy team: the initiator's avatar and name, the activity's cover,
 * title, date, region and prices, up to three guest avatars, a countdown or success tip, a row of
 * member and placeholder avatars, and one action button. The binder holds two pieces of state set
 * from outside: a LifecycleManager that each holder uses to create its countdown, and a
 * ShareListener that the button uses. Both are read through the inner, non-static holder and
 * listener classes. setCountDownManager has to run before the list creates holders, because the
 * holder constructor reads countDownManager only once and leaves countDownHandle null when it is
 * absent. Each bind hides the guest slots and clears the icon row before filling them, so a
 * recycled holder starts from the new data.
 */
package com.peltebex.weddingvideo.campaign.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.DisplayUtil;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.campaign.CampaignStrategyActivity;
import com.peltebex.weddingvideo.campaign.bean.ComposeDetailBean;
import com.peltebex.weddingvideo.eventbusbean.RefreshEvent;
import com.peltebex.weddingvideo.sale.SelectTicketTypeActivityNew;

import de.hdodenhof.circleimageview.CircleImageView;

import library.manager.CountDownTask;
import library.manager.CountDownView;
import library.manager.LifecycleManager;
import library.util.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

/***
 * 废弃
 *
 */
@Deprecated
public class ComposeDetailViewBinder extends ItemViewBinder {
    /**
     * Read by each ComposeDetailViewHolder constructor; if it is null at that moment, that holder
     * gets no countdown task.
     */
    public LifecycleManager countDownManager;
    /**
     * Used by the invite button when is_join is 1; if it is null, the click does nothing in that
     * case.
     */
    public ShareListener shareListener;



    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Items must be ComposeDetailData; any other type fails this cast.
        bindViewHolder((ComposeDetailViewHolder) holder, (ComposeDetailBean.ComposeDetailData) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    /**
     * Returns this so the call can be chained when the binder is registered; it only affects
     * holders created after the call.
     */
    public ComposeDetailViewBinder setCountDownManager(LifecycleManager countDownManager) {
        this.countDownManager = countDownManager;
        return this;
    }

    /**
     * The listener is read at click time, not at bind time, so it can be set or replaced after
     * rows are already bound.
     */
    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @NonNull
    protected ComposeDetailViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_compose_top, parent, false);
        return new ComposeDetailViewHolder(root);
    }

    protected void bindViewHolder(@NonNull ComposeDetailViewHolder holder, @NonNull ComposeDetailBean.ComposeDetailData data) {
        ImageLoader.loadAvatar(holder.itemView.getContext(), data.avatar, holder.avatar);
        holder.username.setText(data.username);
        // Shows the target team size; for example, target_team_num 5 gives "发起了5人团".
        holder.desc.setText("发起了" + data.target_team_num + "人团");

        //活动部分的数据
        ImageLoader.loadImage(holder.itemView.getContext(), data.activity.cover_img, holder.campaignImage);
        holder.title.setText(data.activity.title);
        holder.dateLocation.setText(data.activity.start_time + " | " + data.activity.region_name);
        // Prices are joined into the text exactly as they come from the bean; for example,
        // team_price 99 gives "¥99起" and price 129 gives "单买价¥129起".
        holder.price.setText("¥" + data.activity.team_price + "起");
        holder.teamTag.setText(data.activity.team_num + "人团");
        holder.onlyPrice.setText("单买价¥" + data.activity.price + "起");

        //讲师部分
        holder.guestOne.setVisibility(View.GONE);
        // All three guest slots are hidden first, so a recycled holder keeps no slots from its
        // previous item; the branches below show again only as many slots as there are guests.
        holder.guestThree.setVisibility(View.GONE);
        holder.guestTwo.setVisibility(View.GONE);
        // A null or empty guest list hides the whole teacher block. Otherwise up to three avatars
        // are shown in list order; for example, five guests show guests 0, 1 and 2 and leave out
        // the rest.
        if (data.activity.guest != null && data.activity.guest.size() > 0) {
            holder.teacherLayout.setVisibility(View.VISIBLE);
            if (data.activity.guest.size() == 1) {
                holder.guestOne.setVisibility(View.VISIBLE);
                ImageLoader.loadAvatar(holder.itemView.getContext(), data.activity.guest.get(0).avatar, holder.guestOne);
            } else if (data.activity.guest.size() == 2) {
                holder.guestOne.setVisibility(View.VISIBLE);
                holder.guestTwo.setVisibility(View.VISIBLE);
                ImageLoader.loadAvatar(holder.itemView.getContext(), data.activity.guest.get(0).avatar, holder.guestOne);
                ImageLoader.loadAvatar(holder.itemView.getContext(), data.activity.guest.get(1).avatar, holder.guestTwo);
            } else {
                //大于2个都得显示
                holder.guestOne.setVisibility(View.VISIBLE);
                holder.guestTwo.setVisibility(View.VISIBLE);
                holder.guestThree.setVisibility(View.VISIBLE);
                ImageLoader.loadAvatar(holder.itemView.getContext(), data.activity.guest.get(0).avatar, holder.guestOne);
                ImageLoader.loadAvatar(holder.itemView.getContext(), data.activity.guest.get(1).avatar, holder.guestTwo);
                ImageLoader.loadAvatar(holder.itemView.getContext(), data.activity.guest.get(2).avatar, holder.guestThree);
            }
        } else {
            holder.teacherLayout.setVisibility(View.GONE);
        }
        holder.seeMore.setOnClickListener(new OnSingleClickListener( ) {
            @Override
            public void onSingleClick(View v) {
                // The row's context is cast to Activity, so the inflater's context must be an
                // Activity or this click throws.
                CampaignStrategyActivity.start((Activity) holder.itemView.getContext());
            }
        });

        //拼团人数阶段
        final int remaining = data.target_team_num - data.join_team_num;
        //倒计时部分的显示
        if (remaining <= 0) {
            // remaining is target_team_num minus join_team_num. Zero or below means the team is
            // full, so the countdown is hidden and its task is not started.
            holder.centerTip.setText("拼团成功！可在“我报名的活动”中查看");
            holder.countDown.setVisibility(View.GONE);
        } else {
            // For example, target 5 and joined 3 give remaining 2 and the tip "还差2人拼团成功，距离结束". The
            // countdown then starts from hl_end_time, which needs the countDownHandle created in
            // the holder constructor.
            holder.centerTip.setText("还差" + (data.target_team_num - data.join_team_num) + "人拼团成功，距离结束");
            holder.countDown.setVisibility(View.VISIBLE);
            holder.countDownHandle.start(data.hl_end_time);
        }

        //团友排列部分
        holder.iconsLayout.removeAllViews(); //必须移除所有下面的
        // Recycled holders still carry icons from their previous item, so the row is emptied
        // before members are added. member must be non-null here, since size() is called on it.
        for (int i = 0; i < data.member.size(); i++) {
            // The master's avatar goes into the fixed masterAvatar view instead of the icon row.
            // Every other member gets a new 40dp circular icon with 4dp side margins, converted to
            // pixels with DisplayUtil.dp2px.
            if (data.member.get(i).is_master == 1) { //如果是群主
                ImageLoader.loadAvatar(holder.itemView.getContext(), data.member.get(i).avatar, holder.masterAvatar);
            } else {

                CircleImageView tempIcon = new CircleImageView(holder.itemView.getContext());
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(DisplayUtil.dp2px(holder.itemView.getContext(), 40f), DisplayUtil.dp2px(holder.itemView.getContext(), 40f));
                linearParams.leftMargin = DisplayUtil.dp2px(holder.itemView.getContext(), 4);
                linearParams.rightMargin = DisplayUtil.dp2px(holder.itemView.getContext(), 4);
                holder.iconsLayout.addView(tempIcon, linearParams);
                ImageLoader.loadAvatar(holder.itemView.getContext(), data.member.get(i).avatar, tempIcon);
            }
        }
        // Adds one placeholder icon per missing member, with the same size and margins as the
        // member icons; when remaining is zero or negative, the loop adds none. With target 5,
        // joined 3 and a member list of those 3 including the master, the row shows 2 member icons
        // and then 2 placeholders.
        for (int i = 0; i < remaining; i++) {
            CircleImageView tempIcon = new CircleImageView(holder.itemView.getContext());
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(DisplayUtil.dp2px(holder.itemView.getContext(), 40f), DisplayUtil.dp2px(holder.itemView.getContext(), 40f));
            linearParams.leftMargin = DisplayUtil.dp2px(holder.itemView.getContext(), 4);
            linearParams.rightMargin = DisplayUtil.dp2px(holder.itemView.getContext(), 4);
            holder.iconsLayout.addView(tempIcon, linearParams);
            tempIcon.setImageDrawable(holder.itemView.getContext().getResources().getDrawable(R.drawable.activity_group_detail_defalut));
        }

        //邀请好友拼团
        if (remaining <= 0) { //说明已经组团成功了
            holder.inviteButton.setText("拼团成功");
        } else {
            // With members still missing, is_join equal to 1 shows the invite label and any other
            // value shows the join label.
            if (data.is_join == 1) {
                holder.inviteButton.setText("邀请好友拼团");
            } else {
                holder.inviteButton.setText("加入拼团");
            }
        }
        // A new listener is set on every bind, so a click always acts on this bind's data and
        // remaining value, which are captured as final locals.
        holder.inviteButton.setOnClickListener(new OnSingleClickListener( ) {
            @Override
            public void onSingleClick(View v) {
                // A full team makes the click do nothing, although the button still receives
                // clicks.
                if (remaining <= 0) { //说明已经组团成功了
                    return;
                }

                // is_join 1 shares the team's share_title, share_desc and share_url, with the
                // activity cover as the picture. Any other value opens ticket selection for
                // activity_id and teamId, again casting the context to Activity.
                if (data.is_join == 1) {
                    if (shareListener != null) {
                        shareListener.share(data.share_title, data.share_desc, data.share_url, data.activity.cover_img);
                    }
                } else {
                    SelectTicketTypeActivityNew.start((Activity) holder.itemView.getContext(), data.activity_id, true, false, data.teamId);
                }
                //点击邀请好友拼团,调用分享

            }
        });
    }

    /**
     * Non-static so that its constructor can read the binder's countDownManager; it looks up every
     * view of item_compose_top once per holder.
     */
    class ComposeDetailViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatar;
        private TextView username;
        private TextView desc;
        private ImageView campaignImage;
        private TextView title;
        private TextView dateLocation;
        private TextView price;
        private TextView teamTag;
        private TextView onlyPrice;
        private RelativeLayout teacherLayout;
        private CircleImageView guestOne;
        private CircleImageView guestTwo;
        private CircleImageView guestThree;
        private TextView seeMore;
        private LinearLayout teamJoinLayout;
        private TextView centerTip;
        private CountDownView countDown;
        private CircleImageView masterAvatar;
        private LinearLayout iconsLayout;
        private TextView inviteButton;
        /**
         * One countdown per holder, created in the constructor and kept across binds; start is
         * called with the new hl_end_time on each bind where members are still missing.
         */
        private CountDownTask countDownHandle;

        public ComposeDetailViewHolder(View itemView) {
            super(itemView);
            this.avatar = itemView.findViewById(R.id.iv_icon);
            this.username = itemView.findViewById(R.id.tv_name);
            this.desc = itemView.findViewById(R.id.tv_desc);
            this.campaignImage = itemView.findViewById(R.id.iv_campaign);
            this.title = itemView.findViewById(R.id.tv_title);
            this.dateLocation = itemView.findViewById(R.id.tv_date_location);
            this.price = itemView.findViewById(R.id.tv_prise);
            this.teamTag = itemView.findViewById(R.id.tv_team_tag);
            this.onlyPrice = itemView.findViewById(R.id.tv_only_price);
            this.teacherLayout = itemView.findViewById(R.id.rl_campaign_teacher);
            this.guestOne = itemView.findViewById(R.id.icon_one);
            this.guestTwo = itemView.findViewById(R.id.icon_two);
            this.guestThree = itemView.findViewById(R.id.icon_three);
            this.seeMore = itemView.findViewById(R.id.tv_see_more);
            this.teamJoinLayout = itemView.findViewById(R.id.ll_team_join);
            this.centerTip = itemView.findViewById(R.id.tv_center_tip);
            this.countDown = itemView.findViewById(R.id.count_group_down);
            this.masterAvatar = itemView.findViewById(R.id.iv_maniter);
            this.iconsLayout = itemView.findViewById(R.id.ll_icons);
            this.inviteButton = itemView.findViewById(R.id.tv_invite);


            if (countDownManager != null) {
                countDownHandle = countDownManager.createCountDown(new CountDownTask.Callback( ) {
                    @Override
                    public void onTick(long timeS) {
                        // Each tick passes the time value straight to the CountDownView.
                        countDown.setTime(timeS);
                    }

                    @Override
                    public void onFinish(long timeS) {
                        // A RefreshEvent is posted on the default EventBus only while the
                        // countdown is shown, that is, when the last bind found the team still
                        // short of members.
                        if (countDown.getVisibility() == View.VISIBLE) {
                            EventBus.getDefault().post(new RefreshEvent( ));
                        }
                    }
                });
            }
        }
    }

    /**
     * Implemented by the host to perform the share; it receives a title, a description, a page URL
     * and a picture URL.
     */
    public interface ShareListener {
        void share(String title, String desc, String url, String picUrl);
    }
}
