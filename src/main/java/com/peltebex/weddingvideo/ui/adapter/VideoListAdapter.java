/*
 * Binds a list of VideoData to list rows, each showing a cover image, time, title, guest line and
 * play count. The constructor works out one image size from the screen width and shares it across
 * all rows. getView inflates a row layout only when no recycled view is passed in, and caches that
 * row's child views in a ViewHolder stored as the view's tag. Cover images load through one Glide
 * RequestManager that the adapter keeps for its whole lifetime.
 */
package com.peltebex.weddingvideo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.peltebex.library.util.ImageUtils;
import cn.peltebex.library.util.PixelMethod;
import cn.trinea.android.common.util.ListUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.fragment.bean.VideoData;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private RequestManager requestManager;
    private List<VideoData> videoDatas;
    private FrameLayout.LayoutParams lp;


    public VideoListAdapter(Context context,  List<VideoData> videoDatas) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        // Glide is bound to the application context, so image loads are not tied to the lifecycle
        // of the screen that created the adapter.
        requestManager = Glide.with(context.getApplicationContext());
        this.videoDatas = videoDatas;

        //设置自己布局的高和宽
        float width = PixelMethod.getScreenWidth(context) * 240 /720;
        // The width is one third of the screen width (240/720), so a 1080 px screen gives 360. The
        // height comes from ImageUtils.getImageHeight, given a 240 by 160 reference size and that
        // width. A single LayoutParams instance is shared by every row's image.
        int height = ImageUtils.getImageHeight(240,160,(int) width);
        lp = new FrameLayout.LayoutParams((int) width,height);
    }

    @Override
    public int getCount() {
        return ListUtils.getSize(videoDatas);
    }

    @Override
    public Object getItem(int position) {
        return videoDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated once and its views are cached in a ViewHolder tag. A recycled row
        // reuses that tag, so every field must be set again on each call.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_new_video, null);
            viewHolder.iv_person = (ImageView) convertView.findViewById(R.id.iv_person);
            viewHolder.iv_person.setLayoutParams(lp);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_introduce = (TextView) convertView.findViewById(R.id.tv_introduce);
            viewHolder.tv_plays = (TextView) convertView.findViewById(R.id.tv_plays);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        VideoData videoData = videoDatas.get(position);
        // The cover is center-cropped and cross-faded into the row image, replacing whatever
        // picture a recycled row was showing.
        requestManager.load(videoData.cover_url).centerCrop().crossFade().into(viewHolder.iv_person);
        viewHolder.tv_time.setText(videoData.times);
        viewHolder.tv_title.setText(videoData.title);
        // With no guests the text is cleared, so a recycled row does not keep the previous item's
        // guest line.
        if (videoData.guests != null){
            viewHolder.tv_introduce.setText(videoData.guests.title + " | " + videoData.guests.position);
        } else {
            viewHolder.tv_introduce.setText("");
        }
        viewHolder.tv_plays.setText("播放：" + videoData.views);
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_person;
        TextView tv_time, tv_title, tv_introduce, tv_plays;
    }
}
