package com.peltebex.weddingvideo.usercenter.upload;

import android.content.Context;
import android.text.TextUtils;

import com.debug.log.DebugLog;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.manager.UserSession;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;

import org.json.JSONObject;

/**
 * Uploads a file to Qiniu with the upload token the login brought (up_token), to the upload host
 * of AppConfig; the reply's "url" is the file's address.
 */
public class AvatarUploader {

    public interface UploadCallback {

        void onSuccess(String filePath);

        void onFailure();
    }

    /**
     * The file goes under the key dir/name. The callback runs on the main thread.
     */
    public static void upload(Context context, String dir, String path, final UploadCallback callback) {
        Configuration config = new Configuration.Builder()
                .zone(new FixedZone(new String[]{AppConfig.qiniuUpHost}))
                .useHttps(false)
                .build();
        String key = dir + "/" + new File(path).getName();
        new UploadManager(config).put(path, key, UserSession.getUpToken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                String url = response == null ? "" : response.optString("url");
                if (info.isOK() && !TextUtils.isEmpty(url)) {
                    callback.onSuccess(url);
                } else {
                    DebugLog.e("upload", "" + info);
                    callback.onFailure();
                }
            }
        }, null);
    }
}
