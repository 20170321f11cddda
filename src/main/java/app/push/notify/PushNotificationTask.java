/*
 * Holds the arguments of a plain notification whose large icon must first be loaded from imageUrl.
 * pushNotification posts it as a Runnable. run then starts the bitmap load with a
 * PushBitmapTarget, which reads these fields back to post the notification.
 */
package app.push.notify;

import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

import com.braranor.commontools.glide.ImageLoader;

public class PushNotificationTask implements Runnable {
    public final Context context;
    public final String imageUrl;
    public final String title;
    public final String text;
    public final Uri sound;
    public final PendingIntent intent;
    public final NotificationHelper helper;
    public final int icon;

    public PushNotificationTask(NotificationHelper helper, Context context, String imageUrl, String title, String text, Uri sound, PendingIntent intent, int icon) {
        this.helper = helper;
        this.context = context;
        this.imageUrl = imageUrl;
        this.title = title;
        this.text = text;
        this.sound = sound;
        this.intent = intent;
        this.icon = icon;
    }


    @Override
    public void run() {
        // The target keeps this task, so every field stays reachable until the load reports back.
        ImageLoader.loadAsBitmap(context, imageUrl, new PushBitmapTarget(this));
    }
}
