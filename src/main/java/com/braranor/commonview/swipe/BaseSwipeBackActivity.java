/*
 * Creates a SwipeBackHelper before the base onCreate, calls its attach step in onPostCreate, and
 * releases it in onDestroy; getSwipeBackLayout and setSwipeBackEnabled go through it. The two
 * static starters open an activity class, add FLAG_ACTIVITY_NEW_TASK when the context is not an
 * Activity, and swallow ActivityNotFoundException.
 */
package com.braranor.commonview.swipe;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.braranor.commonview.base.BaseActivity;

import app.swipeback.SwipeBackHelper;

/**
 * A screen that the user closes by swiping it away from the left edge.
 */
public abstract class BaseSwipeBackActivity extends BaseActivity {

    private SwipeBackHelper swipeBackHelper;

    public static void start(Context context, Class<? extends Activity> cls) {
        try {
            Intent intent = new Intent(context, cls);
            if (!(context instanceof Activity)) {
                // Starting an activity from a context that is not an Activity, such as the
                // application, requires a new task, or startActivity throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /** Starts the screen with its theme passed as the "nightMode" extra. */
    public static void launch(Context context, Class<? extends Activity> cls, boolean nightMode) {
        try {
            Intent intent = new Intent(context, cls);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("nightMode", nightMode);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        swipeBackHelper = new SwipeBackHelper(this);
        // This runs before super.onCreate, where BaseActivity sets the content view, so the helper
        // exists before the layout does.
        swipeBackHelper.inflateLayout(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate comes after onCreate has set the content view, so the attach step sees the
        // finished content.
        swipeBackHelper.attachToActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        swipeBackHelper.release();
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackHelper.getSwipeBackLayout();
    }

    public void setSwipeBackEnabled(boolean enable) {
        // Needs onCreate to have run first, because swipeBackHelper is null until then.
        getSwipeBackLayout().setEnableGesture(enable);
    }
}
