/*
 * Delivers the PushHandler that PushHandler2 passes incoming messages to, or the error.
 */
package app.plus.bridge;

public interface PushNotificationCallback {
    void onPushNotificationManager(PushHandler taboolaSdk);
    void onError(Throwable t);
}
