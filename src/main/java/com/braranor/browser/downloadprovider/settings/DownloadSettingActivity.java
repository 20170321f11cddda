/*
 * Shows and edits the download settings. onCreate fills the path and max-count labels from
 * DownloadSettings and binds three switches that write their setting on each toggle, two to
 * DownloadSettings and the sniffer to BrowserPrefs. Tapping the count row opens a dialog that
 * stores the chosen MAX_COUNTS entry. Tapping the path row opens a folder dialog that reopens
 * itself one folder deeper or higher until its positive button passes the shown folder to
 * savePath. savePath stores it, updates the label and posts the bus event.
 */
package com.braranor.browser.downloadprovider.settings;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.braranor.browser.northamerica.R;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.braranor.dialog.DialogAction;
import com.braranor.dialog.MaterialDialog;
import com.braranor.dialog.Theme;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.resource.drawable.StringIds;
import app.web.settings.BrowserPrefs;
import download.settings.DownloadSettings;
import download.settings.FileListing;

/**
 * Download settings (DownloadLauncher.openSettings, extra "nightMode"): the save folder, the
 * number of downloads run at once, automatic retry, the found-video tip and video sniffing (the
 * pages' video-finding script). A new folder is announced with BusEvent 1795 so open download
 * dialogs show it.
 */
public class DownloadSettingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These are the only values the count dialog offers, and a list position maps to its value
     * here: position 2 stores 3.
     */
    public static final int[] MAX_COUNTS = {1, 2, 3, 4, 5};

    public TextView pathText;
    public TextView maxText;
    public boolean nightMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_setting);
        // This flag only chooses the dark or light theme of the dialogs this screen opens.
        nightMode = getIntent().getBooleanExtra("nightMode", false);
        final DownloadSettings settings = DownloadSettings.getInstance();
        pathText = findViewById(R.id.setting_path);
        maxText = findViewById(R.id.setting_max);
        pathText.setText(settings.getDownloadPath());
        maxText.setText(String.valueOf(settings.getMaxNum()));
        findViewById(R.id.setting_back).setOnClickListener(this);
        findViewById(R.id.setting_path_row).setOnClickListener(this);
        findViewById(R.id.setting_max_row).setOnClickListener(this);

        SwitchCompat reconnect = findViewById(R.id.setting_reconnect);
        // Each switch gets its stored state before its listener is attached, so setting the
        // initial state does not write the same value back.
        reconnect.setChecked(settings.isAutoReconnect());
        reconnect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setAutoReconnect(isChecked);
            }
        });
        SwitchCompat videoNotification = findViewById(R.id.setting_video_notification);
        videoNotification.setChecked(settings.isVideoNotification());
        videoNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setVideoNotification(isChecked);
            }
        });
        // The sniffer switch reads and writes BrowserPrefs, not DownloadSettings, through the
        // application context.
        final BrowserPrefs prefs = BrowserPrefs.getOrCreateInstance(getApplicationContext());
        SwitchCompat videoSniffer = findViewById(R.id.setting_video_sniffer);
        videoSniffer.setChecked(prefs.isVideoEnabled());
        videoSniffer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.setVideoEnabled(isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.setting_back) {
            finish();
        } else if (id == R.id.setting_path_row) {
            showFolderDialog(new File(DownloadSettings.getInstance().getDownloadPath()));
        } else if (id == R.id.setting_max_row) {
            showMaxCountDialog();
        }
    }

    public final void showMaxCountDialog() {
        List<CharSequence> items = new ArrayList<>();
        for (int count : MAX_COUNTS) {
            items.add(String.valueOf(count));
        }
        new MaterialDialog.Builder(this)
                .theme(nightMode ? Theme.DARK : Theme.LIGHT)
                .title(StringIds.download_max_counts)
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // which is the tapped position; the five items were built from MAX_COUNTS
                        // in order, so the index always stays in range.
                        DownloadSettings.getInstance().setMaxNum(MAX_COUNTS[which]);
                        maxText.setText(String.valueOf(MAX_COUNTS[which]));
                    }
                })
                .show();
    }

    /**
     * Browses folders one level at a time: ".." goes up (not above external storage), a name
     * goes into that folder, and the positive button saves the folder shown in the title.
     */
    public final void showFolderDialog(final File folder) {
        // targets and items are parallel lists: the item at position which opens
        // targets.get(which).
        final List<File> targets = new ArrayList<>();
        List<CharSequence> items = new ArrayList<>();
        File root = Environment.getExternalStorageDirectory();
        File parent = folder.getParentFile();
        // ".." is offered unless the folder has no parent or equals the external storage root;
        // when offered it takes position 0 and moves every subfolder one position later.
        if (parent != null && !folder.equals(root)) {
            targets.add(parent);
            items.add("..");
        }
        // Only subfolders are listed, sorted by name. For example, a folder with a parent and two
        // subfolders gives the items "..", then the two names, and position 1 opens the first
        // sorted subfolder.
        ArrayList<File> children = new ArrayList<>(FileListing.listSubDirectories(folder.getAbsolutePath()));
        FileListing.sortByName(children);
        for (File child : children) {
            targets.add(child);
            items.add(child.getName());
        }
        new MaterialDialog.Builder(this)
                .theme(nightMode ? Theme.DARK : Theme.LIGHT)
                .title(folder.getAbsolutePath())
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // A tapped entry opens a new dialog for that folder rather than saving it;
                        // a folder is saved only from the dialog that shows it in its title.
                        showFolderDialog(targets.get(which));
                    }
                })
                .positiveText(StringIds.download_path_save)
                .negativeText(StringIds.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Saves folder, the one shown in this dialog's title.
                        savePath(folder.getAbsolutePath());
                    }
                })
                .show();
    }

    /**
     * For example, "/a/Download" is stored as "/a/Download/", while a path that already ends in
     * the separator is kept as is.
     */
    public final void savePath(String path) {
        // Stored with a trailing separator, like the default path.
        String savePath = path.endsWith(File.separator) ? path : path + File.separator;
        // The path is stored before the label and the bus event, so anything reading
        // DownloadSettings on event 1795 gets the new path.
        DownloadSettings.getInstance().setDownloadPath(savePath);
        pathText.setText(savePath);
        AppBus.getInstance().post(new BusEvent(1795));
    }
}
