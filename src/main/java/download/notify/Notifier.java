/*
 * Contract for posting progress and finish notifications for a download, and for cancelling by
 * download id.
 */
package download.notify;

import android.content.Context;

/**
 * Custom notifications for downloads
 */
public interface Notifier {

    void showProgressNotification(Context context, int downloadId);

    void showFinishNotification(Context context, int downloadId);

    void cancelNotification(int downloadId);
}
