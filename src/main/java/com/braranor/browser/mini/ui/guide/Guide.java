/*
 * Tears down an on-screen guide. As a lifecycle observer it dismisses itself when the activity
 * pauses: it detaches guideView from the decor view, clears highlights, restores the saved
 * orientation and unregisters itself.
 */
package com.braranor.browser.mini.ui.guide;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.browser.core.mini.ui.guide.Highlight;

import java.util.LinkedHashMap;

public final class Guide implements LifecycleObserver {
    public int originalOrientation;//原始方向
    public AppCompatActivity activity;
    public GuideView guideView;
    public LinkedHashMap<View, Highlight> highlights;

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onActivityPause() {
        dismiss();
    }

    public final void dismiss() {
        // Get activity decor view
        final FrameLayout content = (FrameLayout) activity.getWindow().getDecorView();

        // Remove guide view
        if (guideView.getParent() != null) {
            // The parent check lets dismiss run even when the view is not attached.
            content.removeView(guideView);
        }
        highlights.clear();
        // Restore activity original orientation
        activity.setRequestedOrientation(originalOrientation);

        // Unregistering stops later pauses from calling dismiss again.
        activity.getLifecycle().removeObserver(this);
    }
}
