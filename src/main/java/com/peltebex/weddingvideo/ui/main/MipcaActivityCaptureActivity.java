/*
 * Runs a camera barcode scanner and opens the decoded text in a web view. The camera can only open
 * once the preview surface exists, so onResume either opens it right away or registers this
 * activity as the surface callback and waits for surfaceCreated. The hasSurface flag, set and
 * cleared by the surface callbacks, tells onResume which path to take. After the driver opens,
 * initCamera builds a CaptureActivityHandler, and a decoded result comes back through
 * handleDecode. onPause quits that handler and closes the driver, so each resume starts a fresh
 * camera session.
 */
package com.peltebex.weddingvideo.ui.main;

import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import cn.peltebex.library.base.BaseActivity;
import cn.peltebex.library.special.ui.webview.activity.WebViewWebsiteActivity;

import com.google.zxing.Result;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.zxing.camera.CameraManager;
import com.peltebex.weddingvideo.zxing.decoding.CaptureActivityHandler;
import com.peltebex.weddingvideo.ui.main.InactivityTimer;
import com.peltebex.weddingvideo.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

/**
 * Initial the camera
 *
 */
public class MipcaActivityCaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Stays null until the camera driver opens, and is reset to null in onPause so the next
     * initCamera builds a new one.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * True only between surfaceCreated and surfaceDestroyed; onResume reads it to choose between
     * opening the camera now and waiting for the callback.
     */
    private boolean hasSurface;
    /**
     * Both are null in all the shown code and are passed unchanged to the CaptureActivityHandler
     * constructor.
     */
    private Vector<com.google.zxing.BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private static final float BEEP_VOLUME = 0.10f;
    private boolean vibrate;
    private static final long VIBRATE_DURATION = 200L;

    @Override
    public void setView(Bundle savedInstanceState) {
        // Runs in setView, before any onResume can reach CameraManager.get() through initCamera or
        // onPause.
        setContentView(R.layout.activity_capture);
        // 初始化 CameraManager
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        findViewById(R.id.btn_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
        // Starting false makes the first onResume register the surface callback instead of opening
        // the camera.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }


    @Override
    protected void onResume() {
        super.onResume();

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        // Recomputed on every resume: the beep is allowed only in normal ringer mode, so silent or
        // vibrate mode turns it off, while vibration stays enabled.
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        vibrate = true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Decoding is stopped and the handler dropped before the driver closes; a kept handler
        // would make initCamera skip building one for the reopened camera.
        if (handler != null) {
            handler.quit();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * Handler scan result
     */
    public void handleDecode(Result result, Bitmap barcode) {
        // Reports the scan to the inactivity timer before leaving the screen.
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        // Opens the decoded text in the web view activity under a fixed title, then finishes so
        // going back does not return to the scanner.
        WebViewWebsiteActivity.startActivity(this, result.getText(), "\u91d1\u718a\u5956\u8bc4\u5206\u7cfb\u7edf");
        finish();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // If either exception is thrown, the error path finishes the activity, and the early
        // return leaves handler null.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            showCameraError();
            return;
        } catch (RuntimeException e) {
            showCameraError();
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    private void showCameraError() {
        Toast.makeText(this, "无法打开相机", Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard makes sure the camera opens only once while the surface exists.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume wait for surfaceCreated again.
        hasSurface = false;

    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns null before the camera opens, after onPause, or when opening failed.
     */
    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }


    private void playBeepAndVibrate() {
        // The beep needs both playBeep and a non-null player, and the 200 ms vibration runs
        // whenever vibrate is set.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

}
