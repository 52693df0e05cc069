/*
 * Shows the signed-in user's own comments in a list, opens the commented video on a tap, and lets
 * the user select comments and delete them. onResume calls requestData, which posts a list request
 * only while needReloadData is true. onRequestSuccess tells replies apart by the method-name
 * string each request was sent with. The fetched list is handed to MyCommentListAdapter, and this
 * activity then flips each item's selected flag and adjusts the adapter's selectCount, which these
 * handlers keep equal to the number of selected rows. Edit mode is the adapter's checkbox flag
 * plus the visibility of the delete icon, cancel text, divider and bottom bar, and every handler
 * switches these together.
 */
package com.peltebex.weddingvideo.ui.activity.userinfo;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ConfigData;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.base.progress.BaseActivityProgress;
import cn.peltebex.library.http.MyHttpRequestManager;
import cn.peltebex.library.myview.MyLog;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.activity.main.VideoDetailActivity;
import com.peltebex.weddingvideo.ui.activity.userinfo.adapter.MyCommentListAdapter;
import com.peltebex.weddingvideo.ui.activity.userinfo.bean.DeleteCommentBean;
import com.peltebex.weddingvideo.ui.activity.userinfo.bean.MyCommentListBean;
import com.peltebex.weddingvideo.ui.fragment.bean.VideoData;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
import com.peltebex.weddingvideo.ui.view.dialog.SureDeleteAllCollectionDialog;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 我的评论页面
 */
public class MyCommentListActitivy extends BaseActivityProgress {
    private ImageView mIv_back;
    private ImageView mIv_delete;
    private TextView mTv_delete_cancel;
    private View mLine1;
    private TextView mTv_mycommentlist_selectall;
    private TextView mTv_mycommentlist_delete;
    private LinearLayout ll_mycollectionlist_botton;
    private RelativeLayout rl_mycommentlist_nodata;
    private ListView lv_mycommentlist;
    /**
     * Method-name tags sent with each request and matched in onRequestSuccess, so a list reply and
     * a delete reply go to different branches.
     */
    private final String GETCOMMENTLIST = "getCommentList";
    private final String DELETECOMMENT = "deleteComment";
    private MyCommentListAdapter myCommentListAdapter;
    /**
     * Rows from the last successful list reply, and null before that. The adapter is created in
     * the same step, so code that reaches list through the adapter sees it filled.
     */
    private List<MyCommentListBean.CommentData> list;
    private int item_position;
    /**
     * Request code used when a comment row opens VideoDetailActivity.
     */
    private static final int REQUEST_CANCEL_VIDEO = 1314;
    /**
     * Gate for requestData. It is true at start and after leaving for a video, and false after a
     * successful load, so coming back from other screens does not refetch.
     */
    private boolean needReloadData = true;


    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mycommentlist);
    }

    /**
     * Looks up the views and wires the click handlers. initData calls it.
     */
    public void findview() {

        mIv_back = (ImageView) findViewById(R.id.iv_back);
        mIv_delete = (ImageView) findViewById(R.id.iv_delete);
        mTv_delete_cancel = (TextView) findViewById(R.id.tv_delete_cancel);
        mLine1 = findViewById(R.id.line1);
        mTv_mycommentlist_selectall = (TextView) findViewById(R.id.tv_mycommentlist_selectall);
        mTv_mycommentlist_delete = (TextView) findViewById(R.id.tv_mycommentlist_delete);
        ll_mycollectionlist_botton = (LinearLayout) findViewById(R.id.ll_mycollectionlist_botton);
        rl_mycommentlist_nodata = (RelativeLayout) findViewById(R.id.rl_mycommentlist_nodata);
        lv_mycommentlist = (ListView) findViewById(R.id.lv_mycommentlist);

        mIv_back.setOnClickListener(this);
        mIv_delete.setOnClickListener(this);
        mTv_delete_cancel.setOnClickListener(this);
        mTv_mycommentlist_selectall.setOnClickListener(this);
        mTv_mycommentlist_delete.setOnClickListener(this);
        // In edit mode a tap toggles that row's selected flag and moves selectCount by one in the
        // same direction, then calls CheckHasSelect. For example, with 2 of 5 selected, tapping an
        // unselected row makes the count 3. Outside edit mode the tap opens the video instead.
        lv_mycommentlist.setOnItemClickListener(new AdapterView.OnItemClickListener()

        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                item_position = position;
                if (myCommentListAdapter.isShowCheckBox()) {


                    if (list.get(position).selected) {
                        list.get(position).selected = false;
                        myCommentListAdapter.notifyDataSetChanged();
                        myCommentListAdapter.selectCount--;
                    } else {
                        list.get(position).selected = true;
                        myCommentListAdapter.notifyDataSetChanged();
                        myCommentListAdapter.selectCount++;
                    }
                    myCommentListAdapter.CheckHasSelect();
                } else {
                    // Only the id is filled in, taken from the row's video_id.
                    VideoData videoData = new VideoData();
                    videoData.id = list.get(position).video_id;
                    VideoDetailActivity.startActivityForResult(MyCommentListActitivy.this, videoData,REQUEST_CANCEL_VIDEO);
                    // Set after starting the video screen so the resume on return refetches, in
                    // case comments changed there.
                    needReloadData = true;
                }
            }

        });
    }

    public void initData() {
        findview();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Every resume goes through requestData, and its needReloadData check decides whether the
        // network is used. The page argument is not read by the override.
        requestData(1);

    }

    @Override
    protected void requestData(int page) {
        if (needReloadData) {
            getMyCommentListHttp(GETCOMMENTLIST);
        }
    }

    // 点击事件执行方法
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // No break, so the delete icon falls through to the cancel case and both run the same
            // edit-mode toggle.
            case R.id.iv_delete:

            case R.id.tv_delete_cancel:
                // Before the first list reply there is no adapter, so the toggle does nothing.
                if (myCommentListAdapter == null) {
                    break;
                }

                // Leaving edit mode clears every selected flag and zeroes selectCount, so the next
                // entry starts with nothing chosen. It also resets the select-all label and greys
                // the delete text.
                if (myCommentListAdapter.isShowCheckBox()) {
                    mIv_delete.setVisibility(View.VISIBLE);
                    mTv_delete_cancel.setVisibility(View.GONE);
                    mLine1.setVisibility(View.GONE);
                    ll_mycollectionlist_botton.setVisibility(View.GONE);
                    myCommentListAdapter.setShowCheckBox(false);
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).selected = false;
                    }
                    myCommentListAdapter.selectCount = 0;
                    mTv_mycommentlist_selectall.setText("全选");
                    mTv_mycommentlist_delete.setTextColor(getResources().getColor(R.color.a999999));
                    myCommentListAdapter.notifyDataSetChanged();

                } else {
                    mIv_delete.setVisibility(View.GONE);
                    mTv_delete_cancel.setVisibility(View.VISIBLE);
                    mLine1.setVisibility(View.VISIBLE);
                    ll_mycollectionlist_botton.setVisibility(View.VISIBLE);
                    myCommentListAdapter.setShowCheckBox(true);
                    myCommentListAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_mycommentlist_selectall:
                // Select-all is a toggle driven by the count. With 3 of 5 selected it selects
                // every row and sets the count to 5. With 5 of 5 it clears them all and sets it to
                // 0. On an empty list 0 < 0 is false, so it takes the clearing branch.
                if (myCommentListAdapter.selectCount < list.size()) {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).selected = true;
                    }
                    myCommentListAdapter.selectCount = list.size();
                    myCommentListAdapter.CheckHasSelect();
                    myCommentListAdapter.notifyDataSetChanged();
                    mTv_mycommentlist_selectall.setText("取消全选");
                    mTv_mycommentlist_delete.setTextColor(getResources().getColor(R.color.app_theme_bg_color));
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).selected = false;
                    }
                    myCommentListAdapter.selectCount = 0;
                    myCommentListAdapter.CheckHasSelect();
                    myCommentListAdapter.notifyDataSetChanged();
                    mTv_mycommentlist_selectall.setText("全选");
                    mTv_mycommentlist_delete.setTextColor(getResources().getColor(R.color.a999999));
                }
                break;
            case R.id.tv_mycommentlist_delete:
                // Nothing happens with no selection. Deleting every row first asks for
                // confirmation through the dialog, while a partial delete is sent at once.
                if (myCommentListAdapter.selectCount > 0) {
                    if (myCommentListAdapter.selectCount == list.size()) {
                        new SureDeleteAllCollectionDialog(MyCommentListActitivy.this, "确定清空所有评论记录么", new SureDeleteAllCollectionDialog.OnSureDeleteAllCollectionListener() {
                            @Override
                            public void onSure(Dialog dialog) {
                                dialog.dismiss();
                                // Joins the selected rows' comment_id values with commas in list
                                // order. For example, selected ids 7 and 12 give "7,12". count
                                // only decides whether a comma goes before the next id.
                                StringBuffer buf = new StringBuffer();
                                int count = 0;
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).selected) {
                                        if (count == 0) {
                                            buf.append(list.get(i).comment_id);
                                        } else {
                                            buf.append(",");
                                            buf.append(list.get(i).comment_id);
                                        }
                                        count++;
                                    }
                                }
                                // The list is read when the user confirms, so a selection changed
                                // while the dialog was open is what gets sent.
                                deleteComment(DELETECOMMENT, buf.toString());
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }).showDialog();
                    } else {
                        // Same id join as the confirmation path, run without asking.
                        StringBuffer buf = new StringBuffer();
                        int count = 0;
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).selected) {
                                if (count == 0) {
                                    buf.append(list.get(i).comment_id);
                                } else {
                                    buf.append(",");
                                    buf.append(list.get(i).comment_id);
                                }
                                count++;
                            }
                        }
                        deleteComment(DELETECOMMENT, buf.toString());
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * 我的评论列表接口
     */
    private void getMyCommentListHttp(String method) {
        // Asks for up to 1000 comments in one page, so this screen does no paging. With no stored
        // login token nothing is sent and the current list stays.
        RequestParams requestParams = new RequestParams();
        requestParams.put("per_page", 1000);
        if (!TextUtils.isEmpty(HaloCollegeUserLoginManager.getValue(this, "login_token")))
            MyHttpRequestManager.getInstance(this).netPostRequestMustLogin(
                    method,
                    requestParams,
                    ConfigData.MyCommentListUrl,
                    MyCommentListBean.class, this);

    }

    /**
     * 删除评论列表
     */
    private void deleteComment(String method, String delete_ids) {
        RequestParams requestParams = new RequestParams();
        MyLog.e("id", delete_ids);
        // The server gets every chosen id as one comma-separated id parameter.
        requestParams.put("id", delete_ids);
        // Without a stored login token no request goes out, so no success reply arrives and the
        // screen stays as it is.
        if (!TextUtils.isEmpty(HaloCollegeUserLoginManager.getValue(this, "login_token")))
            MyHttpRequestManager.getInstance(this).netPostRequestMustLogin(
                    method,
                    requestParams,
                    ConfigData.DeleteCommentUrl,
                    DeleteCommentBean.class, this);

    }

    @Override
    public void onRequestSuccess(String methodName, int statusCode,
                                 String msg, BaseHaloBean baseHaloBean) {
        // Base handling runs first, and this override only branches on the method tag.
        super.onRequestSuccess(methodName, statusCode, msg, baseHaloBean);
        //获取我的评论列表
        if (methodName.equals(GETCOMMENTLIST)) {
            closeDialog();
            MyCommentListBean spDataBean = (MyCommentListBean) baseHaloBean;
            // Only an iRet of "1" counts as success. Any other value leaves the old list, adapter
            // and needReloadData as they were, so the next resume tries again.
            if (spDataBean.iRet.equals("1")) {
                list = spDataBean.data;
                // An empty reply shows the no-data panel over the list.
                if (list.size() == 0) {
                    rl_mycommentlist_nodata.setVisibility(View.VISIBLE);
                } else {
                    rl_mycommentlist_nodata.setVisibility(View.GONE);
                }
                // A new adapter replaces the old one on each load, so any selection or edit-mode
                // state held in the old adapter goes with it.
                myCommentListAdapter = new MyCommentListAdapter(this, list, mTv_mycommentlist_delete, mTv_mycommentlist_selectall);
                lv_mycommentlist.setAdapter(myCommentListAdapter);
                myCommentListAdapter.notifyDataSetChanged();
                // Cleared only here, after a successful load.
                needReloadData = false;
            }
        } else if (methodName.equals(DELETECOMMENT)) {
            //删除评论列表
            DeleteCommentBean spDataBean = (DeleteCommentBean) baseHaloBean;
            if (spDataBean.iRet.equals("1")) {
                ToastUtils.show(this, spDataBean.info);
                // The refetch answers later, so the toggle below runs on the current list and
                // adapter before the new data arrives.
                getMyCommentListHttp(GETCOMMENTLIST);


                // Applies the same toggle as the cancel button to whatever state the adapter is in
                // at this moment.
                if (myCommentListAdapter.isShowCheckBox()) {
                    mIv_delete.setVisibility(View.VISIBLE);
                    mTv_delete_cancel.setVisibility(View.GONE);
                    mLine1.setVisibility(View.GONE);
                    ll_mycollectionlist_botton.setVisibility(View.GONE);
                    myCommentListAdapter.setShowCheckBox(false);
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).selected = false;
                    }
                    myCommentListAdapter.selectCount = 0;
                    mTv_mycommentlist_selectall.setText("全选");
                    mTv_mycommentlist_delete.setTextColor(getResources().getColor(R.color.a999999));
                    myCommentListAdapter.notifyDataSetChanged();

                } else {
                    mIv_delete.setVisibility(View.GONE);
                    mTv_delete_cancel.setVisibility(View.VISIBLE);
                    mLine1.setVisibility(View.VISIBLE);
                    ll_mycollectionlist_botton.setVisibility(View.VISIBLE);
                    myCommentListAdapter.setShowCheckBox(true);
                    myCommentListAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press in edit mode only leaves edit mode and clears selections, and it
        // consumes the key. Repeats, and presses outside edit mode or before any adapter exists,
        // go to the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (myCommentListAdapter != null) {
                if (myCommentListAdapter.isShowCheckBox()) {
                    mIv_delete.setVisibility(View.VISIBLE);
                    mTv_delete_cancel.setVisibility(View.GONE);
                    mLine1.setVisibility(View.GONE);
                    ll_mycollectionlist_botton.setVisibility(View.GONE);
                    myCommentListAdapter.setShowCheckBox(false);
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).selected = false;
                    }
                    myCommentListAdapter.selectCount = 0;
                    mTv_mycommentlist_selectall.setText("全选");
                    mTv_mycommentlist_delete.setTextColor(getResources().getColor(R.color.a999999));
                    myCommentListAdapter.notifyDataSetChanged();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }


}
