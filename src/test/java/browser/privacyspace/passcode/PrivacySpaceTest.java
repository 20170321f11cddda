/*
 * Exercises the privacy space through the browser's screens. On first use the menu's privacy item
 * opens the guide, and the creation screen takes a passcode and optionally a gesture. After that
 * the item closes an open space, or asks for the passcode or the gesture to open it. The provider
 * reports the passcode as the current space id. ScreensStart.reset runs before the class and after
 * each test so screens and stored state do not cross tests. The last test checks PatternCodec on
 * its own.
 */
package browser.privacyspace.passcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.privacyspace.IPrivacySpaceProvider;
import com.braranor.browser.mini.BrowserActivity;
import com.braranor.browser.mini.ScreensStart;
import com.braranor.browser.mini.ui.privacyspace.GestureUnlockActivity;
import com.braranor.browser.mini.ui.privacyspace.NewPrivacySpaceActivity;
import com.braranor.browser.mini.ui.privacyspace.PrivacySpaceActivity;
import com.braranor.browser.mini.ui.privacyspace.PrivacySpaceGuideActivity;
import com.braranor.browser.mini.ui.privacyspace.ResetGesturePasswordActivity;
import com.braranor.browser.northamerica.R;
import com.braranor.dialog.MaterialDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.bookmark.BookmarkManager;

/**
 * Privacy space (shell job 17): created through the menu's privacy item, then opened with its
 * passcode or its gesture; the gesture rules of PatternCodec.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacySpaceTest {

    @BeforeClass
    public static void clean() {
        // Clears state left by earlier test classes before the first test here runs.
        ScreensStart.reset();
    }

    @After
    public void close() {
        ScreensStart.reset();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Opens the bottom bar menu and taps its privacy item. What follows depends on the space's
     * state: the guide, closing the space, the passcode dialog or the gesture screen.
     */
    private static void tapPrivacyItem(BrowserActivity browser) {
        browser.findViewById(R.id.bottombar_menu).performClick();
        browser.findViewById(R.id.menu_privacy).performClick();
    }

    /**
     * Fills in and confirms the latest dialog, which is the passcode prompt when no gesture is
     * set.
     */
    private static void enterPasscode(String passcode) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText(passcode);
        dialog.findViewById(R.id.confirm).performClick();
    }

    @Test
    public void setAPasscodeThenEnterWithIt() {
        IPrivacySpaceProvider spaces = DataProvider.getInstance().getPrivacySpaceProvider();
        BrowserActivity browser = ScreensStart.browser();
        tapPrivacyItem(browser);
        PrivacySpaceGuideActivity guide = ScreensStart.follow(browser, PrivacySpaceGuideActivity.class);
        guide.findViewById(R.id.privacy_button).performClick();
        NewPrivacySpaceActivity create = ScreensStart.follow(guide, NewPrivacySpaceActivity.class);
        ((EditText) create.findViewById(R.id.privacy_passcode)).setText("123456");
        create.findViewById(R.id.privacy_button).performClick();
        // Saving the passcode opens the space at once and finishes the creation screen.
        assertTrue(spaces.isPrivacySpaceEnable());
        assertTrue(create.isFinishing());

        tapPrivacyItem(browser);
        // With the space open, the privacy item closes it.
        assertFalse(spaces.isPrivacySpaceEnable());

        tapPrivacyItem(browser);
        // With the space closed, the item shows the passcode prompt. A wrong passcode leaves the
        // space closed.
        enterPasscode("654321");
        assertFalse(spaces.isPrivacySpaceEnable());
        enterPasscode("123456");
        assertTrue(spaces.isPrivacySpaceEnable());
        assertEquals("123456", spaces.getCurrentPrivacySpaceId());
    }

    /** Draws a gesture on the screen's pad, as the pad reports a finished one. */
    private static void draw(PrivacySpaceActivity screen, Integer... points) {
        // Calls the pad's listener directly with the point list, as a finished drawing would.
        screen.patternView.listener.onPatternDetected(Arrays.asList(points));
    }

    private boolean bookmarkShown(String spaceId) {
        // A bookmark is found only under the space id it was saved with.
        return BookmarkManager.getInstance(app).hasBookmarkUrl("http://secret.example/", spaceId);
    }

    @Test
    public void spaceOpenedWithItsGestureKeepsItsBookmarksAlsoAfterAReset() {
        IPrivacySpaceProvider spaces = DataProvider.getInstance().getPrivacySpaceProvider();
        BrowserActivity browser = ScreensStart.browser();
        tapPrivacyItem(browser);
        PrivacySpaceGuideActivity guide = ScreensStart.follow(browser, PrivacySpaceGuideActivity.class);
        guide.findViewById(R.id.privacy_button).performClick();
        NewPrivacySpaceActivity create = ScreensStart.follow(guide, NewPrivacySpaceActivity.class);
        ((EditText) create.findViewById(R.id.privacy_passcode)).setText("482915");
        // The same gesture is drawn twice, once to set it and once to confirm it.
        draw(create, 1, 2, 3, 6);
        draw(create, 1, 2, 3, 6);
        create.findViewById(R.id.privacy_button).performClick();
        assertEquals("482915", spaces.getCurrentPrivacySpaceId());
        BookmarkManager.getInstance(app).addBookmarkWithFavicon("Secret", "http://secret.example/", null, 0,
                spaces.getCurrentPrivacySpaceId());

        tapPrivacyItem(browser);
        // Once the item has closed the space, the bookmark is not found for the current space id.
        assertFalse(bookmarkShown(spaces.getCurrentPrivacySpaceId()));
        tapPrivacyItem(browser);
        // Because a gesture is set, the item opens the gesture unlock screen instead of the
        // passcode dialog.
        GestureUnlockActivity unlock = ScreensStart.follow(browser, GestureUnlockActivity.class);
        draw(unlock, 1, 2, 3, 6);
        // The right gesture finishes the unlock screen and brings the bookmark back.
        assertTrue(unlock.isFinishing());
        assertTrue(bookmarkShown(spaces.getCurrentPrivacySpaceId()));

        // forgotten gesture: the passcode and a new gesture, then the space opens with that one
        tapPrivacyItem(browser);
        // The first tap closes the space and the second opens the unlock screen.
        tapPrivacyItem(browser);
        unlock = ScreensStart.follow(browser, GestureUnlockActivity.class);
        // The first link on the unlock screen leads to the gesture reset.
        unlock.findViewById(R.id.privacy_link_1).performClick();
        ResetGesturePasswordActivity reset = ScreensStart.follow(unlock, ResetGesturePasswordActivity.class);
        ((EditText) reset.findViewById(R.id.privacy_passcode)).setText("482915");
        // The reset takes the passcode plus the new gesture drawn twice, and finishes once they
        // match.
        draw(reset, 1, 4, 7, 8);
        draw(reset, 1, 4, 7, 8);
        assertTrue(reset.isFinishing());
        tapPrivacyItem(browser);
        unlock = ScreensStart.follow(browser, GestureUnlockActivity.class);
        // The old gesture no longer opens the space.
        draw(unlock, 1, 2, 3, 6);
        assertFalse(spaces.isPrivacySpaceEnable());
        // The new gesture opens the same space, with the same id and its bookmark.
        draw(unlock, 1, 4, 7, 8);
        assertTrue(bookmarkShown(spaces.getCurrentPrivacySpaceId()));
        assertEquals("482915", spaces.getCurrentPrivacySpaceId());
    }

    @Test
    public void gestureNeedsFourPointsAndAMatchingConfirm() {
        PatternCodec codec = new PatternCodec(app);
        // Three points are rejected; a gesture needs at least four.
        assertFalse(codec.inputPasscode(Arrays.asList(1, 2, 3)));
        assertTrue(codec.inputPasscode(Arrays.asList(1, 2, 3, 6)));
        // After a valid first gesture, the hint asks for the confirmation.
        assertEquals(app.getString(R.string.privacy_space_hint_confirm_passcode), codec.getHintText());
        // A confirmation that differs is refused and leaves nothing confirmed.
        assertFalse(codec.inputPasscode(Arrays.asList(1, 2, 3, 5)));
        assertFalse(codec.isConfirmed());
        assertTrue(codec.inputPasscode(Arrays.asList(1, 2, 3, 6)));
        assertTrue(codec.isConfirmed());
        // The matched passcode is the points written one after another: 1, 2, 3 and 6 give "1236".
        assertEquals("1236", codec.getMatchedPasscode());
    }
}
