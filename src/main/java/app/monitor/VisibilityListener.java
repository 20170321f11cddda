/*
 * Callback pair for a view becoming visible and becoming hidden.
 */
package app.monitor;

public interface VisibilityListener {
    void onViewVisible();
    void onViewHidden();
}
