/*
 * Keeps the remaining whole seconds in remaining and drives the countdown with ticker, which the
 * view posts to itself one second apart. setTime resets the count and pause state and schedules
 * the first tick. Each tick decrements, redraws through showTime and reschedules itself until the
 * count reaches zero, then reports onFinish. Pause removes the pending tick, and resume posts a
 * new one a full second later; cancel and stop clear the pending tick and zero the count.
 */
package com.braranor.hometools.timer;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Second timer page: counts the set time down to zero once a second, with pause/resume and cancel.
 */
public class TimerRunView extends LinearLayout {

    public interface RunListener {
        void onCancel();

        void onFinish();
    }

    public TextView timeText;
    public Button pauseButton, cancelButton;
    public int remaining;
    public boolean paused;
    public RunListener listener;

    public Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting is what ends the chain of ticks for a paused or finished
            // timer.
            if (paused || remaining <= 0) {
                return;
            }
            remaining--;
            showTime();
            if (remaining == 0) {
                if (listener != null) {
                    listener.onFinish();
                }
            } else {
                postDelayed(this, 1000);
            }
        }
    };

    public TimerRunView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        timeText = new TextView(context);
        timeText.setTextSize(48);
        timeText.setGravity(Gravity.CENTER);
        addView(timeText);

        pauseButton = new Button(context);
        pauseButton.setText("Pause");
        pauseButton.setOnClickListener(v -> {
            paused = !paused;
            pauseButton.setText(paused ? "Resume" : "Pause");
            removeCallbacks(ticker);
            if (!paused) {
                postDelayed(ticker, 1000);
            }
        });
        addView(pauseButton);

        cancelButton = new Button(context);
        cancelButton.setText("Cancel");
        cancelButton.setOnClickListener(v -> {
            stop();
            if (listener != null) {
                listener.onCancel();
            }
        });
        addView(cancelButton);
    }

    /**
     * Shows the time and starts counting down from it.
     */
    public void setTime(int hour, int minutes, int second) {
        // Removing any pending tick first keeps a second setTime call from leaving two ticks
        // queued, which would count down twice a second.
        removeCallbacks(ticker);
        // For example, 1 h, 2 min and 5 s give 3600 + 120 + 5 = 3725 seconds.
        remaining = hour * 3600 + minutes * 60 + second;
        paused = false;
        pauseButton.setText("Pause");
        showTime();
        postDelayed(ticker, 1000);
    }

    public void stop() {
        removeCallbacks(ticker);
        remaining = 0;
    }

    public final void showTime() {
        // For 3725 seconds the fields are 3725 / 3600 = 1, 3725 / 60 % 60 = 2 and 3725 % 60 = 5,
        // shown as 01:02:05.
        timeText.setText(String.format(Locale.US, "%02d:%02d:%02d", remaining / 3600, remaining / 60 % 60, remaining % 60));
    }

    public void setRunListener(RunListener listener) {
        this.listener = listener;
    }
}
