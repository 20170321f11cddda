package app.plus.bridge;

/**
 * Supplies each feature manager. These are the same managers that ManagerBridge hands out
 * asynchronously.
 */
public interface ManagerProvider {
    SdkFeature getNotificationManager();
    LifecycleFeature getScheduledNotificationManager();
    PushHandler getPushNotificationManager();
    SetupFeature getWidgetManager();
    CoreInitializer getReEngagedManager();
    SchedulableFeature getHomeScreenNews();
    PlatformHook getPlatformHook();
    SdkFeature getDestinationNotificationManager();
}
