/*
 * Binds a plain String item to a RecyclerView row by inflating item_campaign_intro and writing the
 * string into its single TextView; onCreateViewHolder and onBindViewHolder only forward to typed
 * helpers that do the inflation and the cast.
 */
package com.peltebex.weddingvideo.campaign.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;

import me.drakeet.multitype.ItemViewBinder;

/***
 * 展示活动的内容介绍
 */
public class CampaignIntroViewBinder extends ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The item is cast to String, so any item of another type registered to this binder throws
        // ClassCastException here.
        bindViewHolder((IntroViewHolder) holder, (String) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected IntroViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_campaign_intro, parent, false);
        return new IntroViewHolder(root);
    }

    protected void bindViewHolder(@NonNull IntroViewHolder holder, @NonNull String item) {
        // Null or empty strings skip setText, so the TextView keeps whatever text it already
        // shows.
        if (!TextUtils.isEmpty(item)) {
            holder.introText.setText(item);
        }
    }

    static class IntroViewHolder extends RecyclerView.ViewHolder {

        private TextView introText;

        public IntroViewHolder(View itemView) {
            super(itemView);

            introText = itemView.findViewById(R.id.tv_campaign_intro);
        }

    }

}
