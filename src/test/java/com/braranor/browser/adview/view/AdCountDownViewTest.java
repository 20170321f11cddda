/*
 * Drives the skip button of AdCountDownView through two countdowns on Robolectric's paused main
 * looper and records each listener callback, in order, in events. advance moves the looper clock
 * forward by whole seconds so that delayed ticks run. A click is recorded at once. The finish
 * callback comes only after the full number of seconds and carries the skippable flag given to
 * startCountDown.
 */
package com.braranor.browser.adview.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.braranor.browser.northamerica.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdCountDownViewTest {

    private final List<String> events = new ArrayList<>();
    /**
     * Field initializers and the instance block below run for each test instance, so every test
     * gets a fresh view, button and listener.
     */
    private final AdCountDownView view =
            new AdCountDownView(Robolectric.buildActivity(Activity.class).setup().get());
    private final TextView button = view.findViewById(R.id.ad_skip);

    {
        view.setCountDownListener(new AdCountDownView.CountDownListener() {
            @Override
            public void onSkip() {
                events.add("skip");
            }

            @Override
            public void onRemoveAds() {
                events.add("removeAds");
            }

            @Override
            public void onFinish2(boolean skippable) {
                events.add("finish " + skippable);
            }
        });
    }

    private void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void skippableCountDownSkipsOnClickAndFinishesAfterItsSeconds() {
        view.startCountDown(true, 3, false);
        assertEquals("Skip (3s)", button.getText().toString());
        button.performClick();
        // After 2 of the 3 seconds, only the click has been recorded; the finish needs the third
        // second.
        advance(2);
        assertEquals(List.of("skip"), events);
        advance(1);
        assertEquals(List.of("skip", "finish true"), events);
    }

    @Test
    public void unskippableCountDownOffersRemoveAdsAndZeroSecondsMeansFive() {
        view.startCountDown(false, 0, true);
        // A count of 0 is shown as 5s, and the finish arrives only after 4 + 1 seconds.
        assertEquals("Remove ads (5s)", button.getText().toString());
        button.performClick();
        advance(4);
        assertEquals(List.of("removeAds"), events);
        advance(1);
        assertEquals(List.of("removeAds", "finish false"), events);
    }
}
