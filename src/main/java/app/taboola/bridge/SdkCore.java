/*
 * Thin facade over the SDK implementation object, fetched once through the static accessor in the
 * constructor. Each method forwards to that one instance, so callers reach the network manager,
 * advertising id info, exception handler registration and event reporting through it.
 */
package app.taboola.bridge;

import android.annotation.SuppressLint;

import com.cyratra.android.ITaboolaImpl;
import com.cyratra.android.PublisherInfo;
import com.cyratra.android.Taboola;
import com.cyratra.android.global_components.advertisingid.AdvertisingIdInfo;
import com.cyratra.android.global_components.eventsmanager.events.TaboolaMobileEvent;
import com.cyratra.android.global_components.gueh.TaboolaExceptionHandler;
import com.cyratra.android.global_components.network.NetworkManager;

public class SdkCore {

    public final ITaboolaImpl impl;

    @SuppressLint("RestrictedApi")
    public SdkCore() {
        impl = Taboola.getTaboolaImpl();
    }

    public void registerExceptionHandler(TaboolaExceptionHandler taboolaExceptionHandler) {
        impl.registerTaboolaExceptionHandler(taboolaExceptionHandler);
    }

    public NetworkManager getNetworkManager() {
        return impl.getNetworkManager();
    }

    public AdvertisingIdInfo getAdvertisingIdInfo() {
        return impl.getAdvertisingIdInfo();
    }

    public void reportEvent(PublisherInfo publisherInfo, TaboolaMobileEvent... events) {
        // The session info is passed as null, so the events are tied only to the given publisher.
        impl.reportTaboolaEvent(publisherInfo, null, events);
    }
}
