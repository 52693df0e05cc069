/*
 * Collects an event's theme, start and end times, address, head count, introduction and contact
 * text, checks them in a fixed order, and posts them as a form to the release URL. onClick routes
 * taps: each time row builds its own picker on first use, and the picker's listener stores the
 * chosen Date and its millisecond value in fields and shows the formatted time. The release button
 * runs submitRelease, which reads the edit fields, validates them and calls postRelease. The reply
 * comes back through onRequestSuccess, matched by the request tag, and the screen closes when the
 * server's iRet is "1".
 */
package com.peltebex.weddingvideo.ui.userinfo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.peltebex.library.base.activity.TitleBaseActivity;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.http.HttpRequester;
import cn.peltebex.library.util.DateUtil;
import cn.peltebex.library.util.EditTextTool;
import cn.trinea.android.common.util.ToastUtils;

import com.bigkoo.pickerview.TimePickerView;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.headlines.HeadlineUrls;
import com.peltebex.weddingvideo.ui.main.fragment.bean.YzmCodeBean;

import java.util.Date;

import okhttp3.FormBody;

/**
 * 发布活动
 */

public class ReleaseEventActivity extends TitleBaseActivity {

    /**
     * Bound once in initView; submitRelease reads and trims their text on every tap of the release
     * button.
     */
    private EditText themeEdit;
    private EditText addressEdit;
    private EditText peopleEdit;
    private EditText introEdit;
    private EditText messageEdit;
    /**
     * Trimmed copies of the field text taken at the last submit attempt, so they hold stale values
     * between taps.
     */
    private String theme;
    private String address;
    private String peopleCount;
    private String intro;
    /**
     * Each picker is built on the first tap of its row and then reused, so setTime runs at
     * creation and afterwards only when a failed check resets it.
     */
    private TimePickerView startPicker;
    private TimePickerView endPicker;
    private TextView startText;
    private TextView endText;
    private Date endDate;
    private Date startDate;
    /**
     * Zero means no time has been picked yet, and submitRelease relies on that to require both
     * picks. These values are set only in the picker callbacks, together with startDate or
     * endDate, so a non-zero value implies that the matching Date and picker both exist.
     */
    private long startMillis = 0;
    private long endMillis = 0;
    private String leaveMessage;
    /**
     * Passed with the post and compared in onRequestSuccess, so only this screen's reply is
     * handled below.
     */
    private static final String releaseRequestTag = "request_release_activity";

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_release_event);
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.bar_top).setOnClickListener(this);
        findViewById(R.id.tv_release).setOnClickListener(this);
        findViewById(R.id.rl_activity_start_time).setOnClickListener(this);
        findViewById(R.id.rl_activity_end_time).setOnClickListener(this);
        themeEdit = (EditText) findViewById(R.id.et_activity_theme);
        addressEdit = (EditText) findViewById(R.id.et_address);
        peopleEdit = (EditText) findViewById(R.id.et_total_people);
        introEdit = (EditText) findViewById(R.id.et_introduction);
        messageEdit = (EditText) findViewById(R.id.et_leave_message);
        startText = (TextView) findViewById(R.id.tv_show_start_time);
        endText = (TextView) findViewById(R.id.tv_show_end_time);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bar_top:
                // Hides the keyboard before the screen closes.
                EditTextTool.hideSoftInput(v, this);
                finish();
                break;
            case R.id.tv_release:
                submitRelease(v);
                break;
            case R.id.rl_activity_start_time:
                EditTextTool.hideSoftInput(v, this);
                // The picker opens at the current time, is not cyclic and can be cancelled; its
                // cancel and confirm buttons are tinted with the app theme color.
                if (startPicker == null) {
                    startPicker = new TimePickerView(this, TimePickerView.Type.ALL);
                    int color = getResources().getColor(R.color.app_theme_bg_color);
                    ((TextView) startPicker.findViewById(R.id.btnCancel)).setTextColor(color);
                    ((TextView) startPicker.findViewById(R.id.btnSubmit)).setTextColor(color);
                    startPicker.setTime(new Date(System.currentTimeMillis()));
                    startPicker.setCyclic(false);
                    startPicker.setCancelable(true);
                    startPicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date) {
                            startDate = date;
                            // Both forms are kept: the millisecond value drives the "not chosen"
                            // and ordering checks, and the Date drives the past-time check.
                            startMillis = date.getTime();
                            startText.setText(DateUtil.format(startDate));
                        }
                    });
                }
                startPicker.show();
                break;
            case R.id.rl_activity_end_time:
                EditTextTool.hideSoftInput(v, this);
                if (endPicker == null) {
                    endPicker = new TimePickerView(this, TimePickerView.Type.ALL);
                    int color = getResources().getColor(R.color.app_theme_bg_color);
                    ((TextView) endPicker.findViewById(R.id.btnCancel)).setTextColor(color);
                    ((TextView) endPicker.findViewById(R.id.btnSubmit)).setTextColor(color);
                    endPicker.setTime(new Date(System.currentTimeMillis()));
                    endPicker.setCyclic(false);
                    endPicker.setCancelable(true);
                    endPicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date) {
                            endDate = date;
                            endMillis = date.getTime();
                            endText.setText(DateUtil.format(endDate));
                        }
                    });
                }
                endPicker.show();
                break;
        }
    }

    /**
     * 提交发布
     */
    private void submitRelease(View v) {
        EditTextTool.hideSoftInput(v, this);
        theme = themeEdit.getText().toString().trim();
        address = addressEdit.getText().toString().trim();
        peopleCount = peopleEdit.getText().toString().trim();
        intro = introEdit.getText().toString().trim();
        leaveMessage = messageEdit.getText().toString().trim();
        // Checks stop at the first failure and show a single toast. Presence of each value is
        // checked first, then the order of the times, then whether either time is in the past. For
        // example, a start of 10:00 and an end of 09:00 fail at startMillis > endMillis, and
        // nothing is sent.
        if (TextUtils.isEmpty(theme)) {
            ToastUtils.show(this, "请填写您的活动主题哦");
        } else if (startMillis == 0) {
            ToastUtils.show(this, "请选择您的活动开始时间哦");
        } else if (endMillis == 0) {
            ToastUtils.show(this, "请选择您的活动结束时间哦");
        } else if (TextUtils.isEmpty(address)) {
            ToastUtils.show(this, "请填写您的活动地点哦");
        } else if (TextUtils.isEmpty(peopleCount)) {
            ToastUtils.show(this, "请填写您的活动人数哦");
        } else if (TextUtils.isEmpty(intro)) {
            ToastUtils.show(this, "请填写您的活动简介哦");
        } else if (TextUtils.isEmpty(leaveMessage)) {
            ToastUtils.show(this, "请留下您的手机或微信号以便我们更好地联系您");
        } else if (startMillis > endMillis) {
            ToastUtils.show(this, "结束时间不能早于开始时间哦");
            // Only the picker's displayed time is reset to now; endMillis keeps the rejected value
            // until a new pick, so tapping release again shows the same toast.
            endPicker.setTime(new Date(System.currentTimeMillis()));
        } else if (startMillis == endMillis) {
            ToastUtils.show(this, "结束时间不能与开始时间相同哦");
            endPicker.setTime(new Date(System.currentTimeMillis()));
        } else if (DateUtil.isPast(startDate)) {
            ToastUtils.show(this, "开始时间不能选择过去时间哦");
            startPicker.setTime(new Date(System.currentTimeMillis()));
        } else if (DateUtil.isPast(endDate)) {
            ToastUtils.show(this, "结束时间不能选择过去时间哦");
            endPicker.setTime(new Date(System.currentTimeMillis()));
        } else {
            // Reached only when every check above has passed.
            postRelease(releaseRequestTag, theme, peopleCount, address, intro, leaveMessage, startMillis, endMillis);
        }
    }

    private void postRelease(String tag, String theme, String peopleCount,
                             String address, String intro, String leaveMessage,
                             long startMillis, long endMillis) {
        // Times go out as epoch-millisecond strings built by concatenation, and the head count is
        // sent as the typed text without being parsed as a number.
        FormBody body = new FormBody.Builder()
                .add("headline", theme)
                .add("visitor_count", peopleCount)
                .add("address", address)
                .add("brief", intro)
                .add("conection", leaveMessage)
                .add("start_time", startMillis + "")
                .add("end_time", endMillis + "")
                .build();
        // This activity is passed as the listener, and the reply, parsed as YzmCodeBean, arrives
        // in onRequestSuccess.
        HttpRequester.getInstance(this).post(tag, body, HeadlineUrls.RELEASE_ACTIVITY_URL, YzmCodeBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String error, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, code, error, baseHaloBean);
        // Replies carrying any other tag are left to the base class.
        if (tag.equals(releaseRequestTag)) {
            YzmCodeBean yzmCodeBean = (YzmCodeBean) baseHaloBean;
            // "1" shows success and closes the screen; "0" shows the server's info text; any other
            // value gives no feedback and keeps the form open.
            if (yzmCodeBean.iRet.equals("1")) {
                ToastUtils.show(this, "活动发布成功");
                finish();
            } else if (yzmCodeBean.iRet.equals("0")) {
                ToastUtils.show(this, yzmCodeBean.info);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
