// Stand-in for the JsBridge fork's WebChromeClient (com.github.lzyzsd.jsbridge, on Tencent X5, not served
// by Maven Central): hands the page's file-chooser requests to a listener as android.webkit callbacks.
package com.github.lzyzsd.jsbridge;

import android.net.Uri;
import android.webkit.ValueCallback;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class BridgeWebChromeClient extends WebChromeClient {

    public interface FileChooserListener {
        void openFileChooser(ValueCallback<Uri> uploadFile);

        void onShowFileChooser(ValueCallback<Uri[]> uploadFiles);
    }

    private FileChooserListener mFileChooserListener;

    public BridgeWebChromeClient setFileChooserListener(FileChooserListener listener) {
        mFileChooserListener = listener;
        return this;
    }

    @Override
    public void openFileChooser(final com.tencent.smtt.sdk.ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        if (mFileChooserListener == null) {
            super.openFileChooser(uploadFile, acceptType, capture);
            return;
        }
        mFileChooserListener.openFileChooser(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                uploadFile.onReceiveValue(value);
            }
        });
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final com.tencent.smtt.sdk.ValueCallback<Uri[]> uploadFiles,
                                     FileChooserParams fileChooserParams) {
        if (mFileChooserListener == null) {
            return super.onShowFileChooser(webView, uploadFiles, fileChooserParams);
        }
        mFileChooserListener.onShowFileChooser(new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                uploadFiles.onReceiveValue(value);
            }
        });
        return true;
    }
}
