/*
 * Keeps home-screen widgets refreshed with a periodic WorkManager job that runs under one unique
 * name and tag. Each run loads a widget session asynchronously and completes the worker's future
 * from that load's callback. If widget instances exist and the refresh interval has passed, an
 * update broadcast is sent; if none exist, the job cancels itself. Static helpers schedule the
 * job, check whether it is pending, and cancel it.
 */
package com.cyratra.android.plus.home.screen.widget.job;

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
import com.cyratra.android.plus.home.screen.widget.TBHomeScreenWidget;
import com.cyratra.android.plus.home.screen.widget.WidgetConfig;

import app.widget.WidgetPreferences;
import app.widget.WidgetSession;
import app.widget.WidgetSessionLoader;
import d.p.a.util.Logger;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class WidgetRefreshWork extends ListenableWorker {

    public static final String logTag = "WidgetRefreshWork";

    public WidgetRefreshWork(@NonNull Context context, @NonNull WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        // The worker's future is settled only when the session callback calls the completer, so
        // the work stays in progress until loading reports back.
        return CallbackToFutureAdapter.getFuture(new CallbackToFutureAdapter.Resolver<Result>() {
            @Override
            public Object attachCompleter(@NonNull CallbackToFutureAdapter.Completer<Result> completer) {

                WidgetSession.Callback callback = new WidgetSession.Callback() {
                    @Override
                    public void onLoaded(@NonNull WidgetSession event) {
                        // update the widget if the refresh interval has elapsed
                        WidgetConfig config = event.getConfig();
                        WidgetPreferences state = event.getPreferences();
                        // The last refresh time and the configured interval come from the loaded
                        // session, so the check uses the stored state rather than the job's own
                        // period.
                        boolean isIntervalElapsed = isIntervalElapsed(state.getLastRefreshTimestamp(), config.getRefreshIntervalMs(), System.currentTimeMillis());
                        // With no widget instances, the interval result is ignored and the job is
                        // cancelled instead.
                        if (event.hasWidgetInstances()) {
                            if (isIntervalElapsed) {
                                TBHomeScreenWidget.sendUpdateBroadcast(event.getContext());
                            }
                        } else {
                            // nothing to refresh, stop the periodic job
                            cancelRefresh(event.getContext());
                        }
                        completer.set(Result.success());
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        Logger.error(logTag, t.getMessage());
                        // Errors still report success rather than failure or retry, so a failed
                        // load is only logged.
                        completer.set(Result.success());
                    }
                };
                WidgetSessionLoader.load(callback);
                // CallbackToFutureAdapter uses the returned object only as a debug label for the
                // future.
                return callback;
            }
        });
    }

    /**
     * The comparison is strict: with lastSync 1000 and period 500, a now of 1500 gives false and
     * 1501 gives true.
     */
    public final boolean isIntervalElapsed(long lastSync, long period, long nowElapsed) {
        return nowElapsed - lastSync > period;
    }

    public static void schedulePeriodicRefresh(@NonNull Context context, long periodMillis) {
        try {
            WorkManager workManager = WorkManager.getInstance(context);
            if (workManager != null) {

                // WorkManager rejects periodic intervals below its minimum of 15 minutes, so a
                // request for 60000 ms is raised to 900000 ms.
                long refreshInterval = Math.max(PeriodicWorkRequest.MIN_PERIODIC_INTERVAL_MILLIS, periodMillis);

                PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(WidgetRefreshWork.class, refreshInterval, TimeUnit.MILLISECONDS)
                        .addTag("TBWidgetRefreshWork")
                        .build();
                // REPLACE swaps out any existing job with this unique name, so calling this again
                // reschedules with the new interval instead of adding a second job.
                workManager.enqueueUniquePeriodicWork("TBWidgetRefreshWork", ExistingPeriodicWorkPolicy.REPLACE, request);
            } else {
                Logger.error(logTag, "cannot schedule widget period refresh, work manager == null");
            }
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage());
        }
    }

    public static boolean hasActiveWork(@NonNull Context context) {
        boolean hasWork = false;
        try {
            WorkManager workManager = WorkManager.getInstance(context);
            // This queries by tag, while scheduling and cancelling use the unique work name; both
            // rely on the same string.
            ListenableFuture<List<WorkInfo>> workQuery = workManager.getWorkInfosByTag("TBWidgetRefreshWork");
            // get() blocks the calling thread until the query finishes; an interruption or failure
            // is caught below and leaves hasWork as it was.
            List<WorkInfo> workInfoList = workQuery.get();
            // the result is true if any listed work is running or enqueued
            for (WorkInfo workInfo : workInfoList) {
                WorkInfo.State state = workInfo.getState();
                // The non-short-circuit OR still yields a plain boolean; each iteration accumulates
                // into hasWork, so an earlier active entry is kept even if a later one is finished
                // or cancelled.
                hasWork |= state == WorkInfo.State.RUNNING | state == WorkInfo.State.ENQUEUED;
            }
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage());
        }
        // An empty result list or a failed query returns false.
        return hasWork;
    }

    public static void cancelRefresh(@NonNull Context context) {
        try {
            // This cancels by unique name, so it stops the job that schedulePeriodicRefresh
            // enqueued, including when a run finds no widgets left.
            WorkManager.getInstance(context).cancelUniqueWork("TBWidgetRefreshWork");
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage());
        }
    }
}
