/*
 * Schedules and runs a periodic WorkManager job that refreshes remote config. scheduleWork
 * enqueues a single uniquely named periodic request, clamped to a fifteen-minute floor, and stores
 * the clamped interval. rescheduleWorkIfNeeded compares a new interval and the job's state against
 * that stored value before cancelling and scheduling again. Each run waits for the SDK core, asks
 * its config manager to update, and finishes through the callback chain rather than by returning a
 * result directly.
 */
package com.cyratra.android.plus.core;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import app.plus.bridge.ConfigStorage;
import d.p.a.util.Logger;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class RemoteConfigRefreshWork extends ListenableWorker {

  public static final String TAG = "RemoteConfigRefreshWork";

  @NonNull
  public static String getTag() {
    return TAG;
  }

  /**
   * Input-data key that carries the requested interval, before clamping, to each run.
   */
  private static final String REFRESH_INTERVAL_MS = "com.cyratra.android.plus.core.remote_config.extras.refreshIntervalMs";
  /**
   * Used both as the request tag and as the unique work name, so cancelWork and the state lookup
   * reach the same job.
   */
  private static final String REMOTE_CONFIG_TAG = "TBRemoteConfigRefreshWork";
  /**
   * Fifteen minutes is WorkManager's minimum period for periodic work.
   */
  private static final long FIFTEEN_MINUTES_MS = TimeUnit.MINUTES.toMillis(15);

  public RemoteConfigRefreshWork(@NonNull Context context, @NonNull WorkerParameters params) {
    super(context, params);
  }

  public static void scheduleWork(@NonNull Context context,
                                  @NonNull ConfigStorage configStorage,
                                  final long refreshIntervalMs) {
    try {
      final WorkManager instance = WorkManager.getInstance(context);

      if (instance != null) {
        final Data refreshIntervalData = new Data.Builder()
                .putLong(REFRESH_INTERVAL_MS, refreshIntervalMs)
                .build();

        // Clamps the interval up to fifteen minutes. For example, a requested 60,000 ms becomes
        // 900,000 ms, while 3,600,000 ms stays as is. The clamped value is what gets stored.
        final long refreshIntervalFixed = Math.max(FIFTEEN_MINUTES_MS, refreshIntervalMs);
        configStorage.setRefreshIntervalMs(refreshIntervalFixed);
        final PeriodicWorkRequest remoteConfigWork =
                new PeriodicWorkRequest.Builder(RemoteConfigRefreshWork.class,
                        refreshIntervalFixed,
                        TimeUnit.MILLISECONDS)
                        .addTag(REMOTE_CONFIG_TAG)
                        .setInputData(refreshIntervalData)
                        .build();

        // REPLACE cancels any job already enqueued under this name and puts this request in its
        // place.
        instance.enqueueUniquePeriodicWork(REMOTE_CONFIG_TAG,
                ExistingPeriodicWorkPolicy.REPLACE,
                remoteConfigWork);
      } else {
        Logger.error(TAG, "cannot schedule periodic config refresh, work manager is null");
      }
    } catch (Exception e) {
      Logger.error(TAG, e.getMessage());
    }
  }

  @NonNull
  @Override
  public ListenableFuture<Result> startWork() {
    // The future completes only when a callback calls set on the completer; the callbacks in this
    // package set success on both their success and error paths.
    return CallbackToFutureAdapter.getFuture(new InitCompleterResolver(this));
  }

  public static void rescheduleWorkIfNeeded(@NonNull final Context context, @NonNull final ConfigStorage configStorage,
                                            final long newRefreshIntervalMs) {
    // This is the clamped value stored by the last scheduleWork call.
    final long oldRefreshInterval = configStorage.getRefreshIntervalMs();
    final String message = "rescheduleWorkIfNeeded(), called with: newRefreshIntervalMs = [" + newRefreshIntervalMs +
            "] oldRefreshInterval = [" + oldRefreshInterval + "]";

    final boolean shouldReschedule = shouldReschedule(context,
            newRefreshIntervalMs, oldRefreshInterval);

    // Cancels first, then enqueues with the new interval and stores its clamped form.
    if (shouldReschedule) {
      cancelWork(context);
      scheduleWork(context, configStorage, newRefreshIntervalMs);
    }
  }

  /**
   * should reschedule:
   * - when no work is enqueued, or the last listed work has failed or was cancelled
   * - when the plus config is with new refresh interval
   */
  public static boolean shouldReschedule(@NonNull final Context context,
                                         final long newRefreshIntervalMs,
                                         final long oldRefreshInterval) {
    boolean rescheduleWork = false;
    try {
      WorkManager instance = WorkManager.getInstance(context);
      // get() blocks the calling thread until WorkManager answers.
      final List<WorkInfo> workInfoList = instance.getWorkInfosByTag(REMOTE_CONFIG_TAG).get();

      // Only the last entry for the tag is examined, even though the list may hold several.
      if (workInfoList.isEmpty()
              || workInfoList.get(workInfoList.size() - 1).getState() == WorkInfo.State.FAILED
              || workInfoList.get(workInfoList.size() - 1).getState() == WorkInfo.State.CANCELLED) {
        rescheduleWork = true;
      }

      // A value of -1 always forces a reschedule. Any other value does so only when it differs
      // from the stored one; for example, a new 3,600,000 against a stored 900,000 reschedules.
      if (newRefreshIntervalMs == -1 || newRefreshIntervalMs != oldRefreshInterval) {
        rescheduleWork = true;
      }
    } catch (Exception e) {
      Logger.error(TAG, e.getMessage());
    }
    return rescheduleWork;
  }

  public static void cancelWork(@NonNull Context context) {
    try {
      final WorkManager instance = WorkManager.getInstance(context);
      if (instance != null) {
        // Cancels by the same unique name that scheduleWork enqueues under.
        instance.cancelUniqueWork(REMOTE_CONFIG_TAG);
      }
    } catch (Exception e) {
      Logger.error(TAG, e.getMessage());
    }
  }

}
