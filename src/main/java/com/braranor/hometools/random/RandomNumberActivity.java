/*
 * Generates a random integer with a user-chosen digit count from 1 to 6. The count is stored in
 * ToolsSettings. A wheel picker, shown and hidden with paired panel and background animations,
 * lets the user change it, and OK writes the choice back and refreshes the label. Each tap on the
 * action area reads the stored count and displays a number with exactly that many digits, where
 * one digit also allows 0.
 */
package com.braranor.hometools.random;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.contrarywind.view.WheelView;
import com.braranor.commontools.utils.StatusBarUtils;
import com.braranor.hometools.CommonToolsBar;

import com.contrarywind.adapter.ArrayWheelAdapter;
import app.resources.AnimRes;
import com.braranor.browser.northamerica.R;
import app.resources.ColorRes;
import app.resources.IdRes;
import app.home.tools.LayoutRes;
import app.resources.ToolsSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 随机数
 */
public class RandomNumberActivity extends AppCompatActivity {

    public Context appContext;
    public Animation enterAnim, exitAnim, bgEnterAnim, bgExitAnim;
    /**
     * Stays null until the wheel reports a selection, so OK does nothing if the user opens the
     * picker and confirms without scrolling.
     */
    public String selectedValue;// 选中值

    public CommonToolsBar toolsBar;
    public TextView randomText;// 随机结果
    public LinearLayout selectLayout;// 随机数位数选择
    public TextView selectText;// 随机数位数
    public FrameLayout actionLayout;// 随机数

    public View wheelContainer;// 滚轴容器
    public TextView cancelButton, okButton;// 取消、确定
    public View wheelBackground;// 滚轴面板
    public WheelView wheelView;// 滚轴


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_random_number);
        // Kept for the OK handler, which reaches ToolsSettings through it when saving the digit
        // count.
        appContext = getApplicationContext();

        initStatusBar();
        initToolsBar();

        initViewAndListener();

        loadAnimations();
    }

    public final void initStatusBar() {
        int color = ContextCompat.getColor(this, ColorRes.white_F5F6F7);
        StatusBarUtils.setStatusBarColor(this, color);
    }

    public final void initToolsBar() {
        toolsBar = findViewById(IdRes.toolsBar);
        toolsBar.setToolsBarListener(this::finish);
    }

    public final void initViewAndListener() {
        randomText = findViewById(IdRes.random_text);
        selectLayout = findViewById(IdRes.ll_select);
        selectText = findViewById(IdRes.random_selectText);
        actionLayout = findViewById(IdRes.fl_action);

        // 滚轮选择界面
        wheelContainer = findViewById(IdRes.ll_wheelContainer);
        cancelButton = findViewById(IdRes.random_cancel);
        okButton = findViewById(IdRes.random_ok);
        wheelBackground = findViewById(IdRes.fl_wheelContainer);
        wheelView = findViewById(IdRes.randomWheelView);

        // 滚轴选项
        List<String> values = new ArrayList<>();

        // 设置滚轴字体颜色
        int colorCenter = Color.parseColor("#F8BC3B");
        int colorOut = Color.parseColor("#333333");
        wheelView.setTextSize(18f);
        wheelView.setTextColorCenter(colorCenter);
        wheelView.setTextColorOut(colorOut);
        wheelView.setDividerColor(Color.TRANSPARENT);
        wheelView.setCyclic(false);// 是否可以循环滑动
        // The options are the strings 1 to 6, so list index i holds digit count i + 1.
        for (int i = 1; i < 7; i++) {
            values.add(String.valueOf(i));
        }
        wheelView.setAdapter(new ArrayWheelAdapter<>(values));
        // Converts the stored digit count to a zero-based index: a saved 4 selects index 3, the
        // item labelled 4.
        wheelView.setCurrentItem(ToolsSettings.getInstance(this).getRandomDigit() - 1);
        // Stores the label, not the index, so parsing it later yields the digit count directly.
        wheelView.setOnItemSelectedListener(index -> selectedValue = values.get(index));

        cancelButton.setOnClickListener(view -> hideWheel());
        okButton.setOnClickListener(view -> {
            if (TextUtils.isEmpty(selectedValue)) {
                return;
            }
            // parseInt gets only values taken from the 1 to 6 list.
            int digitCount = Integer.parseInt(selectedValue);
            // 保存选择的随机数位数
            ToolsSettings.getInstance(appContext).setRandomDigit(digitCount);
            refreshSelectText();
            hideWheel();
        });
        // Tapping the container itself dismisses the picker, just as Cancel does.
        wheelContainer.setOnClickListener(view -> hideWheel());

        // 显示当前随机数位数
        refreshSelectText();

        // 选择随机数位数，显示滚轮界面
        selectLayout.setOnClickListener(v -> {
            showWheel();
        });
        // 生成随机数
        actionLayout.setOnClickListener(v -> {
            generateRandom();
        });
    }

    public final void loadAnimations() {
        enterAnim = AnimationUtils.loadAnimation(this, R.anim.popmenu_enter);
        exitAnim = AnimationUtils.loadAnimation(this, R.anim.popmenu_exit);
        bgEnterAnim = AnimationUtils.loadAnimation(this, R.anim.popmenu_bg_enter);
        bgExitAnim = AnimationUtils.loadAnimation(this, R.anim.popmenu_bg_exit);
    }

    public final void showWheel() {
        // Animations start on both the outer container and the inner panel before the container
        // becomes visible.
        wheelContainer.startAnimation(bgEnterAnim);
        wheelBackground.startAnimation(enterAnim);
        wheelContainer.setVisibility(View.VISIBLE);
    }

    public final void hideWheel() {
        // Skips the exit animations when the picker is already hidden, since Cancel, OK and the
        // container tap all call here.
        if (wheelContainer.isShown()) {
            wheelContainer.startAnimation(bgExitAnim);
            wheelBackground.startAnimation(exitAnim);
            wheelContainer.setVisibility(View.GONE);
        }
    }

    // 刷新随机数位数显示
    public final void refreshSelectText() {
        int digitCount = ToolsSettings.getInstance(this).getRandomDigit();
        selectText.setText(String.valueOf(digitCount));
    }

    // 生成随机数
    public final void generateRandom() {
        int randomNumeric = 0;
        // Each case draws from 10^(n-1) to 10^n - 1. For 3 digits, nextInt(900) yields 0 to 899,
        // and adding 100 gives 100 to 999. One digit uses 0 to 9 and so can return 0, and any
        // stored value outside 1 to 6 shows 0.
        switch (ToolsSettings.getInstance(this).getRandomDigit()) {
            case 1:
                // A new Random is created on every tap and dropped after a single draw.
                randomNumeric = new Random().nextInt(10);
                break;
            case 2:
                randomNumeric = new Random().nextInt(90) + 10;
                break;
            case 3:
                randomNumeric = new Random().nextInt(900) + 100;
                break;
            case 4:
                randomNumeric = new Random().nextInt(9000) + 1000;
                break;
            case 5:
                randomNumeric = new Random().nextInt(90000) + 10000;
                break;
            case 6:
                randomNumeric = new Random().nextInt(900000) + 100000;
                break;
            default:
                randomNumeric = 0;
                break;
        }

        // showResult writes the plain decimal string, replacing the previous result.
        showResult(randomNumeric);
    }

    public final void showResult(int result) {
        randomText.setText(String.valueOf(result));
    }
}
