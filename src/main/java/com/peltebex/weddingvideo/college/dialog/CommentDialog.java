/*
 * Bottom comment box that sends one comment for the target given by type and targetId. initView
 * looks up the input, counter and submit views, and onShown uses them. It adds a watcher that caps
 * input at 180 characters and recolors the submit label, then a single-click submit handler, and
 * then raises the keyboard. Submitting relies on the host being a HaloBaseHttpAppActivity, whose
 * transparent dialog, error handling and request tag the HTTP callbacks borrow. A reply with iRet
 * "1" posts ExitEvent and closes the dialog; any other reply shows the server's info text.
 */
package com.peltebex.weddingvideo.college.dialog;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.PelteBexApplication;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.album.bean.GuestListBean;
import com.peltebex.weddingvideo.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingvideo.eventbusbean.ExitEvent;
import com.peltebex.weddingvideo.manager.AppConfig;

import library.base.bean.BaseHaloBean;
import library.base.dialog.BaseDialog;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.http.listener.HttpRequestListener;
import library.util.ui.KeyboardUtil;

import org.greenrobot.eventbus.EventBus;

//评论
public class CommentDialog extends BaseDialog {

    private String targetId;
    private String type;

    /**
     * type and targetId are sent unchanged as the "type" and "id" request parameters.
     */
    public CommentDialog(Activity context, String type, String targetId) {
        super(context, R.layout.dialog_comment);
        this.type = type;
        this.targetId = targetId;
    }

    private EditText editText;
    private TextView countText;
    private TextView submitText;

    @Override
    protected void initView(View layout) {
        editText = layout.findViewById(R.id.et_main);
        countText = layout.findViewById(R.id.tv_num);
        submitText = layout.findViewById(R.id.tv_submit);
    }

    @Override
    protected void onShown() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The submit label takes the dim color only while the box is empty and the accent
                // color otherwise, as a hint that sending is possible.
                if (s.length() == 0) {
                    submitText.setTextColor(ContextCompat.getColor(activity,R.color.a909399));
                }else {
                    submitText.setTextColor(ContextCompat.getColor(activity,R.color.fe3e62));
                }
                // Over-long input, for example a 200-character paste, is cut back to its first 180
                // characters. The setText call re-enters this callback with length 180, which
                // takes the else branch, so the truncation does not loop.
                if (s.length() > 180) {
                    editText.setText(s.subSequence(0, 180));
                    countText.setText("180/180");
                    ToastUtil.show(PelteBexApplication.getInstance(), "字数最大不能超过180");
                } else {
                    countText.setText(s.length() + "" + "/180");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        submitText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only an empty string is rejected here; text made only of spaces still passes
                // this check.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "请输入评论内容");
                    return;
                }
                //评论
                if (activity instanceof HaloBaseHttpAppActivity) {
                    // This runs only when the host is a HaloBaseHttpAppActivity; for any other
                    // host the click does nothing. The keyboard is hidden before the blocking
                    // transparent dialog appears.
                    KeyboardUtil.hideKeyboard(editText);
                    ((HaloBaseHttpAppActivity) activity).showTransparentDialog();
                    // The content is read again at send time, so it is the text after truncation,
                    // at most 180 characters.
                    HLRequestParamsEntity entity = new HLRequestParamsEntity()
                            .add("type", type)
                            .add("id", targetId)
                            .add("content", editText.getText().toString())
                            .build();
                    // The reply is parsed as GuestListBean, but only the inherited iRet and info
                    // fields are read. The transparent dialog is dismissed in the success
                    // callback, while failures and login errors go to the activity's own handlers.
                    HttpClient.with(activity).request(2002, 4002, 5004, "comment", entity, AppConfig.commentV2Url, GuestListBean.class, new HttpRequestListener() {
                        @Override
                        public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
                            ((HaloBaseHttpAppActivity) activity).dismissTransparentDialog();
                            if ("1".equals(bean.iRet)) {
                                ToastUtil.show(PelteBexApplication.getInstance(), "评论成功");
                                // ExitEvent is posted on the default EventBus before the dialog
                                // dismisses itself, so subscribers elsewhere learn that a comment
                                // was accepted.
                                EventBus.getDefault().post(new ExitEvent());
                                CommentDialog.this.dismiss();
                            } else {
                                ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                            }
                        }

                        @Override
                        public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
                            ((HaloBaseHttpAppActivity) activity).handleError(code, msg);
                        }

                        @Override
                        public void onRequestLoginError(String tag, int code, String msg) {
                            ((HaloBaseHttpAppActivity) activity).onRequestLoginError(tag, code, msg);
                        }

                        @Override
                        public Object getRequestTag() {
                            // The request carries the host activity's tag rather than one of its
                            // own.
                            return ((HaloBaseHttpAppActivity) activity).getRequestTag();
                        }
                    });
                }

            }
        });
        // The keyboard is raised only after both listeners are attached, so the first keystroke
        // already updates the counter and label color.
        KeyboardUtil.showKeyboard(editText);
        TextInputHelper.bind(editText);
    }
}
