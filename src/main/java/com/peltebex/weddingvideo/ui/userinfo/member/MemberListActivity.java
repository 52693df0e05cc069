/*
 * Shows the member plan choices in a list and sends the chosen one to the payment screen. initData
 * sends one GET for member info. The success callback replaces the contents of memberList and
 * refreshes the adapter. The adapter is built in initView over that same list object, so clearing
 * and adding in place is what makes the new rows appear. Tapping a row opens the payment activity
 * for that plan and closes this one. The member type given to launch is only passed on to the
 * adapter.
 */
package com.peltebex.weddingvideo.ui.userinfo.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.peltebex.library.http.HttpRequester;
import cn.peltebex.library.base.activity.TitleBaseActivity;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.userinfo.member.adapter.MemberListAdapter;
import com.peltebex.weddingvideo.ui.userinfo.member.adapter.bean.MemberData;
import com.peltebex.weddingvideo.ui.userinfo.member.adapter.bean.MemberInfoBean;
import com.peltebex.weddingvideo.ui.video.VideoUrls;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class MemberListActivity extends TitleBaseActivity implements AdapterView.OnItemClickListener {

    private static final String MEMBER_TYPE_KEY = "member_type";

    private String memberType;

    /**
     * Use this method to start the screen so initView can read the type back under
     * MEMBER_TYPE_KEY. Started any other way, getStringExtra returns null and the adapter gets a
     * null type.
     */
    public static void launch(Context context, String memberType) {
        Intent intent = new Intent(context, MemberListActivity.class);
        intent.putExtra(MEMBER_TYPE_KEY, memberType);
        context.startActivity(intent);
    }

    /**
     * Filled in place and never reassigned, because the adapter was given this list object in
     * initView.
     */
    private List<MemberData> memberList = new ArrayList<>();

    private MemberListAdapter adapter;

    /**
     * Tag that onRequestSuccess checks, so responses to other requests on this callback are
     * ignored here.
     */
    private static final String MEMBER_INFO_REQUEST_TAG = "request_member_info";

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_member_list);
    }

    @Override
    public void initView() {
        memberType = getIntent().getStringExtra(MEMBER_TYPE_KEY);
        findViewById(R.id.top_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new MemberListAdapter(this, memberList, memberType);
        ListView lv_member_list = (ListView) findViewById(R.id.lv_member_list);
        lv_member_list.setAdapter(adapter);
        lv_member_list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes memberList directly. The chosen MemberData goes to the next screen as a
        // Serializable extra.
        MemberOpenActivityByPingpp.launch(this,memberList.get(position));
        // Closes the list after launching, so leaving the payment screen does not return here.
        finish();
    }

    @Override
    public void initData() {
        loadMembers();
    }

    private void loadMembers() {
        // GET with no body. The cast tells the compiler which get overload gets the null, and
        // passing this activity makes it the receiver of onRequestSuccess.
        HttpRequester.getInstance(this).get(MEMBER_INFO_REQUEST_TAG, (RequestBody) null, VideoUrls.MEMBER_INFO, MemberInfoBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        if (MEMBER_INFO_REQUEST_TAG.equals(tag)) {
            MemberInfoBean infoBean = (MemberInfoBean) bean;
            if(infoBean.iRet.equals("1")){
                memberList.clear();
                memberList.addAll(infoBean.data.list);
                // If the adapter does not exist yet, the refresh is skipped, but the data is still
                // stored in memberList.
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }
            }else if( infoBean.iRet.equals("0")){
               ToastUtils.show(this, bean.info);
            }
        }
    }
}
