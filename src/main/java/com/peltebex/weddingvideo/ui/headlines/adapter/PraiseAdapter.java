/*
 * Binds the users who praised a comment to rows of avatar, name and company, loading each avatar
 * through Glide with a default image on error. The list is held by reference, and a null list
 * shows no rows.
 */
package com.peltebex.weddingvideo.ui.headlines.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;

import com.bumptech.glide.Glide;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.headlines.bean.PraiseDetailData;

import java.util.List;

/**
 * 点赞用户列表: avatar, name and company of each user who praised a comment.
 */
public class PraiseAdapter extends BaseAdapter {

    private final Context context;
    private final List<PraiseDetailData> praises;

    public PraiseAdapter(Context context, List<PraiseDetailData> praises) {
        this.context = context;
        this.praises = praises;
    }

    @Override
    public int getCount() {
        // ListUtils.getSize gives 0 for a null list.
        return ListUtils.getSize(praises);
    }

    @Override
    public Object getItem(int position) {
        return praises.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_praise_user, parent, false);
        }
        PraiseDetailData praise = praises.get(position);
        // The application context keeps the request from being tied to an activity's lifecycle.
        Glide.with(context.getApplicationContext()).load(praise.headimg).error(R.drawable.img_default_avatar)
                .into((ImageView) convertView.findViewById(R.id.praise_avatar));
        ((TextView) convertView.findViewById(R.id.praise_name)).setText(praise.username);
        ((TextView) convertView.findViewById(R.id.praise_company)).setText(praise.company);
        // Each view is set on every bind, so a recycled row never keeps the last user's data; a
        // null company shows as empty text.
        return convertView;
    }
}
