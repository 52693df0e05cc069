/*
 * Binds the user's own comments to rows showing a star rating, posting date, comment text, video
 * title, play count, guest line and guest avatar, with a per-row checkbox icon for batch
 * selection. The hosting screen supplies the list and two of its TextViews, a delete action and a
 * select-all toggle. After each row click, CheckHasSelect recolors and relabels those two views
 * from the shared selectCount. Each bean's selected flag and selectCount are changed together in
 * the click handler, and showCheckBox decides on every bind whether the icon is visible. Score and
 * time arrive as strings and are parsed while a row is bound.
 */
package com.peltebex.weddingvideo.ui.activity.userinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.activity.userinfo.bean.MyCommentListBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * item for mycommentlist
 */

public class MyCommentListAdapter extends BaseAdapter {
    /**
     * Read only in getView, so rows already on screen keep their old checkbox visibility until
     * they are bound again.
     */
    private boolean showCheckBox = false;//初始状态，false，不显示checkbox.

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    public void setShowCheckBox(boolean show) {
        showCheckBox = show;
    }

    /**
     * Counts beans whose selected flag is true, changed only by the row click handler here.
     * CheckHasSelect compares it with list.size(), so any other change to the flags has to adjust
     * it too.
     */
    public int selectCount = 0; //选中的项数
    private TextView mTv_mycommentlist_delete;
    private TextView mTv_mycommentlist_selectall;
    private Context context;
    private LayoutInflater layoutInflater;
    private List<MyCommentListBean.CommentData> list;
    private RequestManager requestManager;

    /**
     * The list is kept by reference, not copied, so the caller's later edits show up on the next
     * getCount and getView.
     */
    public MyCommentListAdapter(Context context, List<MyCommentListBean.CommentData> list, TextView mTv_mycommentlist_delete, TextView mTv_mycommentlist_selectall) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.list = list;
        this.mTv_mycommentlist_delete = mTv_mycommentlist_delete;
        this.mTv_mycommentlist_selectall = mTv_mycommentlist_selectall;

        // Glide uses the application context, so requests are not tied to the hosting screen's
        // lifecycle.
        requestManager = Glide.with(context.getApplicationContext());
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions and shift when earlier items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // On first use, the row is inflated and its children are looked up once into a ViewHolder
        // stored as the tag. Recycled rows reuse that holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_mycommentlist, null);
            viewHolder.mRb_mycommentlist = (RatingBar) convertView.findViewById(R.id.rb_mycommentlist);
            viewHolder.mTv_mycommentlist_date = (TextView) convertView.findViewById(R.id.tv_mycommentlist_date);
            viewHolder.mTv_mycommentlist_content = (TextView) convertView.findViewById(R.id.tv_mycommentlist_content);
            viewHolder.mIv_mycommentlist = (ImageView) convertView.findViewById(R.id.iv_mycommentlist);
            viewHolder.mTv_mycommentlist_title = (TextView) convertView.findViewById(R.id.tv_mycommentlist_title);
            viewHolder.mTv_mycommentlist_playnumber = (TextView) convertView.findViewById(R.id.tv_mycommentlist_playnumber);
            viewHolder.mTv_mycommentlist_edit = (TextView) convertView.findViewById(R.id.tv_mycommentlist_edit);
            viewHolder.mSelect_all = (ImageView) convertView.findViewById(R.id.select_all);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MyCommentListBean.CommentData commentData = list.get(position);
        // A null entry still yields a row, but its view is returned unbound. A recycled view keeps
        // what it last showed, and a fresh one shows the layout's defaults.
        if (commentData != null) {
            // The same object as commentData, held in a final variable so the click listener can
            // capture it. The listener is replaced on every bind, so a recycled row acts on its
            // current bean.
            final MyCommentListBean.CommentData bean = list.get(position);
            if (bean.selected) {
                viewHolder.mSelect_all.setImageResource(R.drawable.icon_checkbox_on);
            } else {
                viewHolder.mSelect_all.setImageResource(R.drawable.icon_checkbox_off);
            }

            View.OnClickListener ls = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag and moves selectCount the same way; for example, unticking
                    // one of three selected rows leaves two. notifyDataSetChanged rebinds so the
                    // icon image updates.
                    if (bean.selected) {
                        bean.selected = false;
                        MyCommentListAdapter.this.notifyDataSetChanged();
                        selectCount--;
                    } else {
                        bean.selected = true;
                        MyCommentListAdapter.this.notifyDataSetChanged();
                        selectCount++;
                    }
                    CheckHasSelect();
                }
            };
            viewHolder.mSelect_all.setOnClickListener(ls);

            if (showCheckBox) {
                viewHolder.mSelect_all.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mSelect_all.setVisibility(View.GONE);
            }

            // comment_score is parsed as a float, so "4" sets a rating of 4.0. A null or
            // non-numeric string throws here and the row is not bound.
            viewHolder.mRb_mycommentlist.setRating(Float.parseFloat(commentData.comment_score));
            //转时间
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // comment_time is treated as seconds and multiplied by 1000 into the milliseconds Date
            // expects; for example, "1000" becomes 1000000 ms. A new formatter is built per bind
            // and prints year-month-day in the device's default time zone. A null or non-numeric
            // string throws.
            viewHolder.mTv_mycommentlist_date.setText(sdf.format(new Date(Long.parseLong(commentData.comment_time) * 1000L)));
            viewHolder.mTv_mycommentlist_content.setText(commentData.comment_content);

            viewHolder.mTv_mycommentlist_title.setText(commentData.video_title);
            viewHolder.mTv_mycommentlist_playnumber.setText("播放：" + commentData.video_views);
            // The view looked up as tv_mycommentlist_edit shows the guest title and position
            // joined by " | ".
            viewHolder.mTv_mycommentlist_edit.setText(commentData.guests_title + " | " + commentData.guests_position);

            // Loads the guest avatar URL, center-cropped and cross-faded, with a default avatar
            // shown until it arrives. Both the source and the resized image are disk-cached.
            requestManager.load(commentData.guests_avatar).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().crossFade().placeholder(R.drawable.img_default_avatar).into(viewHolder.mIv_mycommentlist);
        }
        return convertView;
    }

    static class ViewHolder {
        RatingBar mRb_mycommentlist;
        TextView mTv_mycommentlist_date;
        TextView mTv_mycommentlist_content;
        TextView mTv_mycommentlist_title;
        TextView mTv_mycommentlist_playnumber;
        TextView mTv_mycommentlist_edit;
        ImageView mSelect_all;
        ImageView mIv_mycommentlist;
    }

    /**
     * Delete text is grey at zero selected and theme-colored otherwise. The label reads 取消全选 when
     * every row is counted as selected and 全选 otherwise. For example, with three comments and
     * selectCount 3, it shows 取消全选; at 2, it shows 全选.
     */
    public void CheckHasSelect() {
        if (selectCount == 0) {
            mTv_mycommentlist_delete.setTextColor(context.getResources().getColor(R.color.a999999));
        } else {
            mTv_mycommentlist_delete.setTextColor(context.getResources().getColor(R.color.app_theme_bg_color));
        }
        if (selectCount == list.size()) {
            mTv_mycommentlist_selectall.setText("取消全选");
        } else {
            mTv_mycommentlist_selectall.setText("全选");
        }
    }
}
