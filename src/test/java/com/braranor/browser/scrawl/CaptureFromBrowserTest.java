/*
 * Opens CaptureWindow from the browser menu's screenshot item, then taps either whole-screen or
 * zone capture. Each test checks the bitmap left in ScreenshotCache and that the window finishes
 * and starts ScrawlActivity. Native graphics mode gives the bitmaps real sizes, so their widths
 * can be compared with the display width.
 */
package com.braranor.browser.scrawl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.braranor.browser.mini.BrowserActivity;
import com.braranor.browser.mini.ScreensStart;
import com.braranor.browser.mini.ui.popupmenu.PopMenuLayout;
import com.braranor.browser.northamerica.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.browser.popmenu.PopMenuTest;
import app.browser.screenshot.ScreenshotCache;

/**
 * Screenshot over the browser: CaptureWindow asks (bus 512/513), the browser screen captures into
 * the cache and answers 516, and the scrawl window opens with the picture. CaptureWindow is
 * started from the browser's menu.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureFromBrowserTest {

    /**
     * The display width is read from this application's resources for the size checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void clean() {
        ScreensStart.reset();
    }

    @After
    public void close() {
        ScreensStart.reset();
    }

    /** Menu, then Screenshot, over the browser's new-tab page. */
    private CaptureWindow openOverBrowser() {
        BrowserActivity browser = ScreensStart.browser();
        browser.findViewById(R.id.bottombar_menu).performClick();
        ViewGroup menu = browser.findViewById(R.id.pop_menu_container);
        PopMenuTest.clickItem(((PopMenuLayout) menu.getChildAt(0)).recyclerView, R.drawable.drawable_menu_screen_shot);
        // Picking a menu item hides the menu container.
        assertEquals(View.GONE, menu.getVisibility());
        // follow fails unless the intent the browser started targets CaptureWindow.
        return ScreensStart.follow(browser, CaptureWindow.class);
    }

    @Test
    public void screenCaptureOpensScrawlWithTheScreen() {
        CaptureWindow window = openOverBrowser();
        window.findViewById(R.id.crop_Printscreen).performClick();
        // Idling delivers the bus request and the answer, so the capture runs and the cache is
        // filled.
        ShadowLooper.idleMainLooper();

        Bitmap shot = ScreenshotCache.getInstance().bitmap;
        assertNotNull(shot);
        // A whole-screen shot is exactly as wide as the display.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, shot.getWidth());
        Intent next = shadowOf(window).getNextStartedActivity();
        assertEquals(ScrawlActivity.class.getName(), next.getComponent().getClassName());
        // The "Whole" extra tells the scrawl screen that it received the whole screen.
        assertTrue(next.getBooleanExtra("Whole", false));
        assertTrue(window.isFinishing());
        // The scrawl screen must start from that intent and stay open.
        assertFalse(ScreensStart.start(ScrawlActivity.class, next).isFinishing());
    }

    @Test
    public void zoneCaptureKeepsTheCroppedPart() {
        CaptureWindow window = openOverBrowser();
        window.findViewById(R.id.crop_zone).performClick();
        ShadowLooper.idleMainLooper();

        Bitmap crop = ScreenshotCache.getInstance().bitmap;
        assertNotNull(crop);
        // A zone capture is narrower than the display, which proves that cropping happened.
        assertTrue(crop.getWidth() < app.getResources().getDisplayMetrics().widthPixels);
        assertEquals(ScrawlActivity.class.getName(), shadowOf(window).getNextStartedActivity().getComponent().getClassName());
    }
}
