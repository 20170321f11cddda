/*
 * Stores the activity in a public context field. After the swipe-back and layout setup in
 * super.onCreate, it colors the status bar with getStatusBarColor, which is white unless a
 * subclass overrides it.
 */
package com.braranor.commonview.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.braranor.commontools.utils.StatusBarUtils;
import com.braranor.commonview.swipe.BaseSwipeBackActivity;

/**
 * A swipe-back screen whose status bar takes {@link #getStatusBarColor()}.
 */
public abstract class BaseStatusBarActivity extends BaseSwipeBackActivity {

    public Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate, so code run during the base onCreate chain already sees
        // it.
        context = this;
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, getStatusBarColor());
    }

    public int getStatusBarColor() {
        return Color.WHITE;
    }
}
