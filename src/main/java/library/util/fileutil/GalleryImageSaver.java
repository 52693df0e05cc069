/*
 * Saves a list of images to the system gallery in two phases on one new thread. First every image
 * is fetched as a full-size bitmap through Glide's blocking get, then each bitmap is inserted
 * through MediaStore. Results go back through a main-looper Handler, so onDownloadFinished always
 * arrives before onSaveFinished, and onSaveFailed comes instead of both.
 */
package library.util.fileutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.util.List;

/**
 * Downloads images with Glide on a worker thread and inserts them into the system gallery. The
 * callback runs on the main thread.
 */
public class GalleryImageSaver {

    public interface SaveCallback {
        /** Every image was fetched; saving starts. */
        void onDownloadFinished();

        /** Saving ended; success is false when any image was not inserted. */
        void onSaveFinished(boolean success);

        /** An image could not be fetched; nothing more is done. */
        void onSaveFailed();
    }

    public static void saveImagesToGallery(final Context context, final List<ImageBean> images, final SaveCallback callback) {
        // The worker refers only to the application context, not to the one passed in.
        final Context appContext = context.getApplicationContext();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap[] bitmaps = new Bitmap[images.size()];
                try {
                    // One failed fetch aborts the whole batch before any insert. An empty list
                    // goes straight to onDownloadFinished and then onSaveFinished(true).
                    for (int i = 0; i < images.size(); i++) {
                        bitmaps[i] = Glide.with(appContext).load(images.get(i).src).asBitmap()
                                .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSaveFailed();
                        }
                    });
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDownloadFinished();
                    }
                });
                boolean success = true;
                for (Bitmap bitmap : bitmaps) {
                    // Titles use the current time. A null uri marks the result as failed, but the
                    // loop still inserts the remaining bitmaps.
                    String uri = MediaStore.Images.Media.insertImage(appContext.getContentResolver(), bitmap,
                            "IMG_" + System.currentTimeMillis(), null);
                    if (uri == null) {
                        success = false;
                    }
                }
                // Copied into a final local so the posted Runnable can read it.
                final boolean result = success;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSaveFinished(result);
                    }
                });
            }
        }).start();
    }
}
