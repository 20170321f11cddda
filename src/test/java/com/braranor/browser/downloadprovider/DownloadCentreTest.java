/*
 * Tests the download centre under Robolectric. Each test seeds the download database through
 * row(), starts DownloadActivity the way the menu does, and takes the started intent off the
 * application shadow with open() before it asserts on lists, dialogs and follow-up intents.
 * awaitCount polls a list's adapter because the lists fill asynchronously. Screens from open() are
 * torn down by ScreensStart.reset() after each test. openRotated keeps its own controller in the
 * rotated field so that close() can destroy it. All rows share the DownloadManager singleton and
 * privacy id "0".
 */
package com.braranor.browser.downloadprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.download.ui.AbstractDownloadFragment;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.downloadprovider.dao.EDownloadInfo;
import com.braranor.browser.mini.ScreensStart;
import com.braranor.browser.northamerica.R;
import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.commonview.searchbar.SearchbarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import download.settings.DownloadSettings;

/**
 * The download centre as the menu's downloads item opens it (DownloadActivity.start(ctx, 0, -1)),
 * its category tiles, search, tag chips, edit mode and saved pages.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadCentreTest {

    /**
     * Application returned by DownloadTestSupport.start(); used as the context for starting
     * screens and as the source of the next started intent.
     */
    private Application app;
    /**
     * Set only by openRotated; it stays null in the other tests, so close() skips it.
     */
    private ActivityController<? extends Activity> rotated;

    @Before
    public void setUp() {
        app = DownloadTestSupport.start();
    }

    @After
    public void close() {
        if (rotated != null) {
            // The controller is walked through pause, stop and destroy in lifecycle order, so the
            // recreated screen ends like a real one.
            rotated.pause().stop().destroy();
        }
        // The centre's lists poll and listen for queue broadcasts until their screen is destroyed.
        ScreensStart.reset();
    }

    private EDownloadInfo row(String name, int status, String tag) {
        EDownloadInfo info = new DownloadManager.DownloadRequest("http://localhost/" + name, name,
                DownloadSettings.getInstance().getDownloadPath()).setPrivacyId("0").setTag(tag)
                .setFileType(DownloadManager.getInstance().getFileCategoryName(app, name)).buildInfo();
        // The status is set after buildInfo, so it overrides whatever status the request builds
        // with.
        info.setCurrent_status(status);
        // The row goes into the DAO before any screen starts, so the screen's first load already
        // sees it.
        DownloadManager.getInstance().getDownloadInfoDao().insert(info);
        return info;
    }

    private <T extends Activity> T open(Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call reads
        // the next screen asked for; a null intent makes the next line throw.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails if a different screen was started than the one the test expects to follow.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return ScreensStart.start(type, intent);
    }

    /** Starts the screen that was asked for and recreates it, as a rotation does. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T openRotated(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs the create-to-resume lifecycle and visible() attaches the window, as a real
        // launch does before a rotation.
        rotated = Robolectric.buildActivity(type, intent).setup().visible();
        // The lists' first load is posted with a delay; it runs before the rotation.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        // recreate destroys the activity and builds a new one with the same intent, so any
        // fragments re-added on restore would be doubled in the containers.
        rotated.recreate();
        ShadowLooper.idleMainLooper();
        return (T) rotated.get();
    }

    private static void awaitCount(Activity activity, int listId, int count) {
        // Looks the list up once; the await below keeps reading this same view, so the activity
        // must not swap it out.
        RecyclerView list = activity.findViewById(listId);
        // A null adapter means the list has not loaded yet. The condition is retried for up to
        // 5000 ms until the item count equals the expected value, including 0.
        DownloadTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count, 5000);
    }

    @Test
    public void centreListsRunningAndDoneDownloadsAndCountsCategories() {
        row("song.mp3", 120, null);
        row("clip.mp4", 160, null);
        DownloadActivity.start(app, 0, -1);
        DownloadActivity centre = open(DownloadActivity.class);
        // song.mp3 at status 120 is the only running row, and clip.mp4 at 160 is the only finished
        // one.
        awaitCount(centre, R.id.download_going_list, 1);
        awaitCount(centre, R.id.download_completed_list, 1);
        assertEquals(View.GONE, centre.findViewById(R.id.download_empty_view).getVisibility());
        // The music tile counts only song.mp3, so its counter reads "1".
        TextView musicCount = centre.findViewById(R.id.sort_music).findViewById(R.id.sort_count);
        assertEquals("1", musicCount.getText().toString());

        SearchbarView search = centre.findViewById(R.id.search_bar);
        // The search list is read right away with no await, so filtering happens as the text
        // changes: "clip" matches clip.mp4 only.
        search.searchInput.setText("clip");
        RecyclerView found = centre.findViewById(R.id.search_list);
        assertEquals(1, found.getAdapter().getItemCount());
        // Clearing the query leaves the centre as before for the tile click below.
        search.searchInput.setText("");

        centre.findViewById(R.id.sort_video).performClick();
        // The video tile starts SortActivity for that category. It lists only clip.mp4, which is
        // finished, so the completed list holds 1 and the going list 0.
        SortActivity videos = open(SortActivity.class);
        awaitCount(videos, R.id.download_completed_list, 1);
        awaitCount(videos, R.id.download_going_list, 0);
    }

    @Test
    public void editModeDeletesTheSelectedDownloadsWithTheirFiles() throws Exception {
        EDownloadInfo first = row("a.txt", 160, null);
        row("b.txt", 160, null);
        java.io.File file = new java.io.File(first.getSave_path(), "a.txt");
        // mkdirs returns false when the folder already exists, so the existing folder is checked
        // first.
        assertTrue(file.getParentFile().isDirectory() || file.getParentFile().mkdirs());
        assertTrue(file.createNewFile());
        DownloadActivity.start(app, 0, -1);
        DownloadActivity centre = open(DownloadActivity.class);
        awaitCount(centre, R.id.download_completed_list, 2);

        // Edit mode shows the bottom bar that holds select-all and delete.
        centre.findViewById(R.id.download_edit_btn).performClick();
        assertEquals(View.VISIBLE, centre.findViewById(R.id.download_bottombar).getVisibility());
        centre.findViewById(R.id.download_edit_selected_all).performClick();
        centre.findViewById(R.id.download_edit_delete).performClick();
        // Deletion waits for the confirmation dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.md_button_positive).performClick();

        // Both rows are gone from the database, the file on disk with them, and the empty view
        // replaces the lists.
        assertTrue(DownloadManager.getInstance().listByPrivacyId("0").isEmpty());
        assertFalse(file.exists());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.download_empty_view).getVisibility());
    }

    @Test
    public void finishedDownloadIsSharedFromItsMenuThroughTheFileProvider() throws Exception {
        EDownloadInfo info = row("notes.txt", 160, null);
        java.io.File file = new java.io.File(info.getSave_path(), "notes.txt");
        assertTrue(file.getParentFile().isDirectory() || file.getParentFile().mkdirs());
        assertTrue(file.createNewFile());
        DownloadActivity.start(app, 0, -1);
        DownloadActivity centre = open(DownloadActivity.class);
        awaitCount(centre, R.id.download_completed_list, 1);
        RecyclerView list = centre.findViewById(R.id.download_completed_list);
        // The row must be bound before its view holder can be found, which the awaitCount above
        // ensures.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_edit).performClick();
        // The item's menu: share is its first entry.
        centre.downloadFragment.moreMenu.onItemClick(null, null, 0, 0);

        // Sharing goes through a chooser that wraps an ACTION_SEND intent. The stream is a content
        // URI under the authority "<package>.fileprovider" rather than a file path.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        android.net.Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".fileprovider", stream.getAuthority());
    }

    @Test
    public void tagChipOpensTheDownloadsCarryingTheTag() {
        DownloadManager manager = DownloadManager.getInstance();
        // Adding "work" twice under privacy "0", with the ids 1 and 2, still yields a single tag.
        manager.addTag("work", "0", 1L);
        manager.addTag("work", "0", 2L);
        assertEquals(1, manager.listTagsByPrivacyId("0").size());
        row("plan.pdf", 160, "work");
        row("photo.jpg", 160, null);
        DownloadActivity.start(app, 0, -1);
        DownloadActivity centre = open(DownloadActivity.class);
        awaitCount(centre, R.id.download_completed_list, 2);

        ViewGroup chips = centre.findViewById(R.id.download_tags).findViewById(R.id.flow_layout_tag);
        // The first chip in the flow layout is the "work" tag created above.
        assertEquals("work", ((TextView) chips.getChildAt(0)).getText().toString());
        chips.getChildAt(0).performClick();
        TagActivity tagPage = open(TagActivity.class);
        // The tag page lists only plan.pdf; photo.jpg has no tag.
        awaitCount(tagPage, R.id.tag_recycler_view, 1);

        // Removing the tag under privacy "0" makes hasTag false.
        manager.removeTag("work", "0");
        assertFalse(manager.hasTag("work", "0"));
    }

    @Test
    public void rotatedCentreShowsEachListOnce() {
        DownloadActivity.start(app, 0, -1);
        DownloadActivity centre = openRotated(DownloadActivity.class);
        // The centre's container holds two lists after the rotation; a restore that added them
        // again would raise this count.
        assertEquals(2, ((ViewGroup) centre.findViewById(R.id.download_container)).getChildCount());
    }

    @Test
    public void rotatedCategoryShowsItsListOnce() {
        SortActivity.start(app, "Video");
        SortActivity videos = openRotated(SortActivity.class);
        // A category page keeps a single list after recreate.
        assertEquals(1, ((ViewGroup) videos.findViewById(R.id.sort_container)).getChildCount());
    }

    @Test
    public void rotatedTagPageEditsTheShownList() {
        row("plan.pdf", 160, "work");
        // Starts the tag page for "work" directly, without going through a chip.
        TagActivity.start(app, "work", false);
        TagActivity tagPage = openRotated(TagActivity.class);
        awaitCount(tagPage, R.id.tag_recycler_view, 1);

        tagPage.findViewById(R.id.tag_edit_btn).performClick();
        // Runs the posted UI work of entering edit mode before the rows are read.
        ShadowLooper.idleMainLooper();
        RecyclerView list = tagPage.findViewById(R.id.tag_recycler_view);
        assertEquals(View.VISIBLE, tagPage.findViewById(R.id.tag_bottombar).getVisibility());
        // In edit mode each bound row shows its selection mark, so edit mode applies to the list
        // shown after the rotation.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_selected).getVisibility());
    }

    @Test
    public void savedPageOpensInTheBrowser() {
        // Saved page row: title, address, stored file path, size in bytes and privacy id "0".
        DataProvider.getInstance().getOfflineProvider().insert("Saved news", "http://localhost/news",
                "/sdcard/offline/news.mht", 2048L, "0");
        // A first argument of 1 opens the centre on its saved pages list, where 0 opened the
        // downloads.
        DownloadActivity.start(app, 1, -1);
        DownloadActivity centre = open(DownloadActivity.class);
        awaitCount(centre, R.id.offline_list, 1);
        RecyclerView list = centre.findViewById(R.id.offline_list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_root).performClick();

        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserUtils.ACTION_OPENURL, open.getAction());
        assertEquals("ume://file:///sdcard/offline/news.mht", open.getDataString());
    }

    @Test
    public void pollingTimerCancelledBeforeItsThreadStartsStops() throws Exception {
        // A pause right after resume cancels the timer before its background thread begins.
        AbstractDownloadFragment.RefreshTimer timer = new AbstractDownloadFragment.RefreshTimer(10L, () -> { });
        // cancel2 runs before doInBackground starts, the same order as a pause that comes right
        // after a resume.
        timer.cancel2();
        Thread loop = new Thread(() -> timer.doInBackground(new Object[0]));
        // As a daemon, a loop that never ends cannot keep the test JVM alive; the assertion below
        // reports it instead.
        loop.setDaemon(true);
        loop.start();
        // Waits up to 2 s; if the thread is still alive, the background loop ignored the earlier
        // cancel.
        loop.join(2000);
        assertFalse(loop.isAlive());
    }
}
