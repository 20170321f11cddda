package com.braranor.browser.downloadprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.braranor.browser.DataStart;
import com.braranor.browser.downloadprovider.dao.EDownloadInfo;
import com.braranor.commontools.utils.SdCardUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import download.settings.DownloadSettings;
import download.util.DownloadLauncher;

/**
 * Test support for the download engine: the engine's singletons and static caches outlive a test
 * (Robolectric keeps one class loader), so start() drops them and runs this test's download start
 * (DownloadLauncher.initDownloads) again on mounted external storage with free space.
 */
public final class DownloadTestSupport {

    private DownloadTestSupport() {
    }

    public static Application start() {
        // Set first: the app restart and initDownloads below both run with external storage
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = DataStart.restart();
        // Each field still holds an object built in an earlier test; null makes the next use build
        // it again for this test's app.
        DownloadManager.instance = null;
        download.util.DownloadNotifier.connectivityManager = null;
        download.util.DownloadNotifier.notificationManagerRef = null;
        download.notify.DownloadNotifier.instance = null;
        SdCardUtils.BASE_PATH = null;
        clearFileProviderRoots();
        // Runs after every reset, so the engine is built against this test's app and storage, not
        // a previous one.
        DownloadLauncher.initDownloads(app);
        // StatFs reports no free space unless told otherwise; the workers check it before saving.
        ShadowStatFs.registerStats(DownloadSettings.getInstance().getDownloadPath(), 1 << 20, 1 << 20, 1 << 20);
        return app;
    }

    /** FileProvider keeps the folders it resolved first: an earlier test's (deleted) folders. */
    private static void clearFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A failed clear fails the test, because otherwise later file lookups could resolve to
            // an earlier test's folders.
            throw new AssertionError(e);
        }
    }

    /** Runs the DownloadService start the app last asked for (DownloadManager's empty intent). */
    public static ServiceController<DownloadService> runStartedService(Application app) {
        // Takes the intent off the queue, so a second call gets the next started service, not this
        // one.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
        // Flags 0 and start id 1: the first start of a freshly created service.
        return Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
    }

    public static EDownloadInfo load(long id) {
        return DownloadManager.getInstance().getDownloadInfoDao().load(id);
    }

    /** Runs the main looper (delayed tasks too) until condition holds, failing after timeoutMs. */
    public static void await(BooleanSupplier condition, long timeoutMs) {
        // Wall-clock deadline. The looper runs at least once even when timeoutMs is 0.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition met on the last pass still passes.
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in " + timeoutMs + " ms");
            }
            try {
                // Gives the download worker threads time to progress between looper runs.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until the row reaches status, failing after 15 s. */
    public static EDownloadInfo awaitStatus(long id, int status) {
        try {
            await(() -> load(id).getCurrent_status() == status, 15000);
        } catch (AssertionError e) {
            // Rethrown with the row's last status, so a timeout shows which status the download
            // stopped at.
            throw new AssertionError("status " + load(id).getCurrent_status() + ", expected " + status, e);
        }
        return load(id);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
