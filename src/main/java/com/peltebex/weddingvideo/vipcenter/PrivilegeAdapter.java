/*
 * Binds VipCenterData.Privilege entries to rows from item_vip_privilege. Each bind loads the icon
 * through ImageLoader and sets the title and description, and child views are looked up on every
 * bind.
 */
package com.peltebex.weddingvideo.vipcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.vipcenter.bean.VipCenterData;

import java.util.ArrayList;

import library.util.ImageLoader;

/**
 * 会员特权列表
 */
public class PrivilegeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must be non-null, because getCount calls size on it directly.
     */
    private ArrayList<VipCenterData.Privilege> privileges;

    public PrivilegeAdapter(Context context, ArrayList<VipCenterData.Privilege> privileges) {
        this.context = context;
        this.privileges = privileges;
    }

    @Override
    public int getCount() {
        // An empty list shows no rows.
        return privileges.size();
    }

    @Override
    public Object getItem(int position) {
        return privileges.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vip_privilege, parent, false);
        }
        VipCenterData.Privilege privilege = privileges.get(position);
        // Each bind requests the icon of the entry now at this position, so a recycled row is
        // given its new entry's icon.
        ImageLoader.loadImage(context, privilege.icon, (ImageView) convertView.findViewById(R.id.iv_icon));
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(privilege.title);
        ((TextView) convertView.findViewById(R.id.tv_desc)).setText(privilege.desc);
        return convertView;
    }
}
