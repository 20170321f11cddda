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

import androidx.appcompat.app.AppCompatActivity;

import com.braranor.browser.downloadprovider.DownloadManager;
import com.braranor.browser.downloadprovider.DownloadTestSupport;
import com.braranor.browser.downloadprovider.dao.EDownloadInfo;
import com.braranor.browser.northamerica.R;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.download2.MediaDownloadHelper;

/**
 * A page's download link, as the browser hands it on (MediaDownloadHelper): the confirm dialog,
 * then the engine fetches the file from a local server into the save path.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadLinkTest {

    private static final byte[] BODY = "PK-zip-bytes-0123456789".getBytes();
    private final MockWebServer server = new MockWebServer();
    private Application app;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        app = DownloadTestSupport.start();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setHeader("Content-Type", "application/zip").setBody(new Buffer().write(BODY));
            }
        });
        server.start();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private EDownloadInfo downloadThroughDialog(String path) {
        MediaDownloadHelper.startDownload(activity, server.url(path).toString(), "TestAgent", null,
                "application/zip", BODY.length, null, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(IdRes.download_btn).performClick();
        List<EDownloadInfo> rows = DownloadManager.getInstance().listByPrivacyId("0");
        EDownloadInfo info = rows.get(0);
        assertEquals(100, info.getCurrent_status());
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
        DownloadTestSupport.await(() -> shadowOf(nm).getNotification(id) != null
                && shadowOf(nm).getNotification(id).contentView.getLayoutId() == R.layout.download_notify_remoteview_finish, 5000);

        EDownloadInfo second = downloadThroughDialog("/mirror/report.zip");
        assertEquals("report(1).zip", second.getFile_name());
        assertTrue(new File(second.getSave_path(), "report(1).zip").exists());
    }

    @Test
    public void mediaLinkOffersExternalPlayBeforeDownload() {
        MediaDownloadHelper.startDownload(activity, "http://127.0.0.1/clip.mp4", "TestAgent", null,
                "video/mp4", 1000L, null, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.video_play).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertEquals(Uri.parse("http://127.0.0.1/clip.mp4"), play.getData());
        assertTrue(DownloadManager.getInstance().listByPrivacyId("0").isEmpty());
    }
}
