/*
 * Binds campaign items for the home list through the item_campaign_home layout. The row shows
 * cover, title, time and location, the guest's name, either a free label or the normal and VIP
 * prices, and a status label when the campaign is over. A tap opens the detail screen for running
 * campaigns or shows a toast for expired ones, and in both cases records an analytics click with
 * the title. onCreateViewHolder and onBindViewHolder hand off to the protected createViewHolder
 * and bindCampaign, just as the other binders in this package do.
 */
package com.peltebex.weddingvideo.homepage.adapter3;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.campaign.CampaignDetailActivityV2;
import com.peltebex.weddingvideo.homepage.bean.CampaignItem;
import com.peltebex.weddingvideo.manager.AnalyticsEvents;

import library.manager.LifecycleManager;
import library.view.LoadingImageView;

/**
 * 类描述：首页 的 活动 适配器
 */
public class HomeCampaignAdapter extends me.drakeet.multitype.ItemViewBinder {

	public interface HomeCampaignFinishListener {
		void onCountdownFinished();
	}

	public LifecycleManager countDownManager;
	public HomeCampaignFinishListener listener;

	/**
	 * Both setters return this so they can be chained when the binder is registered.
	 */
	public HomeCampaignAdapter setCountDownManager(LifecycleManager countDownManager) {
		this.countDownManager = countDownManager;
		return this;
	}

	public HomeCampaignAdapter setListener(HomeCampaignFinishListener listener) {
		this.listener = listener;
		return this;
	}

	@NonNull
	protected HomeCampaignViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		View root = inflater.inflate(R.layout.item_campaign_home, parent, false);
		return new HomeCampaignViewHolder(root);
	}

	@Override
	@NonNull
	protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		return createViewHolder(inflater, parent);
	}

	@Override
	protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, @NonNull Object item) {
		// The cast assumes every holder here came from createViewHolder in this class.
		HomeCampaignViewHolder holder = (HomeCampaignViewHolder) vh;
		bindCampaign(holder, (CampaignItem) item);
	}

	protected void bindCampaign(@NonNull HomeCampaignViewHolder holder, @NonNull final CampaignItem item) {
		//活动封面
		holder.cover.loadImage(item.cover, LoadingImageView.Type.SMALL);
		//标题
		holder.title.setText(item.title);
		// An empty or null region_name falls back to online wording; for example, start_time
		// "10:00" gives "10:00 | 线上参与".
		if (!TextUtils.isEmpty(item.region_name)) {
			holder.timeLocation.setText(item.start_time + " | " + item.region_name);
		} else {
			holder.timeLocation.setText(item.start_time + " | 线上参与");
		}

		//点击 跳转活动详情
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// is_over is read when the row is tapped, from the item captured at the last bind.
				if (!item.is_over) {
					CampaignDetailActivityV2.openCampaignDetail((Activity) holder.itemView.getContext(), item.id);
				} else {
					ToastUtil.show(holder.itemView.getContext(), "当前活动已过期!");
				}
				// Logged on every tap, expired campaigns included.
				AnalyticsEvents.clickActivityListActivity(holder.itemView.getContext(),item.title);
			}
		});
		//嘉宾信息
		CampaignItem.GuestBean guest = item.guest;
		// item.guest must be non-null, since its name is read with no check.
		holder.activeName.setText(guest.name);

		//普通票价
		if ("1".equals(item.is_free)) {
			holder.priceStatus.setVisibility(View.VISIBLE);
			holder.priceContainer.setVisibility(View.GONE);
			holder.vipPriceContainer.setVisibility(View.GONE);
		} else {
			holder.priceStatus.setVisibility(View.GONE);
			holder.priceContainer.setVisibility(View.VISIBLE);
			holder.vipPriceContainer.setVisibility(View.VISIBLE);
			holder.price.setText("¥" + item.price);
			holder.vipPrice.setText("¥" + item.vip_price);
		}
		// Both branches set the label, so a recycled row never keeps the status of an earlier
		// campaign.
		if (item.is_over) {
			holder.statusLabel.setVisibility(View.VISIBLE);
		} else {
			holder.statusLabel.setVisibility(View.GONE);
		}

	}

	public class HomeCampaignViewHolder extends RecyclerView.ViewHolder {
		private final LoadingImageView cover;//封面
		private final TextView title;//标题
		private final TextView timeLocation;//时间 地点
		private final TextView vipPrice;//VIP价
		private final HLTextView vipLow;//最低VIP价
		private final TextView activeName;//嘉宾名称
		private final TextView price;//普通价
		private final TextView statusLabel;//状态标签
		private final LinearLayout priceContainer;//普通价格容器
		private final LinearLayout vipPriceContainer;//vip价格容器
		private final TextView priceStatus;//免费

		/**
		 * Views are found once and reused by every bindCampaign call on this holder.
		 */
		HomeCampaignViewHolder(View itemView) {
			super(itemView);
			cover = (LoadingImageView) itemView.findViewById(R.id.iv_cover);
			statusLabel = (TextView) itemView.findViewById(R.id.tv_campaign_status);
			title = (TextView) itemView.findViewById(R.id.tv_title);
			timeLocation = (TextView) itemView.findViewById(R.id.tv_time_location);
			activeName = (TextView) itemView.findViewById(R.id.tv_active_name);
			priceStatus = (TextView) itemView.findViewById(R.id.tv_campaign_price_status);
			vipPrice = (TextView) itemView.findViewById(R.id.tv_campaign_vip_price);
			priceContainer = (LinearLayout) itemView.findViewById(R.id.ll_campaign_price);
			price = (TextView) itemView.findViewById(R.id.tv_campaign_price);
			vipPriceContainer = (LinearLayout) itemView.findViewById(R.id.ll_campaign_vip_price);
			vipLow = (HLTextView) itemView.findViewById(R.id.tv_vip_low);
		}
	}
}
