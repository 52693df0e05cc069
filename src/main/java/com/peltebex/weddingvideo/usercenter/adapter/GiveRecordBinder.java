/*
 * Shows one course gift record per row: the receiver's avatar, the receiver's name and the
 * record's creation time, all taken straight from the record.
 */
package com.peltebex.weddingvideo.usercenter.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.view.HLTextView;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.usercenter.bean.MyCourseBean;

import de.hdodenhof.circleimageview.CircleImageView;

import library.util.ImageLoader;
import library.util.ItemCallback;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 赠送记录
 */
public class GiveRecordBinder extends ItemViewBinder<MyCourseBean.CourseGiveRecord, GiveRecordBinder.GiveRecordViewHolder> {
    /**
     * Stored by setRecords, which returns the binder so calls can be chained.
     */
    private ItemCallback<MyCourseBean.CourseGiveRecord> records;

    public GiveRecordBinder setRecords(ItemCallback<MyCourseBean.CourseGiveRecord> list) {
        records = list;
        return this;
    }

    @NonNull
    @Override
    protected GiveRecordViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_my_course_receive, parent, false);
        return new GiveRecordViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull GiveRecordViewHolder holder, @NonNull MyCourseBean.CourseGiveRecord giveRecord) {
        // The avatar loads through ImageLoader using the row's own context. The name and
        // created_at are set as plain text on every bind, so a recycled row shows only the new
        // record.
        ImageLoader.loadImage(holder.itemView.getContext(), giveRecord.receive_avatar, holder.avatar);
        holder.name.setText(giveRecord.receive_user_name);
        holder.date.setText(giveRecord.created_at);
    }

    /**
     * Static holder whose three views are looked up once, when the row is inflated.
     */
    static class GiveRecordViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private HLTextView name;
        private HLTextView date;

        GiveRecordViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            name = itemView.findViewById(R.id.tv_name);
            date = itemView.findViewById(R.id.tv_date);
        }
    }
}
