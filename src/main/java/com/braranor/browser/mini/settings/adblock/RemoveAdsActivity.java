package com.braranor.browser.mini.settings.adblock;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.braranor.browser.northamerica.R;
import com.braranor.commonview.base.BaseStatusBarActivity;

/**
 * The "remove ads" screen of the menu (its item is in no menu list, so nothing opens it). It
 * shows the offer only; purchases are made by the billing part.
 */
public class RemoveAdsActivity extends BaseStatusBarActivity {

    @Override
    public int getLayoutId() {
        return R.layout.layout_adblock_settings;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText(R.string.remove_ads_title);
        findViewById(R.id.adblock_switch).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.adblock_count)).setText(R.string.remove_ads_desc);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
