/*
 * Lists a feed's images one per row. Each row is the inflated image layout, and Glide loads the
 * image's origin URL into it.
 */
package com.peltebex.weddingvideo.ui.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.headlines.bean.ImageUrlsBean;

import java.util.List;

/**
 * 帖子的图片, one under the other.
 */
public class CommunityImageAdapter extends BaseAdapter {

    private final Context context;
    private final List<ImageUrlsBean> list;

    public CommunityImageAdapter(Context context, List<ImageUrlsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout's root must be an ImageView, because getView casts the row view itself to
            // ImageView.
            convertView = LayoutInflater.from(context).inflate(R.layout.community_item_image, parent, false);
        }
        // The image is loaded on every bind, reused rows included, so a recycled view gets a new
        // request in place of the image it showed before.
        Glide.with(context).load(list.get(position).getOrigin()).into((ImageView) convertView);
        return convertView;
    }
}
