/*
 * Binds company search results into the shared editable row: the name as title, the address as
 * content, and a blank time line.
 */
package com.peltebex.weddingvideo.ui.userinfo.adapter;

import android.content.Context;

import com.peltebex.weddingvideo.ui.userinfo.bean.CompanyBean;

import java.util.List;

/**
 * 公司搜索结果: name and address of each company.
 */
public class CompanyAdapter extends EditableRowAdapter<CompanyBean> {

    public CompanyAdapter(Context context, List<CompanyBean> items) {
        super(items);
    }

    @Override
    protected String titleOf(CompanyBean item) {
        return item.name;
    }

    @Override
    protected String contentOf(CompanyBean item) {
        return item.address;
    }

    @Override
    protected String timeOf(CompanyBean item) {
        // A company has no time, so the time line is left blank.
        return "";
    }
}
