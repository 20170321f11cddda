package com.braranor.browser.scrawl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.braranor.browser.mini.BrowserActivity;
import com.braranor.browser.northamerica.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.browser.screenshot.ScreenshotCache;

/**
 * Screenshot over the browser: CaptureWindow asks (bus 512/514), the browser screen captures into
 * the cache and answers 516, and the scrawl window opens with the picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureFromBrowserTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private CaptureWindow openOverBrowser() {
        Robolectric.buildActivity(BrowserActivity.class, new Intent(app, BrowserActivity.class)).setup().visible();
        CaptureWindow window = Robolectric.buildActivity(CaptureWindow.class,
                new Intent(app, CaptureWindow.class).putExtra("TopHeight", 0)).setup().visible().get();
        ShadowLooper.idleMainLooper();
        return window;
    }

    @Test
    public void screenCaptureOpensScrawlWithTheScreen() {
        CaptureWindow window = openOverBrowser();
        window.findViewById(R.id.crop_Printscreen).performClick();
        ShadowLooper.idleMainLooper();

        Bitmap shot = ScreenshotCache.getInstance().bitmap;
        assertNotNull(shot);
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, shot.getWidth());
        Intent next = shadowOf(window).getNextStartedActivity();
        assertEquals(ScrawlActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("Whole", false));
        assertTrue(window.isFinishing());
        assertFalse(Robolectric.buildActivity(ScrawlActivity.class, next).setup().get().isFinishing());
    }

    @Test
    public void zoneCaptureKeepsTheCroppedPart() {
        CaptureWindow window = openOverBrowser();
        window.findViewById(R.id.crop_zone).performClick();
        ShadowLooper.idleMainLooper();

        Bitmap crop = ScreenshotCache.getInstance().bitmap;
        assertNotNull(crop);
        assertTrue(crop.getWidth() < app.getResources().getDisplayMetrics().widthPixels);
        assertEquals(ScrawlActivity.class.getName(), shadowOf(window).getNextStartedActivity().getComponent().getClassName());
    }
}
