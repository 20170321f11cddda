package app.notifications.scheduled;

import androidx.annotation.NonNull;

/**
 * Callback for the result of building a native content notification.
 */
public interface NativeNotificationCallback {
    /**
     * Called for both outcomes. Check isSuccess() before treating the notification as shown.
     */
    void onRendered(@NonNull ScheduledNotificationPoster.SendResult result);
}
