/*
 * Supplies the three row texts that the EditableRowAdapter base renders for each membership plan;
 * the time text is always empty.
 */
package com.peltebex.weddingvideo.ui.userinfo.member.adapter;

import android.content.Context;

import com.peltebex.weddingvideo.ui.userinfo.member.adapter.bean.MemberData;
import com.peltebex.weddingvideo.ui.userinfo.adapter.EditableRowAdapter;

import java.util.List;

/**
 * 会员套餐列表: title, price and cycle of each plan.
 */
public class MemberListAdapter extends EditableRowAdapter<MemberData> {

    public MemberListAdapter(Context context, List<MemberData> items, String memberType) {
        super(items);
    }

    @Override
    protected String titleOf(MemberData item) {
        return item.title;
    }

    @Override
    protected String contentOf(MemberData item) {
        // A plan with price 30 and cycle 月 reads ￥30 / 月.
        return "￥" + item.price + " / " + item.cycle;
    }

    @Override
    protected String timeOf(MemberData item) {
        return "";
    }
}
