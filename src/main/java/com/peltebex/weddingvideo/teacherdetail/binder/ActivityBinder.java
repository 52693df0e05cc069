/*
 * Binds each TeacherDetailBean ActivityBean to an item_campaign_home row: cover image, title, time
 * and place line, guest name, price section and an ended badge. A click on the row opens
 * CampaignDetailActivityV2 for the bean's id and logs an analytics event with its title. The two
 * fluent setters return this, so a binder can be configured inside the adapter's register call, as
 * ActivityListFragment does with its LifecycleManager. onCreateViewHolder and onBindViewHolder
 * only delegate to the typed createViewHolder and bindActivity.
 */
package com.peltebex.weddingvideo.teacherdetail.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.campaign.CampaignDetailActivityV2;
import com.peltebex.weddingvideo.manager.AnalyticsEvents;
import com.peltebex.weddingvideo.teacherdetail.bean.TeacherDetailBean;

import library.manager.LifecycleManager;
import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

public class ActivityBinder extends ItemViewBinder {
    public interface OnActivityClickListener {
        void onActivityClick();
    }

    public LifecycleManager lifecycleManager;

    public OnActivityClickListener listener;


    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The adapter registers this binder for ActivityBean, so each item and holder arriving
        // here have the types being cast to.
        bindActivity((ActivityViewHolder) holder, (TeacherDetailBean.TeacherDetailData.ActivityBean) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }


    public ActivityBinder setLifecycleManager(LifecycleManager lifecycleManager) {
        this.lifecycleManager = lifecycleManager;
        return this;
    }

    public ActivityBinder setOnActivityClickListener(OnActivityClickListener l) {
        listener = l;
        return this;
    }

    @NonNull
    protected ActivityViewHolder createViewHolder(@NonNull LayoutInflater inflater, final @NonNull ViewGroup parent) {
        // attachToRoot is false so that the RecyclerView, not the inflater, adds the row to
        // parent.
        View view = inflater.inflate(R.layout.item_campaign_home, parent, false);
        return new ActivityViewHolder(view);
    }

    protected void bindActivity(@NonNull final ActivityViewHolder holder, @NonNull final TeacherDetailBean.TeacherDetailData.ActivityBean bean) {
        holder.cover.loadImage(bean.cover, LoadingImageView.Type.SMALL);
        holder.titleText.setText(bean.title);
        // An empty or null region_name falls back to fixed text, so the line reads start_time, a
        // bar, then a place; for example, start_time S and region R give "S | R".
        if (!TextUtils.isEmpty(bean.region_name))
            holder.timeLocationText.setText(bean.start_time + " | " + bean.region_name);
        else
            holder.timeLocationText.setText(bean.start_time + " | 线上参与");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's context is cast to Activity, so the list must sit inside an Activity
                // context for the click to work.
                CampaignDetailActivityV2.openCampaignDetail((Activity) holder.itemView.getContext(), bean.id);
                AnalyticsEvents.clickStarActivity(holder.itemView.getContext(), bean.title);
            }
        });
        holder.activeNameText.setText(bean.guest_name);
        // is_free is compared as the string "1"; any other value, null included, takes the paid
        // branch, which shows both price rows with a ¥ prefix and hides priceStatusText.
        if ("1".equals(bean.is_free)) {
            holder.priceStatusText.setVisibility(View.VISIBLE);
            holder.priceLayout.setVisibility(View.GONE);
            holder.vipPriceLayout.setVisibility(View.GONE);
        } else {
            holder.priceStatusText.setVisibility(View.GONE);
            holder.priceLayout.setVisibility(View.VISIBLE);
            holder.vipPriceLayout.setVisibility(View.VISIBLE);
            holder.priceText.setText("¥" + bean.price);
            holder.vipPriceText.setText("¥" + bean.vip_price);
        }
        // Both branches set visibility because rows are recycled; without the else, a reused row
        // could keep an earlier item's badge.
        if (bean.is_over == 1) {
            holder.statusText.setVisibility(View.VISIBLE);
        } else {
            holder.statusText.setVisibility(View.GONE);
        }
    }


    /**
     * Looks up its views once per inflated row so bindActivity can reuse them for each item it
     * shows.
     */
    public class ActivityViewHolder extends RecyclerView.ViewHolder {

        private TextView statusText;
        private LoadingImageView cover;
        private TextView titleText;
        private TextView timeLocationText;
        private TextView activeNameText;
        private TextView priceStatusText;
        private LinearLayout priceLayout;
        private TextView priceText;
        private LinearLayout vipPriceLayout;
        private TextView vipPriceText;

        ActivityViewHolder(View view) {
            super(view);
            cover = (LoadingImageView) view.findViewById(R.id.iv_cover);
            statusText = (TextView) view.findViewById(R.id.tv_campaign_status);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            timeLocationText = (TextView) view.findViewById(R.id.tv_time_location);
            activeNameText = (TextView) view.findViewById(R.id.tv_active_name);
            priceStatusText = (TextView) view.findViewById(R.id.tv_campaign_price_status);
            vipPriceText = (TextView) view.findViewById(R.id.tv_campaign_vip_price);
            priceLayout = (LinearLayout) view.findViewById(R.id.ll_campaign_price);
            priceText = (TextView) view.findViewById(R.id.tv_campaign_price);
            vipPriceLayout = (LinearLayout) view.findViewById(R.id.ll_campaign_vip_price);
        }
    }

}
