/*
 * Downloads an app update file and reports its progress in a notification. onCreate starts the
 * service in the foreground on API 26 and above and resolves the target path. onStartCommand reads
 * the apkUrl extra and starts the download, and it treats a null intent as a failure. The download
 * callbacks feed updateNotification, which reuses notification id 1 to show progress or a tappable
 * finished notification, or cancels all notifications on failure. Success also launches
 * installation, and both failure and success stop the service.
 */
package com.evtanix.yuqing.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.http.callback.FileDownloadCallback;
import com.evtanix.yuqing.log.RouterLogger;
import com.evtanix.yuqing.utils.NotificationHelper;
import com.evtanix.yuqing.utils.SystemHelper;

import java.io.File;

/**
 * 升级
 */
public class UpdateService extends Service {
    private final String TAG = UpdateService.class.getSimpleName();
    /**
     * Passed to SystemHelper.getApkPath in onCreate to derive apkPath.
     */
    private final String appName = "kuaicha";
    private String apkUrl;
    private String apkPath;
    /**
     * Set when a download begins and cleared again when it fails or succeeds.
     */
    private boolean isDownloading = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 下载文件
     */
    private void startDownload(String url, final String apkPath) {
        // A repeated start command during a download is ignored, so its apkUrl is dropped.
        if (isDownloading) {
            return;
        }
        isDownloading = true;
        final File apkFile = new File(apkPath);
        // Any existing file at apkPath is deleted first, so the download starts from an empty
        // target.
        if (apkFile.exists()) {
            apkFile.delete();
        }
        RequestApi.getInstance().uploadFile(url, apkFile, new FileDownloadCallback() {
            @Override
            public void onProgress(int progress) {
                updateNotification(getString(R.string.update_download_progressing), progress);
            }

            @Override
            public void onFailure(int statusCode, @Nullable String errorMessage, @Nullable Throwable
                    throwable) {
                isDownloading = false;
                // -1 makes updateNotification cancel all notifications rather than show the
                // failure title.
                updateNotification(getString(R.string.app_upgrade_download_fail), -1);
                ToastUtils.showToastRes(R.string.app_upgrade_download_fail);
                stopSelf();
            }

            @Override
            public void onSuccess(File file) {
                isDownloading = false;
                // 100 selects the finished layout with the install intent. installApk then
                // receives the same apkPath.
                updateNotification(getString(R.string.app_upgrade_download_sucess), 100);
                ScreenUtils.installApk(getApplicationContext(), apkPath);
                stopSelf();
            }

            @Override
            public void onStart() {
                ToastUtils.showToastRes(R.string.update_download_start);
                updateNotification(getString(R.string.app_start_loading), 0);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Posted under id 1, the same id updateNotification later notifies with, so progress updates
     * replace this notification.
     */
    private void showForegroundNotification() {
        NotificationHelper mNotificationHelper = new NotificationHelper(this);
        Notification notification = mNotificationHelper
                .setFlags(Notification.FLAG_AUTO_CANCEL)
                .setOnlyAlertOnce2(true)
                .build2(getString(R.string.update_title), getString(R.string.update_msg), R.mipmap.icon);
        startForeground(1, notification);
    }

    /**
     * progress selects the mode. -1 cancels all of the helper's notifications. 100 hides the bar
     * and attaches pIntent, so a tap opens the install intent for apkPath, at maximum priority.
     * Any other value shows the bar filled to progress out of 100; for example, 42 draws 42/100.
     * Both posting branches use id 1. pIntent is built on every call, even when unused.
     */
    protected void updateNotification(String title, int progress) {
        PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0, ScreenUtils
                        .getInstallIntent(UpdateService
                                        .this,
                                apkPath), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE

        );
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.update_notification_view);
        contentView.setProgressBar(R.id.pb, 100, progress, false);
        contentView.setTextViewText(R.id.tvTitle, title);

        Context context = this;
        final NotificationHelper mNotificationHelper = new NotificationHelper(context);
        NotificationManager bulder = mNotificationHelper.getNotificationManager();
        if (progress == -1) {
            mNotificationHelper.cancelAll2();
        } else if (progress == 100) {
            contentView.setViewVisibility(R.id.pb, View.GONE);
            Notification notification = mNotificationHelper
                    .setContentIntent(pIntent)
                    .setContentView(contentView)
                    .setPriority2(Notification.PRIORITY_MAX)
                    .setFlags(Notification.FLAG_AUTO_CANCEL)
                    .setOnlyAlertOnce2(true)
                    .build2(title, title, R.drawable.logo_notification);

            bulder.notify(1, notification);
        } else {
            contentView.setViewVisibility(R.id.pb, View.VISIBLE);

            Notification notification = mNotificationHelper
                    .setContentView(contentView)
                    .setFlags(Notification.FLAG_AUTO_CANCEL)
                    .setOnlyAlertOnce2(true)
                    .build2(title, title, R.drawable.logo_notification);

            bulder.notify(1, notification);
        }
    }

    @Override
    public void onCreate() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            showForegroundNotification();
        }

        RouterLogger.getInstance().debug(TAG, "UpdateService onCreate()");

        // Set here so it is ready before onStartCommand calls startDownload, and because
        // updateNotification builds the install intent from it.
        apkPath = SystemHelper.getApkPath(appName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the foreground notification.
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RouterLogger.getInstance().debug(TAG, "UpdateService onStartCommand()");

        // A null intent carries no URL, so it is reported as a failed download and the service
        // stops.
        if (intent == null) {
            updateNotification(getString(R.string.app_upgrade_download_fail), -1);
            ToastUtils.showToastRes(R.string.app_upgrade_download_fail);
            stopSelf();
        } else {
            apkUrl = intent.getStringExtra("apkUrl");
            startDownload(apkUrl, apkPath);
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
