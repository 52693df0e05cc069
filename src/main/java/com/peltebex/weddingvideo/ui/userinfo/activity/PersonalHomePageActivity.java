/*
 * Shows a community user's home page: a header with avatar, gender, follow and fan counts, name,
 * position and company, above a paged list of that user's feed posts. initData settles which uid
 * to show, falling back to the logged-in user. It then sends three GET requests: community user
 * info, position info and the first feed page. Replies arrive in onRequestSuccess by tag, and each
 * fills its part of the header or the list. The user-info reply also creates the feed adapter, and
 * bindFeed refreshes the adapter only once it exists.
 */
package com.peltebex.weddingvideo.ui.userinfo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.peltebex.library.base.activity.BaseListActivity;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.http.HttpRequester;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.bumptech.glide.Glide;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.community.CommunityApi;
import com.peltebex.weddingvideo.ui.community.activity.CommunityFeedThemeActivity;
import com.peltebex.weddingvideo.ui.community.activity.CommunityFocusUserActivity;
import com.peltebex.weddingvideo.ui.community.activity.CommunityMyFansListActivity;
import com.peltebex.weddingvideo.ui.community.adapter.CommunityTopicFeedAdapter;
import com.peltebex.weddingvideo.ui.community.bean.CommunityTopicFeedBean;
import com.peltebex.weddingvideo.ui.community.bean.CommunityTopicFeedListBean;
import com.peltebex.weddingvideo.ui.login.bean.CommunityUserInfoBean;
import com.peltebex.weddingvideo.ui.community.bean.StatsBean;
import com.peltebex.weddingvideo.ui.community.view.attention.AttentionUserTextView;
import com.peltebex.weddingvideo.ui.headlines.HeadlineUrls;
import com.peltebex.weddingvideo.ui.activity.login.bean.LoginDataBean;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
import com.peltebex.weddingvideo.ui.userinfo.bean.HeadLineUserInfoBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

public class PersonalHomePageActivity extends BaseListActivity {

    private static final String REQUEST_USER_FEED = "request_user_feed_data";
    private static final String REQUEST_USER_INFO = "request_community_user_info_data";
    private static final String REQUEST_USER_POSITION_INFO = "request_user_position_info_data";
    /**
     * One start overload passes the serialized login data under the first key, and the other
     * passes the viewed uid under the second. initData reads both.
     */
    private static final String KEY_LOGIN_DATA = "my_user_info_data";
    private static final String KEY_UID = "my_user_info_data_uid";
    private String uid;
    private View headerView;
    private TextView followingsView;
    private TextView fansView;
    private TextView realNameView;
    private TextView professionalView;
    private TextView companyView;
    private String userId;
    /**
     * Holds the follow state from the latest user-info reply, which also picks the attention
     * button's label.
     */
    private Boolean hasFollowed = false;
    private LoginDataBean.LoginData loginData;
    private LinearLayout focusLayout;
    private LinearLayout fansLayout;
    /**
     * bindFeed clears this list for a non-empty page 1 and appends to it for later pages.
     * onItemClick indexes into it.
     */
    private List<CommunityTopicFeedBean> feedList = new ArrayList<>();
    private CommunityTopicFeedAdapter feedAdapter;
    private AttentionUserTextView attentionButton;

    public static void start(Context context, LoginDataBean.LoginData loginData) {
        Intent intent = new Intent(context, PersonalHomePageActivity.class);
        intent.putExtra(KEY_LOGIN_DATA, loginData);
        context.startActivity(intent);
    }

    public static void start(Context context, String uid) {
        Intent intent = new Intent(context, PersonalHomePageActivity.class);
        intent.putExtra(KEY_UID, uid);
        context.startActivity(intent);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_personal_home_page);
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.user_login_back).setOnClickListener(this);
        // The header shifts every feed row's list position, which onItemClick corrects for.
        listView.addHeaderView(createHeaderView());
    }

    private View createHeaderView() {
        // The view fields filled here are written later by bindUserInfo and bindPositionInfo.
        headerView = LayoutInflater.from(this).inflate(R.layout.headview_personal_homepage, null, false);
        attentionButton = (AttentionUserTextView) headerView.findViewById(R.id.tv_attention_user);
        followingsView = (TextView) headerView.findViewById(R.id.tv_user_followings);
        fansView = (TextView) headerView.findViewById(R.id.tv_user_fans);
        professionalView = (TextView) headerView.findViewById(R.id.tv_user_professional_name);
        realNameView = (TextView) headerView.findViewById(R.id.tv_user_really_name);
        companyView = (TextView) headerView.findViewById(R.id.tv_user_company_name);
        focusLayout = (LinearLayout) headerView.findViewById(R.id.ll_my_focus);
        fansLayout = (LinearLayout) headerView.findViewById(R.id.ll_my_fans);
        focusLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        return headerView;
    }

    @Override
    public void initData() {
        uid = getIntent().getStringExtra(KEY_UID);
        loginData = (LoginDataBean.LoginData) getIntent().getSerializableExtra(KEY_LOGIN_DATA);
        // Without a login-data extra, the stored login is used. A missing uid then falls back to
        // that login's wsq uid, so the page shows the signed-in user's own home page.
        if (loginData == null) {
            loginData = HaloCollegeUserLoginManager.getUserLoginInfo(this).data;
        }
        if (TextUtils.isEmpty(uid)) {
            uid = loginData.wsq.uid;
        }
        loadUserInfo(uid);
        loadPositionInfo(uid);
        // The feed goes through pullDownRefresh and loadData, which also decides whether the
        // attention button is shown.
        pullDownRefresh(currentPage);
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo(String uid) {
        FormBody body = new FormBody.Builder()
                .add("uid", uid).build();
        // A stored access token is appended to the URL after "&". Without one, the same request is
        // sent without the token.
        String access_token = HaloCollegeUserLoginManager.getValue(this, "login_wsq_access_token");
        if (!TextUtils.isEmpty(access_token)) {//判断是否登陆
            HttpRequester.getInstance(this)
                    .get(REQUEST_USER_INFO, body, CommunityApi.USER_INFO_URL + "&access_token=" + access_token, CommunityUserInfoBean.class, this);
        } else {
            HttpRequester.getInstance(this)
                    .get(REQUEST_USER_INFO, body, CommunityApi.USER_INFO_URL, CommunityUserInfoBean.class, this);
        }
    }

    /**
     * 加载head用户职位信息
     */
    private void loadPositionInfo(String uid) {
        // The position service takes the uid under the field name wsq_id.
        FormBody body = new FormBody.Builder().add("wsq_id", uid).build();
        HttpRequester.getInstance(this).get(REQUEST_USER_POSITION_INFO, body, HeadlineUrls.USER_INFO_URL,
                HeadLineUserInfoBean.class, this);
    }

    /**
     * 获取用户主页feed
     */
    private void loadFeed(int page, String uid) {
        // The page size sent as "count" is the same value bindFeed compares against to decide
        // setLoadMoreEnabled.
        FormBody body = new FormBody.Builder()
                .add("count", pageSize + "")
                .add("page", page + "")
                .add("uid", uid)
                .build();
        String access_token = HaloCollegeUserLoginManager.getValue(this, "login_wsq_access_token");
        if (!TextUtils.isEmpty(access_token)) {//判断是否登陆
            HttpRequester.getInstance(this).get(REQUEST_USER_FEED, body, CommunityApi.USER_FEED_URL + "&access_token=" + access_token, CommunityTopicFeedListBean.class, this);
        } else {
            HttpRequester.getInstance(this).get(REQUEST_USER_FEED, body, CommunityApi.USER_FEED_URL,
                    CommunityTopicFeedListBean.class, this);
        }
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean ret) {
        super.onRequestSuccess(tag, code, msg, ret);
        switch (tag) {
            case REQUEST_USER_INFO://请求用户信息
                CommunityUserInfoBean bean = (CommunityUserInfoBean) ret;
                // Community replies count err_code 0 as success and toast err_msg otherwise. The
                // position reply uses iRet "1" and "0" and ignores any other value.
                if (bean.err_code == 0) {
                    bindUserInfo(bean);
                } else {
                    ToastUtils.show(this, bean.err_msg);
                }
                break;
            case REQUEST_USER_FEED://请求用户的feed
                CommunityTopicFeedListBean feedBean = (CommunityTopicFeedListBean) ret;
                if (feedBean.err_code == 0) {
                    bindFeed(feedBean);
                } else {
                    ToastUtils.show(this, feedBean.err_msg);
                }
                break;
            case REQUEST_USER_POSITION_INFO:
                HeadLineUserInfoBean positionBean = (HeadLineUserInfoBean) ret;
                if (positionBean.iRet.equals("1")) {
                    bindPositionInfo(positionBean.data.user);
                } else if (positionBean.iRet.equals("0")) {
                    ToastUtils.show(this, positionBean.info);
                }
                break;

        }
    }


    @Override
    public void pullDownRefresh(int page) {
        loadData(page);
    }

    @Override
    protected void loadData(int page) {
        super.loadData(page);
        // An empty uid shows a "user does not exist" toast and skips the feed request.
        if (!TextUtils.isEmpty(uid)) {
            if (loginData != null) {
                // The attention button is hidden only when the viewed uid equals the logged-in
                // user's wsq uid. With no login data it stays visible.
                if (loginData.wsq.uid.equals(uid)) {
                    attentionButton.setVisibility(View.GONE);
                } else {
                    attentionButton.setVisibility(View.VISIBLE);
                }
            } else {
                attentionButton.setVisibility(View.VISIBLE);
            }
            loadFeed(page, uid);
        } else {
            ToastUtils.show(this, "不存在该用户");
        }
    }

    private void bindUserInfo(CommunityUserInfoBean bean) {
        // feedAdapter is null until this runs, so bindFeed skips notifyDataSetChanged before then.
        // Each user-info reply builds a new adapter over feedList.
        userId = bean.getId();

        feedAdapter = new CommunityTopicFeedAdapter(this, feedList, userId);
        listView.setAdapter(feedAdapter);
        // 绑定数据信息
        // 加载头像
        Glide.with(this)
                .load(bean.getIcon_url().getOrigin())
                .centerCrop()
                .crossFade()
                .error(R.drawable.img_default_avatar)
                .into((ImageView) headerView.findViewById(R.id.iv_user_avatar));
        // 性别
        headerView.findViewById(R.id.iv_user_gender).setSelected(bean.getGender() == 1);
        // 关注和粉丝
        StatsBean statsBean = bean.getStats();
        // Without stats, the following and fan views are left as they were.
        if (statsBean != null) {
            followingsView.setText("" + statsBean.getFollowings());
            fansView.setText("" + statsBean.getFans());
        }
        // has_followed sets both this field and the button label.
        hasFollowed = bean.isHas_followed();

        if (hasFollowed) {
            attentionButton.setText("已关注");
        } else {
            attentionButton.setText("关注");
        }
        // 关注按钮逻辑
        // A reply without stats starts the fan count at 0.
        attentionButton.setup(bean.getId(), bean.isHas_followed(), statsBean == null ? 0 : statsBean
                .getFans(), bean.getAtype(), new AttentionUserTextView.UserFansChangeListener() {

            // Whenever the button reports a changed fan count, that string replaces the header's
            // fan text.
            @Override
            public void OnUserFansChangeListener(String fansCount) {

                fansView.setText(fansCount);
            }
        });
    }

    private void bindPositionInfo(HeadLineUserInfoBean.HeadLineUserInfoData.UserInfoData userInfoData) {
        // A null record and each empty field get fixed placeholders. The position value and its
        // placeholder both carry a leading " | " separator.
        if (userInfoData != null) {
            if (!TextUtils.isEmpty(userInfoData.truename)) {
                realNameView.setText(userInfoData.truename);
            } else {
                realNameView.setText("姓名暂无");
            }

            if (!TextUtils.isEmpty(userInfoData.position)) {
                professionalView.setText(" | " + userInfoData.position);
            } else {
                professionalView.setText(" | 职业暂无");
            }

            if (!TextUtils.isEmpty(userInfoData.company)) {
                companyView.setText(userInfoData.company);
            } else {
                companyView.setText("公司暂无");
            }
        } else {
            realNameView.setText("姓名暂无");
            professionalView.setText(" | 职业暂无");
            companyView.setText("公司暂无");
        }
    }

    private void bindFeed(CommunityTopicFeedListBean bean) {
        // An empty first page returns early: earlier items stay in the list and load-more is not
        // changed.
        if (currentPage == 1) {
            if (ListUtils.isEmpty(bean.getResults())) {
                return;
            }
            // A non-empty first page replaces the list. It is cleared and the base list state is
            // reset before the new items are added.
            feedList.clear();
            resetListState();
        }
        // A full page means more may follow, e.g. pageSize 10 with 10 results enables load-more;
        // 7 results disables it.
        if (bean.getResults() != null && bean.getResults().size() >= pageSize) {
            setLoadMoreEnabled(true);
        } else {
            setLoadMoreEnabled(false);
        }
        if (!ListUtils.isEmpty(bean.getResults()))
            feedList.addAll(bean.getResults());
        // Before the user-info reply arrives, new items are stored in feedList but the adapter is
        // not told.
        if (feedAdapter != null)
            feedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.user_login_back:
                finish();
                break;
            // Both the following list and the fan list open for the viewed uid, which is not
            // always the logged-in user.
            case R.id.ll_my_focus:
                // 关注好友
                CommunityFocusUserActivity.launch(this, uid);
                break;
            case R.id.ll_my_fans:
                CommunityMyFansListActivity.open(this, uid);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Positions count the header rows, so position 2 maps to feedList index 0. That index and
        // the adapted position are both passed on.
        if (i > 1) {//前两项是头部视图
            CommunityFeedThemeActivity.launchFromActivity(this, feedList.get(i - 2).getId(), i - 2, 104);
        }
    }
}
