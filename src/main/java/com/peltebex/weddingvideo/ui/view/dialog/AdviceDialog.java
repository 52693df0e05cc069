/*
 * Builds the dialog from the CustomDialog style and the dialog_advice layout in the constructor,
 * and routes both button clicks through its own onClick.
 */
package com.peltebex.weddingvideo.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.peltebex.weddingvideo.R;

/**
 * 投诉与建议：输入框加提交、取消两个按钮；两者都先关闭对话框，提交时把输入的内容交给监听者。
 */
public class AdviceDialog extends Dialog implements View.OnClickListener {

    public interface OnAdviceListener {
        void submit(Dialog dialog, String content);

        void cancel(Dialog dialog);
    }

    private final OnAdviceListener listener;
    /**
     * Read only when submit is tapped.
     */
    private final EditText et_advice_content;

    /**
     * The content view is set before the lookups, because findViewById finds nothing until a
     * layout is in place.
     */
    public AdviceDialog(Activity activity, OnAdviceListener listener) {
        super(activity, R.style.CustomDialog);
        this.listener = listener;
        setContentView(R.layout.dialog_advice);
        et_advice_content = (EditText) findViewById(R.id.et_advice_content);
        findViewById(R.id.tv_advice_submit).setOnClickListener(this);
        findViewById(R.id.tv_advice_cancel).setOnClickListener(this);
    }

    public void showDialog() {
        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_advice_submit:
                // Dismissed before the listener runs, so the listener may open another dialog or
                // finish the Activity without closing this one.
                dismiss();
                // Leading and trailing spaces are trimmed. Blank input arrives as an empty string
                // and is not checked here.
                listener.submit(this, et_advice_content.getText().toString().trim());
                break;
            case R.id.tv_advice_cancel:
                dismiss();
                listener.cancel(this);
                break;
            default:
                break;
        }
    }
}
