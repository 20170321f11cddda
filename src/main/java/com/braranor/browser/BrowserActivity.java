/*
 * Redirects to the mini BrowserActivity by reusing the incoming intent, with its flags replaced by
 * FLAG_ACTIVITY_NEW_TASK, then finishes.
 */
package com.braranor.browser;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BrowserActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(BrowserActivity.this, com.braranor.browser.mini.BrowserActivity.class);
            startActivity(intent);
            // If any step throws, the trace is printed and finish is skipped, which leaves this
            // screen open.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
