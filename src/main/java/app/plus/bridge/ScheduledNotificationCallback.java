/*
 * Delivers the LifecycleFeature that ManagerBridge starts, or the error that it logs.
 */
package app.plus.bridge;

public interface ScheduledNotificationCallback {
    void onScheduledNotificationManager(LifecycleFeature lifecycleFeature);
    void onError(Throwable t);
}
