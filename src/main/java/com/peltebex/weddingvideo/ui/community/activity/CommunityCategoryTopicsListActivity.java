package com.peltebex.weddingvideo.ui.community.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.peltebex.weddingvideo.ui.main.fragment.bean.BannerCommunityBean;

/**
 * 分类话题列表. Its screen is not in the tree; CommunityTopicFeedListActivity names this class as
 * the target of the result it returns to it; the community banner opens it with the category it
 * shows.
 */
public class CommunityCategoryTopicsListActivity extends Activity {

    public static void start(Context context, BannerCommunityBean.BannerCommunityData category) {
        context.startActivity(new Intent(context, CommunityCategoryTopicsListActivity.class).putExtra("category", category));
    }
}
