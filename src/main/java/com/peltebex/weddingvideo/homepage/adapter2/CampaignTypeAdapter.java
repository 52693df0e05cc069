/*
 * Binds a campaign-type entry, showing an icon, a title and a description taken from an
 * IndexedLabel. It holds no state and sets up no click handling.
 */
package com.peltebex.weddingvideo.homepage.adapter2;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.homepage.bean.IndexedLabel;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 功能 : 活动的类型的item
 */

public class CampaignTypeAdapter extends ItemViewBinder<IndexedLabel, CampaignTypeAdapter.CampaignTypeViewHolder> {

    @Override
    @NonNull
    protected CampaignTypeViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return newViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull CampaignTypeViewHolder holder, @NonNull IndexedLabel item) {
        bindCampaignType(holder, item);
    }

    @NonNull
    protected CampaignTypeViewHolder newViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_campaign_type, parent, false);
        return new CampaignTypeViewHolder(v);
    }

    protected void bindCampaignType(@NonNull final CampaignTypeViewHolder holder, @NonNull IndexedLabel item) {
        // The label's index is passed directly as a drawable resource id, so it must hold an
        // R.drawable value rather than a list position.
        holder.iconView.setImageResource(item.index);
        holder.titleView.setText(item.name);
        holder.subtitleView.setText(item.description);
    }

    /**
     * Caches the icon, title and subtitle views so each bind only sets their content.
     */
    static class CampaignTypeViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView titleView;
        private TextView subtitleView;

        CampaignTypeViewHolder(View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.iv_main);
            titleView = itemView.findViewById(R.id.tv_title);
            subtitleView = itemView.findViewById(R.id.tv_subtitle);
        }
    }
}
