/*
 * Keeps an integer counter shown in a text view: three click handlers add step, subtract step or
 * reset to zero, and each writes the new value back to tvNumber. onCreate sets the layout first,
 * then colors the status bar, makes the toolbar's listener finish the activity, and binds the
 * buttons.
 */
package com.braranor.hometools.counter;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.braranor.commontools.utils.StatusBarUtils;
import com.braranor.hometools.CommonToolsBar;

import app.resources.ColorRes;
import app.resources.IdRes;
import app.home.tools.LayoutRes;

/**
 * 计数器
 */
public class CounterActivity extends AppCompatActivity {

    public TextView tvNumber;// 数字
    public int step = 1;// 每次增加或减少的数字
    /**
     * Starts at zero and may go negative. Plain int arithmetic wraps past Integer.MAX_VALUE or
     * MIN_VALUE after enough clicks.
     */
    public int count = 0;// 数字

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_counter);

        initStatusBar();
        initToolsBar();
        initListener();
    }

    public final void initStatusBar() {
        int color = ContextCompat.getColor(this, ColorRes.white_F5F6F7);
        StatusBarUtils.setStatusBarColor(this, color);
    }

    public final void initToolsBar() {
        CommonToolsBar toolsBar = findViewById(IdRes.toolsBar);
        toolsBar.setToolsBarListener(this::finish);
    }

    public final void initListener() {
        // Must be assigned before any click can fire, because all three handlers write to it.
        tvNumber = findViewById(IdRes.tvNumber);

        // 增加
        findViewById(IdRes.fltAdd).setOnClickListener(v -> {
            count += step;
            tvNumber.setText(String.valueOf(count));
        });
        // 减少
        findViewById(IdRes.imgMinus).setOnClickListener(v -> {
            count -= step;
            tvNumber.setText(String.valueOf(count));
        });
        // 重置
        findViewById(IdRes.imgRefresh).setOnClickListener(v -> {
            count = 0;
            tvNumber.setText(String.valueOf(count));
        });
    }
}
