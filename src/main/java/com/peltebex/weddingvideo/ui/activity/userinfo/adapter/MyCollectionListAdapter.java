/*
 * Binds a list of collected videos to rows that show a cover image, title, guest line and play
 * count, with a per-row checkbox icon for batch selection. The hosting screen passes in the data
 * list and two of its own TextViews, a delete action and a select-all toggle. The adapter recolors
 * and relabels those two views as rows are ticked. Selection is held in each bean's selected flag
 * together with the shared selectCount, which a row click changes in step before CheckHasSelect
 * refreshes the outside views. Whether the checkbox icons appear at all depends on showCheckBox,
 * read on every bind.
 */
package com.peltebex.weddingvideo.ui.activity.userinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.activity.userinfo.bean.MyCollectionListBean;

import java.util.List;

public class MyCollectionListAdapter extends BaseAdapter {
    /**
     * Read only in getView, so rows already on screen keep their old visibility until they are
     * bound again.
     */
    private boolean showCheckBox = false;//初始状态，false，不显示checkbox.
    /**
     * Counts beans whose selected flag is true and is kept in step only by the row click handler.
     * CheckHasSelect compares it with list.size(), so any other change to the flags has to adjust
     * it as well.
     */
    public int selectCount = 0; //选中的项数

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    public void setShowCheckBox(boolean show) {
        showCheckBox = show;
    }

    private TextView mTv_mycommentlist_delete;
    private TextView mTv_mycommentlist_selectall;
    private Context context;
    private List<MyCollectionListBean.Data.CollectionData> list;
    private LayoutInflater layoutInflater;
    private RequestManager requestManager;

    /**
     * The list is stored as given rather than copied, so later changes the caller makes to it show
     * up on the next getCount and getView.
     */
    public MyCollectionListAdapter(Context context, List<MyCollectionListBean.Data.CollectionData> list, TextView mTv_mycommentlist_delete, TextView mTv_mycommentlist_selectall) {
        this.context = context;
        this.list = list;
        this.mTv_mycommentlist_delete = mTv_mycommentlist_delete;
        this.mTv_mycommentlist_selectall = mTv_mycommentlist_selectall;

        this.layoutInflater = LayoutInflater.from(context);
        // Glide is bound to the application context, so image requests follow the app's lifecycle
        // rather than the hosting screen's.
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
        // Row ids are just positions, so an item's id shifts when earlier items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled: a new view is inflated and its children are looked up once, then
        // cached in a ViewHolder on the view's tag for later binds.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_mycollectionlist, null);
            viewHolder.mSelect_all = (ImageView) convertView.findViewById(R.id.select_all);
            viewHolder.mIv_item_mycommentlist = (ImageView) convertView.findViewById(R.id.iv_item_mycommentlist);
            viewHolder.mTv_item_mycommentlist_title = (TextView) convertView.findViewById(R.id.tv_item_mycommentlist_title);
            viewHolder.mTv_mycommentlist_playnumber = (TextView) convertView.findViewById(R.id.tv_mycommentlist_playnumber);
            viewHolder.mTv_item_mycommentlist_person = (TextView) convertView.findViewById(R.id.tv_item_mycommentlist_person);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listener below can capture this row's bean. The listener is
        // rebuilt on every bind, so a recycled view toggles the bean now shown rather than a
        // previous one.
        final MyCollectionListBean.Data.CollectionData bean = list.get(position);
        if (bean.selected) {
            viewHolder.mSelect_all.setImageResource(R.drawable.icon_checkbox_on);
        } else {
            viewHolder.mSelect_all.setImageResource(R.drawable.icon_checkbox_off);
        }

        View.OnClickListener ls = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and moves selectCount the same way; for example, ticking a row
                // while two are selected makes three. notifyDataSetChanged rebinds the rows so the
                // icon redraws.
                if (bean.selected == true) {
                    bean.selected = false;
                    MyCollectionListAdapter.this.notifyDataSetChanged();
                    selectCount--;
                } else {
                    bean.selected = true;
                    MyCollectionListAdapter.this.notifyDataSetChanged();
                    selectCount++;
                }
                CheckHasSelect();
            }
        };
        viewHolder.mSelect_all.setOnClickListener(ls);

        // Loads the cover URL, cropped to fill the view and cross-faded in, with a default image
        // until it arrives. DiskCacheStrategy.ALL caches both the source and the resized image.
        requestManager.load(bean.video_cover).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().crossFade().placeholder(R.drawable.img_default_avatar).into(viewHolder.mIv_item_mycommentlist);
        viewHolder.mTv_item_mycommentlist_title.setText(bean.video_title);
        viewHolder.mTv_item_mycommentlist_person.setText(bean.guests_title + " | " + bean.guests_position);
        viewHolder.mTv_mycommentlist_playnumber.setText("播放：" + bean.video_views);

        if (showCheckBox) {
            viewHolder.mSelect_all.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mSelect_all.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView mSelect_all;
        ImageView mIv_item_mycommentlist;
        TextView mTv_item_mycommentlist_title;
        TextView mTv_mycommentlist_playnumber;
        TextView mTv_item_mycommentlist_person;
    }

    /**
     * Delete text turns grey at zero selected and takes the theme color otherwise. The label reads
     * 取消全选 when selectCount equals the list size and 全选 otherwise. With an empty list and a count
     * of 0, both tests hold, giving grey delete text and 取消全选.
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
