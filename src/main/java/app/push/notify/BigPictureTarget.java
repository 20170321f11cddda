/*
 * Receives the bitmap loaded from a BigPictureTask's icon URL and passes it on, together with the
 * task's stored fields, as the large icon for the big-picture notification.
 */
package app.push.notify;

import android.graphics.Bitmap;

import com.braranor.commontools.glide.ImageLoader;

public class BigPictureTarget extends ImageLoader.SimpleTarget {

    public final BigPictureTask task;

    public BigPictureTarget(BigPictureTask task) {
        this.task = task;
    }

    @Override
    public void onResourceReady(Bitmap resource) {

        NotificationHelper.dispatchUrlBigPicture(task.helper, resource, task.context, task.url, task.intent, task.ticker, task.title, task.text, task.info, task.bigTitle, task.summary, task.icon);
    }

}
