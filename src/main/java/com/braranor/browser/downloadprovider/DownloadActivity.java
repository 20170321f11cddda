/*
 * Puts DownloadFragment and OfflineFragment in one container and switches between them with
 * show/hide, so each keeps its state while hidden. currentTab records which one is shown and
 * decides where the edit button and back presses go. DownloadFragment reports its edit and search
 * modes through EditListener, which hides the edit button or the header.
 */
package com.braranor.browser.downloadprovider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.northamerica.R;

import app.download.ui.DownloadFragment;
import app.download.ui.OfflineFragment;
import download.util.DownloadLauncher;

/**
 * The download centre: tab 0 lists the downloads (DownloadFragment), tab 1 the saved offline
 * pages (OfflineFragment). The "resume" extra names a download to continue when it opens.
 */
public class DownloadActivity extends AppCompatActivity implements DownloadFragment.EditListener, View.OnClickListener {

    public static final String EXTRA_TAB = "tab";
    public static final String EXTRA_RESUME = "resume";

    public DownloadFragment downloadFragment;
    public OfflineFragment offlineFragment;
    public TextView filesTab;
    public TextView offlineTab;
    public View header;
    public View editButton;
    public int currentTab;
    public boolean nightMode;

    public static void start(Context context, int tab, int resumeId) {
        Intent intent = new Intent(context, DownloadActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        intent.putExtra(EXTRA_RESUME, resumeId);
        // Needed when started from a non-Activity context, which cannot start an activity in its
        // own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        nightMode = DataProvider.getInstance().getAppSettings().isNightMode();
        header = findViewById(R.id.download_header);
        filesTab = findViewById(R.id.download_tab_files);
        offlineTab = findViewById(R.id.download_tab_offline);
        editButton = findViewById(R.id.download_edit_btn);
        findViewById(R.id.download_back).setOnClickListener(this);
        findViewById(R.id.download_setting_btn).setOnClickListener(this);
        filesTab.setOnClickListener(this);
        offlineTab.setOnClickListener(this);
        editButton.setOnClickListener(this);

        // After a recreation, the FragmentManager has already restored both fragments under these
        // tags; reusing them avoids adding a second pair to the container.
        downloadFragment = (DownloadFragment) getSupportFragmentManager().findFragmentByTag("downloads");
        offlineFragment = (OfflineFragment) getSupportFragmentManager().findFragmentByTag("offline");
        if (downloadFragment == null || offlineFragment == null) {
            downloadFragment = DownloadFragment.newInstance("", nightMode);
            offlineFragment = OfflineFragment.newInstance(nightMode);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.download_container, downloadFragment, "downloads")
                    .add(R.id.download_container, offlineFragment, "offline")
                    .commitNow();
        }
        // Set on new and restored fragments alike, every time the activity is created.
        downloadFragment.setListener(this);
        selectTab(getIntent().getIntExtra(EXTRA_TAB, 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent from now on.
        setIntent(intent);
        downloadFragment.handleIntent(intent);
        // A new intent without a tab extra keeps the tab now shown.
        selectTab(intent.getIntExtra(EXTRA_TAB, currentTab));
    }

    public void selectTab(int tab) {
        // Any value other than 1 falls back to tab 0.
        currentTab = tab == 1 ? 1 : 0;
        Fragment shown = currentTab == 0 ? downloadFragment : offlineFragment;
        Fragment hidden = currentTab == 0 ? offlineFragment : downloadFragment;
        getSupportFragmentManager().beginTransaction().show(shown).hide(hidden).commitNow();
        filesTab.setSelected(currentTab == 0);
        offlineTab.setSelected(currentTab == 1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.download_back) {
            onBackPressed();
        } else if (id == R.id.download_tab_files) {
            selectTab(0);
        } else if (id == R.id.download_tab_offline) {
            selectTab(1);
        } else if (id == R.id.download_edit_btn) {
            // Downloads enter edit mode; saved pages offer to delete them all.
            if (currentTab == 0) {
                downloadFragment.onEditRequested();
            } else {
                offlineFragment.refreshData();
            }
        } else if (id == R.id.download_setting_btn) {
            DownloadLauncher.openSettings(this, nightMode);
        }
    }

    @Override
    public void onBackPressed() {
        // The shown fragment gets the first chance at the back press, and the activity closes only
        // when it returns false.
        boolean handled = currentTab == 0 ? downloadFragment.handleBackPressed() : offlineFragment.handleBackPressed();
        if (!handled) {
            super.onBackPressed();
        }
    }

    @Override
    public void onEditModeToggled(int editMode) {
        // The edit button is hidden while edit mode is 1 and shown for any other value.
        editButton.setVisibility(editMode == 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onSearchModeChanged(boolean searching) {
        header.setVisibility(searching ? View.GONE : View.VISIBLE);
    }
}
