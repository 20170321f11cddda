/*
 * Builds its layout in code: a row of three NumberPickers for hours (0 to 23), minutes and seconds
 * (0 to 59 each), with a start button below. On click the button reads the three picker values and
 * passes them to the StartListener, which TimerActivity sets. With no listener set, a click does
 * nothing.
 */
package com.braranor.hometools.timer;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * First timer page: hours, minutes and seconds pickers and a start button.
 */
public class TimerSettingView extends LinearLayout {

    public interface StartListener {
        void onStart(int hour, int minutes, int second);
    }

    public NumberPicker hourPicker, minutePicker, secondPicker;
    public Button startButton;
    public StartListener listener;

    public TimerSettingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        LinearLayout pickers = new LinearLayout(context);
        pickers.setGravity(Gravity.CENTER);
        hourPicker = picker(context, 23);
        minutePicker = picker(context, 59);
        secondPicker = picker(context, 59);
        pickers.addView(hourPicker);
        pickers.addView(minutePicker);
        pickers.addView(secondPicker);
        addView(pickers);

        startButton = new Button(context);
        startButton.setText("Start");
        startButton.setOnClickListener(v -> {
            // All three values are read at click time, and since none can be below 0, the check
            // below passes exactly when at least one of them is non-zero.
            int hour = hourPicker.getValue();
            int minutes = minutePicker.getValue();
            int second = secondPicker.getValue();
            // A zero time has nothing to count down.
            if (listener != null && hour + minutes + second > 0) {
                listener.onStart(hour, minutes, second);
            }
        });
        addView(startButton);
    }

    /**
     * Gives a picker whose range is 0 to max; its current value is not set here.
     */
    public final NumberPicker picker(Context context, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        return picker;
    }

    public void setStartListener(StartListener listener) {
        this.listener = listener;
    }
}
