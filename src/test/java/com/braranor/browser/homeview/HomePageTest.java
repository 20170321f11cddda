/*
 * Tests the new-tab HomeView of a BrowserActivity built by ScreensStart.browser(): the search box,
 * the web tools grid, QR scanning through CaptureActivity, the news pager with its providers, and
 * picking a home cover through ChangerCoverActivity. Each test gets a fresh browser in open(), and
 * ScreensStart.reset() clears screens before the class and after each test. Navigation out of the
 * page is checked as ACTION_OPENURL intents read from the application shadow. open() clears that
 * queue first, so only intents started by the test are seen.
 */
package com.braranor.browser.homeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.config.model.NewsModel;
import com.braranor.browser.homeview.capture.CaptureActivity;
import com.braranor.browser.homeview.home.cover.ChangerCoverActivity;
import com.braranor.browser.homeview.news.NewsSettings;
import com.braranor.browser.homeview.news.NewsViewFactory;
import com.braranor.browser.homeview.news.celltick.CellTickNewsView;
import com.braranor.browser.homeview.news.taboola.TaboolaView;
import com.braranor.browser.homeview.tab.TabPage;
import com.braranor.browser.mini.BrowserActivity;
import com.braranor.browser.mini.ScreensStart;
import com.braranor.browser.northamerica.R;
import com.braranor.browser.scrawl.ScrawlActivityTest;
import com.braranor.commontools.utils.BrowserUtils;
import com.cyratra.android.TaboolaWidget;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.braranor.commontools.utils.PhoneInfo;
import com.braranor.commontools.utils.SdCardUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * The browser's new-tab page (HomeView): the search box, the web tools, the news pager and the
 * home cover.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    /**
     * Application whose shadow records started activities and granted permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BrowserActivity browser;
    private HomeView home;

    @BeforeClass
    public static void clean() {
        // Clears screens left by earlier test classes before the first test builds its browser.
        ScreensStart.reset();
    }

    @Before
    public void open() {
        // A mounted state lets SdCardUtils hand out storage paths for the cache and cover folders.
        ShadowEnvironment.setExternalStorageState("mounted");
        // The storage root is kept from an earlier test's (deleted) folders.
        SdCardUtils.BASE_PATH = null;
        browser = ScreensStart.browser();
        // The new-tab page is the view held by homeViewHolder; tests reach its child views
        // directly through its fields.
        home = (HomeView) browser.homeViewHolder.getView();
        // Drops intents started while the browser was opening, so each test's
        // getNextStartedActivity sees only its own.
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void close() {
        ScreensStart.reset();
    }

    /** Lays a tools grid out, so its rows exist, and taps row {@code position}. */
    public static void tapRow(RecyclerView grid, int position) {
        // Width is fixed at 1000 px and height is left unspecified, so the grid measures tall
        // enough to lay out every row. Without a layout pass, findViewHolderForAdapterPosition
        // finds no holder.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 1000, grid.getMeasuredHeight());
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void searchBoxOpensSearchInputAndWebToolOpensItsPage() {
        home.searchBoxView.performClick();
        // Tapping the search box opens the search input rather than navigating; it is dismissed so
        // the tools grid gets the next tap.
        assertTrue(browser.searchInputPresenter.isVisible());
        browser.searchInputPresenter.dismiss();

        // The tool at position 1 opens its maps page as an ACTION_OPENURL intent carrying that
        // address.
        tapRow(home.toolsView.mWebRecyclerView, 1);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserUtils.ACTION_OPENURL, open.getAction());
        assertEquals("https://www.google.com/maps", open.getDataString());
    }

    /** A 640x480 camera preview frame (NV21, the camera's default) holding a QR code of {@code text}. */
    private static byte[] qrFrame(String text) throws Exception {
        // Encodes a 300x300 module matrix for the text with the zxing QR writer.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // An NV21 frame of 640x480 takes 640*480*3/2 = 460800 bytes: 307200 luma bytes followed by
        // 153600 chroma bytes.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // Every byte is set to 255, so the whole luma plane starts white.
        java.util.Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                if (code.get(x, y)) {
                    // Only luma bytes are written. The code is centred, since (640-300)/2 = 170
                    // and (480-300)/2 = 90, so the module at x=0, y=0 lands at byte 90*640+170 =
                    // 57770.
                    frame[(y + 90) * 640 + x + 170] = 0;
                }
            }
        }
        return frame;
    }

    @Test
    public void scannedQrCodeOfAnAddressOpensIt() throws Exception {
        // Checks that the scan icon shows its normal drawable before any tap.
        assertEquals(R.drawable.home_scan_icon_normal,
                shadowOf(home.searchBoxView.scanIcon.getDrawable()).getCreatedFromResId());
        home.searchBoxView.scanIcon.performClick();
        // Before the camera permission is granted, the tap shows a dialog instead of the scanner.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.dismiss();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        home.searchBoxView.scanIcon.performClick();
        // With the permission granted, the same tap starts CaptureActivity, which follow() brings
        // up from the browser.
        CaptureActivity scan = ScreensStart.follow(browser, CaptureActivity.class);
        SurfaceHolder holder = scan.previewView.getHolder();
        // The test calls surfaceCreated on every callback the preview registered, as the real
        // surface appearing would; this is what starts the camera preview asserted next.
        for (SurfaceHolder.Callback callback : shadowOf(scan.previewView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        ShadowCamera camera = shadowOf(scan.camera);
        assertTrue(camera.isPreviewing());

        // An all-zero frame holds no code, so the scanner keeps running.
        camera.invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        assertFalse(scan.isFinishing());
        // The frame with the QR code is decoded, so the scanner finishes and asks for the address
        // to be opened.
        camera.invokePreviewCallback(qrFrame("http://qr.example.org/menu"));
        assertTrue(scan.isFinishing());
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserUtils.ACTION_OPENURL, open.getAction());
        // The OPENURL intent is handed to the browser by hand, and its current tab then loads the
        // scanned address.
        browser.onNewIntent(open);
        assertEquals("http://qr.example.org/menu", browser.tabManager.getCurrentTab().getUrl());
    }

    @Test
    public void newsPagerShowsCellTickCategoriesAndTheFeedOpensItsArticles() throws Exception {
        // The categories as CellTick last sent them (cached, so nothing is fetched for them).
        String key = "category_" + Locale.getDefault().getLanguage() + "_" + PhoneInfo.getInstance(app).getCountry(app);
        Files.write(new File(SdCardUtils.getNewsCachePath(app) + "_" + key).toPath(),
                ("{\"totalItems\":2,\"categories\":[{\"categoryId\":12,\"categoryName\":\"Finance\"},"
                        + "{\"categoryId\":7,\"categoryName\":\"Sports\"}]}").getBytes(StandardCharsets.UTF_8));
        // Clearing the singleton makes getInstance build fresh settings, so it reads this test's
        // cache time rather than one held from an earlier test.
        NewsSettings.instance = null;
        NewsSettings.getInstance(app).updateCategoryTime(key);
        // A new browser is built after the cache is written, so its home page reads the
        // categories; the page from open() was built before they existed.
        HomeView page = (HomeView) ScreensStart.browser().homeViewHolder.getView();

        // Two pages: "For you" at 0, backed by a CellTickNewsView, and a TaboolaView at 1.
        assertEquals(2, page.newsAdapter.getCount());
        assertEquals("For you", page.newsAdapter.getPageTitle(0).toString());
        assertTrue(page.newsAdapter.getProvider(1) instanceof TaboolaView);
        CellTickNewsView news = (CellTickNewsView) page.newsAdapter.getProvider(0);
        // Polls up to 300 times with 10 ms sleeps (about 3 s), running main-looper tasks each
        // time, until the category adapter has both entries.
        for (int i = 0; i < 300 && news.mAdapter.getCount() != 2; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Sports is put before Finance.
        assertEquals("Sports", news.mAdapter.getPageTitle(0).toString());
        assertEquals(2, news.mAdapter.getCount());

        // The feed tab fetches when shown; a tapped item opens in the browser.
        page.newsView.viewPager.setCurrentItem(1);
        TaboolaWidget feed = ((TaboolaView) page.newsAdapter.getProvider(1)).mTaboolaWidget;
        shadowOf(app).clearNextStartedActivities();
        // true means the browser takes the navigation over; the address is then sent on as an
        // ACTION_OPENURL intent.
        assertTrue(shadowOf(feed).getWebViewClient().shouldOverrideUrlLoading(feed, "https://news.example/story"));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserUtils.ACTION_OPENURL, open.getAction());
        assertEquals("https://news.example/story", open.getDataString());
    }

    /** A main-frame navigation of {@code url}, with or without the user's gesture. */
    private static WebResourceRequest navigation(final String url, final boolean gesture) {
        // Every field is fixed except the address and the gesture flag, so the two calls below
        // differ only in hasGesture.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return gesture; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void webNewsTabSendsOnlyTappedNavigationsToTheBrowser() {
        // The factory returns a TabPage for news type 4, which initialize() sets up before its web
        // view is touched.
        TabPage tabPage = (TabPage) NewsViewFactory.createNewsView(browser, 4, null, false);
        tabPage.initialize();
        // A down and an up at the same point, 50 ms apart, make a tap that hits no link.
        tabPage.webView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        tabPage.webView.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        WebViewClient client = shadowOf(tabPage.webView).getWebViewClient();
        // the tap hit no link; the page later moves on by script
        assertTrue(client.shouldOverrideUrlLoading(tabPage.webView, navigation("https://news.example/next", false)));
        // The script navigation is consumed (true) yet starts nothing, so it neither loads in the
        // tab nor opens in the browser.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(tabPage.webView, navigation("https://news.example/story", true)));
        // A navigation with a gesture is sent to the browser as an intent carrying its address.
        assertEquals("https://news.example/story", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void feedAsFirstNewsTabFetchesWhenFirstShown() {
        NewsModel.TabsConBean feedTab = new NewsModel.TabsConBean();
        feedTab.setTabId(2);
        feedTab.setTitle("Feed");
        // A single news tab with id 2 puts the feed provider at index 0.
        DataProvider.getInstance().getNewsProvider().setTabsList(new ArrayList<>(Collections.singletonList(feedTab)));
        BrowserActivity shown = ScreensStart.browser();
        HomeView page = (HomeView) shown.homeViewHolder.getView();
        // The new-tab page is put on screen.
        ((ViewGroup) shown.findViewById(android.R.id.content)).addView(page);
        // Running the looper lets the attach callbacks of the shown page run, which create the
        // feed widget.
        ShadowLooper.idleMainLooper();

        // A non-null widget shows the feed was set up as soon as its tab was first on screen.
        assertNotNull(((TaboolaView) page.newsAdapter.getProvider(0)).mTaboolaWidget);
    }

    @Test
    public void feedNewsScreenOpensInTheAppsNightMode() {
        // Night mode is set before inflating, and the finally block turns it off again so later
        // tests start in day mode.
        DataProvider.getInstance().getAppSettings().setNightMode(true);
        try {
            com.braranor.browser.homeview.tab.FeedNewsView feed = (com.braranor.browser.homeview.tab.FeedNewsView)
                    android.view.LayoutInflater.from(browser).inflate(R.layout.layout_feed_news, null);
            // The inflated view applies its night colours to both the title text and the
            // background.
            assertEquals(feed.nightTitleColor, feed.titleView.getCurrentTextColor());
            assertEquals(feed.nightBackgroundColor, ((android.graphics.drawable.ColorDrawable) feed.getBackground()).getColor());
        } finally {
            DataProvider.getInstance().getAppSettings().setNightMode(false);
        }
    }

    @Test
    public void galleryPictureIsCroppedStoredAndShownOnTheHomePage() {
        // The write permission lets the cropped picture be stored in the cover folder.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery.example";
        gallery.activityInfo.name = "Gallery";
        // Registering an activity for ACTION_PICK on image media makes the pick intent resolve to
        // a gallery.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(pick, gallery);
        // The crop writes into a new media store row.
        Robolectric.buildContentProvider(ScrawlActivityTest.Media.class).create(MediaStore.AUTHORITY);

        home.changeCoverView.performClick();
        ChangerCoverActivity activity = ScreensStart.follow(browser, ChangerCoverActivity.class);
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.cover_addContainer).performClick();
        // The add tile starts a pick for result; the intent is read back from the activity's
        // shadow.
        Intent picked = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picked.getAction());

        // Returning a picked image URI makes the activity start a crop next.
        shadow.receiveResult(picked, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.example/1")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop is told to write into this media store URI, which the registered provider
        // created.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // A 10x10 JPEG is registered as the content behind the output URI, so reading the crop
        // result returns these bytes.
        shadowOf(app.getContentResolver()).registerInputStream(output, new ByteArrayInputStream(jpeg.toByteArray()));
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());

        File[] covers = new File(SdCardUtils.getHomeCoverLocalPath(app)).listFiles();
        assertEquals(1, covers.length);
        // The single stored cover has exactly the JPEG's length, so the bytes are written as read.
        assertEquals(jpeg.size(), covers[0].length());
        // The local covers list holds two entries once the new picture is added.
        assertEquals(2, activity.localView.coverBeans.size());

        activity.findViewById(R.id.local_radioContainer).performClick();
        // Runs the posted selection work before the radio state and the home cover are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.findViewById(R.id.local_radioView).isSelected());
        assertEquals(View.VISIBLE, home.coverView.getVisibility());
    }
}
