/*
 * Checks that a VIEW intent for a page, sent either to the launcher BrowserActivity in this
 * package or to MainActivity, is handed on to the mini browser's BrowserActivity, and that the
 * receiving screen then finishes. assertForwarded reads the next started activity from the
 * Robolectric shadow and checks its target class, action and data. Only the launcher test also
 * checks the intent's flags.
 */
package com.braranor.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private static final Uri PAGE = Uri.parse("http://example.org/a");

    private static Intent assertForwarded(Activity launcher) {
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // The target is compared against the BrowserActivity in the mini package, not against the
        // launcher class of the same name in this package.
        assertEquals(com.braranor.browser.mini.BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(PAGE, next.getData());
        assertTrue(launcher.isFinishing());
        return next;
    }

    @Test
    public void launcherForwardsViewIntentToMiniBrowser() {
        BrowserActivity launcher = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(Intent.ACTION_VIEW, PAGE)).setup().get();
        // The flags must equal FLAG_ACTIVITY_NEW_TASK exactly, so any extra flag on the forwarded
        // intent fails this test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, assertForwarded(launcher).getFlags());
    }

    @Test
    public void mainActivityForwardsViewIntentToMiniBrowser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, PAGE)).setup().get();
        assertForwarded(main);
    }
}
