/*
 * Keeps a download list fragment refreshing while downloads run: a background RefreshTimer fires
 * refreshTask on the main thread once per second, and each tick asks the subclass whether all
 * downloads have stopped. Polling starts on resume, after data is applied, or when a local
 * broadcast reports a visible download entering the queue. It ends through stopPolling, a back
 * press or a pause. cancelPolling always calls refreshList before tearing the timer down, whereas
 * onPause drops the timer without a refresh. The receiver is registered once in onCreateView and
 * unregistered in onDestroy.
 */
package app.download.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.orhanobut.logger.Logger;
import download.mvp.ParentFragment;
import com.braranor.browser.downloadprovider.DownloadManager;
import com.braranor.browser.downloadprovider.dao.EDownloadInfo;

public abstract class AbstractDownloadFragment extends ParentFragment {

    /**
     * Null whenever no polling is running; schedulePolling tests this so it never starts a second
     * timer.
     */
    public RefreshTimer refreshTimer;
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // The tick stops polling as soon as the subclass reports all downloads stopped, so
            // each tick ends in a refreshList call only when that happens.
            if (areDownloadsStopped()) {
                stopPolling(AbstractDownloadFragment.this);
            }
        }
    };

    public DownloadQueueReceiver receiver;


    public static void startPolling(final AbstractDownloadFragment fragment) {
        fragment.schedulePolling();
    }

    public static void stopPolling(final AbstractDownloadFragment fragment) {
        fragment.cancelPolling();
    }

    /**
     * Refreshes the list even when no timer exists, so a back press or stop always leaves the list
     * current.
     */
    public final void cancelPolling() {
        refreshList();
        if (refreshTimer != null) {
            refreshTimer.cancel2();
            refreshTimer = null;
        }
    }

    public final void schedulePolling() {
        if (refreshTimer == null) {
            refreshTimer = new RefreshTimer(1000L, refreshTask);
            // THREAD_POOL_EXECUTOR runs this looping task on its own pool thread, so the shared
            // serial queue stays free until it is cancelled.
            refreshTimer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A launching intent that carries a "resume" extra resumes that download before the list
        // view is returned.
        Intent intent = getActivity().getIntent();
        handleResumeIntent(intent);
        // The null check keeps a recreated view from registering a second receiver for the same
        // fragment.
        if (receiver == null) {
            receiver = new DownloadQueueReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.braranor.mini.download.action_download_in_queue");
            intentFilter.addAction("com.braranor.mini.download.action_download_out_queue");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        refreshTask = null;
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onPause() {
        // Stops the timer without the final refreshList that cancelPolling performs; onResume
        // restarts it if a download is still active.
        if (refreshTimer != null) {
            refreshTimer.cancel2();
            refreshTimer = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        startPollingIfIdle();
    }

    public void startPollingIfIdle() {
        // Polling starts only when the subclass reports a download still active.
        if (!areDownloadsStopped()) {
            schedulePolling();
        }
    }

    @Override
    public boolean handleBackPressed() {
        cancelPolling();
        return false;
    }

    public void handleResumeIntent(Intent intent) {
        if (intent == null)
            return;

        // The default of -1 means no resume request; any id from 0 upward, including 0, is
        // resumed.
        int download_id = intent.getIntExtra("resume", -1);
        if (download_id >= 0)
            DownloadManager.getInstance().continueDownload(getActivity(), download_id);
    }

    public class DownloadQueueReceiver extends BroadcastReceiver {

        /**
         * True only when the stored record exists, is not hidden from the list and is not marked
         * deleted.
         */
        public final boolean isVisibleDownload(long id) {
            EDownloadInfo info = DownloadManager.getInstance().getDownloadInfoDao().load(id);
            return (info != null && !info.getIs_hide_from_list() && !info.isDeleted());
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.d("receiver action %s", action);
            if ("com.braranor.mini.download.action_download_in_queue".equals(action)) {
                int id = intent.getIntExtra("download_id", -1);
                if (id >= 0 && isVisibleDownload(id)) {
                    onDownloadStarted(id);
                    startPolling(AbstractDownloadFragment.this);
                }
            } else if ("com.braranor.mini.download.action_download_out_queue".equals(action)) {
                int id = intent.getIntExtra("download_id", -1);
                if (id >= 0 && isVisibleDownload(id)) {
                    onDownloadStopped(id);
                }
            }
        }
    }

    public abstract void onDownloadStarted(int id);

    public abstract void onDownloadStopped(int id);

    public abstract boolean areDownloadsStopped();

    public abstract void onEditRequested();

    /**
     * Called once loaded data reached the lists: keeps them refreshing while a download is active.
     */
    public void onDataApplied() {
        startPollingIfIdle();
    }

    public abstract void refreshList();

    // Runs tickTask on the main thread every delayMs until cancelled.
    public static class RefreshTimer extends AsyncTask {
        /**
         * Set only by cancel2, and read by both the loop and the tick handler.
         */
        public boolean cancelled;
        public long delayMs;
        public Runnable tickTask;

        public RefreshTimer(long delayMs, Runnable tickTask) {
            this.delayMs = delayMs;
            this.tickTask = tickTask;
            cancelled = false;
        }

        /**
         * cancel(false) does not interrupt the sleeping thread, so the loop exits within one
         * delay; the flag and the cleared tickTask keep ticks already queued on the main thread
         * from running.
         */
        public void cancel2() {
            cancelled = true;
            cancel(false);
            tickTask = null;
        }

        @Override
        public Object doInBackground(Object[] params) {
            // Each pass posts one tick and then sleeps delayMs, so with 1000 ms the subclass is
            // checked about once a second; an interrupted sleep is logged and the loop continues.
            while (!cancelled) {
                publishProgress(0);
                try {
                    Thread.sleep(delayMs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Object[] values) {
            if (cancelled) {
                return;
            }
            if (tickTask != null) {
                tickTask.run();
            }
        }
    }

}
