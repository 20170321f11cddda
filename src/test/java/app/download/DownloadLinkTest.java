/*
 * Robolectric tests that trigger the web view's download listener on the current page, then check
 * the dialog's actions. Tapping download creates a row in the download manager, runs the started
 * service and waits for it to finish. Tapping play on a video only starts an external viewer. A
 * MockWebServer serves the same zip body for every path, so the file content and the naming of
 * duplicate names can be checked.
 */
package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import android.webkit.WebView;

import com.braranor.browser.downloadprovider.DownloadManager;
import com.braranor.browser.downloadprovider.DownloadTestSupport;
import com.braranor.browser.downloadprovider.dao.EDownloadInfo;
import com.braranor.browser.mini.BrowserActivity;
import com.braranor.browser.mini.ScreensStart;
import com.braranor.browser.northamerica.R;
import com.braranor.sumebrowser.core.impl.view.KWebPage;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.webview.impl.BrowserWebView;

/**
 * A page's download link, as the browser's page hands it on (the web view's download listener):
 * the confirm dialog, then the engine fetches the file from a local server into the save path.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadLinkTest {

    /**
     * Serves as the response body, the advertised content length and the expected file content.
     */
    private static final byte[] BODY = "PK-zip-bytes-0123456789".getBytes();
    private final MockWebServer server = new MockWebServer();
    private Application app;
    private BrowserActivity activity;

    @Before
    public void setUp() throws Exception {
        app = DownloadTestSupport.start();
        // The dispatcher ignores the path, so "/files/report.zip" and "/mirror/report.zip" both
        // return BODY.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setHeader("Content-Type", "application/zip").setBody(new Buffer().write(BODY));
            }
        });
        server.start();
        // The page opened here is the tab that pageDownloads reaches through the activity's tab
        // manager.
        activity = ScreensStart.page("http://files.example.org/");
    }

    @After
    public void tearDown() throws Exception {
        // Screens are reset before the server shuts down, the reverse of the order in setUp.
        ScreensStart.reset();
        server.shutdown();
    }

    /** The page's web view reports a download, as it does for a link it cannot show. */
    private void pageDownloads(String url, String mimeType, long length) {
        KWebPage page = (KWebPage) activity.tabManager.getCurrentTab().contents.getCurrentTab();
        WebView web = ((BrowserWebView) page.webView).webView;
        // Calls the listener registered on the shadowed web view directly, with a test user agent,
        // no content disposition, and the given MIME type and length.
        shadowOf(web).getDownloadListener().onDownloadStart(url, "TestAgent", null, mimeType, length);
    }

    private EDownloadInfo downloadThroughDialog(String path) {
        pageDownloads(server.url(path).toString(), "application/zip", BODY.length);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(IdRes.download_btn).performClick();
        // The second call relies on the newest row being listed first. Otherwise it would wait on
        // the finished first download and get the wrong name.
        List<EDownloadInfo> rows = DownloadManager.getInstance().listByPrivacyId("0");
        EDownloadInfo info = rows.get(0);
        // After the click, the row exists with status 100 before any service has run.
        assertEquals(100, info.getCurrent_status());
        // The dialog only starts the download service, so the test runs it and then waits until
        // the row's status reaches 160.
        DownloadTestSupport.runStartedService(app);
        return DownloadTestSupport.awaitStatus(info.getId(), 160);
    }

    @Test
    public void linkIsFetchedIntoSavePathAndSameNameGetsNumbered() throws Exception {
        EDownloadInfo first = downloadThroughDialog("/files/report.zip");
        assertEquals("report.zip", first.getFile_name());
        assertArrayEquals(BODY, Files.readAllBytes(new File(first.getSave_path(), "report.zip").toPath()));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int id = first.getDownloadId();
        // Waits up to 5000 ms for the notification with this download's id to switch to the
        // finished layout.
        DownloadTestSupport.await(() -> shadowOf(nm).getNotification(id) != null
                && shadowOf(nm).getNotification(id).contentView.getLayoutId() == R.layout.download_notify_remoteview_finish, 5000);

        EDownloadInfo second = downloadThroughDialog("/mirror/report.zip");
        // A second file of the same name gets "(1)" inserted before its extension instead of
        // overwriting the first.
        assertEquals("report(1).zip", second.getFile_name());
        assertTrue(new File(second.getSave_path(), "report(1).zip").exists());
    }

    @Test
    public void mediaLinkOffersExternalPlayBeforeDownload() {
        pageDownloads("http://video.example.org/clip.mp4", "video/mp4", 1000L);
        // For video/mp4, the dialog shows a play button, and tapping it comes before any download.
        ShadowDialog.getLatestDialog().findViewById(R.id.video_play).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        // The viewer intent carries the original URL and a wildcard video type, not the exact MIME
        // type.
        assertEquals(Uri.parse("http://video.example.org/clip.mp4"), play.getData());
        // Choosing play creates no download row.
        assertTrue(DownloadManager.getInstance().listByPrivacyId("0").isEmpty());
    }
}
