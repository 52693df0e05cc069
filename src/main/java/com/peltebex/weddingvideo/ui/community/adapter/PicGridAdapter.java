/*
 * Backs a grid of picked picture files. Each path in the list shows as a centre-cropped image with
 * its delete button, and while the list holds fewer than MAX paths one extra trailing cell shows
 * the add image. Taps on delete or on the add cell are only passed to the listener, so the owner
 * edits the list and then refreshes the adapter for the grid to follow.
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

import java.io.File;
import java.util.ArrayList;

/**
 * 已选图片: each picked picture with its delete button, then an add cell while fewer than 9 are
 * picked. Taps go to the listener.
 */
public class PicGridAdapter extends BaseAdapter {

    private static final int MAX = 9;

    private final Context context;
    /**
     * Held by reference, not copied, so the owner's additions and removals show here after a
     * refresh.
     */
    private final ArrayList<String> pics;
    private PicItemClickListener listener;

    /**
     * Told of a tap on a picture's delete button or on the add cell.
     */
    public interface PicItemClickListener {
        void onDeleteClick(int position);

        void onAddClick();
    }

    public PicGridAdapter(Context context, ArrayList<String> pics) {
        this.context = context;
        this.pics = pics;
    }

    public void setOnItemContentClickListener(PicItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // With 3 pictures the count is 4, the pictures plus the add cell; with 9 it stays 9, so no
        // add cell shows once the grid is full.
        return pics.size() < MAX ? pics.size() + 1 : pics.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no path, so its position maps to null.
        return position < pics.size() ? pics.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled view is given; every view below is reset on each bind
            // because a recycled cell may have been either kind.
            convertView = LayoutInflater.from(context).inflate(R.layout.community_item_pic, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.community_pic_image);
        View delete = convertView.findViewById(R.id.community_pic_delete);
        if (position < pics.size()) {
            // Each path is read as a local file.
            Glide.with(context).load(new File(pics.get(position))).centerCrop().into(image);
            delete.setVisibility(View.VISIBLE);
            // The listener captures this position, so after a delete the grid must be refreshed
            // for positions to match the list again.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(position);
                    }
                }
            });
            // Clears an add-cell listener left on a recycled view, so tapping a picture does
            // nothing.
            image.setOnClickListener(null);
        } else {
            // A recycled view may still show a picture and its delete button, so both are replaced
            // here.
            image.setImageResource(R.drawable.community_pic_add);
            delete.setVisibility(View.GONE);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddClick();
                    }
                }
            });
        }
        return convertView;
    }
}
