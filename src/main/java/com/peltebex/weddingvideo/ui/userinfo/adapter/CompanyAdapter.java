package com.peltebex.weddingvideo.ui.userinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.userinfo.bean.CompanyBean;

import java.util.List;

/**
 * 公司搜索结果: name and address of each company.
 */
public class CompanyAdapter extends BaseAdapter {

    private final Context context;
    private final List<CompanyBean> items;

    public CompanyAdapter(Context context, List<CompanyBean> items) {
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
        CompanyBean item = items.get(position);
        ((TextView) convertView.findViewById(R.id.editable_title)).setText(item.name);
        ((TextView) convertView.findViewById(R.id.editable_content)).setText(item.address);
        ((TextView) convertView.findViewById(R.id.editable_time)).setText("");
        return convertView;
    }
}
