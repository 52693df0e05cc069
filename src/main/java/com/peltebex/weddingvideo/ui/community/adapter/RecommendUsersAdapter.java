/*
 * Reuses the follower rows for recommended users, filling a stats line and a followed mark through
 * the bindExtra hook.
 */
package com.peltebex.weddingvideo.ui.community.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.peltebex.weddingvideo.ui.community.bean.CommunityMyFansListBean;
import com.peltebex.weddingvideo.ui.community.bean.CommunityRecommendUsersBean;

import java.util.List;

/**
 * 推荐用户: avatar, name, fans and feeds of each.
 */
public class RecommendUsersAdapter extends FansListAdapter {

    public RecommendUsersAdapter(Context context, List<CommunityRecommendUsersBean.ResultsBean> list) {
        super(context, list);
    }

    @Override
    protected void bindExtra(CommunityMyFansListBean.FanListItem fan, TextView text, TextView action) {
        // The cast expects the items to be the ResultsBean objects handed to the constructor.
        CommunityRecommendUsersBean.ResultsBean item = (CommunityRecommendUsersBean.ResultsBean) fan;
        text.setVisibility(View.VISIBLE);
        // For example 12 fans and 3 feeds read 粉丝 12  帖子 3, with two spaces between; missing stats
        // leave the line empty.
        text.setText(item.getStats() == null ? "" : "粉丝 " + item.getStats().getFans() + "  帖子 " + item.getStats().getFeeds());
        // The label is fixed; only its visibility follows the follow state.
        action.setVisibility(item.isHas_followed() ? View.VISIBLE : View.GONE);
        action.setText("已关注");
    }
}
