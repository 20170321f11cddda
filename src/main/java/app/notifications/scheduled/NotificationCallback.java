/*
 * Receives a built notification, which may be null, or the exception raised while building it.
 */
package app.notifications.scheduled;

import android.app.Notification;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface NotificationCallback {
    void onNotification(@Nullable Notification notification);
    void onError(@NonNull Exception e);
}
