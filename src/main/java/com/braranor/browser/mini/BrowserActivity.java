package com.braranor.browser.mini;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.braranor.browser.northamerica.R;

/**
 * The main browser screen. Reached from the launcher and by the OPENURL action
 * ({@link com.braranor.commontools.utils.BrowserUtils#ACTION_OPENURL}).
 */
public class BrowserActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    public void handleIntent(Intent intent) {
    }
}
