/*
 * A one-time WorkManager job for the destination feature. When it fires, startWork loads the
 * manager asynchronously, compares the stored render count with the configured render limit, and
 * then either reports the limit or triggers the next notification. Its future completes only from
 * the manager callbacks. The static schedule, cancel and isWorkScheduled helpers all address the
 * same unique work, so there is at most one pending run.
 */
package com.cyratra.android.plus.notifications.destination.job;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import app.sdk.plus.features.notifications.destination.DestinationManager;
import app.sdk.plus.features.notifications.destination.DestinationManagerLoader;
import d.p.a.util.Logger;

import java.util.concurrent.TimeUnit;

/**
 * Fires the non-active interval after the last destination notification: posts the next one (which
 * schedules this work again), or, once the render limit is reached, reports the limit.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class DestinationNotificationRefreshWork extends ListenableWorker {

    /**
     * Serves as both the unique work name and the request tag, so schedule, cancel and
     * isWorkScheduled all act on the same work.
     */
    public static final String TAG = "DestinationNotificationRefreshWork";

    public DestinationNotificationRefreshWork(@NonNull Context context, @NonNull WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        // CallbackToFutureAdapter turns the manager's callback into the future that WorkManager
        // waits on; the run ends only when completer.set is called.
        return CallbackToFutureAdapter.getFuture(new CallbackToFutureAdapter.Resolver<Result>() {
            @Override
            public Object attachCompleter(@NonNull final CallbackToFutureAdapter.Completer<Result> completer) {
                DestinationManagerLoader.loadManager(new DestinationManager.DestinationManagerCallback() {
                    @Override
                    public void onManagerRetrieved(@NonNull DestinationManager manager) {
                        int limit = manager.getConfig().getNotificationRenderLimit();
                        // A limit of -1 skips the check entirely. With a limit of 3, a stored
                        // count of 3 goes to onLimitReached and a count of 2 goes to
                        // onDestinationClick.
                        if (limit != -1 && manager.getStorage().getRenderedNotificationCount() >= limit) {
                            manager.onLimitReached();
                        } else {
                            manager.onDestinationClick();
                        }
                        // Success is reported whichever branch ran, so WorkManager neither retries
                        // nor reschedules this run.
                        completer.set(Result.success());
                    }

                    @Override
                    public void onManagerRetrieveFailed(Throwable e) {
                        Logger.error(TAG, "destination feature unavailable: " + e);
                        // A failed load also reports success, so a missing feature does not cause
                        // WorkManager to retry.
                        completer.set(Result.success());
                    }
                });
                // The returned label only names the future for debugging.
                return TAG;
            }
        });
    }

    /**
     * REPLACE cancels any pending run under TAG, so each call restarts the delay: scheduling 10
     * 000 ms twice, 5 s apart, fires about 15 s after the first call. Exceptions, for example when
     * WorkManager is not initialised, are logged and not rethrown.
     */
    public static void schedule(@NonNull Context context, long delayMs) {
        try {
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DestinationNotificationRefreshWork.class)
                    .setInitialDelay(delayMs, TimeUnit.MILLISECONDS)
                    .addTag(TAG)
                    .build();
            WorkManager.getInstance(context).enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, request);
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
     * get() blocks the calling thread until WorkManager answers. The method returns true only if
     * some run is ENQUEUED or RUNNING; an empty list, runs in any other state, and any exception
     * all give false.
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
