/*
 * Callback pair that delivers a SchedulableFeature on success or the error otherwise.
 */
package app.plus.bridge;

public interface HomeScreenNewsCallback {
    void onHomeScreenNewsManager(SchedulableFeature schedulableFeature);
    void onError(Throwable t);
}
