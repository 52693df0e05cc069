/*
 * Dialog that lets the user tick article categories from a supplied category list and passes the
 * submit tap to the caller's listener. On every show it copies each item's is_selected into
 * is_checked, so the ticks start from the last committed selection, and then builds a fresh
 * adapter over the same item objects. Reset clears every is_checked. The dialog never writes
 * is_selected, so the submit listener has to read is_checked and commit it.
 */
package com.peltebex.weddingvideo.article.dialog;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.view.HLLinearLayoutManager;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.article.bean.CateListBean;
import com.peltebex.weddingvideo.article.bean.ChooseTypeAdapter;
import com.peltebex.weddingvideo.homepage.bean.HomeTopMenuItem;

import library.base.dialog.BaseDialog;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 选择文章类型
 **/
public class ChooseTypeDialog extends BaseDialog {
    private RecyclerView recyclerView;
    private TextView resetButton, submitButton;

    private OnSingleClickListener submitListener;
    private CateListBean cateList;
    private Items items;
    private MultiTypeAdapter typeAdapter;

    public ChooseTypeDialog(Activity activity, CateListBean cateList, OnSingleClickListener submitListener) {
        super(activity, R.layout.dialog_choose_type);

        this.cateList = cateList;
        this.submitListener = submitListener;
    }

    @Override
    protected void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_main);
        resetButton = (TextView) view.findViewById(R.id.tv_reset);
        submitButton = (TextView) view.findViewById(R.id.tv_submit);
    }

    @Override
    protected void onShown() {
        // This runs on every show, so ticks that were changed and then left without submitting are
        // thrown away by reseeding from is_selected.
        for (HomeTopMenuItem item : cateList.data.list) {
            item.is_checked = item.is_selected;
        }

        typeAdapter = new MultiTypeAdapter();
        items = new Items();
        typeAdapter.register(HomeTopMenuItem.class, new ChooseTypeAdapter());
        typeAdapter.setItems(items);
        recyclerView.setLayoutManager(new HLLinearLayoutManager(activity));
        recyclerView.setAdapter(typeAdapter);

        items.clear();
        // items holds the same objects as cateList, so toggles made by the row binder stay visible
        // through cateList after the dialog closes.
        items.addAll(cateList.data.list);
        typeAdapter.notifyDataSetChanged();

        resetButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                for (HomeTopMenuItem item : cateList.data.list) {
                    item.is_checked = false;
                }
                typeAdapter.notifyDataSetChanged();
            }
        });

        submitButton.setOnClickListener(submitListener);
    }

}
