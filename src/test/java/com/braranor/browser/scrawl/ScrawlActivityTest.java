/*
 * Drives the scrawl drawing screen on a captured picture. open() places a 200×300 blue bitmap in
 * ScreenshotCache before building the activity with its intent extras. Then it subscribes the test
 * to AppBus, makes AsyncTask work run inline and registers a fixed media store provider. Tests
 * send touch strokes and toolbar clicks, then check the active drawing tool, pixels on the stroke
 * layer, the bytes written through the content resolver, the events collected from the bus and the
 * toast shown. After save or share, the main looper is idled so that posted results land before
 * the assertions run.
 */
package com.braranor.browser.scrawl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.braranor.browser.northamerica.R;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.browser.screenshot.ScreenshotCache;
import app.resource.drawable.StringIds;
import app.paint.tools.EraserTool;
import app.paint.tools.FreehandTool;
import app.paint.tools.LineTool;
import app.paint.tools.TextTool;

/**
 * The scrawl window as CaptureWindow opens it: the captured bitmap in the cache, drawn on with
 * the pen, shapes, text and eraser, undone, saved and shared.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScrawlActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onEvent with every BusEvent posted while this test instance is registered. The
     * tests read the last entry, or check that the list is empty.
     */
    private final List<BusEvent> events = new ArrayList<>();
    /**
     * The URI that Media.insert returns for an insert into the external images table, so an output
     * stream registered under it captures what a save writes.
     */
    private final Uri saved = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
    private ScrawlActivity activity;

    /** The device's media store: every picture is row 1. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor row = new MatrixCursor(new String[]{"_id"});
            row.addRow(new Object[]{1L});
            return row;
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        /**
         * Reports that no row was deleted.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        /**
         * Reports that no row was updated.
         */
        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A media store that takes no new picture, as when the device storage is full. */
    public static class FullMedia extends Media {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }
    }

    /**
     * Once the test is registered on the bus, Otto calls this method for each posted BusEvent.
     */
    @Subscribe
    public void onEvent(BusEvent event) {
        events.add(event);
    }

    /**
     * The screenshot is placed in the cache before the activity is built, because the activity is
     * built from that cache. The provider is registered last, before any test clicks save or
     * share.
     */
    @Before
    public void open() {
        // The 200-pixel width is what the save test expects back when it decodes the written
        // image.
        Bitmap shot = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.BLUE);
        ScreenshotCache.getInstance().bitmap = shot;
        Intent intent = new Intent(app, ScrawlActivity.class)
                .putExtra("TopHeight", 0).putExtra("Orientation", 1).putExtra("nightMode", false);
        activity = Robolectric.buildActivity(ScrawlActivity.class, intent).setup().visible().get();
        AppBus.getInstance().register(this);
        // Runs each AsyncTask's background work on the calling thread, so save and share finish
        // during the click and the looper idle that follows it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Registered under MediaStore.AUTHORITY, so the resolver's media store inserts and queries
        // reach Media.
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
    }

    @After
    public void close() {
        // Stops the bus from holding on to, and posting to, this test instance after the test
        // ends.
        AppBus.getInstance().unregister(this);
    }

    /**
     * Sends down, a move to the midpoint, a move to the end, then up, all with one timestamp. For
     * example, stroke(10, 10, 80, 90) passes through (45, 50), the pixel that the first test
     * reads.
     */
    private void stroke(float x0, float y0, float x1, float y1) {
        ScrawlView view = activity.scrawlView;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void penShapesTextEraserAndUndo() {
        ScrawlView view = activity.scrawlView;
        assertNotNull(view.strokeBitmap);

        stroke(10, 10, 80, 90);
        // With no tool chosen, the first drawing is the freehand pen, and one stroke adds exactly
        // one path to it.
        FreehandTool pen = (FreehandTool) view.drawings.get(0);
        assertEquals(1, pen.paths.size());
        assertTrue(activity.hasUnsavedChanges);
        // The stroke is on the stroke layer.
        assertTrue(Color.alpha(view.strokeBitmap.getPixel(45, 50)) > 0);

        // Undoing the only path empties the pen and clears hasUnsavedChanges, so going back to a
        // blank picture counts as unchanged.
        click(R.id.pen_undo);
        assertEquals(0, pen.paths.size());
        assertFalse(activity.hasUnsavedChanges);

        // Pen palette: the line shape (second button), confirmed with OK.
        click(R.id.pen_select);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.palettelayout).getVisibility());
        click(R.id.shape2);
        click(R.id.button_ok);
        assertTrue(activity.currentDrawer instanceof LineTool);
        // A horizontal line at y = 20 from x = 20 to x = 120, which the LineTool records as a
        // single start point.
        stroke(20, 20, 120, 20);
        assertEquals(1, ((LineTool) activity.currentDrawer).startPoints.size());

        click(R.id.pen_text);
        assertTrue(activity.currentDrawer instanceof TextTool);

        // Eraser palette shows only the sizes.
        click(R.id.pen_eraser);
        assertEquals(View.GONE, activity.findViewById(R.id.scrawl_window_color).getVisibility());
        click(R.id.button_ok);
        assertTrue(activity.currentDrawer instanceof EraserTool);
        // The eraser runs along y = 20 from x = 10 to x = 130, over the earlier line. The pixel at
        // x = 70 on that line must end up fully transparent.
        stroke(10, 20, 130, 20);
        assertEquals(0, Color.alpha(view.strokeBitmap.getPixel(70, 20)));
    }

    @Test
    public void saveWritesThePictureAndPostsItsPath() {
        ContentResolver resolver = app.getContentResolver();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Whatever the save writes to the saved URI through the resolver goes into out.
        shadowOf(resolver).registerOutputStream(saved, out);

        stroke(10, 10, 80, 90);
        click(R.id.save);
        ShadowLooper.idleMainLooper();

        // Decoding the bytes proves a whole image was written, and its width of 200 matches the
        // captured bitmap.
        Bitmap written = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
        assertEquals(200, written.getWidth());
        // The last event carries code 517, and its data is the saved URI as a string.
        assertEquals(517, events.get(events.size() - 1).getCode());
        assertEquals(saved.toString(), events.get(events.size() - 1).getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveThatFailsSaysSoAndPostsNoPath() {
        // Registered under the same authority after open(), so this test's insert reaches
        // FullMedia and gets null back.
        Robolectric.buildContentProvider(FullMedia.class).create(MediaStore.AUTHORITY);

        stroke(10, 10, 80, 90);
        click(R.id.save);
        ShadowLooper.idleMainLooper();

        // A failed save posts nothing to the bus, shows the save-failed toast, and still closes
        // the screen.
        assertTrue(events.isEmpty());
        assertEquals(activity.getString(StringIds.screenshot_save_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsThePicture() {
        // Share also writes the picture to the saved URI, and this stream takes the bytes that the
        // test does not read.
        shadowOf(app.getContentResolver()).registerOutputStream(saved, new ByteArrayOutputStream());

        click(R.id.share);
        ShadowLooper.idleMainLooper();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND intent for a PNG image.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
    }
}
