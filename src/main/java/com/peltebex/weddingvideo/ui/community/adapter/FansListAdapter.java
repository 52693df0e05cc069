/*
 * Shows users as rows of the shared row layout, with an avatar and a name. The list type takes any
 * FanListItem subtype, so a subclass can bind its own list of that kind. getView does the shared
 * binding and then calls bindExtra, which a subclass may override to fill the second line and the
 * action. In this class both are hidden.
 */
package com.peltebex.weddingvideo.ui.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;
import com.bumptech.glide.Glide;
import com.peltebex.weddingvideo.ui.community.bean.CommunityMyFansListBean;

import java.util.List;

/**
 * 粉丝列表: avatar and name of each fan.
 */
public class FansListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The wildcard lets the constructor take a list of a FanListItem subtype, such as the followed
     * users, without copying it.
     */
    private final List<? extends CommunityMyFansListBean.FanListItem> list;

    public FansListAdapter(Context context, List<? extends CommunityMyFansListBean.FanListItem> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.community_item_row, parent, false);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.community_item_icon);
        TextView title = (TextView) convertView.findViewById(R.id.community_item_title);
        TextView text = (TextView) convertView.findViewById(R.id.community_item_text);
        TextView action = (TextView) convertView.findViewById(R.id.community_item_action);
        final CommunityMyFansListBean.FanListItem item = list.get(position);
        // Without an icon or its origin URL, the default avatar is set directly. A failed load
        // falls back to the same image.
        if (item.getIcon_url() != null && item.getIcon_url().getOrigin() != null) {
            Glide.with(context).load(item.getIcon_url().getOrigin()).error(R.drawable.img_default_avatar).into(icon);
        } else {
            icon.setImageResource(R.drawable.img_default_avatar);
        }
        title.setText(item.getName());
        // Runs last, so an override can set the second line and the action after the shared fields
        // are filled.
        bindExtra(item, text, action);
        return convertView;
    }

    /**
     * The row's second line and action label; a fan shows neither.
     */
    protected void bindExtra(CommunityMyFansListBean.FanListItem item, TextView text, TextView action) {
        // Rows are reused, so an override that shows these views must also set them on every bind.
        text.setVisibility(View.GONE);
        action.setVisibility(View.GONE);
    }
}
