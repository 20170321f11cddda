package com.braranor.browser.mini;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.braranor.browser.DataStart;
import com.braranor.commontools.utils.BrowserUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.tab.TabIdManager;

/**
 * Test support for the screen parts: starts the browser screen as a user does and, after each
 * test, closes every screen started and clears the singletons that outlive a test's Application
 * (Robolectric keeps one class loader for all tests).
 */
public final class ScreensStart {

    /**
     * Static, so reset() can close screens started by any test. It is shared by every test in the
     * class loader.
     */
    private static final List<ActivityController<? extends Activity>> STARTED = new ArrayList<>();

    private ScreensStart() {
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // visible() attaches the window so clicks and layout work. The idle runs work posted
        // during start.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup().visible();
        STARTED.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** The browser screen from the launcher, on its new-tab page. */
    public static BrowserActivity browser() {
        return start(BrowserActivity.class, new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class));
    }

    /** The browser screen opened with a page, as a link from another app opens it. */
    public static BrowserActivity page(String url) {
        Intent open = new Intent(BrowserUtils.ACTION_OPENURL, Uri.parse(url));
        open.setClass(RuntimeEnvironment.getApplication(), BrowserActivity.class);
        return start(BrowserActivity.class, open);
    }

    /** Starts the screen that {@code from} asked for, checking it is the expected one. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Takes the intent the previous screen's click started and starts exactly that.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return start(expected, next);
    }

    public static void reset() {
        for (ActivityController<? extends Activity> controller : STARTED) {
            // Closing a screen the test already finished can throw. That is ignored so the
            // remaining screens still close.
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the test
            }
        }
        STARTED.clear();
        // Clears the singletons that outlive the Application, so the next test starts from
        // scratch.
        DataStart.reset();
        TabIdManager.instance = null;
    }
}
