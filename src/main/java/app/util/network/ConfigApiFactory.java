/*
 * Wires one HttpManager, and an optional monitor, into the given config service and two newly
 * created analytics handlers, then exposes all three. The config service is the caller's own
 * instance, configured in place.
 */
package app.util.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyratra.android.monitor.MonitorHelper;
import com.cyratra.android.plus.common.network.handlers.KibanaHandler;
import com.cyratra.android.plus.common.network.handlers.KustoHandler;
import com.cyratra.lightnetwork.protocols.http.HttpManager;

import app.sdk.core.network.api.ConfigService;

public class ConfigApiFactory {

    public final ConfigService handler;
    public final KibanaHandler kibanaHandler = new KibanaHandler();
    public final KustoHandler kustoHandler = new KustoHandler();

    public ConfigApiFactory(
            @NonNull final HttpManager httpManager,
            @Nullable final MonitorHelper monitor,
            @NonNull final ConfigService configService) {
        this.handler = configService;
        configService.setHttpManager(httpManager);
        kibanaHandler.setHttpManager(httpManager);
        kustoHandler.setHttpManager(httpManager);
        // Without a monitor the handlers keep whatever monitor setting they start with; only the
        // HTTP manager is always set.
        if (monitor != null) {
            kibanaHandler.setMonitorManager(monitor);
            kustoHandler.setMonitorManager(monitor);
            handler.setMonitorManager(monitor);

        }
    }

    public ConfigService getHandler() {
        return handler;
    }

    public KibanaHandler getKibanaHandler() {
        return kibanaHandler;
    }

    public KustoHandler getKustoHandler() {
        return kustoHandler;
    }
}
