/*
 * Reuses the praise rows of the parent adapter but hides the name and company views after the
 * parent has bound each row, so only the avatar stays visible.
 */
package com.peltebex.weddingvideo.ui.headlines.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.headlines.bean.PraiseDetailData;

import java.util.List;

/**
 * 点赞用户头像 of a comment: the praise list's rows with only their avatars.
 */
public class PraiseListAdapter extends PraiseAdapter {

    public PraiseListAdapter(Context context, List<PraiseDetailData> praises) {
        super(context, praises);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        // These views are hidden on every call, after the parent's binding, so whatever the parent
        // set, they end up hidden.
        row.findViewById(R.id.praise_name).setVisibility(View.GONE);
        row.findViewById(R.id.praise_company).setVisibility(View.GONE);
        return row;
    }
}
