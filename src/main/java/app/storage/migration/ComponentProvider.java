/*
 * Builds one instance of each feature object that the bridge's ManagerProvider interface asks for,
 * and hands them out through its getters. All eight are created eagerly in the constructor from a
 * single Context and stored in final fields. Each getter returns that same instance on every call,
 * so callers share state through these objects rather than getting fresh ones. The storage hook
 * handed out is a LocalStorageMigrator from this package.
 */
package app.storage.migration;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.cyratra.android.plus.home.screen.news.HomeScreenNewsManager;

import app.hotkeywords.HotKeywordsFeature;
import app.plus.bridge.CoreInitializer;
import app.plus.bridge.LifecycleFeature;
import app.plus.bridge.ManagerProvider;
import app.plus.bridge.PlatformHook;
import app.plus.bridge.PushHandler;
import app.plus.bridge.SchedulableFeature;
import app.plus.bridge.SdkFeature;
import app.plus.bridge.SetupFeature;
import app.sdk.plus.features.notifications.destination.DestinationNotificationFeature;
import app.push.events.PushNotificationManager;
import galdefen.ReEngagedFeatureImpl;
import app.notifications.scheduled.ScheduledNotificationManager;
import app.widget.DefaultWidgetSession;

/**
 * Requires API 21 or higher, like NotificationClickHandler in this package.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ComponentProvider implements ManagerProvider {
    public final LifecycleFeature stateStore;

    public final PushHandler pushManager;

    public final SetupFeature scheduledManager;

    public final SchedulableFeature newsManager;

    public final PlatformHook migrator;

    public final CoreInitializer analyticsTracker;

    public final SdkFeature settingsManager;

    public final SdkFeature configManager;

    /**
     * Fields are filled in declaration order. HomeScreenNewsManager gets its context through a
     * static setter. That setter is passed getApplicationContext(), so it receives the
     * application-wide context rather than whatever Context the caller passed in, which may be an
     * Activity.
     */
    public ComponentProvider(Context context) {
        this.stateStore = new ScheduledNotificationManager();
        this.pushManager = new PushNotificationManager(context);
        this.scheduledManager = new DefaultWidgetSession();
        this.newsManager = new HomeScreenNewsManager();
        HomeScreenNewsManager.setApplicationContext(context.getApplicationContext());
        this.migrator = new LocalStorageMigrator();
        this.analyticsTracker = new HotKeywordsFeature();
        this.settingsManager = new ReEngagedFeatureImpl();
        this.configManager = new DestinationNotificationFeature();
    }

    @Override
    public LifecycleFeature getScheduledNotificationManager() {
        // stateStore holds the ScheduledNotificationManager built in the constructor.
        return stateStore;
    }

    @Override
    public PlatformHook getPlatformHook() {
        return migrator;
    }

    @Override
    public SetupFeature getWidgetManager() {
        return scheduledManager;
    }

    @Override
    public SdkFeature getDestinationNotificationManager() {
        // configManager is the DestinationNotificationFeature; getReEngagedManager returns the
        // other SdkFeature field.
        return configManager;
    }

    @Override
    public SchedulableFeature getHomeScreenNews() {
        return newsManager;
    }

    @Override
    public SdkFeature getReEngagedManager() {
        return settingsManager;
    }

    @Override
    public CoreInitializer getHotKeywordsManager() {
        return analyticsTracker;
    }

    @Override
    public PushHandler getPushNotificationManager() {
        return pushManager;
    }
}
