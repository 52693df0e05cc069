/*
 * Binds campaign list items of three kinds, "regular", "rush" and "team", into one shared row
 * layout. It switches sections on and off by type and by status fields on the item. Builder-style
 * setters store a check listener, a countdown manager and a finish listener on the binder. Each
 * holder's constructor reads the manager to make that holder's own countdown task, so the manager
 * must be set before the first holder is created. Binding picks check mode or plain mode, then
 * fills the section for the item's type and starts or stops the holder's countdown, and a finished
 * countdown calls the finish listener and posts a RefreshEvent on the default EventBus.
 */
package com.peltebex.weddingvideo.usercenter.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.app.util.DisplayUtil;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.campaign.CampaignDetailActivityV2;
import com.peltebex.weddingvideo.eventbusbean.RefreshEvent;
import com.peltebex.weddingvideo.homepage.bean.CampaignItem;

import org.greenrobot.eventbus.EventBus;

import de.hdodenhof.circleimageview.CircleImageView;

import library.manager.CountDownTask;
import library.manager.CountDownView;
import library.manager.LifecycleManager;
import library.view.LoadingImageView;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 活动
 */
public class CampaignItemBinder extends ItemViewBinder<CampaignItem, CampaignItemBinder.CampaignViewHolder> {
    /**
     * Divider left margins in pixels, for plain mode and check mode. Both are recomputed from 15dp
     * and 50dp each time a holder is inflated, and are only read during binding.
     */
    private int normalMarginLeft;
    private int checkMarginLeft;
    /**
     * Called instead of opening the detail page when a checkable item is clicked; while it is
     * null, those clicks do nothing.
     */
    private CampaignCheckListener checkListener;
    /**
     * Read only in each holder's constructor, so holders built while this is null get no countdown
     * task.
     */
    public LifecycleManager countDownManager;
    /**
     * Read when a countdown ends, not when a holder is built, so it can be set or replaced at any
     * time.
     */
    public CountdownFinishListener finishListener;

    /**
     * Each setter returns this so calls can be chained.
     */
    public CampaignItemBinder setCountDownManager(LifecycleManager manager) {
        countDownManager = manager;
        return this;
    }

    public CampaignItemBinder setCheckListener(CampaignCheckListener listener) {
        checkListener = listener;
        return this;
    }

    public CampaignItemBinder setFinishListener(CountdownFinishListener listener) {
        finishListener = listener;
        return this;
    }

    @NonNull
    @Override
    protected CampaignViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated without attaching, because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.item_campaign_edit, parent, false);
        normalMarginLeft = DisplayUtil.dp2px(inflater.getContext(), 15.0F);
        checkMarginLeft = DisplayUtil.dp2px(inflater.getContext(), 50.0F);
        return new CampaignViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull final CampaignViewHolder holder, @NonNull final CampaignItem campaign) {
        // In check mode the check icon shows and the divider starts at 50dp, past the icon;
        // otherwise the icon is gone and the divider starts at 15dp. Both branches set the margin
        // because holders are reused for different items.
        if (campaign.checkable) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.divider.getLayoutParams();
            params.leftMargin = checkMarginLeft;
            holder.divider.setLayoutParams(params);
            // is_selected only picks which check drawable is shown; changing it is left to the
            // check listener.
            if (campaign.is_selected) {
                holder.checkIcon.setImageResource(R.drawable.tool_btn_check_c);
            } else {
                holder.checkIcon.setImageResource(R.drawable.tool_btn_check_n);
            }
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.divider.getLayoutParams();
            params.leftMargin = normalMarginLeft;
            holder.divider.setLayoutParams(params);
        }
        holder.cover.loadImage(campaign.cover_img, LoadingImageView.Type.SMALL);
        holder.title.setText(campaign.title);
        // Time and region are joined with " | ", so a start_time of A and a region_name of B show
        // as "A | B".
        holder.timeLocation.setText(campaign.start_time + " | " + campaign.region_name);
        holder.divider.setVisibility(campaign.has_line ? View.VISIBLE : View.GONE);

        // A new listener replaces the old one on every bind, so a click acts on the item now bound
        // to this recycled row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (campaign.checkable) {
                    if (checkListener != null) {
                        checkListener.onCheck(campaign);
                    }
                } else {
                    // A rush item whose is_start_rush is "-1" ignores the click. Every other
                    // non-checkable item opens its detail page by id.
                    if ("rush".equals(campaign.type) && "-1".equals(campaign.is_start_rush)) {
                        return;
                    }
                    // The cast requires the row's context to be an Activity.
                    CampaignDetailActivityV2.openCampaignDetail((Activity) holder.itemView.getContext(), campaign.id);
                }
            }
        });

        // The guest info line is hidden here and shown again only in the "team" case.
        holder.bigShotInfo.setVisibility(View.GONE);
        // campaign.type must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (campaign.type) {
            case "regular":
                holder.countDown.setVisibility(View.GONE);
                holder.secBuyLayout.setVisibility(View.GONE);
                holder.normalLayout.setVisibility(View.VISIBLE);
                holder.lessNum.setVisibility(View.VISIBLE);
                // Stops any countdown this recycled holder was running for an earlier rush item,
                // since regular items show none.
                if (holder.countDownHandle != null) {
                    holder.countDownHandle.stop();
                }
                // A remain_num of 0 shows the full badge. A value from 1 to 5 shows the count, so
                // 3 gives "仅剩3位". Any other value hides the badge.
                if (campaign.remain_num == 0) {
                    holder.lessNum.setVisibility(View.VISIBLE);
                    holder.lessNum.setBackgroundResource(R.drawable.avtivity_ico_number_full);
                    holder.lessNum.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.ff8050));
                    holder.lessNum.setText("名额已满");
                } else if (campaign.remain_num > 0 && campaign.remain_num <= 5) {
                    holder.lessNum.setVisibility(View.VISIBLE);
                    holder.lessNum.setBackgroundResource(R.drawable.avtivity_ico_number);
                    holder.lessNum.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                    holder.lessNum.setText("仅剩" + campaign.remain_num + "位");
                } else {
                    holder.lessNum.setVisibility(View.GONE);
                }
                // An is_free of "1" swaps both price rows for the free label. Any other value
                // shows "¥" plus price, so 199 shows as "¥199", and shows vip_price as given.
                if ("1".equals(campaign.is_free)) {
                    holder.vipPriceLayout.setVisibility(View.GONE);
                    holder.priceLayout.setVisibility(View.GONE);
                    holder.freeText.setVisibility(View.VISIBLE);
                } else {
                    holder.vipPriceLayout.setVisibility(View.VISIBLE);
                    holder.priceLayout.setVisibility(View.VISIBLE);
                    holder.freeText.setVisibility(View.GONE);
                    holder.price.setText("¥" + campaign.price);
                    holder.vipPrice.setText(campaign.vip_price);
                }
                // Guest avatars and the guest name are hidden for every regular item.
                holder.guestAvatar1.setVisibility(View.GONE);
                holder.guestAvatar2.setVisibility(View.GONE);
                holder.guestAvatar3Layout.setVisibility(View.GONE);
                holder.guestName.setVisibility(View.GONE);
                break;
            case "rush":
                // Rush items show the flash-sale section. These defaults hide the group count, the
                // pre-sale text and the progress row; each status below then adds its own parts.
                holder.secBuyLayout.setVisibility(View.VISIBLE);
                holder.normalLayout.setVisibility(View.GONE);
                holder.lessNum.setVisibility(View.GONE);
                holder.groupNum.setVisibility(View.GONE);
                holder.secUnbuyText.setVisibility(View.GONE);
                holder.secMarketPrice.setVisibility(View.VISIBLE);
                holder.progressLayout.setVisibility(View.GONE);
                holder.groupMarketPrice.setVisibility(View.GONE);
                holder.button.setText(campaign.desc);
                // is_start_rush picks the state. "0" counts down with the friend_date text and a
                // theme-coloured button. "1" counts down with sales progress and a buy button, and
                // "2" is the same with the ended button shape. "-1" stops the countdown and shows
                // the ended button. Any other value keeps only the defaults above.
                if ("0".equals(campaign.is_start_rush)) {
                    holder.countDown.setVisibility(View.VISIBLE);
                    // Starts this holder's task toward hl_end_time; its ticks then update the
                    // countDown view.
                    holder.countDownHandle.start(campaign.hl_end_time);
                    holder.secUnbuyText.setVisibility(View.VISIBLE);
                    holder.secUnbuyText.setText(campaign.friend_date);
                    holder.button.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.app_theme_main_color));
                    holder.button.setBackgroundResource(R.drawable.shape_sec_unbuy);
                } else if ("1".equals(campaign.is_start_rush)) {
                    holder.countDown.setVisibility(View.VISIBLE);
                    holder.countDownHandle.start(campaign.hl_end_time);
                    holder.progressLayout.setVisibility(View.VISIBLE);
                    // target_num sets the bar's maximum and join_num sets its fill, so 20 joined
                    // of 50 fills 40% and the label reads "已售20".
                    holder.progressBar.setMax(campaign.target_num);
                    holder.progressBar.setProgress(campaign.join_num);
                    holder.progressText.setText("已售" + campaign.join_num);
                    holder.button.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                    holder.button.setBackgroundResource(R.drawable.shape_sec_buy);
                } else if ("2".equals(campaign.is_start_rush)) {
                    holder.countDown.setVisibility(View.VISIBLE);
                    holder.countDownHandle.start(campaign.hl_end_time);
                    holder.progressLayout.setVisibility(View.VISIBLE);
                    holder.progressBar.setMax(campaign.target_num);
                    holder.progressBar.setProgress(campaign.join_num);
                    holder.progressText.setText("已售" + campaign.join_num);
                    holder.button.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                    holder.button.setBackgroundResource(R.drawable.shape_sec_end);
                } else if ("-1".equals(campaign.is_start_rush)) {
                    holder.countDown.setVisibility(View.GONE);
                    if (holder.countDownHandle != null) {
                        holder.countDownHandle.stop();
                    }
                    holder.button.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                    holder.button.setBackgroundResource(R.drawable.shape_sec_end);
                }
                // In the flash-sale section, vip_price is the large price and price is the
                // struck-through market price.
                holder.secPrice.setText(campaign.vip_price);
                holder.secMarketPrice.setText("¥" + campaign.price);
                break;
            case "team":
                // Team items show no countdown, so any task left running from a rush item on this
                // holder is stopped.
                holder.countDown.setVisibility(View.GONE);
                if (holder.countDownHandle != null) {
                    holder.countDownHandle.stop();
                }
                holder.secBuyLayout.setVisibility(View.VISIBLE);
                holder.normalLayout.setVisibility(View.GONE);
                holder.lessNum.setVisibility(View.GONE);
                holder.groupNum.setVisibility(View.VISIBLE);
                holder.secUnbuyText.setVisibility(View.GONE);
                holder.secMarketPrice.setVisibility(View.GONE);
                holder.progressLayout.setVisibility(View.GONE);
                holder.groupMarketPrice.setVisibility(View.VISIBLE);
                // A price of 99 and a team_num of 3 give "单买价¥99起" and "3人团". The large price
                // shows team_price.
                holder.groupMarketPrice.setText("单买价¥" + campaign.price + "起");
                holder.secPrice.setText(campaign.team_price);
                holder.groupNum.setText(campaign.team_num + "人团");
                // A remain_num of 0 shows the sold-out button, and a positive count shows the
                // join-team button.
                if (campaign.remain_num == 0) {
                    holder.button.setText("已抢光");
                    holder.button.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                    holder.button.setBackgroundResource(R.drawable.shape_sec_end);
                } else if (campaign.remain_num >= 0) {
                    holder.button.setText("去拼团");
                    holder.button.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                    holder.button.setBackgroundResource(R.drawable.shape_sec_buy);
                }
                holder.bigShotInfo.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The class is not static, so its constructor reads the binder's countDownManager, and the
     * countdown callback reads the binder's finishListener when it fires.
     */
    public class CampaignViewHolder extends RecyclerView.ViewHolder {
        public ImageView checkIcon;
        private LoadingImageView cover;
        private TextView lessNum;
        private CountDownView countDown;
        private TextView title;
        private TextView timeLocation;
        private RelativeLayout normalLayout;
        private LinearLayout priceLayout;
        private TextView price;
        private LinearLayout vipPriceLayout;
        private TextView vipPrice;
        private ImageView vipIcon;
        private TextView freeText;
        private CircleImageView guestAvatar1;
        private CircleImageView guestAvatar2;
        private CircleImageView guestAvatar3;
        private FrameLayout guestAvatar3Layout;
        private ImageView guestMoreIcon;
        private TextView guestName;
        private RelativeLayout secBuyLayout;
        private TextView secUnbuyText;
        private TextView secPrice;
        private TextView secMarketPrice;
        private TextView groupNum;
        private ProgressBar progressBar;
        private TextView progressText;
        private FrameLayout progressLayout;
        private TextView button;
        private View divider;
        private TextView groupMarketPrice;
        /**
         * One task per holder, created in the constructor and reused across binds. It stays null
         * if the manager was unset when the holder was created.
         */
        private CountDownTask countDownHandle;
        private CircleImageView avatar;
        private TextView name;
        private TextView bigShotInfo;
        private TextView updateNum;

        CampaignViewHolder(View itemView) {
            super(itemView);
            checkIcon = itemView.findViewById(R.id.iv_check);
            cover = itemView.findViewById(R.id.iv_cover);
            lessNum = itemView.findViewById(R.id.tv_less_num);
            countDown = itemView.findViewById(R.id.count_down);
            title = itemView.findViewById(R.id.tv_title);
            timeLocation = itemView.findViewById(R.id.tv_time_location);
            normalLayout = itemView.findViewById(R.id.rl_nomarl);
            priceLayout = itemView.findViewById(R.id.ll_price);
            price = itemView.findViewById(R.id.tv_price);
            vipPriceLayout = itemView.findViewById(R.id.ll_price_v);
            vipPrice = itemView.findViewById(R.id.tv_price_vip);
            vipIcon = itemView.findViewById(R.id.iv_vip);
            freeText = itemView.findViewById(R.id.tv_free);
            guestAvatar1 = itemView.findViewById(R.id.iv_guest_avatar1);
            guestAvatar2 = itemView.findViewById(R.id.iv_guest_avatar2);
            guestAvatar3 = itemView.findViewById(R.id.iv_guest_avatar3);
            guestAvatar3Layout = itemView.findViewById(R.id.fl_guest_avatar3);
            guestMoreIcon = itemView.findViewById(R.id.iv_guest_avatar3_more);
            guestName = itemView.findViewById(R.id.tv_guest_name);
            secBuyLayout = itemView.findViewById(R.id.rl_sec_buy);
            secUnbuyText = itemView.findViewById(R.id.tv_sec_unbuy);
            secPrice = itemView.findViewById(R.id.tv_price_sec);
            secMarketPrice = itemView.findViewById(R.id.tv_price_sec_market);
            groupNum = itemView.findViewById(R.id.tv_num_group);
            progressBar = itemView.findViewById(R.id.progress);
            progressText = itemView.findViewById(R.id.tv_progress);
            progressLayout = itemView.findViewById(R.id.fl_progress);
            button = itemView.findViewById(R.id.tv_btn);
            divider = itemView.findViewById(R.id.line);
            groupMarketPrice = itemView.findViewById(R.id.tv_group_price_market);
            // The strike-through is added to the paint's existing flags.
            secMarketPrice.getPaint().setFlags(secMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            avatar = itemView.findViewById(R.id.iv_avatar);
            name = itemView.findViewById(R.id.tv_name);
            bigShotInfo = itemView.findViewById(R.id.tv_big_shot_info);
            updateNum = itemView.findViewById(R.id.tv_update_num);
            if (countDownManager != null) {
                // Each tick writes the remaining milliseconds to the countDown view.
                countDownHandle = countDownManager.createCountDown(new CountDownTask.Callback() {
                    @Override
                    public void onTick(long ms) {
                        countDown.setTime(ms);
                    }

                    @Override
                    public void onFinish(long totalMs) {
                        // On finish, the view shows totalMs, then the listener runs, then a
                        // RefreshEvent is posted so that subscribers can reload.
                        countDown.setTime(totalMs);
                        if (finishListener != null) {
                            finishListener.onCountdownFinish();
                        }
                        EventBus.getDefault().post(new RefreshEvent());
                    }
                });
            }
        }
    }

    /**
     * Receives the clicked item while the item is in check mode.
     */
    public interface CampaignCheckListener {
        void onCheck(CampaignItem campaignItem);
    }

    /**
     * Called once for each finished countdown, before the RefreshEvent is posted.
     */
    public interface CountdownFinishListener {
        void onCountdownFinish();
    }
}
