package app.plus.bridge;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.cyratra.android.plus.core.RemoteConfigRefreshWork;

/**
 * Class responsible for scheduling the work to refresh the config.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ConfigRefreshWorkScheduler implements ConfigRefreshScheduler {

    /**
     * Schedules the work to refresh the config.
     * @param context - The context to use to schedule the work.
     * @param configStorage - The config storage passed on to the work scheduling.
     * @param previousInterval - The interval passed on to the work scheduling.
     */
    @Override
    public void scheduleRefresh(Context context, ConfigStorage configStorage, long previousInterval) {
        // Delegates to the SDK work scheduler. The previous interval is passed on unchanged.
        RemoteConfigRefreshWork.rescheduleWorkIfNeeded(context, configStorage, previousInterval);
    }
}
