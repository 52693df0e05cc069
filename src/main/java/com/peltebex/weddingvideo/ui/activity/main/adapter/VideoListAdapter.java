/*
 * Binds a list of VideoData items to rows built from item_new_video, showing a cover image, time,
 * title, guest line, play count and a divider. Each new row keeps its child views in a ViewHolder
 * stored as the row's tag, so recycled rows skip the lookups. Cover images load through one Glide
 * RequestManager created from the application context. The constructor computes a single
 * FrameLayout.LayoutParams, and every row's cover uses it, so all covers share one size. The
 * adapter keeps the list reference it was given and reads it on each call.
 */
package com.peltebex.weddingvideo.ui.activity.main.adapter;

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

/**
 * 视频列表适配器
 */
public class VideoListAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    private List<VideoData> videoDatas;

    private RequestManager requestManager;


    private FrameLayout.LayoutParams lp;

    public VideoListAdapter(Context context, List<VideoData> videoDatas) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        requestManager = Glide.with(context.getApplicationContext());
        this.videoDatas = videoDatas;

        // The cover is 240/720 of the screen width, i.e. one third: a 1080-pixel-wide screen gives
        // 1080 * 240 / 720 = 360.
        float width = PixelMethod.getScreenWidth(context) * 240 / 720;
        int height = ImageUtils.getImageHeight(240, 160, (int) width);
        // This one params object is reused for every row's cover view instead of being rebuilt per
        // row.
        lp = new FrameLayout.LayoutParams((int) width, height);
    }

    @Override
    public int getCount() {
        return ListUtils.getSize(videoDatas);
    }

    @Override
    public Object getItem(int i) {
        return videoDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position, so ids are not stable if the list changes order.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // holder is built. Otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating without a parent means the root's layout_ attributes in the item XML are
            // not turned into layout params.
            convertView = layoutInflater.inflate(R.layout.item_new_video, null);

            viewHolder.iv_person = (ImageView) convertView.findViewById(R.id.iv_person);
            viewHolder.iv_person.setLayoutParams(lp);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_introduce = (TextView) convertView.findViewById(R.id.tv_introduce);
            viewHolder.tv_plays = (TextView) convertView.findViewById(R.id.tv_plays);

            viewHolder.view_bottom_line = convertView.findViewById(R.id.view_bottom_line);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        VideoData videoData = videoDatas.get(position);
        // Each bind starts a new load into the reused image view, so a recycled row's old cover is
        // replaced.
        requestManager.load(videoData.cover_url).centerCrop().crossFade().into(viewHolder.iv_person);

        viewHolder.tv_time.setText(videoData.times);

        viewHolder.tv_title.setText(videoData.title);
        // Rows without guests are cleared explicitly, because a recycled row would otherwise keep
        // the previous item's text.
        if (videoData.guests!=null) {
            viewHolder.tv_introduce.setText(videoData.guests.title + " | " + videoData.guests.position);
        } else {
            viewHolder.tv_introduce.setText("");
        }
        viewHolder.tv_plays.setText("播放："+videoData.views);

        // Only the last row hides its divider. The else branch restores it, because a recycled
        // former last row would stay hidden.
        if (position == videoDatas.size() - 1) {
            viewHolder.view_bottom_line.setVisibility(View.GONE);
        } else {
            viewHolder.view_bottom_line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_person;
        TextView tv_introduce;
        TextView tv_plays;
        TextView tv_time;
        TextView tv_title;
        View view_bottom_line;
    }

}
