/*
 * Drives video sniffing on a browser page under Robolectric. setUp starts the download provider
 * and opens a page activity, and close resets the screens so nothing carries into the next test.
 * The first test follows the full path: a finished page, the download settings switch, the
 * injected script, then the JsBridge callback showing the tip. The second posts the bus events
 * directly, picks a quality in the dialog and checks the download row it creates.
 */
package app.video.download.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.braranor.browser.downloadprovider.DownloadManager;
import com.braranor.browser.downloadprovider.DownloadTestSupport;
import com.braranor.browser.downloadprovider.dao.EDownloadInfo;
import com.braranor.browser.downloadprovider.settings.DownloadSettingActivity;
import com.braranor.browser.mini.BrowserActivity;
import com.braranor.browser.mini.ScreensStart;
import com.braranor.browser.northamerica.R;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.braranor.sumebrowser.core.impl.js.sniffer.VideoInfo;
import com.braranor.sumebrowser.core.impl.view.KWebPage;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import app.jsbridge.JsBridge;
import app.webview.impl.BrowserWebView;

/**
 * Video sniffing in the browser: the page's script reports videos (bus 770 with the page URL, 771
 * with the list), the browser shows the found-video tip and the download dialog, and the chosen
 * quality is downloaded under the dialog's title.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTipTest {

    private Application app;
    private BrowserActivity activity;

    @Before
    public void setUp() {
        app = DownloadTestSupport.start();
        activity = ScreensStart.page("http://video.example.org/watch");
    }

    @After
    public void close() {
        ScreensStart.reset();
    }

    /**
     * Only the title, URL and type (the quality label) differ between videos; size and duration
     * are fixed.
     */
    private static VideoInfo video(String title, String url, String quality) {
        VideoInfo info = new VideoInfo();
        info.setTitle(title);
        info.setUrl(url);
        info.setType(quality);
        info.setSize("2 MB");
        info.setDuration("90");
        return info;
    }

    @Test
    public void sniffingTurnedOnInDownloadSettingsFindsTheVideosOfAFinishedPage() {
        String url = activity.tabManager.getCurrentTab().getUrl();
        // Walks from the current tab's contents to its KWebPage, then to the BrowserWebView
        // wrapper and its Android WebView. That WebView's shadow records evaluated scripts and
        // loaded URLs.
        android.webkit.WebView web = ((BrowserWebView) ((KWebPage) activity.tabManager.getCurrentTab().contents
                .getCurrentTab()).webView).webView;
        ShadowWebView engine = shadowOf(web);
        // not installed from Play: a finished page gets no video-finding script
        engine.getWebViewClient().onPageFinished(web, url);
        // String.valueOf turns a null last script into "null", so the check also holds when
        // nothing was evaluated yet.
        assertFalse(String.valueOf(engine.getLastEvaluatedJavascript()).contains("getVideoInfo"));

        // the video button asks to enable video download, which opens the download settings
        activity.findViewById(R.id.video_sniffer_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.enable_video_download).performClick();
        // ScreensStart.follow returns the activity that the click started, here the download
        // settings.
        DownloadSettingActivity settings = ScreensStart.follow(activity, DownloadSettingActivity.class);
        SwitchCompat sniffer = settings.findViewById(R.id.setting_video_sniffer);
        // The switch starts off. One click turns sniffing on, and finishing the settings goes back
        // to the page.
        assertFalse(sniffer.isChecked());
        sniffer.performClick();
        settings.finish();

        engine.getWebViewClient().onPageFinished(web, url);
        // With sniffing on, the next finished page evaluates a script that defines getVideoInfo.
        assertTrue(engine.getLastEvaluatedJavascript().contains("function getVideoInfo"));
        engine.getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        // Answering that script's callback makes the browser load a javascript: URL that calls
        // getVideoInfo with the page URL.
        assertEquals("javascript:getVideoInfo(document.URL)", engine.getLastLoadedUrl());
        // the script reports the page's video
        ((JsBridge) engine.getJavascriptInterface("sumebrowser")).onVideoFound("UA", url,
                "[{\"url\":\"http://video.example.org/v.mp4\",\"quality\":360}]");
        // The bridge's report reaches the UI through the main looper, so the looper is idled
        // before the tip is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.find_video_tip).getVisibility());
    }

    @Test
    public void foundVideosShowTheTipAndTheChosenQualityIsDownloaded() {
        AppBus.getInstance().post(new BusEvent(770, activity.tabManager.getCurrentTab().getTitle()));
        // Bus events are handled on the main looper, hence the idle before each check.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.find_video_tip).getVisibility());

        ArrayList<VideoInfo> videos = new ArrayList<>();
        videos.add(video("Trailer HD", "http://video.example.org/hd.mp4", "720p"));
        videos.add(video("Trailer SD", "http://video.example.org/sd.mp4", "360p"));
        AppBus.getInstance().post(new BusEvent(771, videos));
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup qualities = dialog.findViewById(R.id.quality_layout);
        // The audio-only item comes first, then one item per quality.
        assertEquals("360p", ((TextView) qualities.getChildAt(2).findViewById(R.id.quality)).getText().toString());
        qualities.getChildAt(2).performClick();
        dialog.findViewById(R.id.download_layout).performClick();

        // The first row stored under privacy id "0". Its file name is the video title plus ".mp4",
        // and its referer is the page URL.
        EDownloadInfo row = DownloadManager.getInstance().listByPrivacyId("0").get(0);
        assertEquals("Trailer SD.mp4", row.getFile_name());
        assertEquals("http://video.example.org/sd.mp4", row.getLink_url());
        assertEquals(app.getString(R.string.video), row.getFileType());
        assertEquals(activity.tabManager.getCurrentTab().getUrl(), row.getReferer());
    }
}
