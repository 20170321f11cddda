/*
 * Turns notification broadcasts into download actions. Each broadcast must carry a non-negative
 * "download_id" and an action. Resume and pause go straight to DownloadManager. Open, hide and
 * clear first mark the row's notification as no longer shown and then drop the notification; open
 * also launches the finished file.
 */
package com.braranor.browser.downloadprovider.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.braranor.browser.downloadprovider.DownloadManager;
import com.braranor.browser.downloadprovider.dao.EDownloadInfo;

import download.util.DownloadNotifier;

/**
 * Handles the download notifications' actions (BaseNotifier sends them with the "download_id"
 * extra): swiping a notification away, opening a finished file, hiding a failed download's
 * notification, and the resume / pause button.
 */
public class DownloadReceiver extends BroadcastReceiver {

    public static final String ACTION_CLEAR_NOTIFY = "com.braranor.mini.download.action_clear_notify";
    public static final String ACTION_OPEN = "com.braranor.mini.download.action_open";
    public static final String ACTION_HIDE = "com.braranor.mini.download.action_hide";
    public static final String ACTION_RESUME = "com.braranor.mini.download.action_resume";
    public static final String ACTION_PAUSE = "com.braranor.mini.download.action_pause";

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 stands for a missing extra and is rejected below, as is a null action; any other
        // unknown action falls through the switch and does nothing.
        int downloadId = intent.getIntExtra("download_id", -1);
        String action = intent.getAction();
        if (downloadId < 0 || action == null) {
            return;
        }
        DownloadManager manager = DownloadManager.getInstance();
        switch (action) {
            case ACTION_RESUME:
                // No dialog can be shown from here, so the stored network restriction is kept.
                manager.resumeDownload(context, downloadId, null);
                break;
            case ACTION_PAUSE:
                manager.pauseDownload(context, downloadId);
                break;
            case ACTION_OPEN:
            case ACTION_HIDE:
            case ACTION_CLEAR_NOTIFY:
                // The row may be gone; the notification is still cancelled, but only an existing
                // row is updated or opened.
                EDownloadInfo info = manager.getDownloadInfoDao().load((long) downloadId);
                if (info != null) {
                    info.setIs_notification_shown(false);
                    manager.getDownloadInfoDao().update(info);
                }
                // Open and hide also cancel the system notification by its download id; clear does
                // not, and all three then tell the notifier to cancel.
                if (!ACTION_CLEAR_NOTIFY.equals(action)) {
                    DownloadNotifier.getNotificationManager(context).cancel(downloadId);
                }
                manager.getNotifier().cancelNotification(downloadId);
                if (ACTION_OPEN.equals(action) && info != null) {
                    DownloadNotifier.openDownload(context, info);
                }
                break;
        }
    }
}
