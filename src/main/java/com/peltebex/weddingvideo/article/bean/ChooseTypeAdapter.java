/*
 * Shows each category menu item as a single text row styled by its is_checked flag, and flips that
 * flag when the row is tapped. Creating a row inflates the row layout and keeps its text view in
 * the holder. Binding reads is_checked to choose a highlighted or a plain background and text
 * colour. A tap changes the item object itself and then redraws the whole owning adapter, so the
 * checked state lives on the shared items, where the dialog that owns the list can read it.
 */
package com.peltebex.weddingvideo.article.bean;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.homepage.bean.HomeTopMenuItem;

import me.drakeet.multitype.ItemViewBinder;

public class ChooseTypeAdapter extends ItemViewBinder<HomeTopMenuItem, ChooseTypeAdapter.ChooseTypeViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ChooseTypeViewHolder holder, @NonNull HomeTopMenuItem item) {
        bindItem(holder, item);
    }

    @Override
    @NonNull
    protected ChooseTypeViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createItemViewHolder(inflater, parent);
    }

    @NonNull
    protected ChooseTypeViewHolder createItemViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_choose_type, parent, false);
        return new ChooseTypeViewHolder(root);
    }

    /**
     * Both branches set the background and the text colour, so a recycled holder never keeps the
     * previous item's look.
     */
    protected void bindItem(@NonNull ChooseTypeViewHolder holder, @NonNull final HomeTopMenuItem item) {
        if (item.is_checked) {
            holder.titleView.setBackgroundResource(R.drawable.btn_fff3f5_bg_fe3e62_w1px_c15);
            holder.titleView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.fe3e62));
        } else {
            holder.titleView.setBackgroundResource(R.drawable.btn_f8f8f8_bg_c15);
            holder.titleView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a303133));
        }

        holder.titleView.setText(item.title);
        holder.titleView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Each item's flag is toggled on its own, so several rows can be checked at once.
                // A full refresh rebinds every row so the new style appears.
                item.is_checked = !item.is_checked;
                getAdapter().notifyDataSetChanged();
            }
        });
    }

    static class ChooseTypeViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        ChooseTypeViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tv_main);
        }
    }
}
