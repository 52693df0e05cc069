/*
 * A payment web page that intercepts every navigation. URLs starting with the payment scheme go to
 * the installed payment app; URLs containing the payment domain open the app market for that app;
 * all other URLs load in place. payInProgress records whether the last navigation left for the
 * app. showLoadError reads it to choose what a retry does: re-show content only, or reload url.
 */
package com.peltebex.weddingvideo.baserooter.webview;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.peltebex.app.layoutview.StateLayout;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.PelteBexApplication;
import com.peltebex.weddingvideo.R;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import library.util.net.NetworkUtils;
import library.util.click.ClickUtil;

import java.util.List;

/**
 * 通用的WebView支付类
 */

public class HaloBasePayWebView extends HaloBaseBridgeTenCentWebViewActivity {
    /**
     * Routing settings read by handlePayUrl. The scheme is matched as a prefix, the domain
     * anywhere in the URL, and the package names the app to launch or look up in the market.
     */
    protected String alipayScheme = "alipays";
    protected String alipayDomain = "https://t.alipayobjects.com";
    protected String alipayPackage = "com.eg.android.AlipayGphone";
    /**
     * True only after the most recent intercepted URL matched the scheme; every other branch
     * resets it.
     */
    protected boolean payInProgress = false;

    @Override
    public void initContent() {
        super.initContent();
        // This replaces any web view client the parent set. Because shouldOverrideUrlLoading
        // always returns true, every navigation passes through handlePayUrl, which loads ordinary
        // links itself.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                HaloBasePayWebView.this.handlePayUrl(view, url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The error UI is shown before the super call.
                HaloBasePayWebView.this.showLoadError();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    private void handlePayUrl(WebView view, String url) {
        if (url.startsWith(this.alipayScheme)) {
            this.payInProgress = true;
            this.launchPayApp(this.alipayPackage, url);
        } else if (url.contains(this.alipayDomain)) {
            this.payInProgress = false;
            this.openAppMarket(this.alipayPackage);
        } else {
            this.payInProgress = false;
            view.loadUrl(url);
        }

    }

    /**
     * If the package is not installed, the NameNotFoundException is caught and printed and nothing
     * opens. If the package has no MAIN activity, nothing opens either. The ACTION_VIEW intent for
     * jumpData does not set a package.
     */
    private void launchPayApp(String packageName, String jumpData) {
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(packageName, 0);
            Intent resolveIntent = new Intent("android.intent.action.MAIN", (Uri) null);
            resolveIntent.setPackage(packageInfo.packageName);
            List<ResolveInfo> resolveInfos = this.getPackageManager().queryIntentActivities(resolveIntent, 0);
            // Takes the first MAIN activity of the package, or null when the list is empty.
            ResolveInfo resolveInfo = resolveInfos.isEmpty() ? null : resolveInfos.get(0);
            Log.e("startActivity", "" + resolveInfo);

            if (resolveInfo != null) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(jumpData)));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    public void openAppMarket(String packageName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(this, "您没有安装应用市场,请先安装应用市场");
        }

    }

    private void showLoadError() {
        // Shows a network toast, blanks the page with empty HTML and switches to the error view.
        ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
        webView.loadData("", "text/html", "UTF-8");
        if (stateLayout != null) {
            stateLayout.showErrorView();
        }

        // After a hand-off to the app, retry only restores the content view when the network is
        // back. Otherwise retry also reopens url.
        if (payInProgress) {
            stateLayout.setRefreshListener(new StateLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A retry tap within 600 ms of the previous one is ignored.
                    if (ClickUtil.isFastClick(600)) {
                        return;
                    }
                    if (NetworkUtils.isNetworkAvailable(HaloBasePayWebView.this)) {
                        stateLayout.showContentView();
                    } else {
                        stateLayout.showErrorView();
                        ToastUtil.show(HaloBasePayWebView.this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                    }
                }

                @Override
                public void onLogin() {

                }
            });
        } else {
            stateLayout.setRefreshListener(new StateLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (ClickUtil.isFastClick(600)) {
                        return;
                    }
                    // When url is empty, retry does nothing.
                    if (!TextUtils.isEmpty(url)) {
                        if (NetworkUtils.isNetworkAvailable(HaloBasePayWebView.this)) {
                            stateLayout.showContentView();
                            openLink(url);
                        } else {
                            stateLayout.showErrorView();
                            ToastUtil.show(HaloBasePayWebView.this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                        }
                    }
                }

                @Override
                public void onLogin() {

                }
            });
        }
    }
}
