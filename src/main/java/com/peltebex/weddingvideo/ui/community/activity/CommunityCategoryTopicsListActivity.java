package com.peltebex.weddingvideo.ui.community.activity;

import android.app.Activity;

/**
 * 分类话题列表. Its screen is not in the tree; CommunityTopicFeedListActivity names this class as
 * the target of the result it returns to it.
 */
public class CommunityCategoryTopicsListActivity extends Activity {
}
