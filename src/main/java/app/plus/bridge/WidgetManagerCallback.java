/*
 * Delivers the SetupFeature that ManagerBridge calls setup on, or the error that it logs.
 */
package app.plus.bridge;

public interface WidgetManagerCallback {
    void onWidgetManager(SetupFeature setupFeature);
    void onError(Throwable t);
}
