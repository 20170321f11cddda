/*
 * Fills the two notification layouts for BaseNotifier: bindProgressView turns a download's status
 * into an icon, a pause or resume button, an ongoing flag and a status message, and bindFinishView
 * shows success or failure with the finish time. Both show the app's own icon, converted to a
 * Bitmap for setImageViewBitmap. The format helpers turn byte counts, progress and timestamps into
 * the displayed text, and one shared instance is created on first use by getInstance.
 */
package download.notify;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.braranor.browser.downloadprovider.dao.EDownloadInfo;

import app.resource.drawable.DrawableIds;
import app.resource.drawable.DrawableIds2;
import app.download.IdRes;
import app.download.KeyCodes;
import app.resource.drawable.StringIds;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DownloadNotifier extends BaseNotifier  {
    public static DownloadNotifier instance;

    /**
     * Creates the shared instance lazily on first call and returns the same one afterwards.
     */
    public static DownloadNotifier getInstance() {
        if (instance == null) {
            instance = new DownloadNotifier();
        }
        return instance;
    }

    /*
     * 通知栏正在下载view绑定
     */
    @Override
    public void bindProgressView(Context context, NotificationCompat.Builder builder, RemoteViews contentView, EDownloadInfo info) {
        int statusIcon;
        int controlBtn;
        boolean isPause = KeyCodes.isPaused(info.getCurrent_status());
        boolean isWaitingWifi = KeyCodes.isWaitingForWifi(info.getCurrent_status());
        boolean isWaitingNetwork = KeyCodes.isWaitingToRetry(info.getCurrent_status()) || KeyCodes.isWaitingForNetwork(info.getCurrent_status());
        boolean isVideoToAudio = info.getIsVideoToAudio();
        // Paused, waiting for Wi-Fi, waiting to retry and waiting for network all count as
        // stopped: they get the paused icon, a start button, and a notification the user can swipe
        // away.
        if (isPause || isWaitingWifi || isWaitingNetwork) {
            statusIcon = DrawableIds.download_status_paused;
            controlBtn = DrawableIds2.ic_download_notification_start;
            builder.setOngoing(false);
        } else {
            // Any other status that is not running, such as queued or pending, gets the queue icon
            // and ticker.
            if (KeyCodes.isRunning(info.getCurrent_status())) {
                statusIcon = DrawableIds.download_status_running;
                builder.setTicker(context.getResources().getString(StringIds.starting_download_ticker));
            } else {
                statusIcon = DrawableIds.download_status_queue;
                builder.setTicker(context.getResources().getString(StringIds.queue4_download_ticker));
            }
            controlBtn = DrawableIds2.ic_download_notification_pause;
            // Ongoing keeps the notification from being swiped away while bytes remain; with total
            // 0 and progress 0 the check passes, so it is not ongoing.
            if (info.getCurrentProgress() >= info.getTotal_bytes()) {
                builder.setOngoing(false);
            } else {
                builder.setOngoing(true);
            }
        }

        builder.setSmallIcon(statusIcon);
        contentView.setImageViewResource(IdRes.notify_btncontrol, controlBtn);
        // formatPercent gives null when the total is not positive, and that null is set as the
        // text.
        contentView.setTextViewText(IdRes.notify_content, formatPercent(context, info.getTotal_bytes(), info.getCurrentProgress()));
        contentView.setProgressBar(IdRes.notify_progressbar, (int) info.getTotal_bytes(), (int) info.getCurrentProgress(), false);

        contentView.setTextViewText(IdRes.notify_title, info.getFile_name());
        contentView.setImageViewBitmap(IdRes.notify_imageicon, toBitmap(getAppIcon(context, context.getPackageName())));
        // For video-to-audio tasks the percent and progress bar are hidden, and the message below
        // shows a plain downloading text instead of a speed.
        if(isVideoToAudio){
            contentView.setViewVisibility(IdRes.notify_content, View.GONE);
            contentView.setViewVisibility(IdRes.notify_progressbar,View.GONE);
        }

        boolean isQueue4;
        if (KeyCodes.isQueued(info.getCurrent_status()) || KeyCodes.isPending(info.getCurrent_status())) {
            isQueue4 = true;
        } else {
            isQueue4 = false;
        }

        // Messages are checked in order, so the first match wins: Wi-Fi wait, then network wait or
        // retry, pause, queued or pending, video-to-audio, and otherwise the current speed.
        if (isWaitingWifi) {
            contentView.setTextViewText(IdRes.notify_msg, context.getResources().getString(StringIds.waiting4_wifi));
        } else if (isWaitingNetwork) {
            contentView.setTextViewText(IdRes.notify_msg, context.getResources().getString(StringIds.waiting2_retry));
        } else if (isPause) {
            contentView.setTextViewText(IdRes.notify_msg, context.getResources().getString(StringIds.downloading_paused));
        } else if (isQueue4) {
            contentView.setTextViewText(IdRes.notify_msg, context.getResources().getString(StringIds.queue4_downlaod));
        } else if(isVideoToAudio){
            contentView.setTextViewText(IdRes.notify_msg, context.getResources().getString(StringIds.downloading));
        }else {
            contentView.setTextViewText(IdRes.notify_msg, formatSpeed(info.getSpeed_bytes(), context));
        }
        // The button's intent resumes exactly when the stopped icon was chosen above, and pauses
        // otherwise.
        contentView.setOnClickPendingIntent(IdRes.notify_btncontrol, createControlIntent(context, info.getDownloadId(), isPause || isWaitingWifi || isWaitingNetwork));
    }


    public static Drawable getAppIcon(Context context, String pkg) {
        // Falls back to the bundled notification icon when pkg is null or the package lookup
        // throws.
        if (pkg != null) {
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                return info.loadIcon(pm);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ContextCompat.getDrawable(context, DrawableIds.download_notify_icon);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1, and createBitmap rejects sizes below 1, so
        // each side is raised to at least 1 pixel.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }


    @Override
    public void bindFinishView(Context context, NotificationCompat.Builder builder, RemoteViews contentView,EDownloadInfo info) {
        String content;
        int statusIcon;
        // Only a successful download sets a ticker, naming the file; any other status is shown as
        // a failure.
        if (KeyCodes.isSuccessful(info.getCurrent_status())) {
            statusIcon = DrawableIds.download_status_success;
            content = context.getResources().getString(StringIds.notification_download_complete);
            builder.setTicker(context.getString(StringIds.notification_ticker, info.getFile_name()));
        }else{
            statusIcon = DrawableIds.download_status_failure;
            content = context.getResources().getString(StringIds.notification_download_failure);
        }

        builder.setSmallIcon(statusIcon);
        contentView.setTextViewText(IdRes.notify_content,content);
        contentView.setImageViewBitmap(IdRes.notify_imageicon, toBitmap(getAppIcon(context, context.getPackageName())));
        builder.setOngoing(false);
        long modification_time = info.getLast_modification_time();
        // setWhen receives the stored time as is; only the displayed time text falls back to the
        // current time when it is zero or negative.
        builder.setWhen(modification_time);
        contentView.setTextViewText(IdRes.notify_title, info.getFile_name());
        if(modification_time <= 0){
            modification_time = System.currentTimeMillis();
        }
        contentView.setTextViewText(IdRes.time_desc, formatTime(context, modification_time));
    }

    public final String formatPercent(Context context, long max, long progress) {
        // A total of zero or less gives null. Example: progress 512 of 2048 gives 51200 / 2048 =
        // 25; negative progress counts as 0 and the result is capped at 100.
        if (max <= 0) {
            return null;
        } else {
            if (progress < 0) {
                progress = 0;
            }

            int percent = (int) (progress * 100 / max);
            if (percent > 100) {
                percent = 100;
            }
            return context.getString(StringIds.download_percent, percent);
        }
    }

    public final String formatTime(Context mContext, Long time) {
        // Follows the device's 12 or 24 hour setting; Locale.ENGLISH keeps the digits Latin
        // whatever the default locale.
        boolean format24 = DateFormat.is24HourFormat(mContext);
        String pattern = "hh:mm";
        if (format24) {
            pattern = "HH:mm";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
        return dateFormat.format(new Date(time));
    }

    public final String formatSpeed(long speedBytes, Context context) {
        // Picks the largest unit the value reaches, stepping by 1024. Example: 1536 bytes is at
        // least 1024 but below 1048576, so it prints 1536 / 1024 = "1.5" with the kb suffix; the
        // decimal separator follows the default locale.
        StringBuilder result;
        if (speedBytes < 1024L) {
            result = new StringBuilder(String.format(Locale.getDefault(), "%d", speedBytes));
            result.append(context.getResources().getString(StringIds.speed_b));
        } else if (speedBytes < 1048576L) {
            result = new StringBuilder(String.format(Locale.getDefault(), "%.1f", speedBytes / 1024f));
            result.append(context.getResources().getString(StringIds.speed_kb));
        } else if (speedBytes < 1073741824L) {
            result = new StringBuilder(String.format(Locale.getDefault(), "%.1f", speedBytes / 1048576f));
            result.append(context.getResources().getString(StringIds.speed_mb));
        } else {
            result = new StringBuilder(String.format(Locale.getDefault(), "%.1f", speedBytes / 1073741824f));
            result.append(context.getResources().getString(StringIds.speed_gb));
        }
        return result.toString();
    }

}
