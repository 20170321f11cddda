/*
 * Opens the download settings screen the way a user reaches it. DownloadTestSupport.start resets
 * the engine, and DownloadActivity.start queues the intent for the download centre. ScreensStart
 * launches the centre from that intent, and the settings button click is followed into
 * DownloadSettingActivity. Each choice made there is checked in DownloadSettings, the shared store
 * the engine reads. The save-folder choice is also checked in a DownloadInfoDialog that was shown
 * before the change. ScreensStart.reset after each test closes the screens it started.
 */
package com.braranor.browser.downloadprovider.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.braranor.browser.downloadprovider.DownloadActivity;
import com.braranor.browser.downloadprovider.DownloadTestSupport;
import com.braranor.browser.mini.ScreensStart;
import com.braranor.browser.northamerica.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.download.IdRes;
import download.settings.DownloadSettings;
import download.ui.DownloadInfoDialog;

/**
 * The download settings screen, opened from the download centre's settings button: the max count and the save folder
 * it stores are what the engine and an open download dialog then use.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadSettingActivityTest {

    private Application app;
    private DownloadSettingActivity settings;

    @Before
    public void setUp() {
        app = DownloadTestSupport.start();
        DownloadActivity.start(app, 0, -1);
        // The centre is started from the intent that DownloadActivity.start queued on the
        // application shadow, not built directly.
        DownloadActivity centre = ScreensStart.start(DownloadActivity.class, shadowOf(app).getNextStartedActivity());
        centre.findViewById(R.id.download_setting_btn).performClick();
        settings = ScreensStart.follow(centre, DownloadSettingActivity.class);
    }

    @After
    public void close() {
        ScreensStart.reset();
    }

    /**
     * Finds an entry in the dialog's md_items list by its exact visible text and clicks it. If no
     * entry matches, it throws, so a renamed entry fails the test instead of passing silently.
     */
    private static void clickItem(Dialog dialog, String text) {
        ViewGroup items = dialog.findViewById(R.id.md_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (text.equals(((TextView) items.getChildAt(i)).getText().toString())) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    @Test
    public void maxCountChoiceIsStored() {
        // 3 is the stored maximum before any choice is made.
        assertEquals(3, DownloadSettings.getInstance().getMaxNum());
        settings.findViewById(R.id.setting_max_row).performClick();
        clickItem(ShadowDialog.getLatestDialog(), "1");
        assertEquals(1, DownloadSettings.getInstance().getMaxNum());
        assertEquals("1", ((TextView) settings.findViewById(R.id.setting_max)).getText().toString());
    }

    @Test
    public void newSaveFolderReachesAnOpenDownloadDialog() {
        // The folder is created inside the current download path, so the folder picker lists it as
        // an entry named Movies.
        File movies = new File(DownloadSettings.getInstance().getDownloadPath(), "Movies");
        assertTrue(movies.mkdirs());
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DownloadInfoDialog downloadDialog = new DownloadInfoDialog(page);
        downloadDialog.updateInfo("http://localhost/a.zip", null, "application/zip", 10L, "UA", null, null);
        downloadDialog.show();
        // Lets the dialog finish showing before the setting changes, so the new path must reach a
        // dialog that is already on screen.
        ShadowLooper.idleMainLooper();

        settings.findViewById(R.id.setting_path_row).performClick();
        clickItem(ShadowDialog.getLatestDialog(), "Movies");
        // Clicking the entry only selects the folder; the positive button confirms it and stores
        // the path.
        ShadowDialog.getLatestDialog().findViewById(R.id.md_button_positive).performClick();
        ShadowLooper.idleMainLooper();

        // The stored path is the folder's absolute path with File.separator appended, and the
        // dialog's save_path text must match it exactly.
        String expected = movies.getAbsolutePath() + File.separator;
        assertEquals(expected, DownloadSettings.getInstance().getDownloadPath());
        assertEquals(expected, ((TextView) downloadDialog.rootView.findViewById(IdRes.save_path)).getText().toString());
    }
}
