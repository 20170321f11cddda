/*
 * Runs one deferred refresh of the scheduled notifications through WorkManager. scheduleRefresh
 * packs the category names into the work's input Data under KEY_CATEGORIES and enqueues the work
 * as unique work named TAG, so cancel and isScheduled act on that same single work. When the work
 * runs, startWork unpacks the names and waits for ComponentInitializer to deliver the notification
 * context. The future it returns is completed from inside that callback.
 */
package com.cyratra.android.plus.notifications.scheduled;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import app.notifications.scheduled.ComponentInitializer;
import app.notifications.scheduled.NotificationRequestContext;
import app.notifications.scheduled.ScheduledNotificationManager;
import d.p.a.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The next refresh of the scheduled notifications: one unique work that runs after the delay,
 * refreshes the stored categories through the scheduled notification manager (which schedules the
 * following run itself).
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class TBNotificationRefreshWork extends ListenableWorker {

    /**
     * Serves as the unique work name, the work tag and the log tag, and also labels the future
     * returned by startWork.
     */
    public static final String TAG = "TBNotificationRefreshWork";
    /**
     * Input Data key: scheduleRefresh writes it and startWork reads it back as a string array.
     */
    public static final String KEY_CATEGORIES = "categories";

    public TBNotificationRefreshWork(@NonNull Context context, @NonNull WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    /**
     * The future completes only when the initializer calls back. Both callbacks report success, so
     * a failed initialization is logged but WorkManager never retries it.
     */
    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        final String[] stored = getInputData().getStringArray(KEY_CATEGORIES);
        // Missing input becomes an empty list, which skips the refresh but still finishes the work
        // successfully.
        final List<String> categories = stored != null ? Arrays.asList(stored) : new ArrayList<String>();
        return CallbackToFutureAdapter.getFuture(new CallbackToFutureAdapter.Resolver<Result>() {
            @Override
            public Object attachCompleter(@NonNull final CallbackToFutureAdapter.Completer<Result> completer) {
                ComponentInitializer.initialize(new NotificationRequestContext.InitListener() {
                    @Override
                    public void onSuccess(NotificationRequestContext context) {
                        // The refresh runs only for a non-empty list and only when the initialized
                        // context is a ScheduledNotificationManager; in any other case the work
                        // just succeeds.
                        if (!categories.isEmpty() && context instanceof ScheduledNotificationManager) {
                            ((ScheduledNotificationManager) context).refreshCategories(categories);
                        }
                        completer.set(Result.success());
                    }

                    @Override
                    public void onError(Throwable error) {
                        Logger.error(TAG, "refresh failed: " + error);
                        completer.set(Result.success());
                    }
                });
                // Only a debug label for the future; the result arrives through the completer.
                return TAG;
            }
        });
    }

    /** Replaces any pending refresh with one that runs after the delay for these categories. */
    public static void scheduleRefresh(@NonNull List<String> categories, @NonNull Context context, long delayMs) {
        try {
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(TBNotificationRefreshWork.class)
                    .setInitialDelay(delayMs, TimeUnit.MILLISECONDS)
                    .setInputData(new Data.Builder().putStringArray(KEY_CATEGORIES, categories.toArray(new String[0])).build())
                    .addTag(TAG)
                    .build();
            // REPLACE cancels any pending or running work under TAG before enqueueing this one, so
            // at most one refresh is queued. For example, calls with 60000 and then 5000 leave
            // only the 5000 ms request.
            WorkManager.getInstance(context).enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, request);
        } catch (Exception e) {
            // Any failure while building or enqueueing, such as WorkManager not being initialized,
            // is logged and nothing is scheduled.
            Logger.error(TAG, "scheduleRefresh: " + e.getMessage());
        }
    }

    public static void cancel(@NonNull Context context) {
        try {
            // Cancels by the unique name, so it reaches whatever scheduleRefresh last enqueued,
            // whether it is waiting or running.
            WorkManager.getInstance(context).cancelUniqueWork(TAG);
        } catch (Exception e) {
            Logger.error(TAG, "cancel: " + e.getMessage());
        }
    }

    /** True while a refresh is waiting or running. Blocks until WorkManager answers. */
    public static boolean isScheduled(@NonNull Context context) {
        try {
            for (WorkInfo info : WorkManager.getInstance(context).getWorkInfosForUniqueWork(TAG).get()) {
                // Only ENQUEUED and RUNNING count. BLOCKED, SUCCEEDED, FAILED and CANCELLED
                // entries, like an empty list, fall through to false.
                if (info.getState() == WorkInfo.State.ENQUEUED || info.getState() == WorkInfo.State.RUNNING) {
                    return true;
                }
            }
        } catch (Exception e) {
            // A failed or interrupted lookup is logged and reported as not scheduled.
            Logger.error(TAG, "isScheduled: " + e.getMessage());
        }
        return false;
    }
}
