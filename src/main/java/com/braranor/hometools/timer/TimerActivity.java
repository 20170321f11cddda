/*
 * Hosts the two timer pages in a ViewPager and wires them together. The setting page's start
 * callback hands the chosen hours, minutes and seconds to the adapter and moves to page 1. The run
 * page's cancel and finish callbacks move back to page 0, and the finish path also shows a short
 * toast. Both pages are taken from the adapter's views array, so index 0 must hold a
 * TimerSettingView and index 1 a TimerRunView, or the casts throw ClassCastException.
 */
package com.braranor.hometools.timer;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.braranor.browser.northamerica.R;
import com.braranor.commontools.utils.StatusBarUtils;
import com.braranor.hometools.CommonToolsBar;

import app.timer.TimerPagerAdapter;

/**
 * Countdown timer: the setting page starts the run page, which returns to the setting page when
 * cancelled or done.
 */
public class TimerActivity extends AppCompatActivity {

    public ViewPager viewPager;
    public TimerPagerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer);
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white_F5F6F7));
        CommonToolsBar toolsBar = findViewById(R.id.toolsBar);
        toolsBar.setToolsBarListener(this::finish);

        viewPager = findViewById(R.id.timerViewPager);
        adapter = new TimerPagerAdapter(this);
        viewPager.setAdapter(adapter);

        ((TimerSettingView) adapter.views[0]).setStartListener((hour, minutes, second) -> {
            adapter.setTime(hour, minutes, second);
            viewPager.setCurrentItem(1);
        });
        ((TimerRunView) adapter.views[1]).setRunListener(new TimerRunView.RunListener() {
            @Override
            public void onCancel() {
                viewPager.setCurrentItem(0);
            }

            @Override
            public void onFinish() {
                Toast.makeText(TimerActivity.this, "Time is up", Toast.LENGTH_SHORT).show();
                viewPager.setCurrentItem(0);
            }
        });
    }

    /**
     * Stopping the run page removes its pending tick, so no countdown callback fires after the
     * activity is gone.
     */
    @Override
    public void onDestroy() {
        ((TimerRunView) adapter.views[1]).stop();
        super.onDestroy();
    }
}
