/*
 * Posts notifications on the "push" channel. There are two flows. The plain flow goes
 * pushNotification, then optionally PushNotificationTask and PushBitmapTarget, then
 * showNotification. The big-picture flow goes pushBigPicture, BigPictureTask, showUrlBigPicture,
 * then showBigPicture. Both flows load images through ImageLoader targets and re-enter through the
 * static dispatch methods. Both show methods share the static notificationId counter, so only a
 * bounded set of ids is ever in use.
 */
package app.push.notify;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.braranor.commontools.R;
import com.braranor.commontools.glide.ImageLoader;
import com.braranor.commontools.utils.HandlerUtils;
import com.braranor.commontools.utils.URLUtils;

public class NotificationHelper {
    /**
     * Created once by getInstance. Later calls ignore their context, so the NotificationManager
     * comes from the first caller's context.
     */
    public static NotificationHelper instance;
    public static int maxNotificationId = 10;
    /**
     * Starts at 0. The first post therefore uses id 1, and id 0 is never used.
     */
    public static int notificationId = 0;
    public NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(Build.VERSION.SDK_INT >= 26){
            // On API 26+ both builders post to channel id "push", so this channel must exist
            // before anything is shown. Its visible name comes from a string resource.
            createChannel("push", context.getResources().getString(R.string.notification_push), NotificationManager.IMPORTANCE_DEFAULT);
        }
    }

    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper(context);
                }
            }
        }
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public final void createChannel(String channelId, String channelName, int importance) {
        NotificationChannel channel;
        channel = new NotificationChannel(channelId, channelName, importance);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Posts an auto-cancelling notification with the given sound. A null icon falls back to
     * decoding the smallIcon resource as the large icon.
     */
    public final void showNotification(Bitmap icon, Context context, String title, String text, Uri sound, PendingIntent contentIntent, int smallIcon) {
        // Notification ids cycle from 1 to maxNotificationId
        notificationId++;
        // Trace with maxNotificationId 10: id 10 becomes 11, which exceeds 10 and resets to 1. The
        // eleventh post therefore replaces the first if that one is still showing.
        if(notificationId > maxNotificationId){
            notificationId = 1;
        }

        NotificationCompat.Builder builder;
        // Below API 26 the channel-less builder is used, because channels exist only from API 26.
        if(Build.VERSION.SDK_INT >= 26){
            builder = new NotificationCompat.Builder(context, "push");
        }else{
            builder = new NotificationCompat.Builder(context);
        }
        builder.setSmallIcon(smallIcon).setContentTitle(title).setContentText(text).setAutoCancel(true).setSound(sound).setContentIntent(contentIntent);
        if(icon == null){
            icon = BitmapFactory.decodeResource(context.getResources(), smallIcon);
        }
        builder.setLargeIcon(icon);
        Notification notification = builder.build();
        notificationManager.notify(notificationId, notification);
    }


    /**
     * Does nothing unless both title and text are non-empty.
     */
    public void pushNotification(Context context, String title, String text, String imageUrl, Intent intent, int icon) {
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(text)) {
            PendingIntent contentIntent;
            // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
            // there. Older versions use FLAG_ONE_SHOT. With request code 0 and
            // FLAG_UPDATE_CURRENT, a new intent that matches an earlier one replaces its extras.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }else{
                contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            }

            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Only http or https image URLs take the asynchronous path. Anything else posts at
            // once with the resource-based large icon.
            if (!TextUtils.isEmpty(imageUrl) && URLUtils.isHttpOrHttpsUrl(imageUrl)) {
                HandlerUtils.runOnMainThread(new PushNotificationTask(this, context, imageUrl, title, text, sound, contentIntent, icon));
            } else {
                showNotification(null, context, title, text, sound, contentIntent, icon);
            }
        }
    }


    /**
     * Static entry point used by PushBitmapTarget once the image has loaded.
     */
    public static void dispatchNotification(NotificationHelper notificationHelper, Bitmap resource, Context context, String title, String text, Uri sound, PendingIntent contentIntent, int icon) {
        notificationHelper.showNotification(resource, context, title, text, sound, contentIntent, icon);
    }

    /**
     * Uses the same id cycling as showNotification. setDefaults(-1) equals DEFAULT_ALL, so it
     * turns on the default sound, vibration and lights.
     */
    public final void showBigPicture(Context context, PendingIntent contentIntent, String ticker, String title, String text, String info, String bigContentTitle, String summaryText, Bitmap icon, Bitmap bigPicture, int smallIcon) {
        notificationId++;
        if(notificationId > maxNotificationId){
            notificationId = 1;
        }
        NotificationCompat.Builder builder;
        if(Build.VERSION.SDK_INT >= 26){
            builder = new NotificationCompat.Builder(context, "push");
        }else{
            builder = new NotificationCompat.Builder(context);
        }
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(bigContentTitle).setSummaryText(summaryText).bigPicture(bigPicture);
        builder.setLargeIcon(icon).setSmallIcon(smallIcon).setTicker(ticker).setContentInfo(info).setContentTitle(title).setContentText(text).setStyle(bigPictureStyle).setAutoCancel(true).setDefaults(-1).setContentIntent(contentIntent).build();
        Notification notification = builder.build();
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Returns without posting when the big-picture url is empty. An empty iconUrl is allowed, and
     * BigPictureTask handles it.
     */
    public void pushBigPicture(Context context, String iconUrl, String url, String ticker, String title, String text, String info, String bigContentTitle, String summaryText, Intent intent, int icon) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        PendingIntent contentIntent;
        // FLAG_IMMUTABLE is added only from API 31, and FLAG_ONE_SHOT lets the intent fire a
        // single time.
        contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0));
        HandlerUtils.runOnMainThread(new BigPictureTask(this, iconUrl, context, url, contentIntent, ticker, title, text, info, bigContentTitle, summaryText, icon));
    }

    /**
     * Starts the second image load. The icon resolved by BigPictureTask is captured here and
     * combined with the big picture when it arrives.
     */
    public final void showUrlBigPicture(Bitmap icon, Context context, String url, PendingIntent contentIntent, String ticker, String title, String text, String info, String bigContentTitle, String summaryText, int smallIcon) {
        ImageLoader.loadAsBitmap(context, url, new ImageLoader.SimpleTarget() {

            @Override
            public void onResourceReady(Bitmap bigPicture) {
                // If either bitmap is missing, no notification is posted, and there is no
                // text-only fallback on this path.
                if (bigPicture == null || icon == null) {
                    return;
                }

                dispatchBigPicture(NotificationHelper.this, context,  contentIntent, ticker, title, text, info, bigContentTitle, summaryText,
                        icon, bigPicture, smallIcon);
            }
        });
    }

    /**
     * Static bridge that BigPictureTask and BigPictureTarget call once the large icon is known.
     */
    public static void dispatchUrlBigPicture(NotificationHelper notificationHelper, Bitmap icon, Context context, String url,
                                              PendingIntent contentIntent, String ticker, String title, String text, String info, String bigContentTitle, String summaryText, int smallIcon) {

        notificationHelper.showUrlBigPicture(icon, context, url,
                contentIntent, ticker, title, text, info, bigContentTitle, summaryText, smallIcon);
    }

    /**
     * Static bridge from the anonymous target in showUrlBigPicture to showBigPicture.
     */
    public static void dispatchBigPicture(NotificationHelper notificationHelper, Context context, PendingIntent contentIntent, String ticker, String title, String text, String info, String bigContentTitle, String summaryText, Bitmap icon, Bitmap bigPicture, int notificationIcon) {
        notificationHelper.showBigPicture(context, contentIntent, ticker, title, text, info, bigContentTitle, summaryText, icon, bigPicture, notificationIcon);
    }

}
