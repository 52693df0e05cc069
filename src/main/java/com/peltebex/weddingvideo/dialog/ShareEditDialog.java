/*
 * Share sheet built on BaseDialog that shows a cover image and an editable title, and hands the
 * trimmed title to one of six share callbacks. initView points the six share buttons at this
 * dialog's onClick and disables the title field. onShown attaches the edit and cancel handlers,
 * puts the initial title in the field and loads the cover image from the URL given to the
 * constructor. A share tap is refused with a toast while the trimmed title is empty, and dismiss
 * hides the soft keyboard before closing.
 */
package com.peltebex.weddingvideo.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtils;
import com.peltebex.weddingvideo.R;

import library.base.dialog.BaseDialog;
import library.util.ImageLoader;
import library.util.ui.KeyboardUtil;

/**
 * 可编辑标题的分享弹窗
 */
public class ShareEditDialog extends BaseDialog {

    /**
     * May be null; onClick then ignores share taps once the title check has passed.
     */
    private ShareEditListener listener;
    private EditText titleEdit;
    private ImageView coverImage;
    /**
     * Cover image URL, passed to the image loader in onShown.
     */
    private String imageUrl;

    /**
     * The title and style go to BaseDialog; the URL and listener are kept here for onShown and
     * onClick.
     */
    public ShareEditDialog(Activity context, String title, String url, int resStyle, ShareEditListener listener) {
        super(context, title, resStyle);

        this.listener = listener;
        this.imageUrl = url;
    }

    @Override
    protected void initView(View view) {
        //微信好友
        ViewUtils.findView(view, R.id.share_wei_friends).setOnClickListener(this);
        //微信朋友圈
        ViewUtils.findView(view, R.id.share_wei_chat).setOnClickListener(this);
        //微博
        ViewUtils.findView(view, R.id.share_sina).setOnClickListener(this);
        //qq
        ViewUtils.findView(view, R.id.share_qq).setOnClickListener(this);
        //短信
        ViewUtils.findView(view, R.id.share_message).setOnClickListener(this);
        //QQ空间
        ViewUtils.findView(view, R.id.share_qq_circle).setOnClickListener(this);
        titleEdit = ViewUtils.findView(view, R.id.etTitle);
        coverImage = ViewUtils.findView(view, R.id.imageView);
        // The field stays read-only until the edit button set up in onShown is tapped.
        titleEdit.setEnabled(false);
    }

    @Override
    protected void onShown() {
        // Tapping edit unlocks the field and refills it from the dialog's title, with the cursor
        // at the end. This replaces anything typed since, unless that title is empty.
        ViewUtils.findView(contentView, R.id.imageEdit).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                titleEdit.setEnabled(true);
                fillTitle(titleEdit, title);
            }
        });
        ViewUtils.findView(contentView, R.id.textCancel).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
        // With an empty title the field starts blank, so share taps are refused until text is
        // typed after tapping edit.
        if (!TextUtils.isEmpty(title)) {
            titleEdit.setText(title);
        }
        ImageLoader.loadImage(activity, imageUrl, coverImage);

    }

    @Override
    public void dismiss() {
        // Hides the keyboard before closing, because the editable title may have brought it up;
        // the cancel button also ends here.
        KeyboardUtil.hideKeyboard(ViewUtils.findView(contentView, R.id.textCancel));
        super.dismiss();
    }

    /**
     * 填充标题
     *
     * @param editText 编辑框
     * @param title    标题内容
     */
    public void fillTitle(EditText editText, String title) {
        // An empty or null title leaves the field untouched. Otherwise the cursor goes after the
        // last character; for example, a 7-character title puts it at index 7.
        if (!TextUtils.isEmpty(title)) {
            editText.setText(title);
            Editable editable = editText.getText();
            Selection.setSelection(editable, title.length());
        }
    }


    @Override
    public void onClick(View v) {
        // The title is trimmed first, so a title made only of spaces counts as empty.
        String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show(activity, "标题不能为空");
            return;
        }
        // Checked after the title test, so an empty title still shows the toast when no listener
        // is set.
        if (listener == null) {
            return;
        }

        // Only the six share buttons route here, because edit and cancel have their own handlers
        // from onShown. Each share branch passes the dialog along with the title and does not
        // dismiss it.
        switch (v.getId()) {
            case R.id.share_wei_friends:
                //微信好友
                listener.shareToWeiFriends(this, title);
                break;
            case R.id.share_wei_chat:
                //微信朋友圈
                listener.shareToWeiChat(this, title);
                break;
            case R.id.share_sina:
                //微博
                listener.shareToSina(this, title);
                break;
            case R.id.share_qq:
                //qq
                listener.shareToQq(this, title);
                break;
            case R.id.share_message:
                //短信
                listener.shareToMessage(this, title);
                break;
            case R.id.share_qq_circle:
                //qq空间
                listener.shareToQqCircle(this, title);
                break;
        }

    }

    public interface ShareEditListener {


        void shareToWeiFriends(ShareEditDialog sharePanelDialog, String title);

        void shareToWeiChat(ShareEditDialog sharePanelDialog, String title);

        void shareToSina(ShareEditDialog sharePanelDialog, String title);

        void shareToQq(ShareEditDialog sharePanelDialog, String title);

        void shareToMessage(ShareEditDialog sharePanelDialog, String title);

        void shareToQqCircle(ShareEditDialog sharePanelDialog, String title);

    }
}
