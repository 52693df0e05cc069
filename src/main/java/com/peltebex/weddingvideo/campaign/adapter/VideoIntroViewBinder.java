/*
 * Binds a VideoIntroBean to a row inflated from item_design_top. It sets the cover image's height
 * from the bean's width and height and the available screen width, then loads the image from the
 * bean's path.
 */
package com.peltebex.weddingvideo.campaign.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.peltebex.app.util.DisplayUtil;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.homepage.bean.VideoIntroBean;

import library.util.common.ImageSizeUtils;
import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

/***
 * 活动介绍视频
 */
public class VideoIntroViewBinder extends ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Items must be VideoIntroBean; any other type makes this cast throw.
        bindViewHolder((VideoIntroViewHolder)holder, (VideoIntroBean) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected VideoIntroViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_design_top, parent, false);
        return new VideoIntroViewHolder(root);
    }

    protected void bindViewHolder(@NonNull VideoIntroViewHolder holder, @NonNull VideoIntroBean item) {
        if(item!=null){
            // The available width is the screen width minus twice the dp_15 dimension in pixels;
            // for example, 1080 - 2 × 45 = 990 when dp_15 resolves to 45 px.
            float maxWidth = DisplayUtil.getScreenWidth(holder.itemView.getContext()) - holder.itemView.getResources().getDimension(R.dimen.dp_15) * 2;
            float height = ImageSizeUtils.getScaledHeight(item.width, item.height, maxWidth);

            // The cast requires iv_cover's parent in item_design_top to be a FrameLayout. The
            // height is set on every bind because a recycled holder keeps the previous item's
            // height.
            FrameLayout.LayoutParams coverParams = (FrameLayout.LayoutParams) holder.coverImage.getLayoutParams();
            // Casting to int drops the fraction of the float height.
            coverParams.height = (int) height;
            holder.coverImage.setLayoutParams(coverParams);

            holder.coverImage.loadImage(item.path, LoadingImageView.Type.BIG);
        }
    }

    static class VideoIntroViewHolder extends RecyclerView.ViewHolder{

        private LoadingImageView coverImage;

        public VideoIntroViewHolder(View itemView) {
            super(itemView);
            coverImage=itemView.findViewById(R.id.iv_cover);
        }

    }

}
