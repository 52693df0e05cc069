/*
 * Lets the user move and scale an image given by path and returns a cropped copy to the caller.
 * loadData checks the path, prepares a "cropIcon" folder on external storage or in the cache,
 * decodes the image into the ClipImageLayout and arms the title-bar finish button. Clipping and
 * saving run on a worker thread, which sets the activity result and then messages the main-thread
 * handler to finish. onDestroy recycles the decoded bitmap.
 */
package com.peltebex.weddingvideo.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.peltebex.app.cropimage.BitmapUtils;
import com.peltebex.app.cropimage.ClipImageLayout;
import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.ViewUtils;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseHttpAppActivity;

import java.io.File;

import library.util.fileutil.FileHelper;
import library.util.fileutil.StorageUtils;

/**
 * 裁剪图片界面
 */
public class CropImageActivity extends HaloBaseHttpAppActivity {


    public static void start(Activity activity, String imgPath) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra(EXTRA_PATH, imgPath);
        // Started for a result with request code 0x1005, so the caller matches on that code and
        // reads the "path" extra from the returned intent.
        activity.startActivityForResult(intent, 0x1005);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    private ClipImageLayout clipLayout;
    private static final int MSG_FINISH = 0;

    /**
     * The same key names the input path in the start intent and the saved crop path in the result.
     */
    private static final String EXTRA_PATH = "path";

    @Override
    public void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_crop);
    }

    @Override
    public void initContent() {
        clipLayout = (ClipImageLayout) ViewUtils.findView(decorView, R.id.id_clipImageLayout);
    }

    /**
     * Decoded source image shown for cropping; kept so onDestroy can recycle it. The clipped
     * bitmap made in the click handler is a separate local.
     */
    private Bitmap bitmap;

    @Override
    public void loadData() {
        super.loadData();
        centerTitle.setText(getResources().getString(R.string.move_and_scale));
        rightTitle.setText(getResources().getString(R.string.finish));
        String path = getIntent().getStringExtra(EXTRA_PATH);
        // A blank path or a missing file shows a toast and leaves the finish button without a
        // listener.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            File file;
            //裁剪结果的保存目录
            if (StorageUtils.hasExternalStorage()) {
                file = new File(StorageUtils.getStorageDir(this), "cropIcon");
            } else {
                file = new File(FileHelper.getCacheDirPath(this), "cropIcon");
            }
            // Trailing slash so the timestamped file name can be concatenated directly.
            final String cropDirPath = file.getAbsolutePath() + "/";
            File fileDir = new File(cropDirPath);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            // Decodes with 600 and 600 limits instead of loading the file as is, then hands the
            // bitmap to the layout.
            bitmap = BitmapUtils.decodeBitmap(path, 600, 600);
            clipLayout.setBitmap(bitmap);
            rightTitle.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Clipping and saving run off the main thread. Each crop gets a new name,
                    // <cropDirPath><currentTimeMillis>.png.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = clipLayout.clip();
                            String path = cropDirPath + System.currentTimeMillis() + ".png";
                            if (BitmapUtils.saveBitmap(bitmap, path)) {
                                Intent intent = new Intent();
                                intent.putExtra("path", path);
                                // The result is set before the finish message is sent, so the
                                // caller receives OK with the saved path, or CANCELED when saving
                                // fails.
                                setResult(Activity.RESULT_OK, intent);
                            } else {
                                setResult(Activity.RESULT_CANCELED);
                            }
                            handler.sendEmptyMessage(MSG_FINISH);

                        }
                    }).start();
                }
            });
        } else {
            cn.trinea.android.common.util.ToastUtils.show(this, "图片加载失败");
        }
    }

    /**
     * Created with the activity, on the main thread, so finish() runs there even though the
     * message comes from the worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_FINISH:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
