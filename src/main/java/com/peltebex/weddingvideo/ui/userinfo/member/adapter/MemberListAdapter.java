package com.peltebex.weddingvideo.ui.userinfo.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.userinfo.member.adapter.bean.MemberData;

import java.util.List;

/**
 * 会员套餐列表: title, price and cycle of each plan.
 */
public class MemberListAdapter extends BaseAdapter {

    private final Context context;
    private final List<MemberData> items;

    public MemberListAdapter(Context context, List<MemberData> items, String memberType) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_editable, parent, false);
            convertView.findViewById(R.id.editable_check).setVisibility(View.GONE);
        }
        MemberData item = items.get(position);
        ((TextView) convertView.findViewById(R.id.editable_title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.editable_content)).setText("￥" + item.price + " / " + item.cycle);
        ((TextView) convertView.findViewById(R.id.editable_time)).setText("");
        return convertView;
    }
}
