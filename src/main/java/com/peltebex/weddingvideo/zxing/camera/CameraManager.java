package com.peltebex.weddingvideo.zxing.camera;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * Stands in for the camera device of the QR scanner. A real camera would push its preview frames;
 * here frames are given to onPreviewFrame (YUV, the luminance plane first, as a camera preview
 * delivers them). A frame is handed on only while the driver is open and a frame was asked for
 * (requestPreviewFrame), once per request, as a one-shot preview callback does.
 */
public final class CameraManager {

    private static CameraManager cameraManager;

    private boolean open;
    private Handler previewHandler;
    private int previewMessage;

    private CameraManager(Context context) {
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * Opens the camera onto the preview surface.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        open = true;
    }

    public synchronized void closeDriver() {
        open = false;
        previewHandler = null;
    }

    /**
     * Asks for the next preview frame; it goes to handler as message (arg1 width, arg2 height, obj
     * the data).
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        previewHandler = handler;
        previewMessage = message;
    }

    /**
     * A preview frame of the camera.
     */
    public synchronized void onPreviewFrame(byte[] data, int width, int height) {
        if (open && previewHandler != null) {
            previewHandler.obtainMessage(previewMessage, width, height, data).sendToTarget();
            previewHandler = null;
        }
    }

    /**
     * The luminance of a preview frame, the whole frame.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}
