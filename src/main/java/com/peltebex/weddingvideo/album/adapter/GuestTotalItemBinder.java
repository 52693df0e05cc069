/*
 * Draws the header row that TeacherListActivity adds after a page-0 reload, placing the guest
 * total in a single sentence. onCreateViewHolder inflates the header layout, and onBindViewHolder
 * casts the item and fills that text.
 */
package com.peltebex.weddingvideo.album.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.album.bean.GustTotalBean;

import me.drakeet.multitype.ItemViewBinder;

public class GuestTotalItemBinder extends ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The cast requires that only GustTotalBean items are registered for this binder.
        bindTotal((GuestTotalViewHolder) holder, (GustTotalBean) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected GuestTotalViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_guest_total, parent, false);
        return new GuestTotalViewHolder(root);
    }

    protected void bindTotal(@NonNull final GuestTotalViewHolder holder, @NonNull final GustTotalBean total) {
        // total is the string TeacherListActivity builds from data.total. For example, "12" is
        // placed between fixed text to give one sentence containing 12.
        holder.totalView.setText("该专辑共有" + total.total + "位嘉宾");
    }

    static class GuestTotalViewHolder extends RecyclerView.ViewHolder {

        private TextView totalView;

        public GuestTotalViewHolder(View itemView) {
            super(itemView);
            this.totalView = (TextView) itemView.findViewById(R.id.tv_main);
        }
    }
}
