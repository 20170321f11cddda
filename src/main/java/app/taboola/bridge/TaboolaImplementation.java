/*
 * Holds the SDK's shared services and lets the rest of the SDK reach them through the ITaboolaImpl
 * contract. internalGlobalInit has to run first. It builds the network manager, then the event
 * reporter, global exception handler and config manager on top of it, and starts FsdManager only
 * when the eligibility check passes. Until then these fields are null. init only stores the
 * publisher that the short reportTaboolaEvent overload uses. setExtraProperties adjusts the
 * reporter and the exception handler with values passed through the config manager.
 */
package app.taboola.bridge;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cyratra.android.INTEGRATION_TYPE;
import com.cyratra.android.ITaboolaImpl;
import com.cyratra.android.PublisherInfo;
import com.cyratra.android.TaboolaInterfaceComponent;
import com.cyratra.android.TaboolaWidget;
import com.cyratra.android.api.TaboolaApi;
import com.cyratra.android.global_components.advertisingid.AdvertisingIdInfo;
import com.cyratra.android.global_components.eventsmanager.SessionInfo;
import com.cyratra.android.global_components.eventsmanager.events.TaboolaEvent;
import com.cyratra.android.global_components.eventsmanager.events.TaboolaMobileEvent;
import com.cyratra.android.global_components.gueh.GlobalUncaughtExceptionHandler;
import com.cyratra.android.global_components.gueh.TaboolaExceptionHandler;
import com.cyratra.android.global_components.network.NetworkManager;
import com.cyratra.android.js.TaboolaJs;
import com.cyratra.android.utils.ExtraProperty;

import app.config.model.ConfigManager2;
import app.exception.global.DefaultGlobalExceptionHandler;
import events.dispatch.EventReporter;
import fsd.tabs.FsdManager;
import d.p.a.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implementation of {@link ITaboolaImpl}
 * Used for SDK core to interact with the state of the SDK.
 *
 * Includes:
 * 1. Access to network manager.
 * 2. Reporting of events.
 * 3. Feature access for enabling/disabling of features
 * 4. Advertising Id info.
 */
public class TaboolaImplementation implements ITaboolaImpl {

    public static final String TAG = "g";

    public Context context;
    public AdvertisingIdInfo advertisingIdInfo;
    public NetworkManager networkManager;
    public GlobalUncaughtExceptionHandler exceptionHandler;
    public ConfigManager2 configManager;
    public EventReporter eventsManager;
    public FsdManager fsdManager;
    public PublisherInfo publisherInfo;

    public TaboolaImplementation() {
        Logger.debug(TAG, "TaboolaImpl constructed.");
    }

    /**
     * Retrieve the {@link NetworkManager} instance used by the SDK core.
     */
    public NetworkManager getNetworkManager() {
        return networkManager;
    }

    public void internalGlobalInit(Context context) {
        Logger.debug(TAG, "TaboolaImpl | init called..");
        this.context = context;
        advertisingIdInfo = new AdvertisingIdInfo(context);

        // Constructor arguments fix this order. The network manager comes first because the
        // reporter, exception handler, config manager and FsdManager all take it, and the config
        // manager also needs the reporter and the exception handler.
        networkManager = new NetworkManager(context);

        eventsManager = new EventReporter(context, networkManager);

        exceptionHandler = getGuehImpl(networkManager, context);

        configManager = new ConfigManager2(networkManager, exceptionHandler, eventsManager);

        // When the check fails, fsdManager stays null and getFsdManager returns null.
        if (FsdManager.isFsdEligible(this.context, configManager)) {
            fsdManager = new FsdManager(networkManager);
            fsdManager.start2();
        }
    }

    @Override
    public GlobalUncaughtExceptionHandler getGuehImpl(NetworkManager networkManager, Context context) {
        GlobalUncaughtExceptionHandler exceptionHandler = new DefaultGlobalExceptionHandler(networkManager, context);
        exceptionHandler.b();
        // The same object is stored by internalGlobalInit and later used by
        // registerTaboolaExceptionHandler and setExtraProperties.
        return exceptionHandler;
    }

    public void init(PublisherInfo publisherInfo) {
        this.publisherInfo = publisherInfo;
    }

    public AdvertisingIdInfo getAdvertisingIdInfo() {
        return advertisingIdInfo;
    }

    /**
     * Returns boolean whether the received flag is currently active.
     */
    public boolean isKillSwitchEnabled(String featureName) {
        // Returns false before internalGlobalInit, while no config manager exists, and when the
        // config holds no killSwitch value for the feature.
        return configManager != null && configManager.getBoolean(featureName, "killSwitch", false);
    }

    public ConfigManager2 loadAndGetConfigManager() {
        // The result of isConfigLoaded is discarded, and the manager is returned whatever it
        // reports; internalGlobalInit must have run first.
        configManager.isConfigLoaded();
        return configManager;
    }

    public void reportTaboolaEvent(SessionInfo sessionInfo, TaboolaEvent... taboolaEvents) {
        // Uses the publisher saved by init, which is null if init has not been called.
        reportTaboolaEvent(publisherInfo, sessionInfo, taboolaEvents);
    }

    @Override
    public void reportTaboolaEvent(PublisherInfo publisherInfo, SessionInfo sessionInfo, TaboolaEvent... taboolaEvents) {
        // Only TaboolaMobileEvent instances are reported; other types are logged and skipped. For
        // three events whose middle one is another type, two are passed on in order and one error
        // is logged. A null array, or one with no mobile events left, sends nothing.
        if (taboolaEvents != null) {
            List<TaboolaMobileEvent> eventList = new ArrayList<>();
            for (TaboolaEvent tabEvent : taboolaEvents) {
                if (tabEvent instanceof TaboolaMobileEvent) {
                    eventList.add((TaboolaMobileEvent) tabEvent);
                } else {
                    Logger.error(TAG, "Taboola event type is unrecognizable.");
                }
            }
            if (!eventList.isEmpty()) {
                eventsManager.reportEvents(publisherInfo, sessionInfo, eventList.toArray(new TaboolaMobileEvent[0]));
            }
        }
    }

    public void registerTaboolaExceptionHandler(TaboolaExceptionHandler taboolaExceptionHandlerImpl) {
        if (exceptionHandler != null) {
            exceptionHandler.a(taboolaExceptionHandlerImpl);
        } else {
            Logger.debug(TAG, "registerTaboolaExceptionHandler | not registering handler, mGlobalExceptionHandler is null.");
        }
    }

    /**
     * Feature access. Used to enable or disable specific features.
     */
    public void setExtraProperties(@NonNull Map<String, String> extraPropertiesMap) {
        // For each recognised key, the string value is parsed, passed through the config manager's
        // override under a config key, and the returned value is applied. Keys that map to other
        // properties fall to the default case and are ignored.
        for (String key : extraPropertiesMap.keySet()) {
            String value = extraPropertiesMap.get(key);
            ExtraProperty extraProperty = ExtraProperty.getExtraProperty(key);
            switch (extraProperty) {
                case EVENTS_MANAGER_MAX_QUEUE_SIZE:
                    if (eventsManager != null) {
                        // Integer.parseInt throws NumberFormatException for a non-numeric value,
                        // which also stops the loop before the remaining keys.
                        int eventsManagerMaxQueue = Integer.parseInt(value);
                        eventsManagerMaxQueue = configManager.overrideInt("eventsManagerMaxQueue", eventsManagerMaxQueue);
                        eventsManager.setMaxQueueSize(eventsManagerMaxQueue);
                    }
                    break;

                case EVENTS_MANAGER_ENABLE:
                    if (eventsManager != null) {
                        // Boolean.parseBoolean gives true only for "true" in any letter case, so
                        // "TRUE" enables and "yes" or "1" disables.
                        boolean eventsManagerEnable = Boolean.parseBoolean(value);
                        eventsManagerEnable = configManager.overrideBoolean("eventsManagerEnable", eventsManagerEnable);
                        eventsManager.setEnabled(eventsManagerEnable);
                    }
                    break;

                case SET_GUEH:
                    if (exceptionHandler != null) {
                        boolean isSetGlobalHandler = Boolean.parseBoolean(value);
                        isSetGlobalHandler = configManager.overrideBoolean("setGUEH", isSetGlobalHandler);
                        exceptionHandler.a(isSetGlobalHandler);
                    } else {
                        Logger.error(TAG, "Trying to enable/disable GUEH before initialization. mGlobalExceptionHandler = null.");
                    }
                    break;


                default:
                    break;
            }
        }
    }

    /**
     * Get the {@link FsdManager} instance used by the SDK core.
     */
    @Override
    public FsdManager getFsdManager() {
        return fsdManager;
    }

    @Override
    public EventReporter getEventsManager() {
        return eventsManager;
    }

    @Override
    public GlobalUncaughtExceptionHandler getGlobalExceptionHandler() {
        return exceptionHandler;
    }

    /**
     * Request for a {@link TaboolaInterfaceComponent} instance by type {@link INTEGRATION_TYPE}
     */
    @Override
    public TaboolaInterfaceComponent getComponent(@INTEGRATION_TYPE int type) {
        // Type 1 builds a new widget on the stored context on each call, while types 2 and 3
        // return shared singletons; any other value throws.
        switch (type) {
            case 1:
                return new TaboolaWidget(context);
            case 3:
                return TaboolaApi.getInstance();
            case 2:
                return TaboolaJs.getInstance();
            default:
                throw new RuntimeException("Must be of type extending TaboolaInterfaceComponent.");
        }
    }

    @Override
    public int getImplementationId() {
        return 0;
    }
}
