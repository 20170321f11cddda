/*
 * Receives a NotificationResult from the breaking notification manager.
 */
package app.push.events;

public interface PushEventListener {
    void onEvent(BreakingNotificationManager.NotificationResult result);
}
