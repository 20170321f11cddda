// Stand-in for the outer recommendations SDK's Kibana sender (SDK not served): posts a global
// exception report through the project's own Kibana handler.
package com.cyratra.android.global_components.network.handlers;

import com.cyratra.lightnetwork.protocols.http.HttpManager;

import app.exception.report.GlobalExceptionReport;

public class KibanaHandler {

    private final com.cyratra.android.plus.common.network.handlers.KibanaHandler sender =
            new com.cyratra.android.plus.common.network.handlers.KibanaHandler();

    public KibanaHandler(HttpManager httpManager) {
        sender.setHttpManager(httpManager);
    }

    public void sendGUEHExceptionToKibana(GlobalExceptionReport report, HttpManager.NetworkResponse networkResponse) {
        sender.sendGUEHExceptionToKibana(report.toJson(), networkResponse);
    }
}
