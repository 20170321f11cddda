// Stand-in for the outer recommendations SDK's Kusto sender (SDK not served): sends an uncaught
// exception report as a tr5 event through the project's own Kusto handler, category "SDK".
package com.cyratra.android.global_components.network.handlers;

import com.cyratra.lightnetwork.protocols.http.HttpManager;

import app.exception.event.UncaughtExceptionReport;

public class KustoHandler {

    private final com.cyratra.android.plus.common.network.handlers.KustoHandler sender =
            new com.cyratra.android.plus.common.network.handlers.KustoHandler();

    public KustoHandler(HttpManager httpManager) {
        sender.setHttpManager(httpManager);
    }

    public void sendEventToKusto(UncaughtExceptionReport report, HttpManager.NetworkResponse networkResponse) {
        sender.sendEvent("SDK", report.getJsonBody().toString(), null, networkResponse);
    }
}
