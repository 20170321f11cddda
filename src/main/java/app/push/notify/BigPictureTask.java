/*
 * Stores every argument of a big-picture notification request so that it can run later as a
 * Runnable. run first settles the large icon: it either loads iconUrl through ImageLoader with a
 * BigPictureTarget, or decodes the icon resource. It then hands that icon to
 * NotificationHelper.dispatchUrlBigPicture, which loads url as the big picture.
 */
package app.push.notify;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.braranor.commontools.glide.ImageLoader;

public class BigPictureTask implements Runnable {
    public final String iconUrl;
    public final Context context;
    public final String url;
    public final PendingIntent intent;
    public final String ticker;
    public final String title;
    public final String text;
    public final String info;
    public final String bigTitle;
    public final String summary;
    public final int icon;
    public final NotificationHelper helper;

    public BigPictureTask(NotificationHelper helper, String iconUrl, Context context, String url, PendingIntent intent, String ticker, String title, String text, String info, String bigTitle, String summary, int icon) {
        this.helper = helper;
        this.iconUrl = iconUrl;
        this.context = context;
        this.url = url;
        this.intent = intent;
        this.ticker = ticker;
        this.title = title;
        this.text = text;
        this.info = info;
        this.bigTitle = bigTitle;
        this.summary = summary;
        this.icon = icon;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(iconUrl)) {
            // BigPictureTarget holds this task and reads its fields when the bitmap arrives.
            ImageLoader.loadAsBitmap(context, iconUrl, new BigPictureTarget(this));
        } else {
            // With no icon URL, the small-icon resource id doubles as the large icon. If decoding
            // yields null, showUrlBigPicture posts nothing.
            Bitmap bigP = BitmapFactory.decodeResource(context.getResources(), icon);
            NotificationHelper.dispatchUrlBigPicture(helper, bigP, context, url, intent, ticker, title, text, info, bigTitle, summary, icon);
        }
    }
}
