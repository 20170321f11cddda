/*
 * A periodic WorkManager job for the re-engaged notification. On each run it loads the feature
 * asynchronously and compares the stored render count with the configured limit. It then either
 * renders a notification, or cancels its own periodic work and reports the limit. The static
 * helpers enqueue, cancel and query the job under one unique work name.
 */
package com.cyratra.android.plus.notifications.reEngaged.job;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import d.p.a.util.Logger;
import galdefen.GaldeFenFeature;
import galdefen.ManagerLoader;

import java.util.concurrent.TimeUnit;

/**
 * Fires once the app has not been opened for the non-active interval: posts the re-engaged
 * notification, or, once the render limit is reached, reports the limit and stops.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ReEngagedNotificationRefreshWork extends ListenableWorker {

    /**
     * Both the unique work name and the tag, shared by schedule, cancel and isWorkScheduled.
     */
    public static final String TAG = "ReEngagedNotificationRefreshWork";

    public ReEngagedNotificationRefreshWork(@NonNull Context context, @NonNull WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        return CallbackToFutureAdapter.getFuture(new CallbackToFutureAdapter.Resolver<Result>() {
            @Override
            public Object attachCompleter(@NonNull final CallbackToFutureAdapter.Completer<Result> completer) {
                // completer.set is called only from these callbacks, so the run stays open until
                // the feature has loaded or failed.
                ManagerLoader.loadManager(new GaldeFenFeature.ManagerCallback() {
                    @Override
                    public void onManagerReady(@NonNull GaldeFenFeature feature) {
                        int limit = feature.getConfig().getRenderLimit();
                        // A limit of -1 disables the check. With a limit of 5, a stored count of 5
                        // stops the series and a count of 4 renders.
                        if (limit != -1 && feature.getStorage().getRenderedNotificationCount() >= limit) {
                            // Periodic work keeps firing every interval unless it is cancelled.
                            // Cancelling here means no further runs until something schedules the
                            // job again.
                            cancel(feature.getContext());
                            feature.onLimitReached();
                        } else {
                            feature.renderNotification();
                        }
                        // Success on both branches, so a run never triggers a WorkManager retry.
                        completer.set(Result.success());
                    }

                    @Override
                    public void onManagerFailed(Throwable error) {
                        Logger.error(TAG, "re-engaged feature unavailable: " + error);
                        // A failed load also reports success, so no retry follows.
                        completer.set(Result.success());
                    }
                });
                return TAG;
            }
        });
    }

    /** Runs every interval, the first time one interval from now. */
    public static void schedule(@NonNull Context context, long intervalMs, @NonNull ExistingPeriodicWorkPolicy policy) {
        try {
            // WorkManager allows no period shorter than MIN_PERIODIC_INTERVAL_MILLIS (15 minutes),
            // so shorter values are raised. For example, 60 000 ms becomes 900 000 ms, while 3 600
            // 000 ms stays as it is. The clamped value is used for the initial delay too.
            long interval = Math.max(PeriodicWorkRequest.MIN_PERIODIC_INTERVAL_MILLIS, intervalMs);
            PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(ReEngagedNotificationRefreshWork.class, interval, TimeUnit.MILLISECONDS)
                    .setInitialDelay(interval, TimeUnit.MILLISECONDS)
                    .addTag(TAG)
                    .build();
            // The caller's policy decides whether an existing periodic job under TAG is kept or
            // replaced, and with it whether the timing restarts. Exceptions are logged, not
            // thrown.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(TAG, policy, request);
        } catch (Exception e) {
            Logger.error(TAG, "schedule: " + e.getMessage());
        }
    }

    public static void cancel(@NonNull Context context) {
        try {
            WorkManager.getInstance(context).cancelUniqueWork(TAG);
        } catch (Exception e) {
            Logger.error(TAG, "cancel: " + e.getMessage());
        }
    }

    /**
     * Blocks on get() until WorkManager answers. Returns true only for an ENQUEUED or RUNNING run;
     * an empty list, other states or any exception give false.
     */
    public static boolean isWorkScheduled(@NonNull Context context) {
        try {
            for (WorkInfo info : WorkManager.getInstance(context).getWorkInfosForUniqueWork(TAG).get()) {
                if (info.getState() == WorkInfo.State.ENQUEUED || info.getState() == WorkInfo.State.RUNNING) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "isWorkScheduled: " + e.getMessage());
        }
        return false;
    }
}
