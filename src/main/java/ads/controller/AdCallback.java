/*
 * Callbacks a source loader uses to report load, dismissal and failure.
 */
package ads.controller;

public interface AdCallback {
    void onLoaded();

    void onDismissed();

    void onFailed(int errorCode);
}
