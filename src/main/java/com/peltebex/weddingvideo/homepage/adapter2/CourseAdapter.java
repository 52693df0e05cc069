/*
 * Binds the home page's course section: a header with a "more" control and a vertical list of
 * courses drawn by HomeTopCourseAdapter. Each holder builds its inner adapter once. Every bind
 * then copies the section's is_vip value onto each course, refills the inner list and refreshes
 * it. The "more" control opens the course list screen and records analytics for the section.
 */
package com.peltebex.weddingvideo.homepage.adapter2;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.view.HLLinearLayoutManager;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.article.ArticleListActivity;
import com.peltebex.weddingvideo.homepage.bean.HomeCourseItem;
import com.peltebex.weddingvideo.homepage.bean.HomeTopCourseItem;
import com.peltebex.weddingvideo.manager.AnalyticsEvents;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 功能：首页课程
 */

public class CourseAdapter extends ItemViewBinder<HomeCourseItem, CourseAdapter.CourseViewHolder> {

    @Override
    @NonNull
    protected CourseViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return newViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull CourseViewHolder holder, @NonNull HomeCourseItem item) {
        bindCourse(holder, item);
    }

    @NonNull
    protected CourseViewHolder newViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_home_course, parent, false);
        return new CourseViewHolder(v);
    }

    protected void bindCourse(@NonNull final CourseViewHolder holder, @NonNull final HomeCourseItem item) {
        // Built only on a holder's first bind, so recycled holders reuse the same inner adapter
        // and list object.
        if (holder.innerAdapter == null) {
            holder.innerAdapter = new MultiTypeAdapter();
            holder.items = new Items();
            // The false flag and the "mian_course_click" tag are handed to the course binder
            // exactly as they stand.
            holder.innerAdapter.register(HomeTopCourseItem.class,
                    new HomeTopCourseAdapter(false, "mian_course_click"));
            holder.innerAdapter.setItems(holder.items);
            holder.listView.setLayoutManager(new HLLinearLayoutManager(holder.itemView.getContext()));
            holder.listView.setAdapter(holder.innerAdapter);
        }

        // Cleared before refilling so a recycled holder drops the courses of the item it showed
        // before.
        holder.items.clear();
        // 将Item的付费类型传给每一门课程
        for (int i = 0, length = item.course.size(); i < length; i++) {
            // Writes into the course beans themselves, so the value stays on those objects after
            // the bind; with three courses, all three get the section's is_vip before they are
            // drawn.
            item.course.get(i).is_vip = item.is_vip;
        }
        holder.items.addAll(item.course);
        // Full refresh, because the list was replaced as a whole.
        holder.innerAdapter.notifyDataSetChanged();

        holder.moreView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                ArticleListActivity.start(holder.itemView.getContext(),
                        "TYPE_COURSE");

                AnalyticsEvents.clickMainCourseMore(holder.itemView.getContext());
                // Guards the lookup of the first course; with an empty course list only the "more"
                // event is logged.
                if (!item.course.isEmpty()) {
                    AnalyticsEvents.clickMainAll(holder.itemView.getContext(), item.course.get(0).title, item.course.get(0).id);
                }
            }
        });
    }

    /**
     * Holds the header views, the inner list, and the inner adapter and items, which stay null
     * until the first bind.
     */
    static class CourseViewHolder extends RecyclerView.ViewHolder {

        private HLTextView titleView;
        private HLTextView moreView;

        private RecyclerView listView;

        private MultiTypeAdapter innerAdapter;
        private Items items;

        CourseViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_title);
            moreView = itemView.findViewById(R.id.tv_more);

            listView = itemView.findViewById(R.id.rv_main);
        }
    }
}
