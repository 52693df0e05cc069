/*
 * Renders a heading row in a MultiType list. onCreateViewHolder inflates item_search_title into a
 * TitleViewHolder that caches its one TextView, and onBindViewHolder casts the item to
 * SearchTitleBean and writes getTitle() into that view. There is no click handling or other state.
 */
package com.peltebex.weddingvideo.search.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.search.bean.SearchTitleBean;

/**
 * 标题视图
 */
public class TitleViewBinder extends me.drakeet.multitype.ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindTitle((TitleViewHolder) holder, (SearchTitleBean) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createTitleViewHolder(inflater, parent);
    }

    @NonNull
    protected TitleViewHolder createTitleViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_search_title, parent, false);
        return new TitleViewHolder(view);
    }

    /**
     * setText overwrites whatever title the recycled holder showed before, so no reset step is
     * needed.
     */
    protected void bindTitle(@NonNull TitleViewHolder holder, @NonNull SearchTitleBean bean) {
        holder.titleView.setText(bean.getTitle());
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once in the constructor, so each bind only sets text.
         */
        private final TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.mTitleView);
        }
    }

}
