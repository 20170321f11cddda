/*
 * Callback with one method that takes no arguments, for when the splash finishes.
 */
package app.ui.splash;

public interface SplashListener {
    void onDone();
}
