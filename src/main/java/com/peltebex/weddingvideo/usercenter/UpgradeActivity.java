/*
 * Shows a Bugly Beta upgrade prompt as a dialog-styled activity. onCreate reads UpgradeInfo to
 * decide whether a tap outside closes it, fills in the version name and feature notes, and sets
 * the button from the current download task. A button click starts the download, and a registered
 * DownloadListener keeps the button label in step with progress until onDestroy unregisters it.
 * updateDownloadStatus turns a task's status into the button label for all these callers.
 * onBackPressed closes the screen only when upgradeType is 1.
 */
package com.peltebex.weddingvideo.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;

/**
 * 自定义升级对话框页面
 */

public class UpgradeActivity extends Activity {

    private TextView downloadButton, versionNameText, upgradeInfoText;
    private ImageView bannerImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 对话框去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 调用API 获取升级信息
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        // 通过这段代码设置点击外部是否可以取消
        if (upgradeInfo.upgradeType == 1) {
            // 设置点击外部是否可以取消
            this.setFinishOnTouchOutside(true);
        } else if (upgradeInfo.upgradeType == 2) {
            this.setFinishOnTouchOutside(false);
        }
        setContentView(R.layout.dialog_upgrade_new);

        versionNameText = (TextView) findView(R.id.tv_upgrade_version_name);
        upgradeInfoText = (TextView) findView(R.id.tv_upgrade_info);
        downloadButton = (TextView) findView(R.id.tv_upgrade_download);

        // 获取下载状态初始化
        DownloadTask task = Beta.getStrategyTask();
        // Sets the initial label from any existing task, so a download started earlier shows its
        // current state.
        updateDownloadStatus(task);
        // 版本号
        versionNameText.setText(versionNameText.getText().toString() + upgradeInfo.versionName);

        upgradeInfoText.setText(upgradeInfo.newFeature);


        bannerImage = (ImageView) findView(R.id.iv_beta_upgrade_banner);

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 开始下载
                DownloadTask task = Beta.startDownload();
                // 显示进度
                updateDownloadStatus(task);
            }
        });

        // 更新安装包下载进度
        Beta.registerDownloadListener(new DownloadListener() {
            @Override
            public void onReceive(DownloadTask downloadTask) {
                updateDownloadStatus(downloadTask);
            }

            @Override
            public void onCompleted(DownloadTask downloadTask) {
                updateDownloadStatus(downloadTask);
                // Sets "安装" again after the status update, whatever label that update chose.
                downloadButton.setText("安装");
            }

            @Override
            public void onFailed(DownloadTask downloadTask, int i, String s) {
                updateDownloadStatus(downloadTask);
                // Overrides the "立即升级" that updateDownloadStatus shows for a FAILED task with a
                // failure message.
                downloadButton.setText("下载失败");
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销下载监听
        Beta.unregisterDownloadListener();
    }


    /**
     * 更新下载状态
     */
    public void updateDownloadStatus(DownloadTask task) {
        // A null task leaves the label unchanged.
        if (task != null) {
            switch (task.getStatus()) {
                case DownloadTask.INIT:
                case DownloadTask.DELETED:
                case DownloadTask.FAILED: {
                    downloadButton.setText("立即升级");
                    break;
                }
                case DownloadTask.COMPLETE: {
                    downloadButton.setText("安装");
                    break;
                }
                case DownloadTask.DOWNLOADING: {
                    // With an unknown or zero total length, the label is left as it was.
                    if (task.getTotalLength() > 0) {
                        float length = 0F;
                        if (task.getTotalLength() != 0) {
                            // The percentage is saved times 100 over total, so 512 of 2048 gives
                            // 25. Because length is a float, it is printed with a decimal part.
                            length = (task.getSavedLength() * 100) / task.getTotalLength();
                        }
                        downloadButton.setText("下载中：" + length + "%");
                    }
                    break;
                }
                case DownloadTask.PAUSED: {
                    downloadButton.setText("继续下载");
                    break;
                }
                default:
                    break;
            }
        }
    }


    @Override
    public void onBackPressed() {
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        // Only upgradeType 1 lets back close the screen; for any other type the press is consumed
        // and the dialog stays.
        if (upgradeInfo.upgradeType == 1) {
            super.onBackPressed();

        } else {
            int upgradeType = upgradeInfo.upgradeType;
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        return (T) findViewById(viewId);
    }

}
