/*
 * Lists comments for one course, article or activity, lets users like a comment and opens a
 * comment dialog. loadComments fetches a page, and onRequestSuccess replaces or extends the list
 * while tracking pageIndex. renderComments then shows the empty state, or adds items and stops
 * load-more once every comment is in. Tapping a comment sends a collect request, and the response
 * updates that comment's like flag and count in place. An ExitEvent from EventBus triggers a
 * reload, either at once or on resume.
 */
package com.peltebex.weddingvideo.college;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddingvideo.college.adapter.CommentAdapter;
import com.peltebex.weddingvideo.college.dialog.CommentDialog;
import com.peltebex.weddingvideo.college.dialog.CommentDialogLauncher;
import com.peltebex.weddingvideo.college.bean.CollectResultBean;
import com.peltebex.weddingvideo.college.bean.CommentV2Bean;
import com.peltebex.weddingvideo.college.bean.CommentV2Item;
import com.peltebex.weddingvideo.eventbusbean.ExitEvent;
import com.peltebex.weddingvideo.eventbusbean.TextTripleEvent;
import com.peltebex.weddingvideo.manager.ActivityNavigator;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.manager.LoginGuard;
import com.peltebex.weddingvideo.manager.UserSession;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.util.ItemCallback;
import cn.peltebex.library.util.ParseUtils;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 上面标题展示
 * 评论区域 加载
 *
 */
public class CommentV2Activity extends HaloBaseRecyclerActivity {


    /**
     * Accepted values of the type extra, sent unchanged as the type request parameter.
     */
    public static final String TYPE_ACTIVITY = "activity";
    public static final String TYPE_COURSE = "course";
    public static final String TYPE_ARTICLE = "article";

    /**
     * Replaced in restoreState by the type extra, which is null when the launcher left it out.
     */
    private String targetType = TYPE_COURSE;
    private String targetId;
    private CommentDialog commentDialog;
    private TextView inputView;
    /**
     * The comment whose like request was sent last; the collect response updates this object.
     */
    private CommentV2Item selectedItem;
    /**
     * The last successful list response, read by renderComments.
     */
    private CommentV2Bean commentData;


    /**
     *
     * @param context
     * @param type 课程：course 文章：article 活动：activity
     * @param targetId
     */
    public static void start(Context context, String type, String targetId) {
        // The keys type and id must match those read in restoreState.
        Intent intent = createIntent(context);
        intent.putExtra("type", type);
        intent.putExtra("id", targetId);

        ActivityNavigator.startActivityWithLogin(context, intent, false, "", "", "", "", "");
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, CommentV2Activity.class);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comment_v2);
        targetType = getIntent().getStringExtra("type");
        targetId = getIntent().getStringExtra("id");
    }

    @Override
    public void onSetupAdapter(MultiTypeAdapter adapter) {
        // Tapping a comment records it in selectedItem, then sends a "comment" collect request for
        // its id.
        adapter.register(CommentV2Item.class, new CommentAdapter().setCallback(new ItemCallback<CommentV2Item>() {
            @Override
            public void onItemClick(CommentV2Item bean) {
                selectedItem = bean;
                CollectHelper.collect(CommentV2Activity.this, "comment", selectedItem.id, "", "", "", "", "");

            }
        }));
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh sends page "0" and uses the refresh variant of the request.
        loadComments(true);
    }


    @Override
    public void onLoadMore() {
        // Loads the next page.
        loadComments(false);
    }

    @Override
    public void initContent() {
        super.initContent();
        // Turns on EventBus use for this activity; the ExitEvent handler below relies on it.
        setUseEventBus(true);
        centerTitle.setText("评论");
        inputView = (TextView) findViewById(R.id.tv_create);

        inputView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Logged-out users are sent to login instead; the dialog is kept so onDestroy can
                // dismiss it.
                if (UserSession.isLoggedIn())
                    commentDialog = CommentDialogLauncher.show(CommentV2Activity.this, targetType, targetId);
                else
                    LoginGuard.getInstance().startLogin(CommentV2Activity.this, "", "", "", "", "");
            }
        });

    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Resets paging with setPage(0), then loads with isRefresh false, so the page sent is
        // pageIndex + 1 rather than the literal "0" that onRefresh uses.
        setPage(0);
        loadComments(false);
        // The input hint follows the login state at refresh time.
        if (UserSession.isLoggedIn()) {
            inputView.setText("说说您的感想...");
        } else {
            inputView.setText("登录/注册后才可以评论哦~");
        }
    }




    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        switch (tag) {
            case REQUEST_COMMENT_LIST_TAG:
                dismissLoadingDialog();
                if ("1".equals(bean.iRet)) {
                    commentData = (CommentV2Bean) bean;
                    // A success with null data stops here, leaving the list and the refresh state
                    // untouched.
                    if (commentData.data == null) return;
                    // The page value sent is read back from the request; if isFlagValue accepts
                    // it, the list restarts at pageIndex 1 with old items cleared, otherwise
                    // pageIndex moves up by one so the next load asks for the following page.
                    if (isFlagValue(bean.requestParamsEntity.paramsMap.get("page"))) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex++;
                    }
                    renderComments();
                } else {
                    ToastUtil.show(this, bean.info);
                    // A failure toasts the server message and ends the refresh with false.
                    finishRefresh(false);
                }
                break;

            case "REUQEST_COLLECT_V2":
                dismissTransparentDialog();
                if ("1".equals(bean.iRet)) {
                    CollectResultBean resultData = (CollectResultBean) bean;
                    ToastUtil.show(this, bean.info);
                    // The like state comes from the response and the count moves by one to match:
                    // like_num "5" becomes "6" when is_favorite is "1" and "4" otherwise.
                    selectedItem.is_like = resultData.data.is_favorite;
                    if ("1".equals(selectedItem.is_like)) {
                        selectedItem.like_num = String.valueOf(ParseUtils.parseInt(selectedItem.like_num) + 1);
                    } else {
                        selectedItem.like_num = String.valueOf(ParseUtils.parseInt(selectedItem.like_num) - 1);

                    }
                    // Redraws the list so the changed comment shows, then lets other subscribers
                    // know a comment like changed.
                    notifyAdapter();
                    EventBus.getDefault().post(new TextTripleEvent("comment"));
                } else {
                    ToastUtil.show(this, bean.info);
                }
                break;
        }
    }

    /**
     * The tag that routes loadComments responses to their branch in onRequestSuccess.
     */
    private static final String REQUEST_COMMENT_LIST_TAG = "REQUEST_COMMENT_LIST";

    private void loadComments(boolean isRefresh) {
        // For example, with pageIndex 2 a load-more sends page "3"; per_page, type and id come
        // from the fields.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize)).add("type", targetType).add("id", targetId).build();
        // Only the third numeric argument differs between refresh and load-more; the result
        // returns to this activity's onRequestSuccess under REQUEST_COMMENT_LIST_TAG.
        HttpClient.with(this).request(2001, 4002, isRefresh ? 3001 : 3002, 5004,
                REQUEST_COMMENT_LIST_TAG, entity, AppConfig.commentV2Url, CommentV2Bean.class, this);
    }


    /**
     * 渲染评论
     */
    private void renderComments() {
        // A total of 0 shows the empty view and stops load-more without adding items.
        if (commentData.data.total == 0) {
            stateLayout.showEmptyView(R.string.no_null,R.drawable.ico_nodata,R.string.no_data);
            finishLoadMore();
            return;
        }
        addItems(commentData.data.list);
        finishLoadMore();
        // Once the tracked count reaches total, load-more is marked finished; with total 25 and 25
        // items tracked, no further page is requested.
        if (getTrackedCount() >= commentData.data.total) {
            finishAllLoaded();
        }
        notifyAdapter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExitEvent event) {
        // A resumed page reloads right away; otherwise the reload waits for onResume.
        if (isPageResumed()) {
            refreshData();
        } else {
            requestRefresh();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog exists only after a logged-in user opened it, hence the null check.
        if (commentDialog != null) commentDialog.dismiss();
    }
}
