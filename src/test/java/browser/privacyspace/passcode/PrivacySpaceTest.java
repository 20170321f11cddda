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
import com.braranor.browser.mini.ui.privacyspace.NewPrivacySpaceActivity;
import com.braranor.browser.mini.ui.privacyspace.PrivacySpaceGuideActivity;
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

/**
 * Privacy space (shell job 17): created through the menu's privacy item, then opened with its
 * passcode; the gesture rules of PatternCodec.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacySpaceTest {

    @BeforeClass
    public static void clean() {
        ScreensStart.reset();
    }

    @After
    public void close() {
        ScreensStart.reset();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private static void tapPrivacyItem(BrowserActivity browser) {
        browser.findViewById(R.id.bottombar_menu).performClick();
        browser.findViewById(R.id.menu_privacy).performClick();
    }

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
        assertTrue(spaces.isPrivacySpaceEnable());
        assertTrue(create.isFinishing());

        tapPrivacyItem(browser);
        assertFalse(spaces.isPrivacySpaceEnable());

        tapPrivacyItem(browser);
        enterPasscode("654321");
        assertFalse(spaces.isPrivacySpaceEnable());
        enterPasscode("123456");
        assertTrue(spaces.isPrivacySpaceEnable());
        assertEquals("123456", spaces.getCurrentPrivacySpaceId());
    }

    @Test
    public void gestureNeedsFourPointsAndAMatchingConfirm() {
        PatternCodec codec = new PatternCodec(app);
        assertFalse(codec.inputPasscode(Arrays.asList(1, 2, 3)));
        assertTrue(codec.inputPasscode(Arrays.asList(1, 2, 3, 6)));
        assertEquals(app.getString(R.string.privacy_space_hint_confirm_passcode), codec.getHintText());
        assertFalse(codec.inputPasscode(Arrays.asList(1, 2, 3, 5)));
        assertFalse(codec.isConfirmed());
        assertTrue(codec.inputPasscode(Arrays.asList(1, 2, 3, 6)));
        assertTrue(codec.isConfirmed());
        assertEquals("1236", codec.getMatchedPasscode());
    }
}
