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
import com.peltebex.weddingvideo.ui.community.bean.CommunityRecommendUsersBean;

import java.util.List;

/**
 * 推荐用户: avatar, name, fans and feeds of each.
 */
public class RecommendUsersAdapter extends BaseAdapter {

    private final Context context;
    private final List<CommunityRecommendUsersBean.ResultsBean> list;

    public RecommendUsersAdapter(Context context, List<CommunityRecommendUsersBean.ResultsBean> list) {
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
        final CommunityRecommendUsersBean.ResultsBean item = list.get(position);
        if (item.getIcon_url() != null && item.getIcon_url().getOrigin() != null) {
            Glide.with(context).load(item.getIcon_url().getOrigin()).error(R.drawable.img_default_avatar).into(icon);
        } else {
            icon.setImageResource(R.drawable.img_default_avatar);
        }
        title.setText(item.getName());
        text.setVisibility(View.VISIBLE);
        text.setText(item.getStats() == null ? "" : "粉丝 " + item.getStats().getFans() + "  帖子 " + item.getStats().getFeeds());
        action.setVisibility(item.isHas_followed() ? View.VISIBLE : View.GONE);
        action.setText("已关注");
        return convertView;
    }
}
