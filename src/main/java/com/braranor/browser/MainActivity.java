/*
 * Launch screen that fixes portrait orientation and a transparent status bar, then at once
 * forwards to the mini BrowserActivity and finishes.
 */
package com.braranor.browser;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.braranor.commontools.R;
import com.braranor.commontools.logger.UmeLogger;
import com.braranor.commontools.utils.StatusBarUtils;
import com.braranor.commonview.base.BaseActivity;

public class MainActivity extends BaseActivity {



    @Override
    public int getLayoutId() {
        return com.braranor.browser.northamerica.R.layout.activity_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The %d receives the current time in milliseconds.
        UmeLogger.i("MainActivity init item=%d", System.currentTimeMillis());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.transparent), true);
        openMiniBrowser();
    }

    /**
     * Reuses the launching intent so that its action, data, extras and flags reach the browser; a
     * fresh intent is built only when there is none.
     */
    public final void openMiniBrowser() {
        Intent intent = getIntent();
        if (intent != null) {
            intent.setClass(MainActivity.this, com.braranor.browser.mini.BrowserActivity.class);
        } else {
            intent = new Intent(MainActivity.this, com.braranor.browser.mini.BrowserActivity.class);
        }

        startActivity(intent);
        // Zero animations make the hand-off between the two screens instant.
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
