/*
 * Delivers the SdkComponentProvider, the type an ExceptionReporter is built from, or the error.
 */
package app.plus.bridge;

import app.sdk.core.SdkComponentProvider;

public interface SdkPlusCoreCallback {
    void onSdkPlusCore(SdkComponentProvider sdkComponentProvider);
    void onError(Throwable t);
}
