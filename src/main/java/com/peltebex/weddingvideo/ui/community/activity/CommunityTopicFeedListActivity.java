/*
 * Topic home screen: a header holds the topic's avatar, name, post and fan counts, follow button
 * and a nested list of pinned posts, above a paged list of the topic's posts. The caller's request
 * code (100, 102 or 111) chooses which serialized bean initData reads, and handleBack uses the
 * same code to choose how the screen closes and what result it returns. A page-1 load requests
 * both pinned posts and posts, later pages request only posts, and onRequestSuccess dispatches the
 * replies by tag. Results from the post detail screen (104) and the publish screen (106) patch
 * feeds in place.
 */
package com.peltebex.weddingvideo.ui.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.peltebex.library.http.HttpRequester;
import cn.peltebex.library.base.activity.BaseListActivity;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.util.NumberUtils;
import cn.peltebex.library.special.view.scrollview.NestListView;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.bumptech.glide.Glide;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.community.CommunityApi;
import com.peltebex.weddingvideo.ui.community.adapter.CommunityTopicFeedAdapter;
import com.peltebex.weddingvideo.ui.community.adapter.TopFeedAdapter;
import com.peltebex.weddingvideo.ui.community.bean.CommunityTopicBean;
import com.peltebex.weddingvideo.ui.community.bean.CommunityTopicFeedBean;
import com.peltebex.weddingvideo.ui.community.bean.CommunityTopicFeedListBean;
import com.peltebex.weddingvideo.ui.community.bean.CommunityTopicTopFeedListBean;
import com.peltebex.weddingvideo.ui.headlines.bean.ImageUrlsBean;
import com.peltebex.weddingvideo.ui.community.bean.TopicBean;
import com.peltebex.weddingvideo.ui.community.view.attention.AttentionTopicTextView;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 话题主页-二级界面（帖子+置顶帖）
 * */
public class CommunityTopicFeedListActivity extends BaseListActivity {
    private static final String TOP_FEED_TAG = "community_top_feed";
    private static final String CATEGORY_TOPICS_TAG = "community_categories_topics";
    private static final String TOPIC_BEAN_KEY = "topic_bean";
    private static final String CATEGORIES_BEAN_KEY = "community_categories_bean";
    private static final String CARE_BEAN_KEY = "community_care_bean";
    private static final String NEW_THEME_KEY = "new_topic_theme";
    /**
     * Every open method stores the caller's request code under this key; initData reads it back
     * with -1 as the default.
     */
    private static final String REQUEST_CODE_KEY = "request_code";
    private RoundedImageView avatarView;
    private TextView feedsText;
    private TextView fansCountText;
    private AttentionTopicTextView followButton;

    /**
     * Boxed Boolean with a false default; the topic entry path (111) never assigns it, so that
     * path always starts as not followed.
     */
    private Boolean hasFollowed = false;
    private String iconUrl;
    private String topicName;
    private String topicId;
    private String feedsCount;
    private String fansCount;

    private List<CommunityTopicFeedBean> feeds;
    private List<CommunityTopicFeedBean> topFeeds;
    /**
     * Total post count reported by the server, which showFeeds compares with feeds.size() to tell
     * when paging is exhausted.
     */
    private int totalCount = 0;
    /**
     * Row index supplied by the caller; it is only echoed back in the result intents so the caller
     * can update that row.
     */
    private int position;

    private TextView titleView;
    private List<ImageUrlsBean> imageUrls;//话题封面图
    private View headView;
    /**
     * Keeps the previous header so addHeadView can remove it from the main list before adding the
     * fresh one.
     */
    private View oldHeadView;
    private CommunityTopicFeedAdapter feedAdapter;
    private TopFeedAdapter topFeedAdapter;
    private CommunityTopicBean categoryBean;
    private CommunityTopicBean careBean;
    private TopicBean topicBean;

    private int requestCode;
    /**
     * Pinned-post list inside the header; it hides the base class's listView by name, so the main
     * posts list is always reached as super.listView.
     */
    NestListView listView;
    View lineView;

    /**
     * 从话题页进入
     */
    public static void openFromTopic(Activity activity, TopicBean topicBean, int requestCode) {
        Intent intent = new Intent(activity, CommunityTopicFeedListActivity.class);
        intent.putExtra(TOPIC_BEAN_KEY, topicBean);
        intent.putExtra(REQUEST_CODE_KEY, requestCode);
        // Started without a result, so no result reaches the opener; for code 111 handleBack
        // simply finishes.
        activity.startActivity(intent);
    }

    /**
     * 从分类话题页进入
     */
    public static void openFromCategory(Activity activity, CommunityTopicBean categoryBean, int position, int requestCode) {
        Intent intent = new Intent(activity, CommunityTopicFeedListActivity.class);
        intent.putExtra(CATEGORIES_BEAN_KEY, categoryBean);
        intent.putExtra("position", position);
        intent.putExtra(REQUEST_CODE_KEY, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * 从 Fragment 进入
     */
    public static void openFromFragment(Fragment fragment, CommunityTopicBean careBean, int position, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), CommunityTopicFeedListActivity.class);
        intent.putExtra(CARE_BEAN_KEY, careBean);
        intent.putExtra("position", position);
        intent.putExtra(REQUEST_CODE_KEY, requestCode);
        fragment.startActivityForResult(intent, requestCode);
    }


    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_community_topic_feed_list);
    }

    @Override
    public void initView() {
        super.initView();
        topFeeds = new ArrayList<>();
        feeds = new ArrayList<>();

        titleView = (TextView) findViewById(R.id.community_category_detail_title);
        feedsText = (TextView) findViewById(R.id.tv_post);
        fansCountText = (TextView) findViewById(R.id.tv_topic_desc);
        followButton = (AttentionTopicTextView) findViewById(R.id.tv_follow);

        avatarView = (RoundedImageView) findViewById(R.id.img_topic_avatar);

        findViewById(R.id.rl_topic_head).setOnClickListener(this);
        findViewById(R.id.imge_write).setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.tv_follow).setOnClickListener(this);
//        博文列表适配器设置
        feedAdapter = new CommunityTopicFeedAdapter(this, feeds, "");
        // super.listView is named explicitly because the plain listView field here means the
        // header's pinned list.
        super.listView.setAdapter(feedAdapter);

        addHeadView();
        feedAdapter.setonItemPartClickListener(new CommunityTopicFeedAdapter.OnItemPartClickListener() {
            @Override
            public void reply(int position) {
                // position is the row index reported by the feed adapter, so no header offset is
                // subtracted; 104 routes the detail screen's result into onActivityResult.
                CommunityTopicFeedBean topicFeedBean = feeds.get(position);
                CommunityFeedThemeActivity.launchFromActivity(CommunityTopicFeedListActivity.this, topicFeedBean.getId(), position, 104);
            }
        });
    }

    private void addHeadView() {
        if (headView != null) {
            oldHeadView = headView;
        }
        headView = getLayoutInflater().inflate(R.layout.community_topic_feed_head, null);
        topFeedAdapter = new TopFeedAdapter(this, topFeeds);
        listView = (NestListView) headView.findViewById(R.id.lv_topic_top);
        lineView = headView.findViewById(R.id.line);
        listView.setAdapter(topFeedAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Index i comes from the nested pinned list, so it maps straight into topFeeds; no
                // case in onActivityResult handles result code 105.
                CommunityFeedThemeActivity.launch(CommunityTopicFeedListActivity.this,topFeeds.get(i).getId(),105);
            }
        });

        // If the main list already carries a header, oldHeadView (null on the first call) is
        // removed before the new header is added.
        if (super.listView.getHeaderViewsCount() > 0) {
            super.listView.removeHeaderView(oldHeadView);
        }
        super.listView.addHeaderView(headView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_bar_back:
                handleBack();
                break;
            case R.id.rl_topic_head:
                // Tapping the header opens the cover images in a pager, or shows a toast when the
                // topic has no images.
                if (!ListUtils.isEmpty(imageUrls)) {
                    ViewPagerActivity.start(this, imageUrls);
                } else {
                    ToastUtils.show(this, "该话题没有图片");
                }
                break;
            case R.id.imge_write:
//                发布帖子
                PublishTopicalActivity.start(this, topicId, 106);
                break;

            default:
                break;
        }
    }

    @Override
    public void initData() {
        requestCode = getIntent().getIntExtra(REQUEST_CODE_KEY, -1);
        // The code must match the open method used: 100 reads CARE_BEAN_KEY, 102 reads
        // CATEGORIES_BEAN_KEY and 111 reads TOPIC_BEAN_KEY. For any other code no bean is read, so
        // topicId stays null and no load starts below.
        switch (requestCode) {
//            从 Fragment 进入
            case 100:
                careBean = (CommunityTopicBean) getIntent().getSerializableExtra(CARE_BEAN_KEY);
                position = getIntent().getIntExtra("position", 0);
                iconUrl = careBean.getIcon_url().getOrigin();
                topicName = careBean.getName();
                hasFollowed = careBean.isHas_followed();
                // The counts are turned into text for the header views; fansCount is parsed back
                // into a number for the follow button.
                feedsCount = "" + careBean.getStats().getFeeds();
                fansCount = "" + careBean.getStats().getFans();
                imageUrls = careBean.getImage_urls();
                topicId = careBean.getId();
                break;
//                从分类进入
            case 102:
                categoryBean = (CommunityTopicBean) getIntent().getSerializableExtra(CATEGORIES_BEAN_KEY);
                position = getIntent().getIntExtra("position", 0);
                iconUrl = categoryBean.getIcon_url().getOrigin();
                topicName = categoryBean.getName();
                hasFollowed = categoryBean.isHas_followed();
                feedsCount = "" + categoryBean.getStats().getFeeds();
                fansCount = "" + categoryBean.getStats().getFans();
                imageUrls = categoryBean.getImage_urls();
                topicId = categoryBean.getId();
                break;
//                从话题页进入
            case 111:
                topicBean = (TopicBean) getIntent().getSerializableExtra(TOPIC_BEAN_KEY);
                iconUrl = topicBean.getIcon_url().getOrigin();
                topicName = topicBean.getName();
                feedsCount = "" + topicBean.getStats().getFeeds();
                fansCount = "" + topicBean.getStats().getFans();
                imageUrls = topicBean.getImage_urls();
                topicId = topicBean.getId();
                break;

            default:
                break;
        }

        //设置标题
        if (!TextUtils.isEmpty(topicName)) {
            titleView.setText(topicName);
        }

        //设置帖子数量
        if (!TextUtils.isEmpty(feedsCount)) {
            feedsText.setText(feedsCount);
        }

        //设置关注数量
        if (!TextUtils.isEmpty(fansCount)) {
            fansCountText.setText(fansCount);
        }

        //设置关注状态
        if (hasFollowed) {
            followButton.setText("已关注");
        } else {
            followButton.setText("关注");
        }

        // Without a topic id, neither posts nor pinned posts are requested.
        if (!TextUtils.isEmpty(topicId)) {
            pullDownRefresh(1);
        }

        // The follow button starts from the parsed fan count and reports changes back to
        // fansCountText through the callback.
        followButton.setup(topicId, hasFollowed, NumberUtils.parseInt(fansCount), new AttentionTopicTextView.TopicFansChangeListener() {
            @Override
            public void OnTopicFansChangeListener(String fansNum) {
                fansCountText.setText(fansNum);
            }
        });

    }

    @Override
    public void pullDownRefresh(int p) {
        loadData(p);
    }

    @Override
    protected void loadData(int p) {
        // A page-1 load also refreshes the pinned posts; later pages only append to feeds.
        if (p == 1) {
//            刷新顶贴列表
            requestTopFeed(TOP_FEED_TAG);
//            刷新话题下的帖子列表
            requestFeeds(topicId, "0", p);
        } else {
            requestFeeds(topicId, "0", p);
        }
    }

    /**
     * 请求置顶帖子列表
     */
    private void requestTopFeed(String tag) {
        // A GET with a null body to TOP_FEED_URL; neither a topic id nor a token is added here.
        HttpRequester.getInstance(this).get(tag, (RequestBody) null, CommunityApi.TOP_FEED_URL, CommunityTopicTopFeedListBean.class, this);
    }

    /**
     * 刷新话题帖子列表
     */
    private void requestFeeds(String topicId, String order, int p) {
        // loadData always passes "0" as the order.
        FormBody body = new FormBody.Builder()
                .add("topic_id", topicId)
                .add("count", String.valueOf(pageSize))
                .add("page", String.valueOf(p))
                .add("order", order)
                .build();
        // The fields travel in the body built above, and the access token is appended to the URL.
        HttpRequester.getInstance(this).get(CATEGORY_TOPICS_TAG, body, CommunityApi.TOPIC_FEEDS_URL + "&access_token="
                + HaloCollegeUserLoginManager.getValue(this, "login_wsq_access_token"), CommunityTopicFeedListBean.class, this);
    }

    /**
     * 请求数据返回
     */
    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean model) {
        super.onRequestSuccess(tag, code, msg, model);
        switch (tag) {
            case CATEGORY_TOPICS_TAG:
                CommunityTopicFeedListBean bean = (CommunityTopicFeedListBean) model;
                if (bean.err_code == 0) {
                    // totalCount is stored before showFeeds runs, because showFeeds compares it
                    // with the number of posts already loaded.
                    totalCount = bean.getTotal();
                    showFeeds(bean);
                } else {
                    ToastUtils.show(this, bean.err_msg);
                }
                break;

            case TOP_FEED_TAG:
                CommunityTopicTopFeedListBean topFeedListBean = (CommunityTopicTopFeedListBean) model;
                if (topFeedListBean.err_code == 0) {
                    //头像
                    if (!TextUtils.isEmpty(iconUrl)) {
                        // The avatar is loaded only after the pinned-post reply succeeds, and the
                        // default avatar drawable is shown if loading fails.
                        Glide.with(this)
                                .load(iconUrl)
                                .centerCrop()
                                .crossFade()
                                .error(R.drawable.img_default_avatar)
                                .into(avatarView);
                    }
                    // Pinned posts are replaced wholesale on every successful reply.
                    topFeeds.clear();
                    topFeeds.addAll(topFeedListBean.getResults());
                    showContentView();
                    topFeedAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(this, topFeedListBean.err_msg);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示话题帖子列表
     */
    private void showFeeds(CommunityTopicFeedListBean bean) {
        // Example: with totalCount 30, 30 posts loaded and currentPage 4, a toast is shown and the
        // list stays as it is. On page 1 this branch never runs, so a refresh always rebuilds the
        // list.
        if (feeds.size() == totalCount && totalCount != 0 && currentPage != 1) {
            ToastUtils.show(this, "没有更多了~");
        } else {
            // A zero total forces first-page handling; with no results it clears feeds and returns.
            if (totalCount == 0) {
                currentPage = 1;
            }
            if (currentPage == 1) {
                feeds.clear();
                resetListState();
                if(ListUtils.isEmpty(bean.getResults())){
                    setLoadMoreEnabled(false);
                    if (feedAdapter != null) {
                        feedAdapter.notifyDataSetChanged();
                    }
                    return;
                }
            }
            // Example with a pageSize of 10: a page of 10 posts keeps load-more on, while a page
            // of 4 turns it off.
            if (bean.getResults() != null && bean.getResults().size() >= pageSize) {
                setLoadMoreEnabled(true);
            } else {
                setLoadMoreEnabled(false);
            }
            if (!ListUtils.isEmpty(bean.getResults())) {
                feeds.addAll(bean.getResults());
            }
            //刷新适配器
            if (feedAdapter != null) {
                feedAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 两种情况
     * 1、从帖子详情界面返回
     * 2、发布新的帖子返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that carries no data, such as backing out without a result being set, is
        // ignored for both request codes.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 104://从帖子列表进入帖子主题界面
                // The detail screen reports back the row index, the liked state, the like count as
                // a string and the comment count.
                int position = data.getIntExtra("position", -1);
                boolean is_liked = data.getBooleanExtra("is_selected", false);
                String stats_likes = data.getStringExtra("click_number");
                int stats_comments = data.getIntExtra("comment_number", -1);
                feeds.get(position).setLiked(is_liked);
                int click = 0;
                // A like count that fails to parse falls back to 0 after its stack trace is
                // printed.
                try {
                    click = Integer.parseInt(stats_likes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                feeds.get(position).getStats().setLiked(click);
                feeds.get(position).getStats().setComments(stats_comments);
                feedAdapter.notifyDataSetChanged();
                break;

            //发布贴子
            case 106:
                CommunityTopicFeedBean feedsBean = (CommunityTopicFeedBean) data.getSerializableExtra(NEW_THEME_KEY);
                if (feedsBean != null) {
                    // The header count is incremented from its current text; handleBack later
                    // returns that same text to the caller.
                    feedsText.setText("" + (NumberUtils.parseInt(feedsText.getText().toString().trim()) + 1));
                    // The new post goes in at index 1, not 0, or at index 0 when feeds is empty.
                    feeds.add(feeds.isEmpty() ? 0 : 1, feedsBean);
                    feedAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
//        位置需减去列表头部
        CommunityFeedThemeActivity.launchFromActivity(this, feeds.get(position - 2).getId(), position - 2, 104);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key goes through handleBack, so the result intent for codes 100 and 102 is
            // set before finish.
            handleBack();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 点击返回键
     */
    private void handleBack() {
        // Only codes 111, 102 and 100 close the screen from here.
        switch (requestCode) {
            case 111:
                finish();
                break;
            case 102:
                returnToCategories();
                break;
            case 100:
                returnWithResult();
                break;
            default:
                break;
        }


    }

    /**
     * 返回到分类话题列表页
     */
    private void returnToCategories() {
        // The follow state is sent as is_selected here but as is_followed in returnWithResult, so
        // each caller reads its own key.
        Intent intentBack = new Intent(CommunityTopicFeedListActivity.this, CommunityCategoryTopicsListActivity.class);
        intentBack.putExtra("position", position);
        intentBack.putExtra("is_selected", followButton.isSelected());
        // Both counts are read from the header text, so they include new posts (106) and follow
        // changes reported by followButton.
        intentBack.putExtra("feeds", feedsText.getText().toString());
        intentBack.putExtra("fans", fansCountText.getText().toString());
        setResult(Activity.RESULT_OK, intentBack);
        finish();
    }


    /**
     * 带结果返回到来源 Fragment
     */
    private void returnWithResult() {
        Intent intentBack = new Intent();
        intentBack.putExtra("position", position);
        intentBack.putExtra("feeds", feedsText.getText().toString());
        intentBack.putExtra("fans", fansCountText.getText().toString());
        // followButton's selected state is returned as the follow flag alongside the row position.
        intentBack.putExtra("is_followed", followButton.isSelected());
        setResult(Activity.RESULT_OK, intentBack);
        finish();
    }

}
