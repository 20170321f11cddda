/*
 * Receives a request's outcome: status and text, or the exception.
 */
package app.network;

public interface ResponseCallback {

    void onResponse(int responseCode, String responseMsg);

    void onError(Exception e);
}
