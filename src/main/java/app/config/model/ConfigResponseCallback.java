/*
 * Callback for a configuration fetch: the HTTP response on success, or a ConfigError on failure.
 */
package app.config.model;

import com.cyratra.lightnetwork.protocols.http.HttpResponse;

public interface ConfigResponseCallback {
    void onSuccess(HttpResponse response);
    void onError(ConfigError error);
}
