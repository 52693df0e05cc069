/*
 * Shows an image from the "path" extra in a crop layout and, on confirm, saves the cropped result
 * as a PNG and returns that file's path to the caller. initView checks the path, decodes it within
 * a 600 by 600 bound and gives the bitmap to ClipImageLayout. The confirm button clips, saves and
 * finishes on a new thread. The handler decodes the same path again into the layout on message 1.
 * onDestroy clears the running flag and recycles the held bitmap.
 */
package com.peltebex.weddingvideo.ui.userinfo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.peltebex.library.base.BaseActivity;

import com.peltebex.weddingvideo.R;
import com.peltebex.app.cropimage.BitmapUtils;
import com.peltebex.app.cropimage.ClipImageLayout;

import java.io.File;

public class CropImageActivity extends BaseActivity {
    private ClipImageLayout clipImageLayout;
    private Bitmap bitmap;
    /**
     * onDestroy sets this to false, which ends the loop in initView.
     */
    private boolean running = true;//设置加载图片线程的运行状态

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_crop_image);
    }

    @Override
    public void initView() {
        findViewById(R.id.top_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String imagePath = getIntent().getStringExtra("path");
        // A blank or missing path stops here with a toast. The layout lookup, its bitmap and the
        // confirm listener are never set up, so clipImageLayout stays null.
        if (TextUtils.isEmpty(imagePath) || !new File(imagePath).exists()) {
            Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // This first decode is recycled at once and the path is decoded again. Only the second
        // bitmap reaches the layout and onDestroy.
        bitmap = BitmapUtils.decodeBitmap(imagePath, 600, 600);
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = BitmapUtils.decodeBitmap(imagePath, 600, 600);
        clipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
        clipImageLayout.setBitmap(bitmap);//设置显示到裁剪布局
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The new thread saves the clip under ClipHeadPhoto/cache in external storage,
                // named by the current millisecond. On success the caller gets RESULT_OK with that
                // path in the "path" extra, and otherwise RESULT_CANCELED. The activity finishes
                // either way.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap b = clipImageLayout.clip();//获取图片
                        String path = Environment.getExternalStorageDirectory() + "/ClipHeadPhoto/cache/" + System.currentTimeMillis() + ".png";//生成保存路径
                        if (BitmapUtils.saveBitmap(b, path)) {//保存图片
                            Intent intent = new Intent();
                            intent.putExtra("path", path);
                            setResult(RESULT_OK, intent);
                        } else {
                            setResult(RESULT_CANCELED);
                        }
                        finish();
                    }
                }).start();

            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                int count = 10 * 1;
                while (count > 0 && running) {
                    handler.sendEmptyMessage(1);//发送消息
                    try {
                        Thread.sleep(500);//间隔500毫秒
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    count -= 500;
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A failed decode shows the toast and leaves the current image in place.
                    if (clipImageLayout != null && clipImageLayout.getmZoomImageView() != null) {
                        bitmap = BitmapUtils.decodeBitmap(getIntent().getStringExtra("path"), 600, 600);
                        if (bitmap == null) {
                            Toast.makeText(CropImageActivity.this, "图片加载失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        clipImageLayout.setBitmap(bitmap);
                        Log.e("view invalidate", clipImageLayout.getmZoomImageView().getDrawable() + "");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        running = false;
        // The isRecycled check skips a bitmap that was already recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;

    }

}
