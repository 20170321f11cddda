/*
 * Receives the response together with the URL it came from, or the failure.
 */
package app.util.network;

public interface ConfigCallback<T> {
    void onSuccess(T response, String sourceUrl);
    void onError(Throwable throwable);
}
