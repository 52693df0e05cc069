/*
 * Drives the scan loop between the camera, a background decode thread and the main thread. The
 * constructor starts the decode thread and asks CameraManager for one frame, which arrives at the
 * decode handler as DECODE. decode runs ZXing on it and posts DECODE_SUCCEEDED with the Result, or
 * DECODE_FAILED, back to this handler on the main looper. A failure asks for the next frame, so
 * frames are requested one at a time until a code is read; a success hands the result to the
 * activity and requests nothing more. quit stops the loop.
 */
package com.peltebex.weddingvideo.zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.peltebex.weddingvideo.ui.main.MipcaActivityCaptureActivity;
import com.peltebex.weddingvideo.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan of the capture screen: asks the camera for a frame, decodes it with ZXing on a
 * decode thread and either gives the result to the screen (handleDecode) or asks for the next
 * frame.
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * DECODE is handled by the decode thread's handler; the other two codes come back to this
     * handler.
     */
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private final MipcaActivityCaptureActivity activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Once quit clears it, results already queued or posted later are ignored by handleMessage.
     */
    private volatile boolean running = true;

    public CaptureActivityHandler(MipcaActivityCaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // With no formats and no character set the reader gets null hints, so ZXing tries its full
        // set of readers.
        reader.setHints(hints.isEmpty() ? null : hints);
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };
        // The frame goes to the decode thread rather than to this handler, so decoding never
        // blocks the main looper.
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        activity.drawViewfinder();
    }

    private void decode(byte[] data, int width, int height) {
        // The luminance source covers the whole frame, so decoding searches the full preview, not
        // only the viewfinder square.
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                CameraManager.get().buildLuminanceSource(data, width, height)));
        try {
            Result result = reader.decodeWithState(bitmap);
            obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
        } catch (ReaderException e) {
            obtainMessage(DECODE_FAILED).sendToTarget();
        } finally {
            // The reader is reused for every frame, so its state is reset after each attempt,
            // whether it succeeded or failed.
            reader.reset();
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == DECODE_SUCCEEDED) {
            activity.handleDecode((Result) message.obj, null);
        } else if (message.what == DECODE_FAILED) {
            // Each failure leads to exactly one new request, so at most one frame is being decoded
            // at a time.
            CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    /**
     * Stops the scan.
     */
    public void quit() {
        running = false;
        // Ends the decode thread's looper; a frame already being decoded can still post a result,
        // which running = false makes handleMessage ignore.
        decodeThread.quit();
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
