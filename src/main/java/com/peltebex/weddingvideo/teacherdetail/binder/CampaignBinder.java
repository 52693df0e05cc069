/*
 * Binds each CampaignBean CampaignData to an item_campaign row: cover, a remaining-seats badge,
 * title, time and place, price section and the guest's avatar and name. A click on the row opens
 * CampaignDetailActivityV2 for the item's id; there is no listener hook. onCreateViewHolder and
 * onBindViewHolder only delegate to the typed createViewHolder and bindCampaign.
 */
package com.peltebex.weddingvideo.teacherdetail.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.campaign.CampaignDetailActivityV2;
import com.peltebex.weddingvideo.campaign.bean.CampaignBean;

import de.hdodenhof.circleimageview.CircleImageView;

import library.util.ImageLoader;
import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

public class CampaignBinder extends ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The adapter registers this binder for CampaignData, so the casts here match what
        // arrives.
        bindCampaign((CampaignViewHolder) holder, (CampaignBean.CampaignData) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected CampaignViewHolder createViewHolder(@NonNull LayoutInflater inflater, final @NonNull ViewGroup parent) {
        // attachToRoot is false; the RecyclerView adds the row to parent itself.
        View view = inflater.inflate(R.layout.item_campaign, parent, false);
        return new CampaignViewHolder(view);
    }

    protected void bindCampaign(@NonNull final CampaignViewHolder holder, @NonNull final CampaignBean.CampaignData data) {
        holder.cover.loadImage(data.cover_img, LoadingImageView.Type.SMALL);

        // remain_num picks the badge: 0 shows the full badge with R.color.ff8050 text, and 1 to 5
        // shows the count in white (3 gives "仅剩3位"). Negative values or anything above 5, such as
        // 6, hide it. Background and text color are set in each visible branch because a recycled
        // row keeps its earlier style.
        if (data.remain_num == 0) {
            holder.lessNumText.setVisibility(View.VISIBLE);
            holder.lessNumText.setBackgroundResource(R.drawable.avtivity_ico_number_full);
            holder.lessNumText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.ff8050));
            holder.lessNumText.setText("名额已满");
        } else if (data.remain_num > 0 && data.remain_num <= 5) {
            holder.lessNumText.setVisibility(View.VISIBLE);
            holder.lessNumText.setBackgroundResource(R.drawable.avtivity_ico_number);
            holder.lessNumText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
            holder.lessNumText.setText("仅剩" + data.remain_num + "位");
        } else {
            holder.lessNumText.setVisibility(View.GONE);
        }
        holder.titleText.setText(data.title);
        // region_name is printed as given, with no fallback text for an empty value.
        holder.timeLocationText.setText(data.start_time + " | " + data.region_name);
        // is_free is an int here; 1 hides both price rows and shows tv_free, while any other value
        // shows them, with price prefixed by ¥ and vip_price set unchanged.
        if (1 == data.is_free) {
            holder.vipPriceLayout.setVisibility(View.GONE);
            holder.priceLayout.setVisibility(View.GONE);
            holder.freeText.setVisibility(View.VISIBLE);
        } else {
            holder.vipPriceLayout.setVisibility(View.VISIBLE);
            holder.priceLayout.setVisibility(View.VISIBLE);
            holder.freeText.setVisibility(View.GONE);
            holder.priceText.setText("¥" + data.price);
            holder.vipPriceText.setText(data.vip_price);
        }

        // guest is optional. Without it, the avatar and the name are cleared.
        if (data.guest != null) {
            // Hands the guest avatar and the row's context to ImageLoader.loadAvatar for
            // holder.avatar.
            ImageLoader.loadAvatar(holder.itemView.getContext(), data.guest.avatar, holder.avatar);
        } else if (holder.avatar != null) {
            // Clearing matters because rows are recycled: without it, a campaign with no guest
            // would keep the previous item's avatar.
            holder.avatar.setImageDrawable(null);
        }
        if (data.guest != null) {
            holder.guestNameText.setText(data.guest.name);
        } else {
            // Set to empty text for the same recycling reason, so no earlier guest name remains.
            holder.guestNameText.setText("");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row context is cast to Activity, so the list must be hosted in an Activity
                // context.
                CampaignDetailActivityV2.openCampaignDetail((Activity) holder.itemView.getContext(), data.id);
            }
        });
    }


    /**
     * Static holder that finds the item_campaign views once per inflated row.
     */
    static class CampaignViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private LoadingImageView cover;
        private TextView lessNumText;
        private TextView titleText;
        private TextView timeLocationText;
        private LinearLayout vipPriceLayout;
        private TextView vipPriceText;
        private ImageView vipIcon;
        private TextView freeText;
        private LinearLayout priceLayout;
        private TextView priceText;
        private TextView guestNameText;

        CampaignViewHolder(View view) {
            super(view);
            avatar = (CircleImageView) view.findViewById(R.id.iv_guest_avatar1);
            cover = (LoadingImageView) view.findViewById(R.id.iv_cover);
            lessNumText = (TextView) view.findViewById(R.id.tv_less_num);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            timeLocationText = (TextView) view.findViewById(R.id.tv_time_location);
            vipPriceLayout = (LinearLayout) view.findViewById(R.id.ll_price_v);
            vipPriceText = (TextView) view.findViewById(R.id.tv_price_vip);
            vipIcon = (ImageView) view.findViewById(R.id.iv_vip);
            freeText = (TextView) view.findViewById(R.id.tv_free);
            priceLayout = (LinearLayout) view.findViewById(R.id.ll_price);
            priceText = (TextView) view.findViewById(R.id.tv_price);
            guestNameText = (TextView) view.findViewById(R.id.tv_guest_name);
        }
    }


}
