/*
 * Renders a HomeTopMenuItem as an icon-and-title cell, and HomeTopV2Adapter registers it for its
 * five-column menu grid. The MultiType hooks forward to createViewHolder and bindMenuItem. A tap
 * opens CollegeActivity with the item's title, id and is_subscribe, then logs a click event keyed
 * by the title.
 */
package com.peltebex.weddingvideo.homepage.adapter2;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.college.CollegeActivity;
import com.peltebex.weddingvideo.homepage.bean.HomeTopMenuItem;
import com.peltebex.weddingvideo.manager.AnalyticsEvents;

import library.view.LoadingImageView;

public class HomeTopMenuAdapter extends me.drakeet.multitype.ItemViewBinder {

    @NonNull
    protected MenuViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_top_menu, parent, false);
        return new MenuViewHolder(root);
    }

    protected void bindMenuItem(@NonNull final MenuViewHolder holder, @NonNull final HomeTopMenuItem item) {
        // Each bind replaces the click listener, which captures the current item, so a recycled
        // cell always opens the item it now shows.
        holder.iconImage.loadImage(item.logo, LoadingImageView.Type.SMALL);
        holder.titleText.setText(item.title);
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                CollegeActivity.start(holder.itemView.getContext(), item.title, item.id, item.is_subscribe);
                AnalyticsEvents.clickMainCollege(holder.itemView.getContext(), item.title);
            }
        });
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts are unchecked, so only HomeTopMenuItem may be registered with this binder.
        bindMenuItem((MenuViewHolder) holder, (HomeTopMenuItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    /**
     * Holds the icon and title views, looked up once per inflated cell.
     */
    static class MenuViewHolder extends RecyclerView.ViewHolder {

        private LoadingImageView iconImage;
        private HLTextView titleText;

        MenuViewHolder(View itemView) {
            super(itemView);
            iconImage = (LoadingImageView) itemView.findViewById(R.id.iv_main);
            titleText = (HLTextView) itemView.findViewById(R.id.tv_main);
        }
    }

}
