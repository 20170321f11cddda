// Stand-in for the outer recommendations SDK's implementation interface (SDK not served); the
// project's TaboolaImplementation implements it.
package com.cyratra.android;

import android.content.Context;

import com.cyratra.android.global_components.advertisingid.AdvertisingIdInfo;
import com.cyratra.android.global_components.eventsmanager.SessionInfo;
import com.cyratra.android.global_components.eventsmanager.events.TaboolaEvent;
import com.cyratra.android.global_components.gueh.GlobalUncaughtExceptionHandler;
import com.cyratra.android.global_components.gueh.TaboolaExceptionHandler;
import com.cyratra.android.global_components.network.NetworkManager;

import app.config.model.ConfigManager2;
import events.dispatch.EventReporter;
import fsd.tabs.FsdManager;

public interface ITaboolaImpl {

    NetworkManager getNetworkManager();

    AdvertisingIdInfo getAdvertisingIdInfo();

    void registerTaboolaExceptionHandler(TaboolaExceptionHandler taboolaExceptionHandler);

    void reportTaboolaEvent(PublisherInfo publisherInfo, SessionInfo sessionInfo, TaboolaEvent... taboolaEvents);

    FsdManager getFsdManager();

    ConfigManager2 loadAndGetConfigManager();

    GlobalUncaughtExceptionHandler getGuehImpl(NetworkManager networkManager, Context context);

    EventReporter getEventsManager();

    GlobalUncaughtExceptionHandler getGlobalExceptionHandler();

    TaboolaInterfaceComponent getComponent(@INTEGRATION_TYPE int type);

    int getImplementationId();
}
