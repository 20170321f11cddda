/*
 * Delivers an SdkFeature manager, or the error that prevented delivering it.
 */
package app.plus.bridge;

public interface NotificationManagerCallback {
    void onNotificationManager(SdkFeature sdkFeature);
    void onError(Throwable t);
}
