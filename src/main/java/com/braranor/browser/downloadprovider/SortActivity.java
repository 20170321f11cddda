/*
 * Hosts a single DownloadFragment built with the category label as its source, and forwards the
 * edit button and back presses to it. The fragment's edit-mode reports show or hide the edit
 * button.
 */
package com.braranor.browser.downloadprovider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.northamerica.R;

import app.download.ui.DownloadFragment;

/**
 * One file category of the download centre (a sort tile or the menu's video item): a
 * DownloadFragment whose source is the category label, so it lists only that file type.
 */
public class SortActivity extends AppCompatActivity implements DownloadFragment.EditListener, View.OnClickListener {

    public static final String EXTRA_CATEGORY = "category";

    public DownloadFragment downloadFragment;
    public View editButton;

    public static void start(Context context, String category) {
        Intent intent = new Intent(context, SortActivity.class);
        intent.putExtra(EXTRA_CATEGORY, category);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_sort);
        // A missing extra gives null, which reaches both the title and the fragment.
        String category = getIntent().getStringExtra(EXTRA_CATEGORY);
        boolean nightMode = DataProvider.getInstance().getAppSettings().isNightMode();
        ((TextView) findViewById(R.id.sort_header_title)).setText(category);
        editButton = findViewById(R.id.sort_edit_btn);
        editButton.setOnClickListener(this);
        findViewById(R.id.sort_back).setOnClickListener(this);

        // After a recreation the fragment restored by the FragmentManager is reused; a new one is
        // added only on a fresh start.
        downloadFragment = (DownloadFragment) getSupportFragmentManager().findFragmentById(R.id.sort_container);
        boolean isNew = downloadFragment == null;
        if (isNew) {
            downloadFragment = DownloadFragment.newInstance(category, nightMode);
        }
        // Set before the commit because commitNow runs the new fragment's creation at once; on a
        // restored fragment it is set again on each creation.
        downloadFragment.setListener(this);
        if (isNew) {
            getSupportFragmentManager().beginTransaction().add(R.id.sort_container, downloadFragment).commitNow();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sort_back) {
            onBackPressed();
        } else if (v == editButton) {
            downloadFragment.onEditRequested();
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance at back, and the activity closes only when it returns
        // false.
        if (!downloadFragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onEditModeToggled(int editMode) {
        // Hidden while edit mode is 1, shown otherwise.
        editButton.setVisibility(editMode == 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onSearchModeChanged(boolean searching) {
    }
}
