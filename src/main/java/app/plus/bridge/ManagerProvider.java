/*
 * Groups accessors for each feature manager and the platform hook, with each one returned as a
 * bridge interface type.
 */
package app.plus.bridge;

public interface ManagerProvider {
    SdkFeature getReEngagedManager();
    LifecycleFeature getScheduledNotificationManager();
    PushHandler getPushNotificationManager();
    SetupFeature getWidgetManager();
    CoreInitializer getHotKeywordsManager();
    SchedulableFeature getHomeScreenNews();
    PlatformHook getPlatformHook();
    SdkFeature getDestinationNotificationManager();
}
