/*
 * Contract for arranging a config refresh from the config storage and the previously scheduled
 * interval.
 */
package app.plus.bridge;

import android.content.Context;

public interface ConfigRefreshScheduler {
    void scheduleRefresh(Context context, ConfigStorage configStorage, long previousInterval);
}
