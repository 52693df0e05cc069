/*
 * Supplies a fixed block for any item: it inflates layout_campaign_strategy and binds nothing, so
 * the item's type and content are never read and no child view is looked up.
 */
package com.peltebex.weddingvideo.campaign.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.weddingvideo.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 活动详情的攻略布局
 */
public class StrategyViewBinder extends ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindViewHolder((StrategyViewHolder) holder, item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected StrategyViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.layout_campaign_strategy, parent, false);
        return new StrategyViewHolder(root);
    }

    /**
     * The empty body means every row looks the same whatever item it is given, and nothing needs
     * resetting when a holder is recycled.
     */
    protected void bindViewHolder(@NonNull StrategyViewHolder holder, @NonNull Object item) {
    }

    /**
     * Holds only the root view.
     */
    static class StrategyViewHolder extends RecyclerView.ViewHolder {

        public StrategyViewHolder(View itemView) {
            super(itemView);
        }
    }

}
