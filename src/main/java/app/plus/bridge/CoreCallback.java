/*
 * Callback pair that delivers either a ready SdkPlusCore or the error that prevented it.
 */
package app.plus.bridge;

import androidx.annotation.NonNull;

public interface CoreCallback {
    void onCoreReady(@NonNull SdkPlusCore sdk);

    void onError(Throwable t);
}
