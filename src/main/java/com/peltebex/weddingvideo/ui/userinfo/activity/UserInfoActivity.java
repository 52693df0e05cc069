/*
 * Profile screen for changing the avatar, opening the password change screen or logging out,
 * reporting the outcome to the caller through result codes. Tapping the avatar row shows a choice
 * popup, and ShowPhotoView calls back into startRequestCamera or startRequestImage, each of which
 * launches an activity for a result. onActivityResult turns the captured or picked image into a
 * file path, sends it to CropImageActivity, and uploads the cropped file with a token and key read
 * from the login store. A successful upload stores the new URL and sets avatarUpdated, which
 * applyResult turns into resultAvatarChanged when leaving by the back button or the back key.
 * Logout clears stored user and member data and returns resultLogout.
 */
package com.peltebex.weddingvideo.ui.userinfo.activity;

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

import cn.peltebex.library.base.activity.TitleBaseActivity;
import cn.peltebex.library.util.NetworkUtils;
import cn.peltebex.library.myview.MyLog;
import cn.peltebex.library.special.ui.picture.ShowPhotoView;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
import com.peltebex.weddingvideo.ui.userinfo.member.MemberOpenActivityByPingpp;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the popup callbacks so that ShowPhotoView can start the camera or gallery and close
 * itself through this activity.
 */
public class UserInfoActivity extends TitleBaseActivity implements ShowPhotoView.OnPopupWindow {
    /**
     * avatarLayout and avatarLayoutAlt are looked up from the same id, so both refer to the row
     * that opens the photo popup.
     */
    private RelativeLayout avatarLayout, passwordLayout, logoutLayout, avatarLayoutAlt;

    // 拍照回调码
    public final static int requestCaptureImage = 1;
    // 相册回调码
    public final static int requestPickImage = 0;
    // 裁剪回调码
    public final static int requestCrop = 2;
    // 个人信息注销结果回调
    public static final int resultLogout = 1003;
    /**
     * Returned only when avatarUpdated is true at exit, through applyResult.
     */
    public static final int resultAvatarChanged =1010;
    // 拍摄照片时的文件名
    private String fileName;
    // 照片路径
    private String imagePath;
    /**
     * Absolute path, with a trailing slash, of the folder created in initView; a capture is
     * written to cacheDir + fileName.
     */
    private String cacheDir;
    /**
     * Popup view that offers the camera or the gallery and reports the choice through the
     * OnPopupWindow methods below.
     */
    private ShowPhotoView photoPopup;
    private LayoutInflater inflater;

    /**
     * Set true only after a non-empty URL has been saved, and set false on a null response or a
     * JSON error; an empty URL leaves it unchanged.
     */
    private boolean avatarUpdated = false;

    /**
     * Launched for a result so that the caller can receive resultLogout or resultAvatarChanged.
     */
    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        context.startActivityForResult(intent,requestCode);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_userinfo);
    }

    @Override
    public void initView() {
        super.initView();
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The folder is created before any capture so that the camera has a target directory to
        // write into.
        File file = new File(Environment.getExternalStorageDirectory(),
                "ClipHeadPhoto/cache");
        if (!file.exists()) {
            file.mkdirs();
        }
        cacheDir = Environment.getExternalStorageDirectory()
                + "/ClipHeadPhoto/cache/";
        // Replaced with a fresh timestamp in startRequestCamera, so each capture writes a new file.
        fileName = System.currentTimeMillis() + "";

        findViewById(R.id.iv_back).setOnClickListener(this);
        avatarLayout = (RelativeLayout) findViewById(R.id.rl_userinfo_chuangeicon);
        passwordLayout = (RelativeLayout) findViewById(R.id.rl_userinfo_changepassword);
        logoutLayout = (RelativeLayout) findViewById(R.id.rl_userinfo_logout);
        avatarLayoutAlt=(RelativeLayout)findViewById(R.id.rl_userinfo_chuangeicon);
        avatarLayoutAlt.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        // The popup reports back through setPopupShowListener, which must be set before the avatar
        // row is tapped.
        photoPopup = (ShowPhotoView) findViewById(R.id.show_photo_view);
        photoPopup.setPopupShowListener(this);
    }

    @Override
    public void initData() {

    }
    @Override
    public void closePopupWindow() {
        photoPopup.closeChoicePop();
    }

    @Override
    public void startRequestCamera() {
        // define the file-name to save photo taken by Camera activity
        fileName = String.valueOf(System.currentTimeMillis());
        // create Intent to take a picture and return control to the calling
        // application
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A file Uri in the cache folder, passed as EXTRA_OUTPUT so that the camera writes the
        // photo there.
        Uri uri = Uri.fromFile(new File(cacheDir, fileName));

        intent.putExtra("orientation", 0);
        // uri 表示生成的照片要存放的路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        startActivityForResult(intent, requestCaptureImage);
        // Closes the choice popup once the camera has been launched.
        photoPopup.closeChoicePop();
    }

    @Override
    public void startRequestImage() {
        // Picks from the external image store; the chosen Uri is resolved in onActivityResult
        // under requestPickImage.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Start the Intent
        intent.setType("image/*");
        startActivityForResult(intent, requestPickImage);
        photoPopup.closeChoicePop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // If the activity is recreated while the camera is open, initView would assign a new
        // timestamp; saving the name here lets the restore bring back the file the camera is
        // writing to.
        outState.putString("file_name", fileName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String savedName = savedInstanceState.getString("file_name");
        // Keeps the current name when nothing was saved.
        if (savedName != null) {
            fileName = savedName;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode,
                                    Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, such as a cancelled camera or gallery, is ignored for
        // all three request codes.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                case requestPickImage:
                    //获取图片的URI
                    if (data != null) {

                        // Converts the content Uri to a filesystem path; getPathFromUri returns an
                        // empty string when no path is found, and that value is still sent to the
                        // crop screen.
                        Uri uri = data.getData();
                        //得到相册图片的路径
                        imagePath = getPathFromUri(uri);

                        // The crop screen receives the source path under "path" and returns the
                        // cropped file's path under the same key, which the requestCrop case
                        // reads.
                        Intent cropIntent = new Intent(this,
                                CropImageActivity.class);

                        cropIntent.putExtra("path", imagePath);

                        startActivityForResult(cropIntent, requestCrop);
                    }
                    break;
                case requestCaptureImage:
                    // The camera writes to the file named in EXTRA_OUTPUT, so this path is rebuilt
                    // from cacheDir + fileName and data is not read. fileName must not change
                    // between startRequestCamera and this result.
                    imagePath = cacheDir + fileName;

                    Intent cropIntent = new Intent(this, CropImageActivity.class);
                    cropIntent.putExtra("path", imagePath);
                    startActivityForResult(cropIntent, requestCrop);
                    break;
                case requestCrop:
                    // 剪切后头像的路径
                    String path = data.getStringExtra("path");
                    //从缓存获取token
                    final String token = HaloCollegeUserLoginManager.getValue(this, "login_avatar_token");
                    // Both the token and the key come from values stored at login; the params map
                    // stays empty.
                    final String key = HaloCollegeUserLoginManager.getValue(this, "login_avatar_token_key");
                    //上传文件
                    HashMap<String, String> params = new HashMap<String, String>();
                    // When offline, only a toast is shown: there is no upload and avatarUpdated is
                    // unchanged.
                    if (NetworkUtils.isNetworkConnected(getApplication())) {
                        // Shown before the upload starts and closed on every path of the
                        // completion callback.
                        showProgressDialog("头像正在上传...");
                        UploadOptions opt = new UploadOptions(params, null, true, null, null);
                        UploadManager uploadManager = new UploadManager();
                        // The uploaded URL is saved before the flag is set, and only when it is
                        // non-empty. The dialog is hidden in every case, and success is shown
                        // only for a non-empty URL.
                        uploadManager.put(path, key, token, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                try {
                                    if (res == null) {
                                        avatarUpdated=false;
                                        closeDialog();
                                        ToastUtils.show(UserInfoActivity.this, "上传头像失败");
                                        return;
                                    }
                                    // The reply is parsed again from its string; getString throws
                                    // JSONException when "url" is absent, and the catch block then
                                    // resets the flag and shows the failure toast.
                                    JSONObject ret = new JSONObject(res.toString());
                                    String icon_url = ret.getString("url");
                                    closeDialog();
                                    if (!TextUtils.isEmpty(icon_url)) {
                                        HaloCollegeUserLoginManager.saveValue(UserInfoActivity.this, "login_avatar", icon_url);
                                        avatarUpdated=true;
                                        MyLog.d("dev","icon_url=="+icon_url);
                                        ToastUtils.show(UserInfoActivity.this, "头像上传成功");
                                    } else {
                                        ToastUtils.show(UserInfoActivity.this, "上传头像失败");
                                    }
                                    MyLog.d("dev", info.toString());
                                } catch (JSONException e) {
                                    avatarUpdated=false;
                                    closeDialog();
                                    ToastUtils.show(UserInfoActivity.this, "上传头像失败");
                                    e.printStackTrace();
                                }
                            }
                        }, opt);
                    } else {
                        ToastUtils.show(UserInfoActivity.this, "网络连接失败，请检查网络");
                    }
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * 从Uri中读取绝对路径
     * @param uri
     * @return
     */
    public String getPathFromUri(Uri uri)  {

        // Queries the DATA column of the Uri; the loop keeps the last row's value. An exception
        // leaves the path as it stood, the cursor is closed in finally, and a null cursor yields
        // an empty string.
        String[] proj = {MediaStore.Audio.Media.DATA};

        Cursor cursor = this.getContentResolver().query(uri, proj, null, null, null);

        String path = "";

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    path = cursor.getString(cursor.getColumnIndexOrThrow(proj[0]));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        return path;
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                //修改用户信息后退出时才需要返回信息更新标识
                applyResult();
                finish();
                break;
            case R.id.rl_userinfo_chuangeicon:
                photoPopup.showChoicePop();
                break;
            case R.id.rl_userinfo_changepassword:
                // Opened with request code 100; onActivityResult has no case for 100, so its
                // result falls to default.
                openActivityForResult(this,ChangePasswordActivity.class,100);
                break;
            case R.id.rl_userinfo_logout:
                // User info and member state are cleared before setResult. resultLogout is set
                // without going through applyResult, so a changed avatar is not reported on this
                // path.
                HaloCollegeUserLoginManager.deleteUserInfo(this);
                //清除会员信息
                MemberOpenActivityByPingpp.deleteMemberState(this);
                setResult(resultLogout);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the popup is open, the back key closes it and is consumed; otherwise the result is
        // set and super handles the key, which normally closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (photoPopup.isChoiceShow()) {
                photoPopup.closeChoicePop();
                return true;
            }else {
                //修改用户信息后退出时才需要返回信息更新标识
                applyResult();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Sets a result only when the avatar changed; otherwise the result stays as before, which by
     * default is RESULT_CANCELED.
     */
    private void applyResult(){
        if (avatarUpdated){
            setResult(resultAvatarChanged);
        }
    }
}
