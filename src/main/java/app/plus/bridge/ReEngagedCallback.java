/*
 * Callback pair that delivers a CoreInitializer on success or the error otherwise.
 */
package app.plus.bridge;

public interface ReEngagedCallback {
    void onReEngagedManager(CoreInitializer core);
    void onError(Throwable t);
}
