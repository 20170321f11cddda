package com.braranor.browser.downloadprovider;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.braranor.browser.downloadprovider.dao.EDownloadInfo;
import com.braranor.browser.downloadprovider.dao.EDownloadInfoDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.resource.drawable.DrawableIds;
import app.download.KeyCodes;
import app.resource.drawable.StringIds;
import download.notify.Notifier;
import download.settings.DownloadSettings;

/**
 * The engine's driver. DownloadManager starts it (with an empty intent) whenever a row is queued
 * at 100. It hands queued rows to a worker, at most DownloadSettings.getMaxNum() at a time, after
 * setting them to 130 (the status the workers finish from), keeps itself in the foreground while
 * any task runs, and tells the download centre through local broadcasts when a task enters or
 * leaves the running queue.
 */
public class DownloadService extends Service {

    /**
     * Local broadcasts; the extra "download_id" carries the task's id.
     */
    public static final String ACTION_IN_QUEUE = "com.braranor.mini.download.action_download_in_queue";
    public static final String ACTION_OUT_QUEUE = "com.braranor.mini.download.action_download_out_queue";
    public static final String CHANNEL_ID = "download_channel_id";
    /**
     * One id for the service's own notification in every startForeground call.
     */
    public static final int FOREGROUND_ID = 0x7fff0d01;
    /** Delay before a task waiting at 106 is retried, when auto reconnect is on. */
    public static long retryDelayMs = 3000L;
    /** While tasks run, their rows are re-checked this often (a worker may end without a callback). */
    public static final long CHECK_INTERVAL_MS = 1000L;

    /**
     * Main-looper handler: every scheduling pass, and so every change to the running map made
     * here, runs on the main thread.
     */
    public Handler handler;
    public boolean foreground;
    /**
     * Set in onDestroy; worker callbacks arriving afterwards are ignored.
     */
    public boolean destroyed;

    /**
     * A single instance so removeCallbacks can drop a pending run and many requests collapse into
     * one pass.
     */
    public final Runnable scheduleTask = new Runnable() {
        @Override
        public void run() {
            scheduleDownloads();
        }
    };

    /**
     * Forwards the calls to the notifier and then lets the service look at the task again, so a
     * finished, paused or failed task frees its slot for the next queued row. A progress report
     * that arrives after the task finished (a worker's last progress save) is not shown over the
     * finish notification.
     */
    public final Notifier taskListener = new Notifier() {
        @Override
        public void showProgressNotification(Context context, int downloadId) {
            // The int id is widened to the DAO's long key.
            EDownloadInfo info = DownloadManager.getInstance().getDownloadInfoDao().load((long) downloadId);
            DownloadManager.DownloadStatus status = info == null ? null
                    : DownloadManager.getInstance().toDownloadStatus(info.getCurrent_status());
            // A missing row or an unknown status also shows no progress.
            if (status != null && status != DownloadManager.DownloadStatus.SUCCESSFUL
                    && status != DownloadManager.DownloadStatus.FAILURE) {
                download.notify.DownloadNotifier.getInstance().showProgressNotification(context, downloadId);
            }
            requestSchedule();
        }

        @Override
        public void showFinishNotification(Context context, int downloadId) {
            download.notify.DownloadNotifier.getInstance().showFinishNotification(context, downloadId);
            requestSchedule();
        }

        @Override
        public void cancelNotification(int downloadId) {
            download.notify.DownloadNotifier.getInstance().cancelNotification(downloadId);
            requestSchedule();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startForegroundService needs startForeground soon after, whatever is queued.
        enterForeground();
        scheduleDownloads();
        // The system does not restart the service after killing it; DownloadManager starts it
        // again when it queues a row.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        // Drops the pending scheduling pass so it never runs on a destroyed service.
        handler.removeCallbacks(scheduleTask);
        super.onDestroy();
    }

    public final void requestSchedule() {
        // Workers may still report after the service stopped; a new start schedules again.
        if (destroyed) {
            return;
        }
        // Removing before posting merges a burst of callbacks into one pass.
        handler.removeCallbacks(scheduleTask);
        handler.post(scheduleTask);
    }

    /**
     * Drops running tasks whose row left 130, then starts queued rows (oldest first) up to the
     * max-downloads setting. Stops the service when nothing runs any more. Runs on the main thread.
     */
    public void scheduleDownloads() {
        // This pass runs now, so a pending check is dropped; the end of the pass posts a new one
        // if tasks remain.
        handler.removeCallbacks(scheduleTask);
        DownloadManager manager = DownloadManager.getInstance();
        EDownloadInfoDao dao = manager.getDownloadInfoDao();
        Map<Integer, Runnable> running = manager.getRunningTasks();

        // Iterates over a copy because entries are removed inside the loop; removing from the map
        // while iterating its key set would throw ConcurrentModificationException.
        for (Integer id : new ArrayList<>(running.keySet())) {
            EDownloadInfo info = dao.load((long) id);
            // A missing row, a deleted row or a status KeyCodes no longer counts as running frees
            // the slot.
            if (info == null || info.isDeleted() || !KeyCodes.isRunning(info.getCurrent_status())) {
                running.remove(id);
                sendQueueBroadcast(ACTION_OUT_QUEUE, id);
                // A retry is scheduled only when the row waits for retry, its own retry flag is on
                // and auto reconnect is enabled.
                if (info != null && !info.isDeleted() && KeyCodes.isRetryPending(info.getCurrent_status())
                        && info.getIs_retry_on() && DownloadSettings.getInstance().isAutoReconnect()) {
                    // Copied into a final local for the anonymous Runnable.
                    final long retryId = id;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DownloadManager.getInstance().retryDownload(DownloadService.this, retryId);
                        }
                    }, retryDelayMs);
                }
            }
        }

        // E.g. maxNum 3 with 2 running starts at most one queued row; with 0 or less none starts.
        int maxNum = DownloadSettings.getInstance().getMaxNum();
        if (running.size() < maxNum) {
            // Rows at 100 that are not deleted, oldest creation time first.
            List<EDownloadInfo> queued = dao.queryBuilder().where(
                    EDownloadInfoDao.Properties.Current_status.eq(100),
                    EDownloadInfoDao.Properties.Is_deleted.eq(false)
            ).orderAsc(EDownloadInfoDao.Properties.Creation_time).list();
            for (EDownloadInfo info : queued) {
                if (running.size() >= maxNum) {
                    break;
                }
                // A row already running under this id is never started twice.
                if (running.containsKey(info.getDownloadId())) {
                    continue;
                }
                startTask(info);
            }
        }

        // With nothing running the service stops; otherwise it checks again after
        // CHECK_INTERVAL_MS, since a worker may end without a callback.
        if (running.isEmpty()) {
            stopForeground(true);
            foreground = false;
            stopSelf();
        } else {
            handler.postDelayed(scheduleTask, CHECK_INTERVAL_MS);
        }
    }

    public final void startTask(EDownloadInfo info) {
        // Saved as 130 before the worker starts, so the next query for 100 does not pick the row
        // up again.
        info.setCurrent_status(130);
        info.setIs_notification_shown(info.getIs_show_notify());
        DownloadManager.getInstance().getDownloadInfoDao().update(info);
        Runnable worker;
        // Boolean.TRUE.equals treats a null flag as false. Audio conversion wins over the playlist
        // check.
        if (Boolean.TRUE.equals(info.getIsVideoToAudio())) {
            AudioWorker audioWorker = new AudioWorker(info);
            audioWorker.start(this, taskListener);
            worker = audioWorker;
        } else if (isPlaylist(info)) {
            DownloadM3U8Worker m3u8Worker = new DownloadM3U8Worker(info);
            m3u8Worker.start(this, taskListener);
            worker = m3u8Worker;
        } else {
            DownloadWorker downloadWorker = new DownloadWorker(info);
            downloadWorker.start(this, taskListener);
            worker = downloadWorker;
        }
        // Registered under its download id so scheduleDownloads counts it against maxNum.
        DownloadManager.getInstance().getRunningTasks().put(info.getDownloadId(), worker);
        sendQueueBroadcast(ACTION_IN_QUEUE, info.getDownloadId());
    }

    /**
     * HLS playlists: an m3u8 link, file name or playlist MIME type.
     */
    public static boolean isPlaylist(EDownloadInfo info) {
        String mime = info.getMime_type();
        // Locale.ENGLISH keeps lowercasing independent of the device locale, e.g. the Turkish
        // dotless i.
        if (mime != null && mime.toLowerCase(Locale.ENGLISH).contains("mpegurl")) {
            return true;
        }
        String name = info.getFile_name();
        if (name != null && name.toLowerCase(Locale.ENGLISH).endsWith(".m3u8")) {
            return true;
        }
        String url = info.getLink_url();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        int query = url.indexOf('?');
        String path = query >= 0 ? url.substring(0, query) : url;
        return path.toLowerCase(Locale.ENGLISH).endsWith(".m3u8");
    }

    public final void sendQueueBroadcast(String action, int downloadId) {
        Intent intent = new Intent(action);
        intent.putExtra("download_id", downloadId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public final void enterForeground() {
        // Already in the foreground: the notification is not rebuilt.
        if (foreground) {
            return;
        }
        // Notification channels exist only from API 26; 3 is
        // NotificationManager.IMPORTANCE_DEFAULT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            download.notify.DownloadNotifier.getInstance().createChannel(this, CHANNEL_ID,
                    getString(StringIds.download_filedownload), 3);
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(DrawableIds.download_status_running)
                .setContentTitle(getString(StringIds.downloading))
                .setOnlyAlertOnce(true)
                .build();
        startForeground(FOREGROUND_ID, notification);
        // Cleared again only when scheduleDownloads stops the service.
        foreground = true;
    }
}
