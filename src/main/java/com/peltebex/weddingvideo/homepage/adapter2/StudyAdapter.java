/*
 * Binds the home page's study section, a vertical list of popular courses drawn by
 * HomeTopCourseAdapter. As in the course section, each holder builds its inner adapter, item list
 * and layout manager once, then refills the list from the item's course_hot on every bind. Unlike
 * that section, it passes true and an empty tag to the course binder and copies no is_vip value.
 */
package com.peltebex.weddingvideo.homepage.adapter2;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.view.HLLinearLayoutManager;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.homepage.bean.HomeStudyItem;
import com.peltebex.weddingvideo.homepage.bean.HomeTopCourseItem;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 功能 : 首页学习模块的课程列表
 */

public class StudyAdapter extends ItemViewBinder<HomeStudyItem, StudyAdapter.StudyViewHolder> {

    @Override
    @NonNull
    protected StudyViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return newViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull StudyViewHolder holder, @NonNull HomeStudyItem item) {
        bindStudy(holder, item);
    }

    @NonNull
    protected StudyViewHolder newViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_home_study, parent, false);
        return new StudyViewHolder(v);
    }

    protected void bindStudy(@NonNull final StudyViewHolder holder, @NonNull final HomeStudyItem item) {
        // Built only on a holder's first bind; recycled holders keep the same inner adapter and
        // list.
        if (holder.innerAdapter == null) {
            holder.innerAdapter = new MultiTypeAdapter();
            holder.items = new Items();
            holder.innerAdapter.register(HomeTopCourseItem.class,
                    new HomeTopCourseAdapter(true, ""));
            holder.innerAdapter.setItems(holder.items);
            holder.listView.setLayoutManager(new HLLinearLayoutManager(holder.itemView.getContext()));
            holder.listView.setAdapter(holder.innerAdapter);
        }
        // Cleared first so a recycled holder shows only this item's course_hot entries.
        holder.items.clear();
        holder.items.addAll(item.course_hot);
        // Full refresh, because the list was replaced as a whole.
        holder.innerAdapter.notifyDataSetChanged();
    }

    /**
     * Holds the title and inner list views, and the inner adapter and items, which stay null until
     * the first bind.
     */
    static class StudyViewHolder extends RecyclerView.ViewHolder {

        private HLTextView titleView;

        private RecyclerView listView;

        private MultiTypeAdapter innerAdapter;
        private Items items;

        StudyViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_title);
            listView = itemView.findViewById(R.id.rv_main);
        }
    }
}
