/*
 * Download tests run end to end. Each test queues a row through DownloadManager against a
 * MockWebServer whose dispatcher chooses a response by request path, runs the service through
 * DownloadTestSupport, then polls the row's status and checks the saved file, the bytes served or
 * the posted notification. The fields release and rangedSent are shared with the server's dispatch
 * thread. Tests that need a task caught mid-transfer leave release false and set it later, and
 * tearDown always sets it so a blocked dispatch can return before shutdown. Rows are found again
 * by privacy id "0" and file name, so file names must differ within a test.
 */
package com.braranor.browser.downloadprovider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.braranor.browser.downloadprovider.dao.EDownloadInfo;
import com.braranor.browser.downloadprovider.notify.DownloadReceiver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import download.settings.DownloadSettings;

/**
 * The engine behind DownloadManager: DownloadService runs queued rows with the workers against a
 * local server; the notification actions and the download centre's controls change them.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    /**
     * JUnit makes a new test instance per test, so each test gets its own server, fields and byte
     * counter.
     */
    private final MockWebServer server = new MockWebServer();
    private Application app;
    private Activity activity;
    /** Bodies of /slow/ paths are held back until released, so a task can be caught running. */
    private volatile boolean release;
    /** Body of /ranged/ paths, served in slices by Range header; big enough for two threads. */
    private final byte[] ranged = new byte[3 << 19];
    /** Bytes the server sent for /ranged/ requests other than the 2-byte probe. */
    private final AtomicLong rangedSent = new AtomicLong();

    @Before
    public void setUp() throws Exception {
        app = DownloadTestSupport.start();
        // The checks run top to bottom and the first match answers. A playlist path is tested
        // before "/seg", and a "/slow" request only waits, then falls through to the default text
        // body.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                String path = request.getPath();
                if (path.endsWith(".m3u8")) {
                    // Three segment entries plus an end tag. The test expects the merged file to
                    // hold all three segment bodies in playlist order.
                    return new MockResponse().setBody("#EXTM3U\n#EXTINF:2.0,\nseg0.ts\n#EXTINF:2.0,\nseg1.ts\n"
                            + "#EXTINF:2.0,\nseg2.ts\n#EXT-X-ENDLIST\n");
                }
                if (path.contains("/seg")) {
                    // Each segment body echoes the last path element in angle brackets. For
                    // example "/hls/seg1.ts" answers "<seg1.ts>", so the merged content shows both
                    // order and completeness.
                    return new MockResponse().setBody("<" + path.substring(path.lastIndexOf('/') + 1) + ">");
                }
                if (path.startsWith("/ranged")) {
                    // Skips the 6 characters of "bytes=" and splits on the dash. For example
                    // "bytes=786432-1572863" gives from 786432 and to 1572863.
                    String[] range = request.getHeader("Range").substring(6).split("-");
                    int from = Integer.parseInt(range[0]);
                    // An open-ended range such as "bytes=786432-" has one part after the split, so
                    // it runs to the last byte, index ranged.length - 1.
                    int to = range.length > 1 ? Integer.parseInt(range[1]) : ranged.length - 1;
                    // The two-byte probe "bytes=0-1" is not counted. That way rangedSent totals
                    // only the real transfer, and the multi-thread test can demand exactly
                    // ranged.length.
                    if (!"bytes=0-1".equals(request.getHeader("Range"))) {
                        rangedSent.addAndGet(to - from + 1);
                    }
                    // A 206 answer with Accept-Ranges and a Content-Range that carries the full
                    // length, for example "bytes 0-1/1572864", is what the client reads size and
                    // range support from.
                    return new MockResponse().setResponseCode(206).setHeader("Content-Type", "application/zip")
                            .setHeader("Accept-Ranges", "bytes").setHeader("Content-Range", "bytes " + from + "-" + to + "/" + ranged.length)
                            .setBody(new Buffer().write(ranged, from, to - from + 1));
                }
                if (path.startsWith("/missing")) {
                    return new MockResponse().setResponseCode(404);
                }
                if (path.startsWith("/slow")) {
                    // Polls every 10 ms on the dispatch thread, holding this response until a test
                    // or tearDown sets release.
                    while (!release) {
                        Thread.sleep(10);
                    }
                }
                // Paths ending in ".pdf" get application/pdf. The open-action test expects that
                // type on the view intent.
                return new MockResponse().setHeader("Content-Type", path.endsWith(".pdf") ? "application/pdf" : "text/plain")
                        .setBody("payload:" + path);
            }
        });
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Set before shutdown so any dispatch still looping for a "/slow" path can finish.
        release = true;
        server.shutdown();
    }

    /**
     * Queues a download of the server URL for path into the current save folder under privacy id
     * "0", then returns the listed row with that file name. If startDownload left no such row, it
     * throws an AssertionError.
     */
    private EDownloadInfo queue(String path, String fileName) {
        DownloadManager.DownloadRequest request = new DownloadManager.DownloadRequest(server.url(path).toString(),
                fileName, DownloadSettings.getInstance().getDownloadPath()).setPrivacyId("0");
        DownloadManager.getInstance().startDownload(activity, request);
        // The first row with a matching name wins, so a duplicate name in one test would return
        // whichever row the list gives first.
        for (EDownloadInfo info : DownloadManager.getInstance().listByPrivacyId("0")) {
            if (info.getFile_name().equals(fileName)) {
                return info;
            }
        }
        throw new AssertionError("not queued: " + fileName);
    }

    @Test
    public void hlsPlaylistSegmentsAreMergedIntoOneTsFile() throws Exception {
        // The segment folder is moved by renaming, so the save folder is on external storage
        // (as the app's own folder is on a device).
        DownloadSettings.getInstance().setDownloadPath(
                new File(Environment.getExternalStorageDirectory(), "Download").getPath() + File.separator);
        // The queued file name is the playlist's name, and the merged output is looked up inside a
        // folder of that name.
        EDownloadInfo info = queue("/hls/clip.m3u8", "clip.m3u8");
        DownloadTestSupport.runStartedService(app);
        // awaitStatus returns the row as stored, so the reassigned info carries the save path the
        // service used.
        info = DownloadTestSupport.awaitStatus(info.getId(), 160);
        File merged = new File(new File(info.getSave_path(), "clip.m3u8"), "clip.ts");
        assertEquals("<seg0.ts><seg1.ts><seg2.ts>", new String(Files.readAllBytes(merged.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void multiThreadDownloadFetchesEachByteOnce() throws Exception {
        // Seed 7 fills the 1,572,864 bytes (3 << 19) the same way each run, so a mismatch repeats.
        new Random(7).nextBytes(ranged);
        EDownloadInfo info = queue("/ranged/big.zip", "big.zip");
        DownloadTestSupport.runStartedService(app);
        info = DownloadTestSupport.awaitStatus(info.getId(), 160);
        assertEquals(2, info.getThread_count());
        // An exact match fails both ways: fewer bytes means part of the file was never fetched,
        // more means two ranges overlapped.
        assertEquals(ranged.length, rangedSent.get());
        assertArrayEquals(ranged, Files.readAllBytes(new File(info.getSave_path(), "big.zip").toPath()));
    }

    @Test
    public void serviceRunsNoMoreThanTheMaxDownloadsSetting() {
        DownloadSettings.getInstance().setMaxNum(1);
        EDownloadInfo first = queue("/slow/a.bin", "a.bin");
        EDownloadInfo second = queue("/slow/b.bin", "b.bin");
        DownloadTestSupport.runStartedService(app);
        // With the limit at 1 and the first body held back, the first row reaches 130 while the
        // second stays at 100.
        assertEquals(130, DownloadTestSupport.load(first.getId()).getCurrent_status());
        assertEquals(100, DownloadTestSupport.load(second.getId()).getCurrent_status());
        release = true;
        // Releasing lets the first finish, after which the second must start and reach 160 too.
        DownloadTestSupport.awaitStatus(first.getId(), 160);
        DownloadTestSupport.awaitStatus(second.getId(), 160);
    }

    @Test
    public void notificationActionsPauseAndResumeARunningDownload() {
        EDownloadInfo info = queue("/slow/movie.bin", "movie.bin");
        DownloadTestSupport.runStartedService(app);
        assertEquals(130, DownloadTestSupport.load(info.getId()).getCurrent_status());

        sendAction(DownloadReceiver.ACTION_PAUSE, info.getDownloadId());
        // The status changes as soon as the receiver handles the action, before the worker has
        // seen it.
        assertEquals(120, DownloadTestSupport.load(info.getId()).getCurrent_status());
        // The worker sees the pause on its first bytes and stops without saving the file.
        release = true;
        // Waits until the server has recorded at least two requests and then until no task runs,
        // so the status read next is the one the stopped worker left.
        DownloadTestSupport.await(() -> server.getRequestCount() >= 2, 5000);
        DownloadTestSupport.await(() -> DownloadManager.getInstance().getRunningTasks().isEmpty(), 5000);
        assertEquals(120, DownloadTestSupport.load(info.getId()).getCurrent_status());
        assertFalse(new File(info.getSave_path(), "movie.bin").exists());

        new DownloadReceiver().onReceive(app, action(DownloadReceiver.ACTION_RESUME, info.getDownloadId()));
        assertEquals(100, DownloadTestSupport.load(info.getId()).getCurrent_status());
        // The resume action only returns the row to 100. Another service run is needed before it
        // can reach 160.
        DownloadTestSupport.runStartedService(app);
        DownloadTestSupport.awaitStatus(info.getId(), 160);
    }

    @Test
    public void deleteRemovesTheLocalFileOnlyWhenAsked() {
        release = true;
        EDownloadInfo kept = queue("/files/keep.txt", "keep.txt");
        DownloadTestSupport.runStartedService(app);
        kept = DownloadTestSupport.awaitStatus(kept.getId(), 160);
        EDownloadInfo removed = queue("/files/drop.txt", "drop.txt");
        DownloadTestSupport.runStartedService(app);
        removed = DownloadTestSupport.awaitStatus(removed.getId(), 160);

        // Passing false marks the row deleted but keeps the file. Passing true also removes the
        // file. The empty list shows deleted rows are not listed by privacy id.
        DownloadManager.getInstance().deleteDownload(app, kept.getId(), false);
        DownloadManager.getInstance().deleteDownload(app, removed.getId(), true);

        assertTrue(DownloadTestSupport.load(kept.getId()).isDeleted());
        assertTrue(new File(kept.getSave_path(), "keep.txt").exists());
        assertFalse(new File(removed.getSave_path(), "drop.txt").exists());
        assertTrue(DownloadManager.getInstance().listByPrivacyId("0").isEmpty());
    }

    @Test
    public void failedDownloadIsRetriedAsANewRow() {
        EDownloadInfo failed = queue("/missing/file.bin", "file.bin");
        DownloadTestSupport.runStartedService(app);
        failed = DownloadTestSupport.awaitStatus(failed.getId(), 144);
        assertEquals(DownloadManager.DownloadStatus.FAILURE, DownloadManager.getInstance().toDownloadStatus(144));

        DownloadManager.getInstance().deleteDownload(app, failed.getId(), false);
        // The failed row is deleted first, so the only listed row afterwards is the new one, with
        // the same link and a larger id.
        DownloadManager.getInstance().restartDownload(activity, failed);
        EDownloadInfo retried = DownloadManager.getInstance().listByPrivacyId("0").get(0);
        assertEquals(100, retried.getCurrent_status());
        assertEquals(failed.getLink_url(), retried.getLink_url());
        assertTrue(retried.getId() > failed.getId());
    }

    @Test
    public void retryPendingTaskIsRetriedOncePerRetryFlag() {
        EDownloadInfo info = queue("/files/x.bin", "x.bin");
        // The status 106 and the retry flag are written straight to the row, without running the
        // service.
        info.setCurrent_status(106);
        info.setIs_retry_on(true);
        DownloadManager.getInstance().saveInfo(info);

        // With the flag on, retryDownload returns the row to 100 and clears the flag.
        DownloadManager.getInstance().retryDownload(app, info.getId());
        EDownloadInfo retried = DownloadTestSupport.load(info.getId());
        assertEquals(100, retried.getCurrent_status());
        assertFalse(retried.getIs_retry_on());

        // The flag allows a single retry.
        retried.setCurrent_status(106);
        DownloadManager.getInstance().saveInfo(retried);
        DownloadManager.getInstance().retryDownload(app, info.getId());
        assertEquals(106, DownloadTestSupport.load(info.getId()).getCurrent_status());
    }

    @Test
    public void openActionShowsTheFinishedFileThroughTheFileProvider() {
        release = true;
        EDownloadInfo info = queue("/files/notes.pdf", "notes.pdf");
        DownloadTestSupport.runStartedService(app);
        DownloadTestSupport.awaitStatus(info.getId(), 160);
        // the worker posts the finish notification (whose tap sends the open action) after the row
        // reached 160
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls up to 5000 ms for a notification under the download id whose content intent
        // carries ACTION_OPEN.
        DownloadTestSupport.await(() -> {
            Notification shown = shadowOf(notifications).getNotification(info.getDownloadId());
            return shown != null && shown.contentIntent != null
                    && DownloadReceiver.ACTION_OPEN.equals(shadowOf(shown.contentIntent).getSavedIntent().getAction());
        }, 5000);
        // Cleared so the next started activity read is the one the open action starts.
        shadowOf(app).clearNextStartedActivities();

        sendAction(DownloadReceiver.ACTION_OPEN, info.getDownloadId());

        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // A content URI under the app's ".fileprovider" authority, not a file path, is expected
        // for the saved PDF.
        assertEquals("content", view.getData().getScheme());
        assertEquals(app.getPackageName() + ".fileprovider", view.getData().getAuthority());
        // The finish notification is expected to be gone once the open action has run.
        assertNull(shadowOf(notifications).getNotification(info.getDownloadId()));
    }

    /**
     * Builds an explicit intent for DownloadReceiver carrying the download id under "download_id".
     */
    private Intent action(String action, int downloadId) {
        return new Intent(action).setClassName(app, DownloadReceiver.class.getName()).putExtra("download_id", downloadId);
    }

    private void sendAction(String action, int downloadId) {
        // Calls onReceive directly instead of broadcasting, then calls await with an always-true
        // condition and zero time.
        new DownloadReceiver().onReceive(app, action(action, downloadId));
        DownloadTestSupport.await(() -> true, 0);
    }
}
