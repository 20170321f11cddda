/*
 * Drives each native tool screen under Robolectric by tapping its row in the home page's tools
 * grid and checking how the started activity behaves. Every test goes through open(), which takes
 * the shared browser from ScreensStart, clears earlier recorded activity starts, taps the row and
 * hands the expected class to ScreensStart.follow. ScreensStart.reset runs before the class and
 * after each test, so browser state does not carry from one test to the next. Time-based
 * behaviour, such as the flashlight blink and the timer countdown, is driven by idling the main
 * looper for a set duration rather than waiting in real time.
 */
package com.braranor.hometools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.braranor.browser.homeview.HomePageTest;
import com.braranor.browser.homeview.HomeView;
import com.braranor.browser.homeview.news.tools.ToolsAdapter;
import com.braranor.browser.homeview.news.tools.ToolsWebAdapter;
import com.braranor.browser.dataprovider.config.api.tools.ToolsNativeBean;
import com.braranor.browser.dataprovider.config.api.tools.ToolsWebBean;
import com.braranor.browser.mini.BrowserActivity;
import com.braranor.browser.mini.ScreensStart;
import com.braranor.browser.northamerica.R;
import com.braranor.hometools.bullet.BulletScreenActivity;
import com.braranor.hometools.bullet.MarqueeView;
import com.braranor.hometools.counter.CounterActivity;
import com.braranor.hometools.flashlight.FlashlightActivity;
import com.braranor.hometools.random.RandomNumberActivity;
import com.braranor.hometools.timer.TimerActivity;
import com.braranor.hometools.timer.TimerRunView;
import com.braranor.hometools.timer.TimerSettingView;
import com.contrarywind.view.WheelView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.resources.ToolsSettings;

/**
 * The native tools, each opened from its row in the tools grid of the browser's new-tab page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeToolsTest {

    /**
     * JUnit builds a new instance for each test method, so this field is read again for every
     * test.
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

    /** Taps the tool's row (home_tools_config.json order) and starts the screen it asks for. */
    private <T extends android.app.Activity> T open(Class<T> cls, int row) {
        BrowserActivity browser = ScreensStart.browser();
        // Clearing the queue of started activities means the screen followed below can only come
        // from this tap, not from an earlier test or from the browser start.
        shadowOf(app).clearNextStartedActivities();
        HomePageTest.tapRow(((HomeView) browser.homeViewHolder.getView()).toolsView.mRecyclerView, row);
        return ScreensStart.follow(browser, cls);
    }

    @Test
    public void everyToolOfTheGridNamesAnIconThatLoads() throws Exception {
        // Icons come from two adapters, the native tools list and the web tools list, and together
        // they must make exactly seven entries.
        HomeView home = (HomeView) ScreensStart.browser().homeViewHolder.getView();
        java.util.List<String> icons = new java.util.ArrayList<>();
        for (ToolsNativeBean bean : ((ToolsAdapter) home.toolsView.mRecyclerView.getAdapter()).mData) {
            icons.add(bean.getIcon());
        }
        for (ToolsWebBean bean : ((ToolsWebAdapter) home.toolsView.mWebRecyclerView.getAdapter()).mData) {
            icons.add(bean.getIcon());
        }
        assertEquals(7, icons.size());
        for (String icon : icons) {
            assertTrue(icon, icon.startsWith("file:///android_asset/"));
            app.getAssets().open(icon.replace("file:///android_asset/", "")).close();
        }
    }

    @Test
    public void counterAddsSubtractsAndResets() {
        // Starting from 0, two adds and one minus leave 1, and refresh sets the count back to 0.
        CounterActivity a = open(CounterActivity.class, 1);
        TextView number = a.findViewById(R.id.tvNumber);
        a.findViewById(R.id.fltAdd).performClick();
        a.findViewById(R.id.fltAdd).performClick();
        a.findViewById(R.id.imgMinus).performClick();
        assertEquals("1", number.getText().toString());
        a.findViewById(R.id.imgRefresh).performClick();
        assertEquals("0", number.getText().toString());
    }

    @Test
    public void randomNumberHasTheDigitsChosenOnTheWheel() {
        RandomNumberActivity a = open(RandomNumberActivity.class, 3);
        // Tapping the selector reveals the wheel container. The looper is idled afterwards so the
        // wheel is laid out and getHeight is non-zero before a row height is derived from it.
        a.findViewById(R.id.ll_select).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_wheelContainer).getVisibility());
        ShadowLooper.idleMainLooper();
        WheelView wheel = a.findViewById(R.id.randomWheelView);
        // The wheel shows five rows; drag up by two: index 0 ("1") to index 2 ("3").
        float row = wheel.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 4 * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 2 * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 2 * row, 0));
        // Confirming must store the chosen digit count in ToolsSettings and also show it in the
        // selector text, so both read 3.
        a.findViewById(R.id.random_ok).performClick();
        assertEquals(3, ToolsSettings.getInstance(a).getRandomDigit());
        assertEquals("3", ((TextView) a.findViewById(R.id.random_selectText)).getText().toString());

        a.findViewById(R.id.fl_action).performClick();
        String value = ((TextView) a.findViewById(R.id.random_text)).getText().toString();
        // With three digits chosen, the generated value must be exactly three digits with no
        // leading zero, so anything from 100 to 999.
        assertTrue(value, value.matches("[1-9][0-9]{2}"));
    }

    @Test
    public void flashlightSwitchesAndBlinksTheTorch() {
        // The camera permission is granted and a camera with id "0" is registered before the
        // screen opens, so the activity finds that camera when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraManager manager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(manager).addCamera("0", Shadow.newInstanceOf(CameraCharacteristics.class));
        FlashlightActivity a = open(FlashlightActivity.class, 0);

        a.findViewById(R.id.imgFlightOn).performClick();
        // Idling the looper runs any torch change the click posted before the camera's torch mode
        // is read.
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(manager).getTorchMode("0"));
        assertTrue(a.isTorchOn());

        a.findViewById(R.id.imgFlightOff).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(shadowOf(manager).getTorchMode("0"));

        // Slow blink: on at once, off 500 ms later.
        a.findViewById(R.id.imgFlightFlash1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(manager).getTorchMode("0"));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(shadowOf(manager).getTorchMode("0"));
    }

    @Test
    public void bulletScreenCountsColoursAndGoesFullScreen() {
        BulletScreenActivity a = open(BulletScreenActivity.class, 4);
        ((EditText) a.findViewById(R.id.bullet_editText)).setText("Hello");
        assertEquals("5/30", ((TextView) a.findViewById(R.id.bullet_editNum)).getText().toString());
        MarqueeView preview = a.findViewById(R.id.bullet_text01);
        assertEquals("Hello", preview.content);

        a.findViewById(R.id.orangeColorView).performClick();
        int orange = ContextCompat.getColor(a, R.color.bullet_orange);
        assertEquals(orange, preview.textColor);

        // Full screen only requests landscape, and Robolectric does not rotate on its own. The
        // test therefore copies the current configuration, sets it to landscape and delivers it to
        // onConfigurationChanged, then expects the marquee container to be visible with the same
        // text and colour.
        a.findViewById(R.id.fl_bullet).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        Configuration landscape = new Configuration(a.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        a.onConfigurationChanged(landscape);
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_marqueeContainer).getVisibility());
        MarqueeView full = a.findViewById(R.id.bulletMarqueeView);
        assertEquals("Hello", full.content);
        assertEquals(orange, full.textColor);
    }

    @Test
    public void timerCountsDownAndReturnsToSetting() {
        TimerActivity a = open(TimerActivity.class, 2);
        // The pager adapter holds the setting page at index 0 and the running page at index 1.
        TimerSettingView setting = (TimerSettingView) a.adapter.views[0];
        TimerRunView run = (TimerRunView) a.adapter.views[1];
        // Three seconds are set on the picker. Start must switch the pager to the running page,
        // which shows 00:00:03.
        setting.secondPicker.setValue(3);
        setting.startButton.performClick();
        assertEquals(1, a.viewPager.getCurrentItem());
        assertEquals("00:00:03", run.timeText.getText().toString());
        // Each idled second takes one second off the display: after 1 s it reads 00:00:02, and
        // after 2 s more it reads 00:00:00. Reaching zero sends the pager back to the setting page
        // at index 0.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("00:00:02", run.timeText.getText().toString());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("00:00:00", run.timeText.getText().toString());
        assertEquals(0, a.viewPager.getCurrentItem());
    }
}
