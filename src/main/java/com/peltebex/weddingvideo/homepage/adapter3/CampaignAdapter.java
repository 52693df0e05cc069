/*
 * Binds campaign items for a multitype list, choosing among three layouts inside item_campaign by
 * item.type: "regular" shows quota and ticket prices, "rush" shows a countdown, sales progress and
 * a state-styled button, and "team" shows group size and a group price. The view holder is an
 * inner class, so it reads countDownManager and finishListener from the adapter. countDownManager
 * has to be set before holders are created, because each holder asks it for its countdown task
 * only in its constructor. Each task's callback writes the remaining time into that holder's
 * CountDownView. When the task finishes, the callback notifies finishListener and then posts a
 * RefreshEvent on the default EventBus.
 */
package com.peltebex.weddingvideo.homepage.adapter3;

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

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.campaign.CampaignDetailActivityV2;
import com.peltebex.weddingvideo.eventbusbean.RefreshEvent;
import com.peltebex.weddingvideo.homepage.bean.CampaignItem;

import de.hdodenhof.circleimageview.CircleImageView;

import library.manager.CountDownTask;
import library.manager.CountDownView;
import library.manager.LifecycleManager;
import library.view.LoadingImageView;

/**
 * 类描述：活动列表 适配器
 */
@Deprecated
public class CampaignAdapter extends me.drakeet.multitype.ItemViewBinder {

	/**
	 * 倒计时结束监听
	 */
	public interface CountdownFinishListener {
		/**
		 * Called from a holder's countdown onFinish, before the RefreshEvent is posted.
		 */
		void onCountdownFinished();
	}

	/**
	 * Read only when a CampaignViewHolder is constructed, so holders built before this is set get
	 * no countdown task.
	 */
	public LifecycleManager countDownManager;
	/**
	 * Read when a countdown finishes, not when the holder is made, so setting a new listener
	 * affects holders that already exist.
	 */
	public CountdownFinishListener finishListener;

	/**
	 * Returns this so the setters can be chained while the binder is being registered.
	 */
	public CampaignAdapter setCountDownManager(LifecycleManager countDownManager) {
		this.countDownManager = countDownManager;
		return this;
	}

	public CampaignAdapter setFinishListener(CountdownFinishListener finishListener) {
		this.finishListener = finishListener;
		return this;
	}

	@Override
	@NonNull
	protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		return createViewHolder(inflater, parent);
	}

	@Override
	protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
		// The casts assume this binder only receives CampaignItem objects and holders made by
		// createViewHolder.
		bindCampaign((CampaignViewHolder) holder, (CampaignItem) item);
	}

	@NonNull
	protected CampaignViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		View root = inflater.inflate(R.layout.item_campaign, parent, false);
		return new CampaignViewHolder(root);
	}

	/**
	 * Kept non-static so its constructor and countdown callback can reach the adapter's
	 * countDownManager and finishListener.
	 */
	public class CampaignViewHolder extends RecyclerView.ViewHolder {

		private final LoadingImageView cover;//封面
		private final TextView title;//标题
		private final TextView timeLocation;//时间 地点
		private final RelativeLayout normalPanel;//一般活动
		private final LinearLayout vipPricePanel;//VIP价
		private final TextView vipPrice;//VIP价
		private CountDownView countDown;//倒计时
		private ImageView vipIcon;//VIP图标
		private TextView lessNum;//剩余数量
		private final LinearLayout pricePanel;//普通价格
		private final TextView price;//普通价
		private final TextView freeLabel;//免费
		private final CircleImageView avatar1;//嘉宾头像1
		private final CircleImageView avatar2;//嘉宾头像2
		private final CircleImageView avatar3;//嘉宾头像3
		private final FrameLayout avatar3Container;//嘉宾头像头像3容器
		private final ImageView avatar3More;//更多头像
		private final TextView guestName;//嘉宾名称
		private final RelativeLayout secBuyPanel;
		private final TextView secUnbuy;
		private final TextView secPrice;
		private final TextView secMarketPrice;
		private final TextView groupNum;
		private final ProgressBar progress;
		private final TextView progressText;
		private final FrameLayout progressPanel;
		private final TextView button;
		private final View divider;
		private final TextView groupPriceMarket;
		/**
		 * One task per holder, kept across bindings; bindCampaign restarts or stops it to match
		 * the bound item, and it stays null when no manager was set at construction.
		 */
		private CountDownTask countDownTask;

		CampaignViewHolder(View root) {
			super(root);
			cover = (LoadingImageView) root.findViewById(R.id.iv_cover);
			lessNum = (TextView) root.findViewById(R.id.tv_less_num);
			countDown = (CountDownView) root.findViewById(R.id.count_down);
			title = (TextView) root.findViewById(R.id.tv_title);
			timeLocation = (TextView) root.findViewById(R.id.tv_time_location);
			normalPanel = (RelativeLayout) root.findViewById(R.id.rl_nomarl);
			pricePanel = (LinearLayout) root.findViewById(R.id.ll_price);
			price = (TextView) root.findViewById(R.id.tv_price);
			vipPricePanel = (LinearLayout) root.findViewById(R.id.ll_price_v);
			vipPrice = (TextView) root.findViewById(R.id.tv_price_vip);
			vipIcon = (ImageView) root.findViewById(R.id.iv_vip);
			freeLabel = (TextView) root.findViewById(R.id.tv_free);
			avatar1 = (CircleImageView) root.findViewById(R.id.iv_guest_avatar1);
			avatar2 = (CircleImageView) root.findViewById(R.id.iv_guest_avatar2);
			avatar3 = (CircleImageView) root.findViewById(R.id.iv_guest_avatar3);
			avatar3Container = (FrameLayout) root.findViewById(R.id.fl_guest_avatar3);
			avatar3More = (ImageView) root.findViewById(R.id.iv_guest_avatar3_more);
			guestName = (TextView) root.findViewById(R.id.tv_guest_name);
			secBuyPanel = (RelativeLayout) root.findViewById(R.id.rl_sec_buy);
			secUnbuy = (TextView) root.findViewById(R.id.tv_sec_unbuy);
			secPrice = (TextView) root.findViewById(R.id.tv_price_sec);
			secMarketPrice = (TextView) root.findViewById(R.id.tv_price_sec_market);
			groupNum = (TextView) root.findViewById(R.id.tv_num_group);
			progress = (ProgressBar) root.findViewById(R.id.progress);
			progressText = (TextView) root.findViewById(R.id.tv_progress);
			progressPanel = (FrameLayout) root.findViewById(R.id.fl_progress);
			button = (TextView) root.findViewById(R.id.tv_btn);
			divider = root.findViewById(R.id.line);
			groupPriceMarket = (TextView) root.findViewById(R.id.tv_group_price_market);
			// 中划线
			secMarketPrice.getPaint().setFlags(secMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			// 倒计时
			if (countDownManager != null) {
				// The anonymous callback refers to this holder's countDown view, so every tick and
				// the finish update only this row.
				countDownTask = countDownManager.createCountDown(new CountDownTask.Callback() {
					@Override
					public void onTick(long time) {
						countDown.setTime(time);
					}

					@Override
					public void onFinish(long time) {
						// The final time is shown first, so the view is current before listeners
						// react.
						countDown.setTime(time);

						if (finishListener != null) {
							finishListener.onCountdownFinished();
						}

						// This is posted on every finish, after the optional listener runs, so
						// subscribers to RefreshEvent on the default bus are notified even when no
						// finishListener is set.
						org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshEvent());
					}
				});
			}
		}
	}

	protected void bindCampaign(@NonNull CampaignViewHolder holder, @NonNull final CampaignItem item) {

		holder.cover.loadImage(item.cover_img, LoadingImageView.Type.SMALL);
		holder.title.setText(item.title);
		// For example, start_time "10:00" and region_name "City" give "10:00 | City".
		holder.timeLocation.setText(item.start_time + " | " + item.region_name);
		holder.divider.setVisibility(item.has_line ? View.VISIBLE : View.GONE);

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the detail screen unless the item is both "rush" and "-1"; for example, a
				// "team" item with "-1" still opens, while an ended rush item does nothing.
				if (!"rush".equals(item.type) || !"-1".equals(item.is_start_rush)) {
					CampaignDetailActivityV2.openCampaignDetail((Activity) holder.itemView.getContext(), item.id);
				}
			}
		});

		// Switching on a String throws NullPointerException when item.type is null, and a type
		// matching no case leaves every view as the previous binding set it.
		switch (item.type) {
			case "regular":// 一般活动
				holder.countDown.setVisibility(View.GONE);
				holder.secBuyPanel.setVisibility(View.GONE);
				holder.normalPanel.setVisibility(View.VISIBLE);
				holder.lessNum.setVisibility(View.VISIBLE);

				// Stopped here because a recycled holder may still be running the countdown of a
				// rush item it showed earlier.
				if (holder.countDownTask != null) {
					holder.countDownTask.stop();
				}

				// 名额
				if (item.remain_num == 0) {
					holder.lessNum.setVisibility(View.VISIBLE);
					holder.lessNum.setBackgroundResource(R.drawable.avtivity_ico_number_full);
					holder.lessNum.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.ff8050));
					holder.lessNum.setText("名额已满");
				} else {
					if (item.remain_num > 0 && item.remain_num <= 5) {
						holder.lessNum.setVisibility(View.VISIBLE);
						holder.lessNum.setBackgroundResource(R.drawable.avtivity_ico_number);
						holder.lessNum.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
						holder.lessNum.setText("仅剩" + item.remain_num + "位");
					} else {
						holder.lessNum.setVisibility(View.GONE);
					}
				}

				//票价
				if ("1".equals(item.is_free)) {
					holder.vipPricePanel.setVisibility(View.GONE);
					holder.pricePanel.setVisibility(View.GONE);
					holder.freeLabel.setVisibility(View.VISIBLE);
				} else {
					holder.vipPricePanel.setVisibility(View.VISIBLE);
					holder.pricePanel.setVisibility(View.VISIBLE);
					holder.freeLabel.setVisibility(View.GONE);
					holder.price.setText("¥" + item.price);
					// The VIP price is shown exactly as given, while the normal price gets a "¥"
					// prefix.
					holder.vipPrice.setText(item.vip_price);
				}

				// Guest avatars and the guest name are hidden for regular campaigns.
				holder.avatar1.setVisibility(View.GONE);
				holder.avatar2.setVisibility(View.GONE);
				holder.avatar3Container.setVisibility(View.GONE);
				holder.guestName.setVisibility(View.GONE);
				break;
			case "rush":// 秒杀活动
				// Every rush-specific view is first reset to a default, and the is_start_rush
				// branches below then reveal only what their state needs.
				holder.secBuyPanel.setVisibility(View.VISIBLE);
				holder.normalPanel.setVisibility(View.GONE);
				holder.lessNum.setVisibility(View.GONE);
				holder.groupNum.setVisibility(View.GONE);
				holder.secUnbuy.setVisibility(View.GONE);
				holder.secMarketPrice.setVisibility(View.VISIBLE);
				holder.progressPanel.setVisibility(View.GONE);
				holder.groupPriceMarket.setVisibility(View.GONE);

				holder.button.setText(item.desc);
				// "0" shows the countdown with friend_date and a theme-colored button, "1" and "2"
				// show the countdown with sales progress, "-1" stops the countdown, and any other
				// value keeps only the defaults.
				if ("0".equals(item.is_start_rush)) {
					holder.countDown.setVisibility(View.VISIBLE);
					holder.countDownTask.start(item.hl_end_time);

					holder.secUnbuy.setVisibility(View.VISIBLE);
					holder.secUnbuy.setText(item.friend_date);

					holder.button.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.app_theme_main_color));
					holder.button.setBackgroundResource(R.drawable.shape_sec_unbuy);
				} else if ("1".equals(item.is_start_rush) || "2".equals(item.is_start_rush)) {
					holder.countDown.setVisibility(View.VISIBLE);
					holder.countDownTask.start(item.hl_end_time);

					holder.progressPanel.setVisibility(View.VISIBLE);
					// The bar fills to join_num out of target_num; for example, 30 of 100 fills it
					// to 30% and the label reads "已售30".
					holder.progress.setMax(item.target_num);
					holder.progress.setProgress(item.join_num);
					holder.progressText.setText("已售" + item.join_num);

					// State "2" uses the ended style and "1" the buy style; both keep the progress
					// panel and the countdown.
					if ("2".equals(item.is_start_rush)) {
						holder.button.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
						holder.button.setBackgroundResource(R.drawable.shape_sec_end);
					} else {
						holder.button.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
						holder.button.setBackgroundResource(R.drawable.shape_sec_buy);
					}
				} else if ("-1".equals(item.is_start_rush)) {
					holder.countDown.setVisibility(View.GONE);
					if (holder.countDownTask != null) {
						holder.countDownTask.stop();
					}
					holder.button.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
					holder.button.setBackgroundResource(R.drawable.shape_sec_end);
				}

				// The rush price is taken from vip_price, while the struck-through market price
				// shows the normal price with "¥".
				holder.secPrice.setText(item.vip_price);
				holder.secMarketPrice.setText("¥" + item.price);

				break;
			case "team":// 拼团活动
				// Team items have no countdown, so any task left over from an earlier rush binding
				// is stopped.
				holder.countDown.setVisibility(View.GONE);
				if (holder.countDownTask != null) {
					holder.countDownTask.stop();
				}
				holder.secBuyPanel.setVisibility(View.VISIBLE);
				holder.normalPanel.setVisibility(View.GONE);
				holder.lessNum.setVisibility(View.GONE);
				holder.groupNum.setVisibility(View.VISIBLE);
				holder.secUnbuy.setVisibility(View.GONE);
				holder.secMarketPrice.setVisibility(View.GONE);
				holder.progressPanel.setVisibility(View.GONE);
				holder.groupPriceMarket.setVisibility(View.VISIBLE);

				// For example, price 99 and team_num 3 give "单买价¥99起" and "3人团".
				holder.groupPriceMarket.setText("单买价¥" + item.price + "起");
				holder.secPrice.setText(item.team_price);
				holder.groupNum.setText(item.team_num + "人团");

				// With no places left the button reads "已抢光" in the ended style; with places left
				// it reads "去拼团" in the buy style.
				if (item.remain_num == 0) {
					holder.button.setText("已抢光");
					holder.button.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
					holder.button.setBackgroundResource(R.drawable.shape_sec_end);
				} else if (item.remain_num >= 0) {
					holder.button.setText("去拼团");
					holder.button.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
					holder.button.setBackgroundResource(R.drawable.shape_sec_buy);
				}

				break;
		}
	}
}
