package app.plus.bridge;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cyratra.android.Taboola;
import com.cyratra.android.monitor.MonitorHelper;
import com.cyratra.android.plus.core.PlusFeature;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

import app.sdk.core.network.api.ConfigHandler;
import app.storage.migration.LocalStorageMigrator;
import app.taboola.bridge.SdkCore;
import app.util.network.ConfigApiFactory;

/**
 * Test support: builds the SDK+ core from the parts the Application class starts (the outer SDK's
 * HTTP client, MonitorHelper, ConfigHandler, ConfigApiFactory, SdkCore). The refresh scheduler only
 * records the interval (TaboolaSdkPlusTest runs the app's ConfigRefreshWorkScheduler).
 */
public final class SdkCoreStart implements CoreCallback {

    /**
     * Thread-safe list because the scheduler lambda may append from a thread other than the
     * test's.
     */
    public final List<Long> scheduledIntervals = new CopyOnWriteArrayList<>();
    /**
     * Counted down by either onCoreReady or onError, so await returning true does not mean
     * success; check error as well.
     */
    public final CountDownLatch done = new CountDownLatch(1);
    public volatile SdkPlusCore readyCore;
    public volatile Throwable error;
    public final SdkPlusCore core;

    /**
     * Only builds the core; initialize starts it. Tests that just need the core's handlers skip
     * initialize.
     */
    public SdkCoreStart(Context context) {
        MonitorHelper monitorHelper = new MonitorHelper(context);
        ConfigApiFactory factory = new ConfigApiFactory(
                Taboola.getTaboolaImpl().getNetworkManager().getHttpManager(), monitorHelper, new ConfigHandler());
        // The scheduler lambda records the interval and queues no real refresh job.
        core = new SdkPlusCore(context, new SdkCore(),
                (ctx, storage, interval) -> scheduledIntervals.add(interval), factory, monitorHelper);
    }

    /** Starts the core for the publisher and config id, as TaboolaSdkPlus.init does. */
    public SdkCoreStart initialize(String publisher, String configId) {
        SdkPublisherInfo info = new SdkPublisherInfo();
        info.setPublisherName(publisher);
        info.setConfigId(configId);
        info.setActiveFeatures(PlusFeature.DESTINATION_NOTIFICATION);
        core.initialize(info, new LocalStorageMigrator(), this);
        return this;
    }

    /** Waits up to 15 s, running the main looper meanwhile (the core posts work to it). */
    public boolean await() throws InterruptedException {
        return idleUntil(done, 15000);
    }

    /**
     * Idles the main looper between 20 ms waits on the latch, because the latch may only count
     * down after work posted to that looper runs, and the test runs on that looper's thread.
     * Returns false on timeout.
     */
    public static boolean idleUntil(CountDownLatch latch, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (latch.await(20, TimeUnit.MILLISECONDS)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCoreReady(@NonNull SdkPlusCore sdk) {
        readyCore = sdk;
        done.countDown();
    }

    @Override
    public void onError(Throwable t) {
        error = t;
        done.countDown();
    }
}
