/*
 * Lets the user search companies within a given province, city and district and return a chosen
 * name to the caller. The launchers put the three region strings into the intent. setView binds
 * the views and runs initView, which reads those extras (closing the screen if any is missing) and
 * watches the search field, so each changed non-empty text cancels pending requests and posts a
 * new company-list query. Replies refill the companies list shared with the adapter and switch
 * between the list and the empty view. Picking a row or pressing the keyboard's search action
 * returns the text under "company" with resultCode and finishes.
 */
package com.peltebex.weddingvideo.ui.userinfo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.peltebex.library.base.activity.TitleBaseActivity;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.ConfigData;
import cn.peltebex.library.http.HttpRequester;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.userinfo.adapter.CompanyAdapter;
import com.peltebex.weddingvideo.ui.userinfo.bean.CompanyBean;
import com.peltebex.weddingvideo.ui.userinfo.bean.CompanyListBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * 按省市区搜索公司
 */
public class SearchCompanyActivity extends TitleBaseActivity {
    private EditText searchEdit;
    private TextView cancelText;
    private ImageView clearIcon;
    private TextView historyTitle;
    private ListView historyList;
    private ListView resultList;
    private CompanyAdapter adapter;
    /**
     * Shared with CompanyAdapter and refilled in place in onRequestSuccess, so the adapter built
     * in initView shows new rows after notifyDataSetChanged.
     */
    private List<CompanyBean> companies;
    private String province;
    private String city;
    private String country;
    /**
     * Sent with each list request and checked in onRequestSuccess to pick out replies to this
     * screen's query.
     */
    private static final String companyListTag = "request_company_list";
    private RelativeLayout emptyView;
    private View dividerLine;
    /**
     * Passed to setResult on both ways of returning a name, instead of RESULT_OK.
     */
    public static final int resultCode = 514;
    /**
     * Text of the most recently sent query, starting empty. onTextChanged compares against it so
     * that a text equal to the last sent query does not fire another request.
     */
    private String lastQuery = "";

    /**
     * Starts the screen without expecting a result; the extras keyed province, city and country
     * are read back by readIntentExtras.
     */
    public static void start(Context context, String province, String city, String country) {
        Intent starter = new Intent(context, SearchCompanyActivity.class);

        starter.putExtra("province", province);
        starter.putExtra("city", city);
        starter.putExtra("country", country);

        context.startActivity(starter);
    }

    /**
     * The caller gets resultCode and the "company" extra back in its onActivityResult under the
     * given requestCode.
     */
    public static void startForResult(Activity context, String province, String city, String country, int requestCode) {
        Intent starter = new Intent(context, SearchCompanyActivity.class);

        starter.putExtra("province", province);
        starter.putExtra("city", city);
        starter.putExtra("country", country);

        context.startActivityForResult(starter, requestCode);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        // initViews must run before initView, because initView attaches listeners to the views it
        // binds.
        setContentView(R.layout.activity_company_search_list);
        initViews();
        initView();
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        searchEdit = (EditText) findViewById(R.id.et_search);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        clearIcon = (ImageView) findViewById(R.id.iv_cancel);
        historyTitle = (TextView) findViewById(R.id.tv_history_title);
        historyList = (ListView) findViewById(R.id.lv_video_record);
        resultList = (ListView) findViewById(R.id.lv_search);
        dividerLine = findViewById(R.id.line1);
        emptyView = (RelativeLayout) findViewById(R.id.rl_noresult);
    }

    @Override
    public void initView() {
        // Plain text with capital characters and no suggestions.
        searchEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);// 输入类型
        // If an extra is missing, finish only schedules closing, so the listeners below are still
        // attached.
        readIntentExtras();// 读取provice,city,country
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires for every change, including the setText calls made by the clear icon and
                // by a row click.
                if (!lastQuery.equals(s.toString())) {// 与上次请求的内容相同时不再请求
                    if (TextUtils.isEmpty(s.toString())) {
                        clearIcon.setVisibility(View.GONE);
                    } else {
                        clearIcon.setVisibility(View.VISIBLE);
                        // Cancels outstanding requests tied to this activity before posting the
                        // query for the new text.
                        HttpRequester.getInstance(SearchCompanyActivity.this).cancelAll(SearchCompanyActivity.this, true);
                        loadData(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 响应EditText软键盘的搜索按钮
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns whatever text is typed, even if it matches no listed company; returning
                // false leaves the default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Intent intent = new Intent();
                    intent.putExtra("company", searchEdit.getText().toString());
                    setResult(resultCode, intent);
                    finish();
                }
                return false;
            }
        });
        cancelText.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        companies = new ArrayList<>();
        adapter = new CompanyAdapter(this, companies);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The returned value is read back from the field, so it equals the picked
                // company's name.
                searchEdit.setText(companies.get(position).name);// 设置为选中的公司
                Intent intent = new Intent();
                intent.putExtra("company", searchEdit.getText().toString());
                setResult(resultCode, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_cancel:
                // Clearing takes the watcher's empty branch, which hides this icon and sends no
                // request; the current results stay on screen.
                searchEdit.setText("");
                break;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void loadData(int type) {
        super.loadData(type);
        // Always uses the region read from the intent and the field's current text.
        requestCompanies(province, city, country, searchEdit.getText().toString());
    }

    /**
     * 读取上一个Activity的应该查询的省市区
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        province = intent.getStringExtra("province");
        city = intent.getStringExtra("city");
        country = intent.getStringExtra("country");
        // A missing province, city or country closes the screen with a toast instead of searching.
        if (province == null || city == null || country == null) {
            ToastUtils.show(this, "省市区异常");
            finish();
        }
    }

    /**
     * 请求公司列表
     */
    private void requestCompanies(String province, String city, String country, String searchStr) {
        // 以下省份ID把区县作为城市传，区县传0
        if (province.equals("2")
                || province.equals("19")
                || province.equals("793")
                || province.equals("2241")
                || province.equals("3225")
                || province.equals("3226")
                || province.equals("3227")
                ) {
            // Only the parameters change, not the fields. For example, province "19" with city "c"
            // and country "d" sends city "d" and country "0".
            city = country;
            country = "0";
        }
        FormBody body = new FormBody.Builder()
                .add("province", province)
                .add("city", city)
                .add("country", country)
                .add("company", searchStr)
                .build();
        Log.e("location:", province + "|" + city + "|" + country + "|" + searchStr);
        // Recorded when the request is sent, not when the reply arrives, so the watcher skips an
        // identical text even before an answer comes back.
        lastQuery = searchStr;
        HttpRequester.getInstance(this).post(SearchCompanyActivity.companyListTag,
                body,
                ConfigData.SERVER + "/v1/wedding/getCompanyList",
                CompanyListBean.class, this);
    }


    @Override
    public void onRequestSuccess(String tag, int code, String error, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, code, error, baseHaloBean);
        if (tag.equals(companyListTag)) {
            CompanyListBean companyListBean = (CompanyListBean) baseHaloBean;
            // Replies whose iRet is not "1" leave the list and the views unchanged.
            if ("1".equals(companyListBean.iRet)) {
                // Cleared before the branch, so an empty reply also empties the list, and
                // notifyDataSetChanged runs in both cases.
                companies.clear();
                Log.e("size", (companyListBean.data.list == null ? 0 : companyListBean.data.list.size()) + "'");
                if (companyListBean.data.list == null || companyListBean.data.list.size() == 0) {
                    showEmptyView();
                } else {
                    showResultView();
                    companies.addAll(companyListBean.data.list);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Empty and result states swap the same three views, so only one state is visible at a time.
     */
    private void showEmptyView() {
        resultList.setVisibility(View.GONE);
        dividerLine.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void showResultView() {
        resultList.setVisibility(View.VISIBLE);
        dividerLine.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }
}
