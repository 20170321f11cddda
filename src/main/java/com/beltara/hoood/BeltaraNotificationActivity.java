/*
 * Shows its layout, hands the launching intent to SdkUtils.dispatchAction and finishes inside
 * onCreate, so it only relays a notification intent and does not stay on screen.
 */
package com.beltara.hoood;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import sdk.push.core.R;
import app.util.SdkUtils;

public class BeltaraNotificationActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beltara_notification);

        SdkUtils.dispatchAction(this, getIntent());
        finish();
    }
}
