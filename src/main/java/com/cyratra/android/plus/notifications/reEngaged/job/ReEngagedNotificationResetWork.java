/*
 * A one-time WorkManager job for the re-engaged feature. When it fires, it loads the feature
 * asynchronously, zeroes the stored render count and asks the feature to reschedule its work. The
 * future completes only inside the loader callbacks. The static helpers enqueue, cancel and query
 * the job under one unique name, so a later schedule replaces a pending one.
 */
package com.cyratra.android.plus.notifications.reEngaged.job;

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

import d.p.a.util.Logger;
import galdefen.GaldeFenFeature;
import galdefen.ManagerLoader;

import java.util.concurrent.TimeUnit;

/**
 * Runs once the reset interval after the render limit was reached: clears the render count and
 * starts the re-engaged timers again.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ReEngagedNotificationResetWork extends ListenableWorker {

    /**
     * Both the unique work name and the tag used by the static helpers.
     */
    public static final String TAG = "ReEngagedNotificationResetWork";

    public ReEngagedNotificationResetWork(@NonNull Context context, @NonNull WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        return CallbackToFutureAdapter.getFuture(new CallbackToFutureAdapter.Resolver<Result>() {
            @Override
            public Object attachCompleter(@NonNull final CallbackToFutureAdapter.Completer<Result> completer) {
                ManagerLoader.loadManager(new GaldeFenFeature.ManagerCallback() {
                    @Override
                    public void onManagerReady(@NonNull GaldeFenFeature feature) {
                        // The count is zeroed before rescheduleWork, so the next refresh run
                        // compares 0 against the limit and does not stop again at once.
                        feature.getStorage().setRenderedNotificationCount(0);
                        feature.rescheduleWork();
                        // Success is reported so WorkManager does not rerun the reset.
                        completer.set(Result.success());
                    }

                    @Override
                    public void onManagerFailed(Throwable error) {
                        Logger.error(TAG, "re-engaged feature unavailable: " + error);
                        // A failed load still reports success, which means no retry follows.
                        completer.set(Result.success());
                    }
                });
                return TAG;
            }
        });
    }

    /**
     * REPLACE drops a pending reset under TAG, so the delay counts from the latest call. Failures
     * are logged and swallowed.
     */
    public static void schedule(@NonNull Context context, long delayMs) {
        try {
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(ReEngagedNotificationResetWork.class)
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
     * Blocks on get() until WorkManager answers. Returns true only for an ENQUEUED or RUNNING run;
     * no runs, other states or an exception give false.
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
