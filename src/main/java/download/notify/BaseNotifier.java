/*
 * Builds download notifications from a stored download record: each show method loads the record
 * by id, skips it when missing or when notifications are off for it, lets a subclass fill a
 * RemoteViews layout, attaches PendingIntents, and posts the result on the main thread. One
 * builder per download id is cached in builders and reused across progress updates until
 * showFinishNotification or cancelNotification removes it. Per-download PendingIntents use the
 * download id as request code so downloads do not overwrite each other's intents.
 */
package download.notify;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.SparseArray;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.braranor.browser.downloadprovider.DownloadActivity;
import com.braranor.browser.downloadprovider.DownloadManager;
import com.braranor.browser.downloadprovider.dao.EDownloadInfo;
import com.braranor.browser.downloadprovider.notify.DownloadReceiver;
import com.braranor.commontools.utils.HandlerUtils;

import app.download.KeyCodes;
import app.download.LayoutRes;
import app.resource.drawable.StringIds;

public abstract class BaseNotifier implements Notifier {

    /**
     * Keyed by download id; entries are added by getBuilder and removed by cancelNotification.
     */
    public SparseArray<NotificationCompat.Builder>  builders;

    public BaseNotifier(){
        builders = new SparseArray<>();
    }

    @TargetApi(26)
    public final void createChannel(Context context, String channelId, String channelName, int importance) {
        NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
        mChannel.enableVibration(false);
        mChannel.setVibrationPattern(new long[]{0});
        mChannel.enableLights(false);
        mChannel.setSound(null,null);
        download.util.DownloadNotifier.getNotificationManager(context).createNotificationChannel(mChannel);
    }

    @Override
    public void showProgressNotification(final Context context, final int downloadId) {
        // Any exception while loading or building is swallowed, so a failed update is silently
        // skipped; showFinishNotification has no such guard.
        try {
            final EDownloadInfo info = getDownloadInfo(downloadId);
            // A missing record or one whose notify flag is off posts nothing and leaves any cached
            // builder untouched.
            if(info == null || !info.getIs_show_notify()){
                return;
            }
            final NotificationCompat.Builder builder = getBuilder(context, downloadId);
            // A new RemoteViews is made on every update, so the subclass must set every field
            // again each time rather than rely on earlier values.
            RemoteViews contentView = new RemoteViews(context.getPackageName(), LayoutRes.download_notify_remoteview);
            builder.setContent(contentView);
            bindProgressView(context, builder, contentView, info);
            builder.setContentIntent(createContentIntent(context));
            builder.setDeleteIntent(createDeleteIntent(context, info.getDownloadId()));
            HandlerUtils.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // For a paused task the old notification is cancelled before notifying again,
                    // so it is posted anew instead of updated in place.
                    if (KeyCodes.isPaused(info.getCurrent_status())) {
                        download.util.DownloadNotifier.getNotificationManager(context).cancel(info.getDownloadId());
                    }
                    download.util.DownloadNotifier.getNotificationManager(context).notify(info.getDownloadId(), builder.build());
                }
            });
        } catch (Exception ignored) {
        }
    }

    /*
            获取该下载对应的builder，没有则新建
        */
    public final NotificationCompat.Builder getBuilder(Context context, int downloadId) {
        // Guards against builders having been set to null through the public field.
        if(builders == null){
            builders = new SparseArray<>();
        }
        if (builders.indexOfKey(downloadId) < 0) {
            NotificationCompat.Builder builder ;
            // On Android 8.0 and later a builder needs a channel, so the channel is created before
            // the first builder for each download; importance 3 is
            // NotificationManager.IMPORTANCE_DEFAULT.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                String channelId = "download_channel_id";
                String channelName = context.getResources().getString(StringIds.download_filedownload);
                createChannel(context,channelId,channelName,3);
                builder = new NotificationCompat.Builder(context.getApplicationContext(), channelId);
                // Only the first notify for this builder alerts; later progress updates replace it
                // quietly.
                builder.setOnlyAlertOnce(true);
            }else{
                builder = new NotificationCompat.Builder(context.getApplicationContext());
            }
            builders.put(downloadId, builder);
            return builder;
        } else {
            return builders.get(downloadId);
        }
    }

    public final PendingIntent createDeleteIntent(Context context, int downloadId) {
        Intent intent = new Intent("com.braranor.mini.download.action_clear_notify");
        intent.setClassName(context.getPackageName(), DownloadReceiver.class.getName());
        intent.putExtra("download_id", downloadId);
        // Intents that differ only in extras count as the same PendingIntent, so the download id
        // as request code keeps each download's intent separate.
        return PendingIntent.getBroadcast(context, downloadId, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void showFinishNotification(Context context, final int downloadId) {
        final EDownloadInfo info = getDownloadInfo(downloadId);
        if(info == null || !info.getIs_show_notify()){
            return;
        }
        final NotificationCompat.Builder builder = getBuilder(context, downloadId);
        RemoteViews contentView = new RemoteViews(context.getPackageName(), LayoutRes.download_notify_remoteview_finish);
        builder.setContent(contentView);
        bindFinishView(context, builder, contentView, info);

        Intent intent;
        // A successful download uses the open action and any other final state the hide action;
        // both go to DownloadReceiver with the download id.
        if (KeyCodes.isSuccessful(info.getCurrent_status())) {
            intent = new Intent("com.braranor.mini.download.action_open");
            intent.setClassName(context.getPackageName(), DownloadReceiver.class.getName());
            intent.putExtra("download_id", info.getDownloadId());
            builder.setContentIntent(PendingIntent.getBroadcast(context, info.getDownloadId(), intent, PendingIntent.FLAG_IMMUTABLE));
        }else{
            intent = new Intent("com.braranor.mini.download.action_hide");
            intent.setClassName(context.getPackageName(), DownloadReceiver.class.getName());
            intent.putExtra("download_id", info.getDownloadId());
            builder.setContentIntent(PendingIntent.getBroadcast(context, info.getDownloadId(), intent, PendingIntent.FLAG_IMMUTABLE));
        }

        HandlerUtils.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The earlier progress notification is cancelled first so the finish layout is
                // posted in its place.
                download.util.DownloadNotifier.getNotificationManager(context).cancel(info.getDownloadId());
                download.util.DownloadNotifier.getNotificationManager(context).notify(info.getDownloadId(), builder.build());
            }
        });
        // The cached builder is dropped at once; the posted Runnable still holds its own
        // reference, so the notification built later is unaffected.
        cancelNotification(info.getDownloadId());
    }

    @Override
    public void cancelNotification(int downloadId) {
        // Only removes the cached builder; a notification already shown is not cancelled here.
        if (builders == null) {
            return;
        }
        builders.remove(downloadId);
    }

    public abstract void bindFinishView(Context context, NotificationCompat.Builder builder, RemoteViews contentView, EDownloadInfo info);

    public abstract void bindProgressView(Context context, NotificationCompat.Builder builder, RemoteViews contentView, EDownloadInfo info);

    public final EDownloadInfo getDownloadInfo(long downloadId) {
        return DownloadManager.getInstance().getDownloadInfoDao().load(downloadId);
    }

    /**
     * Request code 0 is shared by all downloads since this intent carries no per-download extras;
     * NEW_TASK is needed when starting an activity from a non-activity context.
     */
    public final PendingIntent createContentIntent(Context context) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName(context.getPackageName(), DownloadActivity.class.getName());
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    public PendingIntent createControlIntent(Context context, int downloadId, boolean isContinue) {
        // isContinue true sends the resume action and false the pause action; the request code
        // matches the delete intent's, but the different actions keep them apart.
        Intent intent = new Intent(isContinue ? "com.braranor.mini.download.action_resume" : "com.braranor.mini.download.action_pause");
        intent.setClassName(context.getPackageName(), DownloadReceiver.class.getName());
        intent.putExtra("download_id", downloadId);
        return PendingIntent.getBroadcast(context, downloadId, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
