/*
 * Contract for a torch backend: initialize with a Context, switch, query, release.
 */
package app.flashlight;

import android.content.Context;

public interface Flashlight  {
    void initialize(Context context);

    boolean isAvailable();

    void release();

    void setTorch(boolean on);

    boolean isTorchOn();
}
