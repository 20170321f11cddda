package com.braranor.commonview.base;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.braranor.commontools.utils.StatusBarUtils;

/**
 * Base of the app's plain screens: shows the layout that {@link #getLayoutId()} names.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass that returns 0 sets its own content view.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
    }

    /**
     * Full screen hides the status bar; otherwise the content is drawn under a transparent one.
     */
    public void applyWindowStyle(boolean fullscreen) {
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // Clears a full-screen flag set earlier, so the same activity can switch back.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            StatusBarUtils.setStatusBarParams(this);
        }
    }
}
