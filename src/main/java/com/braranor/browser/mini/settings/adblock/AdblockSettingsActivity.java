/*
 * Shows the blocked-ad count and an on-off switch. start passes the current state as an extra, and
 * onCreate sets the switch from it, falling back to the web settings when the extra is absent. The
 * count is read once from AdblockManager and is not refreshed while the screen stays open.
 */
package com.braranor.browser.mini.settings.adblock;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.braranor.browser.northamerica.R;
import com.braranor.commonview.base.BaseStatusBarActivity;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;

import app.adblock.cache.AdblockManager;
import app.resources.strings.BrowserCore;

/**
 * Ad blocking on or off, and how many ads it has blocked so far. A change is posted as bus event
 * 262 so the open pages can follow it.
 */
public class AdblockSettingsActivity extends BaseStatusBarActivity implements View.OnClickListener {

    public static final String EXTRA_STATE = "adblock_state";

    public Switch adblockSwitch;
    public TextView countView;
    public View backButton;

    /**
     * A non-activity context gets FLAG_ACTIVITY_NEW_TASK; a missing activity is swallowed, so the
     * call then does nothing.
     */
    public static void start(Context context, boolean enabled) {
        try {
            Intent intent = new Intent(context, AdblockSettingsActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_STATE, enabled);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_adblock_settings;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = findViewById(R.id.title);
        title.setText(R.string.adblock_title);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        countView = findViewById(R.id.adblock_count);
        countView.setText(getString(R.string.adblock_count, AdblockManager.getInstance().blockedCount));
        adblockSwitch = findViewById(R.id.adblock_switch);
        adblockSwitch.setChecked(getIntent().getBooleanExtra(EXTRA_STATE,
                BrowserCore.getInstance().getWebSettings().isAdBlockEnabled()));
        // The listener is attached after setChecked, so the initial state neither writes a setting
        // nor posts an event.
        adblockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BrowserCore.getInstance().getWebSettings().setSaveFormData(isChecked);
                // The new checked state travels as the event's data.
                AppBus.getInstance().post(new BusEvent(262, isChecked));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }
}
