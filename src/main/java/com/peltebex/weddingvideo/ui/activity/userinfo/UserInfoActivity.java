/*
 * Lets the signed-in user change their avatar, open the password screen or log out. Tapping the
 * avatar row opens a chooser, whose callbacks start either the camera, writing to a
 * timestamp-named file in an external cache folder, or the gallery picker. Each result is sent to
 * CropImageActivity, and the cropped path it returns is uploaded with the Qiniu UploadManager,
 * using a token and key read from stored login values. A successful upload stores the returned URL
 * and sets is_upload_avatar, which makes back navigation return REFRESH_AVATAR. Logout clears the
 * stored user data and returns EXIT_OUT.
 */
package com.peltebex.weddingvideo.ui.activity.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.peltebex.library.base.progress.BaseActivityProgress;
import cn.peltebex.library.myview.MyLog;
import cn.peltebex.library.special.ui.picture.ShowPhotoView;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
import com.peltebex.weddingvideo.ui.userinfo.activity.CropImageActivity;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息页面
 */
public class UserInfoActivity extends BaseActivityProgress implements ShowPhotoView.OnPopupWindow {
    /* 请求识别码 */
    public static final int PHOTOZOOM = 0; // 相册/拍照
    /**
     * Request code for camera capture. PHOTOZOOM is the gallery pick and IMAGE_COMPLETE the crop
     * screen, and all three are matched in onActivityResult.
     */
    public static final int PHOTOTAKE = 1;
    public static final int IMAGE_COMPLETE = 2; // 结果
    /**
     * Result codes handed to the caller: EXIT_OUT after logout, and REFRESH_AVATAR on leaving
     * after a successful upload.
     */
    public static final int EXIT_OUT = 1003;
    public static final int REFRESH_AVATAR = 1010;

    private RelativeLayout mRl_userinfo_changepassword;
    private RelativeLayout mRl_userinfo_chuangeicon;
    private RelativeLayout mRl_userinfo_logout;
    private RelativeLayout rl_userinfo_chuangeicon;
    private String path;
    private LayoutInflater layoutInflater;
    private String photoSavePath;// 保存路径
    /**
     * File name of the camera photo, a millisecond timestamp. It is saved across recreation so the
     * photo can still be found if the activity is rebuilt while the camera is open.
     */
    private String image_key;
    /**
     * Set true only after a successful upload, and read by refreshUserInfo.
     */
    private boolean is_upload_avatar = false;

    /**
     * 头像弹出窗口
     */
    private ShowPhotoView showPhotoView;

    /**
     * Started for a result so the caller can receive EXIT_OUT or REFRESH_AVATAR.
     */
    public static void startActivityForResult(Activity activity, int code) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        activity.startActivityForResult(intent, code);
    }


    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_userinfo);
    }

    @Override
    public void initView() {
        super.initView();
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Creates the cache folder up front so the camera has somewhere to write. photoSavePath
        // names the same folder with a trailing slash so a file name can be appended directly.
        File dir = new File(Environment.getExternalStorageDirectory(),
                "ClipHeadPhoto" + "/cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        photoSavePath = Environment.getExternalStorageDirectory() + "/ClipHeadPhoto" + "/cache" + "/";
        // Initial value only, because startRequestCamera picks a new name before each capture.
        image_key = "" + System.currentTimeMillis();
        findViewById(R.id.iv_back).setOnClickListener(this);
        mRl_userinfo_chuangeicon = (RelativeLayout) findViewById(R.id.rl_userinfo_chuangeicon);
        mRl_userinfo_changepassword = (RelativeLayout) findViewById(R.id.rl_userinfo_changepassword);
        mRl_userinfo_logout = (RelativeLayout) findViewById(R.id.rl_userinfo_logout);
        // The main profile screen's rows share this layout; this screen has its own three.
        for (int newerRow : new int[]{R.id.tv_avatar, R.id.ll_nickname, R.id.ll_phone, R.id.ll_sex, R.id.ll_address}) {
            findViewById(newerRow).setVisibility(View.GONE);
        }
        rl_userinfo_chuangeicon = (RelativeLayout) findViewById(R.id.rl_userinfo_chuangeicon);
        rl_userinfo_chuangeicon.setOnClickListener(this);
        mRl_userinfo_chuangeicon.setOnClickListener(this);
        mRl_userinfo_changepassword.setOnClickListener(this);
        mRl_userinfo_logout.setOnClickListener(this);
        showPhotoView = (ShowPhotoView) findViewById(R.id.show_photo_view);
        showPhotoView.setPopupShowListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera file name across recreation so the PHOTOTAKE result can rebuild the
        // same path.
        outState.putString("image_key", image_key);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String savedKey = savedInstanceState.getString("image_key");
        // Restored only when present, otherwise the timestamp set in initView stays.
        if (savedKey != null) {
            image_key = savedKey;
        }
    }

    @Override
    public void closePopupWindow() {
        showPhotoView.closeChoicePop();
    }

    @Override
    public void startRequestCamera() {
        // A fresh name for each capture so an earlier photo is not overwritten. The camera writes
        // to photoSavePath + image_key, and the PHOTOTAKE branch rebuilds exactly that path.
        image_key = String.valueOf(System.currentTimeMillis());

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri = Uri.fromFile(new File(photoSavePath, image_key));
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, PHOTOTAKE);
        showPhotoView.closeChoicePop();
    }

    @Override
    public void startRequestImage() {
        /***
         * 从相册选取图片
         */
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTOZOOM);
        showPhotoView.closeChoicePop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored at every step, so nothing is cropped or
        // uploaded.
        if (resultCode == RESULT_OK) {// RESULT_OK = -1, Activity.RESULT_OK
            switch (requestCode) {
                case PHOTOZOOM:
                    if (data != null) {
                        Uri uri = data.getData();
                        // Turns the gallery URI into a file path, because the crop screen is given
                        // a path rather than a URI.
                        path = getAbPath(uri);
                        Intent intent = new Intent(this, CropImageActivity.class);
                        intent.putExtra("path", path);
                        startActivityForResult(intent, IMAGE_COMPLETE);
                    }
                    break;
                case PHOTOTAKE:

                    // The photo is found from the name chosen before capture, and data is not used
                    // here.
                    path = photoSavePath + image_key;
                    Intent intent = new Intent(this, CropImageActivity.class);
                    intent.putExtra("path", path);
                    startActivityForResult(intent, IMAGE_COMPLETE);
                    break;
                case IMAGE_COMPLETE:
                    // The crop screen hands back the cropped file's path in the path extra.
                    final String temp_path = data.getStringExtra("path");

                    final String avatar_token = HaloCollegeUserLoginManager.getValue(this, "login_avatar_token");
                    final String avatar_token_key = HaloCollegeUserLoginManager.getValue(this, "login_avatar_token_key");

                    Map<String, String> params = new HashMap<>();
                    showProgressDialog("头像正在上传...");
                    UploadOptions opt = new UploadOptions(params, null, true, null, null);
                    UploadManager uploadManager = new UploadManager();
                    // Uploads the cropped file under the stored key with the stored token.
                    // complete runs when the upload ends, and a null response counts as failure.
                    uploadManager.put(temp_path, avatar_token_key, avatar_token,
                            new UpCompletionHandler() {

                                @Override
                                public void complete(String key, ResponseInfo info,
                                                     JSONObject response) {
                                    if (response == null) {
                                        is_upload_avatar = false;
                                        closeDialog();
                                        ToastUtils.show(UserInfoActivity.this, "上传头像失败");
                                        return;
                                    }
                                    try {
                                        // A missing url field throws JSONException and is handled
                                        // as a failure below, like an empty url.
                                        JSONObject jsonObject = new JSONObject(response.toString());
                                        String url = jsonObject.getString("url");
                                        if (TextUtils.isEmpty(url)) {
                                            is_upload_avatar = false;
                                            closeDialog();
                                            ToastUtils.show(UserInfoActivity.this, "上传头像失败");
                                            return;
                                        }
                                        // Appends "?_" and the current milliseconds so each upload
                                        // yields a distinct URL even when the stored key stays the
                                        // same.
                                        String avatar_url = url + "?_" + System.currentTimeMillis();

                                        // The URL is saved before the flag is set, so
                                        // refreshUserInfo reports a refresh only once the new URL
                                        // is stored.
                                        HaloCollegeUserLoginManager.saveValue(UserInfoActivity.this, "login_avatar", avatar_url);
                                        is_upload_avatar = true;

                                        if (!TextUtils.isEmpty(avatar_url)) {
                                            MyLog.e("guoj", "icon_url==" + avatar_url);
                                            closeDialog();
                                            ToastUtils.show(UserInfoActivity.this, "头像上传成功");
                                        }
                                        MyLog.e("guoj", info.toString());

                                    } catch (JSONException e) {
                                        is_upload_avatar = false;
                                        closeDialog();
                                        ToastUtils.show(UserInfoActivity.this, "上传头像失败");
                                        e.printStackTrace();
                                    }

                                }
                            }, opt);

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Queries the media store's DATA column for the URI and returns the value from the last row.
     * It returns an empty string when there is no cursor or no rows, or when reading throws.
     */
    public String getAbPath(Uri uri) {
        String path = "";
        // 查询系统中所有的图片
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, proj, null, null,
                null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // 获取图片的存储路径
                    int column_index = cursor
                            .getColumnIndexOrThrow(proj[0]);
                    path = cursor.getString(column_index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closed in finally so the cursor is released even if a read throws.
                cursor.close();
            }
        }
        return path;
    }

    // 点击事件执行方法
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:

                // setResult reaches the caller only if it runs before finish.
                refreshUserInfo();

                finish();
                break;
            case R.id.rl_userinfo_chuangeicon:
                showPhotoView.showChoicePop();
                break;
            case R.id.rl_userinfo_changepassword:
                openActivityForResult(this, ChangePasswordActivity.class, 100);
                break;
            case R.id.rl_userinfo_logout:
                // Clears the stored user data first, then reports EXIT_OUT so the caller can react
                // to the logout.
                HaloCollegeUserLoginManager.deleteUserInfo(this);
                setResult(EXIT_OUT);
                finish();
                break;
            default:
                break;
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the chooser if it is open and consumes the key. Otherwise it sets the
        // avatar result before passing the key on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (showPhotoView.isChoiceShow()) {
                showPhotoView.closeChoicePop();
                return true;
            } else {
                refreshUserInfo();

            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When no upload succeeded, the result is left unset and the caller gets whatever result was
     * set before, if any.
     */
    private void refreshUserInfo() {
        if (is_upload_avatar) {
            setResult(REFRESH_AVATAR);
        }
    }
}
