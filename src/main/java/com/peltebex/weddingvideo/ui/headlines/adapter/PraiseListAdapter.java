package com.peltebex.weddingvideo.ui.headlines.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.trinea.android.common.util.ListUtils;

import com.bumptech.glide.Glide;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.headlines.bean.PraiseDetailData;

import java.util.List;

/**
 * 点赞用户头像 of a comment.
 */
public class PraiseListAdapter extends BaseAdapter {

    private final Context context;
    private final List<PraiseDetailData> praises;

    public PraiseListAdapter(Context context, List<PraiseDetailData> praises) {
        this.context = context;
        this.praises = praises;
    }

    @Override
    public int getCount() {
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
        Glide.with(context.getApplicationContext()).load(praise.headimg).error(R.drawable.img_default_avatar)
                .into((ImageView) convertView.findViewById(R.id.praise_avatar));
        convertView.findViewById(R.id.praise_name).setVisibility(View.GONE);
        convertView.findViewById(R.id.praise_company).setVisibility(View.GONE);
        return convertView;
    }
}
