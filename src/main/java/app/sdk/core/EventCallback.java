/*
 * Single-method callback receiving an event name with its error message and details.
 */
package app.sdk.core;

public interface EventCallback {

    void handle(final String eventName, final String errorMessage, final String errorDetails);
}
