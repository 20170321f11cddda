/*
 * A no-op AdCallback, so callers override only the events they need.
 */
package ads.controller;

public class AdCallbackAdapter implements AdCallback {
    @Override
    public void onLoaded() {

    }

    @Override
    public void onDismissed() {

    }

    @Override
    public void onFailed(int errorCode) {

    }
}
