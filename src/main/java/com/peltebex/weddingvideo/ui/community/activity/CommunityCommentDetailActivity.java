/*
 * Shows one comment on its own screen: start puts the comment bean in the intent, and onCreate
 * reads it back to fill the shared row layout with the writer's name and the comment text.
 */
package com.peltebex.weddingvideo.ui.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.community.bean.CommunityTopicCommentFeedBean;

/**
 * 评论详情: who wrote the comment and its whole text.
 */
public class CommunityCommentDetailActivity extends Activity {

    /**
     * Key shared by start and onCreate; both must use the same key for the comment to arrive.
     */
    private static final String EXTRA_COMMENT = "comment";

    public static void start(Activity activity, CommunityTopicCommentFeedBean comment) {
        Intent intent = new Intent(activity, CommunityCommentDetailActivity.class);
        intent.putExtra(EXTRA_COMMENT, comment);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_item_row);
        // The bean is read back from the intent extra. A comment without a creator gets an empty
        // title instead of failing on the null.
        CommunityTopicCommentFeedBean comment = (CommunityTopicCommentFeedBean) getIntent().getSerializableExtra(EXTRA_COMMENT);
        ((TextView) findViewById(R.id.community_item_title)).setText(comment.getCreator() == null ? "" : comment.getCreator().getName());
        ((TextView) findViewById(R.id.community_item_text)).setText(comment.getContent());
    }
}
