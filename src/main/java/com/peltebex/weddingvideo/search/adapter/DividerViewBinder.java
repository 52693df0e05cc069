/*
 * Supplies a fixed divider row in a MultiType search list. onCreateViewHolder inflates
 * item_search_divider into a DividerViewHolder, and onBindViewHolder only casts the item to
 * SearchBeanPlaceholder before calling bindDivider. The placeholder is a marker for where the
 * divider goes and carries no data.
 */
package com.peltebex.weddingvideo.search.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.search.bean.SearchBeanPlaceholder;

/**
 * 分隔线 视图
 */
public class DividerViewBinder extends me.drakeet.multitype.ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindDivider((DividerViewHolder) holder, (SearchBeanPlaceholder) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createDividerViewHolder(inflater, parent);
    }

    @NonNull
    protected DividerViewHolder createDividerViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_search_divider, parent, false);
        return new DividerViewHolder(view);
    }

    /**
     * Left empty because every divider row looks the same, so a recycled holder needs no reset.
     */
    protected void bindDivider(@NonNull DividerViewHolder holder, @NonNull SearchBeanPlaceholder divider) {
    }

    /**
     * Holds no view references, since nothing inside the divider is updated.
     */
    static class DividerViewHolder extends RecyclerView.ViewHolder {

        public DividerViewHolder(View itemView) {
            super(itemView);
        }
    }

}
