/*
 * Inflates a fixed grid of ten video categories and listens for clicks on each entry itself. A
 * click opens VideoListActivity with two arguments: a fixed category key string and the category's
 * localized label, which come from the matching string resource. The mapping from view id to key
 * and label lives only in the switch in onClick. Adding a category therefore takes three steps:
 * register its listener in the constructor, add a case with its key, and add its string resource.
 * A view with a listener but no case does nothing when clicked.
 */
package com.peltebex.weddingvideo.ui.fragment.cate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.activity.main.VideoListActivity;

public class CategoryView extends LinearLayout implements View.OnClickListener {
    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with a null parent, so the XML root's layout parameters are dropped; the width
        // and height are set explicitly below instead.
        View category = LayoutInflater.from(context).inflate(R.layout.layout_category, null);
        category.findViewById(R.id.ll_home_video_all).setOnClickListener(this);
        category.findViewById(R.id.ll_home_video_course_speech).setOnClickListener(this);
        category.findViewById(R.id.ll_home_video_guest_interview).setOnClickListener(this);
        category.findViewById(R.id.ll_home_video_plan_game).setOnClickListener(this);
        category.findViewById(R.id.ll_home_video_other_action).setOnClickListener(this);
        category.findViewById(R.id.ll_home_video_cate_manager).setOnClickListener(this);
        category.findViewById(R.id.ll_home_video_cate_plan).setOnClickListener(this);
        category.findViewById(R.id.ll_home_video_cate_marketing).setOnClickListener(this);
        category.findViewById(R.id.ll_home_video_cate_chair).setOnClickListener(this);
        category.findViewById(R.id.ll_home_video_cate_other).setOnClickListener(this);
        // Fills the parent's width and takes only the height the grid needs.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        category.setLayoutParams(lp);
        addView(category);
    }

    @Override
    public void onClick(View view) {
        // Each key string is passed to VideoListActivity unchanged, so it must match what that
        // activity expects for the category. The second argument is the label shown for the list,
        // read from resources on each click.
        switch (view.getId()) {
            case R.id.ll_home_video_all:
                VideoListActivity.startActivity(getContext(), "video_all_videos", getResources().getString(R.string.home_video_all));
                break;
            case R.id.ll_home_video_course_speech:
                VideoListActivity.startActivity(getContext(), "video_lectures", getResources().getString(R.string.home_video_course_speech));
                break;
            case R.id.ll_home_video_guest_interview:
                VideoListActivity.startActivity(getContext(), "video_interviews", getResources().getString(R.string.home_video_guest_interview));
                break;
            case R.id.ll_home_video_plan_game:
                VideoListActivity.startActivity(getContext(), "video_games", getResources().getString(R.string.home_video_plan_game));
                break;
            case R.id.ll_home_video_other_action:
                VideoListActivity.startActivity(getContext(), "video_other_actions", getResources().getString(R.string.home_video_other_action));
                break;
            case R.id.ll_home_video_cate_manager:
                VideoListActivity.startActivity(getContext(), "video_managements", getResources().getString(R.string.home_video_cate_manager));
                break;
            case R.id.ll_home_video_cate_plan:
                    VideoListActivity.startActivity(getContext(), "video_plans", getResources().getString(R.string.home_video_cate_plan));
                break;
            case R.id.ll_home_video_cate_marketing:
                VideoListActivity.startActivity(getContext(), "video_markets", getResources().getString(R.string.home_video_cate_marketing));
                break;
            case R.id.ll_home_video_cate_chair:
                VideoListActivity.startActivity(getContext(), "video_hosts", getResources().getString(R.string.home_video_cate_chair));
                break;
            case R.id.ll_home_video_cate_other:
                VideoListActivity.startActivity(getContext(), "video_others", getResources().getString(R.string.home_video_cate_other));
                break;
        }
    }
}
