/*
 * Shows the signed-in user's collected videos and lets them open one or delete several at once.
 * onResume asks for the list through requestData, which posts a request only while needReloadData
 * is set. The response reaches onRequestSuccess, is told apart by its method-name constant, and
 * swaps in the returned list with a fresh adapter built on it. A row tap either toggles that row's
 * selected flag in edit mode or opens the video detail screen for a result, and that result can
 * drop the row locally. Edit mode, the items' selected flags and the adapter's selectCount are
 * kept in step by onClick, the back key and the delete callback.
 */
package com.peltebex.weddingvideo.ui.activity.userinfo;

import android.app.Dialog;
import android.content.Intent;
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
import com.peltebex.weddingvideo.ui.activity.userinfo.adapter.MyCollectionListAdapter;
import com.peltebex.weddingvideo.ui.activity.userinfo.bean.DeleteMyCollectionBean;
import com.peltebex.weddingvideo.ui.activity.userinfo.bean.MyCollectionListBean;
import com.peltebex.weddingvideo.ui.fragment.bean.VideoData;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
import com.peltebex.weddingvideo.ui.view.dialog.SureDeleteAllCollectionDialog;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionListActivity extends BaseActivityProgress{

	/**
	 * Request code for the detail screen; onActivityResult acts only on results that carry it, so
	 * results from any other launch are ignored.
	 */
	private static final int REQUEST_CANCEL_VIDEO = 0x522;
	private ImageView mIv_delete;
	private TextView mTv_delete_cancel;
	private View mLine1;
	private TextView mTv_mycommentlist_selectall;
	private TextView mTv_mycommentlist_delete;
	private LinearLayout ll_mycollectionlist_botton;
	private RelativeLayout rl_mycollectionlist_nocollection;
	private ListView lv_mycollectionlist;

	private MyCollectionListAdapter myCollectionListAdapter;

	// 获取收藏列表
	private final String GETCOLLECTIONLIST="getCollectionList";
	// 删除收藏
	private final String DELETECOLLECTION="deleteCollection";

	private ImageView mIv_back;

	/**
	 * Kept after the tap so onActivityResult knows which row to drop; it indexes list as it stood
	 * when the row was tapped.
	 */
	private int item_position;// 点击条目的索引
    /**
     * Starts true so the first onResume loads. A successful load sets it false, and opening a row
     * sets it true again, so coming back from the detail screen refetches.
     */
    private boolean needReloadData = true;//如果list中的数据有变化则，刷新列表
	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mycollectionlist);
	}

	/**
	 * The adapter is built on this same object after each load, so setting selected on an element
	 * here is what the adapter draws. Each successful fetch replaces the list rather than clearing
	 * it.
	 */
	private List<MyCollectionListBean.Data.CollectionData> list =new ArrayList<MyCollectionListBean.Data.CollectionData>();


	@Override
	public void initView() {
		super.initView();
		mIv_back = (ImageView) findViewById(R.id.iv_back);
		mIv_delete = (ImageView) findViewById(R.id.iv_delete);
		mTv_delete_cancel = (TextView) findViewById(R.id.tv_delete_cancel);
		mLine1 = findViewById(R.id.line1);
		mTv_mycommentlist_selectall = (TextView) findViewById(R.id.tv_mycommentlist_selectall);
		mTv_mycommentlist_delete = (TextView) findViewById(R.id.tv_mycommentlist_delete);
		ll_mycollectionlist_botton = (LinearLayout) findViewById(R.id.ll_mycollectionlist_botton);
		rl_mycollectionlist_nocollection = (RelativeLayout)findViewById(R.id.rl_mycollectionlist_nocollection);
		lv_mycollectionlist = (ListView) findViewById(R.id.lv_mycollectionlist);
		
		mIv_back.setOnClickListener(this);
		mIv_delete.setOnClickListener(this);
		mTv_delete_cancel.setOnClickListener(this);
		mTv_mycommentlist_selectall.setOnClickListener(this);
		mTv_mycommentlist_delete.setOnClickListener(this);
		lv_mycollectionlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				item_position = position;
				// In edit mode a tap flips the row's flag and moves selectCount one step the same
				// way, so the count tracks the flagged rows; with two flagged, tapping an
				// unflagged row gives three.
				if (myCollectionListAdapter.isShowCheckBox()) {
					if (list.get(position).selected) {
						list.get(position).selected = false;
						myCollectionListAdapter.notifyDataSetChanged();
						myCollectionListAdapter.selectCount--;
					} else {
						list.get(position).selected = true;
						myCollectionListAdapter.notifyDataSetChanged();
						myCollectionListAdapter.selectCount++;
					}
					myCollectionListAdapter.CheckHasSelect();
				} else {
					// The detail screen gets only the video id, wrapped in a VideoData, and is
					// started for a result so this screen can learn whether the video was
					// uncollected.
					VideoData videoData = new VideoData();
					videoData.id = list.get(position).video_id;
					VideoDetailActivity.startActivityForResult(MyCollectionListActivity.this, videoData, REQUEST_CANCEL_VIDEO);
                    needReloadData = true;
				}
			}
		});
	}

	@Override
	public void initData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// requestData here ignores the page number; the whole list comes in one request.
		requestData(1);
	}

	@Override
	protected void requestData(int page) {
		// Skipped while the loaded list is still current, so returning to this screen without
		// having opened a video does not refetch.
		if (needReloadData) {
			getMyCommentListHttp(GETCOLLECTIONLIST);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data!=null) {
			// Acts only on CANCEL_VIDEO_RESULT_CODE from the detail screen with the extra false, and
			// only then drops the tapped row.
			if (requestCode == REQUEST_CANCEL_VIDEO && resultCode == VideoDetailActivity.CANCEL_VIDEO_RESULT_CODE) {
				// false is also the default when the extra is absent, so a matching result without
				// it removes the row too.
				Boolean hascollected = data.getBooleanExtra("request_cancel_collect_video", false);
				if (!hascollected) {
					// Removes the row from the same list the adapter holds, then notifies so it
					// disappears without a network round trip.
					list.remove(item_position);
					myCollectionListAdapter.notifyDataSetChanged();
                }
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_delete_cancel://取消编辑
		case R.id.iv_delete:
			// The adapter exists only after the first successful load, so before that these two
			// buttons do nothing.
			if (myCollectionListAdapter == null) break;
			// Leaving edit mode clears every selected flag and zeroes selectCount, so re-entering
			// starts with nothing chosen; entering only shows the checkboxes and the bottom bar.
			if (myCollectionListAdapter.isShowCheckBox()) {
				mIv_delete.setVisibility(View.VISIBLE);
				mTv_delete_cancel.setVisibility(View.GONE);
				mLine1.setVisibility(View.GONE);
				ll_mycollectionlist_botton.setVisibility(View.GONE);
				myCollectionListAdapter.setShowCheckBox(false);
				for (int i = 0; i < list.size(); i++) {
					list.get(i).selected = false;
				}
				myCollectionListAdapter.selectCount=0;
				mTv_mycommentlist_selectall.setText("全选");
				mTv_mycommentlist_delete.setTextColor(getResources().getColor(R.color.a999999));
				myCollectionListAdapter.notifyDataSetChanged();
			} else {
				mIv_delete.setVisibility(View.GONE);
				mTv_delete_cancel.setVisibility(View.VISIBLE);
				mLine1.setVisibility(View.VISIBLE);
				ll_mycollectionlist_botton.setVisibility(View.VISIBLE);
				myCollectionListAdapter.setShowCheckBox(true);
				myCollectionListAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.tv_mycommentlist_selectall:
			// Works as a toggle: if any row is unselected, all are selected and the count is set
			// to the list size; otherwise all are cleared. With 3 rows and 1 selected, one press
			// selects all three and the next clears them.
			if (myCollectionListAdapter.selectCount < list.size()) {
				for (int i = 0; i < list.size(); i++) {
					list.get(i).selected = true;
				}
                myCollectionListAdapter.selectCount = list.size();
				myCollectionListAdapter.CheckHasSelect();
				myCollectionListAdapter.notifyDataSetChanged();
				mTv_mycommentlist_selectall.setText("取消全选");
				mTv_mycommentlist_delete.setTextColor(getResources().getColor(R.color.app_theme_bg_color));
			} else {
				for (int i = 0; i < list.size(); i++) {
					list.get(i).selected = false;
				}
				myCollectionListAdapter.selectCount=0;
				myCollectionListAdapter.CheckHasSelect();
				myCollectionListAdapter.notifyDataSetChanged();
				mTv_mycommentlist_selectall.setText("全选");
				mTv_mycommentlist_delete.setTextColor(getResources().getColor(R.color.a999999));
			}
			break;
		case R.id.tv_mycommentlist_delete: //删除收藏
			if (myCollectionListAdapter.selectCount > 0) {
				// Deleting every row asks for confirmation first; a partial selection is deleted
				// straight away.
				if (myCollectionListAdapter.selectCount == list.size()) { //全选
					new SureDeleteAllCollectionDialog(this, "确定清空所有收藏记录么？", new SureDeleteAllCollectionDialog.OnSureDeleteAllCollectionListener() {
						@Override
						public void onSure(Dialog dialog) {
							dialog.dismiss();
							// Joins the selected video ids in list order, using count to put a
							// comma only between entries; selected ids 12 and 40 give "12,40".
							StringBuffer buf = new StringBuffer();
							int count = 0;
							for (int i = 0; i < list.size(); i++) {
								if (list.get(i).selected) {
									if (count == 0) {
										buf.append(list.get(i).video_id);
									} else {
										buf.append(",");
										buf.append(list.get(i).video_id);
									}
									count++;
								}
							}
							deleteCollection(DELETECOLLECTION, buf.toString());
						}

						@Override
						public void onCancel(Dialog dialog) {
							dialog.dismiss();
						}
					}).showDialog();
				} else {
					// Builds the same id string as the confirmed branch, but sends it without a
					// dialog.
					StringBuffer buf = new StringBuffer();
					int count = 0;
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).selected) {
							if (count == 0) {
								buf.append(list.get(i).video_id);
							} else {
								buf.append(",");
								buf.append(list.get(i).video_id);
							}
							count++;
						}
					}
					deleteCollection(DELETECOLLECTION, buf.toString());
				}
			}
			break;

		default:
			break;
		}
	}

	 
	/**
	 * 获取我的收藏列表
	 */
	private void getMyCommentListHttp(String method) {
		RequestParams params = new RequestParams();
		// Asks for up to 1000 items in one page, so the screen shows at most that many and never
		// pages.
		params.put("per_page", 1000);
		// Without a stored login token nothing is sent and no callback follows, so the list and
		// needReloadData stay as they were.
		if (!TextUtils.isEmpty(HaloCollegeUserLoginManager.getValue(this, "login_token"))) {
			MyHttpRequestManager.getInstance(this).netPostRequestMustLogin(method, params, ConfigData.MyCollectionUrl, MyCollectionListBean.class, this);
		}
	}

	/**
	 * 删除我的收藏
	 */
	private void deleteCollection(String method, String delete_ids) {
		RequestParams params = new RequestParams();
		MyLog.e("vids", delete_ids);
		// The ids go as one comma-separated string under vids, as built in onClick.
		params.put("vids", delete_ids);
		// Uses the same token check as the list request; without a token the delete is not sent.
		if (!TextUtils.isEmpty(HaloCollegeUserLoginManager.getValue(this, "login_token"))) {
			MyHttpRequestManager.getInstance(this).netPostRequestMustLogin(method, params, ConfigData.DeleteMyCollectionUrl, DeleteMyCollectionBean.class, this);
		}
	}

	/**
	 * 拿到网络数据成功的方法
	 */
	@Override
	public void onRequestSuccess(String methodName, int statusCode, String msg,
			BaseHaloBean baseHaloBean) {
		super.onRequestSuccess(methodName, statusCode, msg, baseHaloBean);
		closeDialog();
		// Callbacks are matched by the method name passed when posting, so the two constants must
		// stay distinct.
		if (methodName.equals(GETCOLLECTIONLIST)) { // 获取列表数据成功
			closeDialog();
			MyCollectionListBean spDataBean = (MyCollectionListBean) baseHaloBean;
			// Only iRet "1" counts as success; any other value leaves the list, the adapter and
			// needReloadData untouched.
			if (spDataBean.iRet.equals("1")) {
				list = spDataBean.data.list;
				if (list.size() == 0) {// 没有数据
					rl_mycollectionlist_nocollection.setVisibility(View.VISIBLE);
				} else {
					rl_mycollectionlist_nocollection.setVisibility(View.GONE);
				}
				// A new adapter is built on every load, so the edit-mode state held by the
				// previous adapter goes with it.
				myCollectionListAdapter = new MyCollectionListAdapter(this,
						list, mTv_mycommentlist_delete,
						mTv_mycommentlist_selectall);
				lv_mycollectionlist.setAdapter(myCollectionListAdapter);
				myCollectionListAdapter.notifyDataSetChanged();
                // Cleared only here, so a failed or skipped load lets the next onResume try again.
                needReloadData = false;
            }
		} else if (methodName.equals(DELETECOLLECTION)) { // 删除收藏回调
			DeleteMyCollectionBean spDataBean = (DeleteMyCollectionBean) baseHaloBean;
			if (spDataBean.iRet.equals("1")) {
				ToastUtils.show(this, spDataBean.info);
                // After a delete the list is fetched again instead of rows being removed locally,
                // so the screen shows what the server returns.
                getMyCommentListHttp(GETCOLLECTIONLIST);
				// 删除完刷新回到非编辑状态
				if (myCollectionListAdapter.isShowCheckBox()) {
					mIv_delete.setVisibility(View.VISIBLE);
					mTv_delete_cancel.setVisibility(View.GONE);
					mLine1.setVisibility(View.GONE);
					ll_mycollectionlist_botton.setVisibility(View.GONE);
					myCollectionListAdapter.setShowCheckBox(false);
					for (int i = 0; i < list.size(); i++) {
						list.get(i).selected = false;
					}
					myCollectionListAdapter.selectCount=0;
					mTv_mycommentlist_selectall.setText("全选");
					mTv_mycommentlist_delete.setTextColor(getResources().getColor(R.color.a999999));
					myCollectionListAdapter.notifyDataSetChanged();
				} else {
					mIv_delete.setVisibility(View.GONE);
					mTv_delete_cancel.setVisibility(View.VISIBLE);
					mLine1.setVisibility(View.VISIBLE);
					ll_mycollectionlist_botton.setVisibility(View.VISIBLE);
					myCollectionListAdapter.setShowCheckBox(true);
					myCollectionListAdapter.notifyDataSetChanged();
				}

			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in edit mode is consumed so it only leaves edit mode and the activity stays open;
		// repeated back events and every other key go to the default handling.
		boolean result;
		// 没有重复
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			//判断是否处于编辑状态

			if (null != myCollectionListAdapter && myCollectionListAdapter.isShowCheckBox()) {
				//退出编辑状态
				mIv_delete.setVisibility(View.VISIBLE);
				mTv_delete_cancel.setVisibility(View.GONE);
				mLine1.setVisibility(View.GONE);
				ll_mycollectionlist_botton.setVisibility(View.GONE);
				myCollectionListAdapter.setShowCheckBox(false);
				for (int i = 0; i < list.size(); i++) {
					list.get(i).selected = false;
				}
				myCollectionListAdapter.selectCount=0;
				mTv_mycommentlist_selectall.setText("全选");
				mTv_mycommentlist_delete.setTextColor(getResources().getColor(R.color.a999999));
				myCollectionListAdapter.notifyDataSetChanged();

				// Returning true marks the event handled, so the default back handling is not run
				// for this press.
				result = true;
			}else {//非编辑状态
				result = super.onKeyDown(keyCode, event);
			}
		} else {//有重复
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
