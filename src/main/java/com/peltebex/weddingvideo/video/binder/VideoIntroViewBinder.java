/*
 * Binds VideoIntroBean items to image rows that span the available width. Each row inflates
 * item_design_top, sizes its image view from the bean's stored width and height, then loads the
 * bean's path into it through ImageLoader.
 */
package com.peltebex.weddingvideo.video.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.app.util.DisplayUtil;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.homepage.bean.VideoIntroBean;

import library.util.ImageLoader;
import library.util.common.ImageSizeUtils;

import me.drakeet.multitype.ItemViewBinder;

public class VideoIntroViewBinder extends ItemViewBinder<VideoIntroBean, VideoIntroViewBinder.VideoIntroViewHolder> {

    @Override
    @NonNull
    protected VideoIntroViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_design_top, parent, false);
        return new VideoIntroViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final VideoIntroViewHolder holder, @NonNull final VideoIntroBean bean) {
        if (bean != null) {
            // Available width is the screen width less 30dp; on a 1080px screen at density 3 that
            // is 1080 - 90 = 990px.
            int width = DisplayUtil.getScreenWidth(holder.itemView.getContext()) -
                    DisplayUtil.dp2px(holder.itemView.getContext(), 30.0F);
            // The height comes from ImageSizeUtils, given the bean's own width and height and the
            // computed target width.
            int height = ImageSizeUtils.getScaledHeight(bean.width, bean.height, width);
            // New params are set on every bind, so a recycled row takes the height of the image it
            // now shows rather than the one it held before; the width stays MATCH_PARENT.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            holder.icon.setLayoutParams(layoutParams);
            ImageLoader.loadImage(holder.itemView.getContext(), bean.path, holder.icon);
        }
    }

    static class VideoIntroViewHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;

        public VideoIntroViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
        }
    }
}
