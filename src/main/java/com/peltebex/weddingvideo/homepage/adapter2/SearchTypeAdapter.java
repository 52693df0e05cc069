/*
 * Binds one search-type row: its title text, plus a divider line that is hidden on the first row.
 * It keeps no state.
 */
package com.peltebex.weddingvideo.homepage.adapter2;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.view.HLTextView;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.homepage.bean.HomeSearchTypeItem;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 功能 : 搜索类型的适配器
 */

public class SearchTypeAdapter extends ItemViewBinder<HomeSearchTypeItem, SearchTypeAdapter.SearchTypeViewHolder> {

    @Override
    @NonNull
    protected SearchTypeViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return newViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull SearchTypeViewHolder holder, @NonNull HomeSearchTypeItem item) {
        bindSearchType(holder, item);
    }

    @NonNull
    protected SearchTypeViewHolder newViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_home_search_type, parent, false);
        return new SearchTypeViewHolder(v);
    }

    protected void bindSearchType(@NonNull SearchTypeViewHolder holder, @NonNull HomeSearchTypeItem item) {
        holder.titleView.setText(item.title);
        // INVISIBLE rather than GONE keeps the divider's space, so row 0 stays the same height as
        // the other rows; row 0 hides its line and rows 1 and up show it. The position is read at
        // bind time.
        holder.lineView.setVisibility(getPosition(holder) == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Caches the title and divider views.
     */
    static class SearchTypeViewHolder extends RecyclerView.ViewHolder {

        private HLTextView titleView;
        private View lineView;

        SearchTypeViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_main);
            lineView = itemView.findViewById(R.id.line);
        }
    }
}
