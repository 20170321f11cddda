// Stand-in for the outer recommendations SDK's network manager (SDK not served): one HTTP client
// (the lightnetwork stand-in) and the crash report senders over it.
package com.cyratra.android.global_components.network;

import android.content.Context;

import com.cyratra.android.global_components.network.handlers.KibanaHandler;
import com.cyratra.android.global_components.network.handlers.KustoHandler;
import com.cyratra.lightnetwork.State;
import com.cyratra.lightnetwork.protocols.http.HttpManager;

public class NetworkManager {

    private final HttpManager httpManager = new HttpManager();
    private final State state;
    private final KustoHandler kustoHandler;
    private final KibanaHandler kibanaHandler;

    public NetworkManager(Context context) {
        state = new State(context);
        kustoHandler = new KustoHandler(httpManager);
        kibanaHandler = new KibanaHandler(httpManager);
    }

    public State getState() {
        return state;
    }

    public HttpManager getHttpManager() {
        return httpManager;
    }

    public KustoHandler getKustoHandler() {
        return kustoHandler;
    }

    public KibanaHandler getKibanaHandler() {
        return kibanaHandler;
    }
}
