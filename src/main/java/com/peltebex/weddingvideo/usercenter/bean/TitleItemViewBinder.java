/*
 * Renders TitleItem rows for the multitype list adapter. onCreateViewHolder inflates the title
 * layout through createTitleViewHolder, and onBindViewHolder writes the item's title into the
 * cached text view through bindTitle. Both hooks delegate to protected methods so a subclass can
 * change the layout or the binding.
 */
package com.peltebex.weddingvideo.usercenter.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;

import me.drakeet.multitype.ItemViewBinder;

public class TitleItemViewBinder extends ItemViewBinder<TitleItem, TitleItemViewBinder.TitleViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull TitleViewHolder holder, @NonNull TitleItem item) {
        bindTitle(holder, item);
    }

    @NonNull
    @Override
    protected TitleViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createTitleViewHolder(inflater, parent);
    }

    @NonNull
    protected TitleViewHolder createTitleViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing parent with attachToRoot false applies the parent's layout params while leaving
        // it to RecyclerView to attach the view.
        View root = inflater.inflate(R.layout.item_visit_title, parent, false);
        return new TitleViewHolder(root);
    }

    protected void bindTitle(@NonNull TitleViewHolder holder, @NonNull TitleItem item) {
        holder.titleView.setText(item.title);
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        TitleViewHolder(View root) {
            super(root);
            // Looked up once per holder, so each bind only sets text.
            titleView = root.findViewById(R.id.tv_title);
        }
    }
}
