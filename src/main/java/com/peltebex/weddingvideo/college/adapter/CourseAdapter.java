/*
 * Binds HomeTopCourseItem rows that show the guest's avatar, name and position, the course cover,
 * title, price and a lesson and learner summary. Tapping a row opens CourseDetailV2Activity for
 * that course's id, and because the binder has no callback, this navigation is fixed here.
 */
package com.peltebex.weddingvideo.college.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.college.CourseDetailV2Activity;
import com.peltebex.weddingvideo.homepage.bean.HomeTopCourseItem;

import de.hdodenhof.circleimageview.CircleImageView;

import library.util.ImageLoader;
import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 视频课程Adapter
 */
public class CourseAdapter extends ItemViewBinder {
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Unchecked casts: this binder must be registered for HomeTopCourseItem only.
        bindCourse((CourseViewHolder) holder, (HomeTopCourseItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected CourseViewHolder createViewHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View root = inflater.inflate(R.layout.item_course_list, parent, false);
        return new CourseViewHolder(root);
    }

    protected void bindCourse(@NonNull final CourseViewHolder holder, @NonNull final HomeTopCourseItem course) {
        // course.guest is dereferenced directly for avatar, name and position, so every bound item
        // needs a guest.
        ImageLoader.loadAvatar(holder.itemView.getContext(), course.guest.avatar, holder.avatarView);
        holder.authorText.setText(course.guest.name);
        holder.positionText.setText(course.guest.position);
        holder.coverView.loadImage(course.cover, LoadingImageView.Type.BIG);
        holder.titleText.setText(course.title);
        // price is shown as the string received, with no formatting.
        holder.priceText.setText(course.price);
        // With video_count 8 and learn_num 120 the line reads "共8课 · 120人已学习".
        holder.subtitleText.setText("共" + course.video_count + "课" + " · " + course.learn_num + "人已学习");
        // Set on each bind so a recycled holder opens the course it currently shows; the listener
        // reads course.id at tap time.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                CourseDetailV2Activity.start(holder.itemView.getContext(), course.id);
            }
        });
    }

    /**
     * Caches the row's child views once so binding does no view lookups.
     */
    static class CourseViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarView;
        private HLTextView authorText;
        private HLTextView positionText;
        private LoadingImageView coverView;
        private HLTextView titleText;
        private HLTextView priceText;
        private HLTextView subtitleText;

        CourseViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            authorText = (HLTextView) itemView.findViewById(R.id.tv_author);
            positionText = (HLTextView) itemView.findViewById(R.id.tv_positon);
            coverView = (LoadingImageView) itemView.findViewById(R.id.iv_cover);
            titleText = (HLTextView) itemView.findViewById(R.id.tv_title);
            priceText = (HLTextView) itemView.findViewById(R.id.tv_price);
            subtitleText = (HLTextView) itemView.findViewById(R.id.tv_subtitle);
        }
    }
}
