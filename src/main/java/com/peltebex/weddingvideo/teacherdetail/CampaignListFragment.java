/*
 * Shows a vertical list of campaign entries that arrive as a serializable argument, and shows an
 * error view instead when that list is missing or empty. newInstance stores the list in the
 * argument bundle. initViews builds the adapter, reads the list back and picks which view is
 * visible. updateList swaps the contents of the same item list later on. Each entry is drawn by
 * the campaign binder with no click handling set here.
 */
package com.peltebex.weddingvideo.teacherdetail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.BaseStateFragment;
import com.peltebex.weddingvideo.campaign.bean.CampaignBean;
import com.peltebex.weddingvideo.teacherdetail.binder.CampaignBinder;

import java.util.ArrayList;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 活动fragment
 */
@Deprecated
public class CampaignListFragment extends BaseStateFragment {
    private MultiTypeAdapter adapter;
    private Items items;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RelativeLayout errorView;
    /**
     * The key name is shared with the article list, but here it holds campaign entries.
     */
    private static final String VIDEO_LIST = "VIDEO_LIST";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    public void initViews() {
        errorView = (RelativeLayout) contentView.findViewById(R.id.rl_error);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter();
        // CampaignData is the only registered type, so the items list must hold nothing else.
        adapter.register(CampaignBean.CampaignData.class, new CampaignBinder());
        items = new Items();
        // The adapter holds this exact Items instance, so the clear and addAll calls in updateList
        // reach it directly.
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        //数据的获取
        ArrayList<CampaignBean.CampaignData> campaigns = (ArrayList<CampaignBean.CampaignData>) getArguments().getSerializable(VIDEO_LIST);
        // A null or empty list keeps items empty, hides the RecyclerView and shows the error
        // layout.
        if (campaigns != null && campaigns.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            items.addAll(campaigns);
            adapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Replaces all items at once. It relies on items and adapter created in initViews.
     */
    public void updateList(ArrayList<CampaignBean.CampaignData> campaigns) {
        // Visibility is not changed here, so a fragment that started on the error view keeps that
        // state even after new items arrive.
        items.clear();
        items.addAll(campaigns);
        adapter.notifyDataSetChanged();
    }

    /**
     * @param campaigns
     * @return fragment
     */
    public static CampaignListFragment newInstance(ArrayList<CampaignBean.CampaignData> campaigns) {
        CampaignListFragment fragment = new CampaignListFragment();
        Bundle bundle = new Bundle();
        // Stored as Serializable under VIDEO_LIST, and read back in initViews with the same key.
        bundle.putSerializable(VIDEO_LIST, campaigns);
        fragment.setArguments(bundle);
        return fragment;
    }
}
