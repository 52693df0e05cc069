/*
 * Renders the ImageView's drawable into a bitmap on the calling thread, then writes it as a JPEG
 * and registers it with MediaStore on a new thread. onStart runs on the calling thread; success
 * and failure after the thread starts are posted to the main looper. An early failure, with no
 * directory or a drawable without size, calls onFailure at once on the calling thread. Each call
 * makes a new file named from the current time in milliseconds.
 */
package com.peltebex.weddingvideo.share.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 把 ImageView 当前显示的图片保存为 JPEG 文件并加入系统相册。回调都在主线程。
 */
public class ImageSaver {

    public interface ImageSaveListener {
        void onStart();

        void onSuccess(String filePath);

        void onFailure(String filePath);
    }

    public static void saveImage(Activity activity, ImageView imageView, final ImageSaveListener listener) {
        // Called before any check, so onStart fires even when saving fails at once.
        listener.onStart();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // The app's own pictures directory on external storage. It can be null when that storage
        // is unavailable.
        final File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The path is built before the checks, so even an early onFailure receives it.
        final String filePath = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getPath();
        Drawable drawable = imageView.getDrawable();
        // A drawable without a positive intrinsic size cannot be turned into a bitmap, so that
        // case fails here.
        if (dir == null || drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            listener.onFailure(filePath);
            return;
        }
        // The bitmap is drawn before the thread starts, so the background thread only touches the
        // bitmap and never the view.
        final Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        final ContentResolver resolver = activity.getContentResolver();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved;
                try {
                    dir.mkdirs();
                    // The stream is closed in finally even when compress throws.
                    FileOutputStream out = new FileOutputStream(filePath);
                    try {
                        // Quality 100 is the least lossy JPEG setting.
                        saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } finally {
                        out.close();
                    }
                    if (saved) {
                        // The file is also inserted into the system gallery. The return value is
                        // not checked, so success rests only on compress.
                        MediaStore.Images.Media.insertImage(resolver, filePath, new File(filePath).getName(), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, from opening, writing or inserting, is reported as a failure.
                    saved = false;
                }
                final boolean success = saved;
                // The result is posted to the main looper, so the listener may touch views.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onSuccess(filePath);
                        } else {
                            listener.onFailure(filePath);
                        }
                    }
                });
            }
        }).start();
    }
}
