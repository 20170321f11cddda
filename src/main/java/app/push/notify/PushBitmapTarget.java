/*
 * Receives the bitmap loaded for a PushNotificationTask and posts the plain notification through
 * dispatchNotification. A null bitmap makes showNotification decode the small icon instead.
 */
package app.push.notify;

import android.graphics.Bitmap;

import com.braranor.commontools.glide.ImageLoader;

public class PushBitmapTarget extends ImageLoader.SimpleTarget {
    public final PushNotificationTask task;

    public PushBitmapTarget(PushNotificationTask task) {
        this.task = task;
    }

    @Override
    public void onResourceReady(Bitmap resource) {
        NotificationHelper.dispatchNotification(task.helper, resource, task.context, task.title, task.text, task.sound, task.intent, task.icon);
    }
}
