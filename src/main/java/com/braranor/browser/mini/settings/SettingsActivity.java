/*
 * Builds the settings screen from the shared web settings, which onCreate reads once along with
 * the night-mode flag. It wires every row and the back button to the single onClick dispatcher and
 * binds the font seek bar to those settings. Each row then finishes the screen, opens a dialog or
 * starts another screen, passing that flag along. The clear-data dialog is static and takes the
 * activity it shows on. Its positive button reads the ticked boxes from the inflated view and
 * hands them to clearData, which calls the data manager once for each ticked kind.
 */
package com.braranor.browser.mini.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.braranor.browser.mini.settings.about.SettingAboutActivity;
import com.braranor.browser.mini.settings.adblock.AdblockSettingsActivity;
import com.braranor.browser.mini.settings.font.FontSizeSeekBar;
import com.braranor.browser.mini.ui.popupmenu.FAQActivity;
import com.braranor.browser.northamerica.R;
import com.braranor.commonview.base.BaseStatusBarActivity;
import com.braranor.commonview.swipe.BaseSwipeBackActivity;
import com.braranor.dialog.DialogAction;
import com.braranor.dialog.MaterialDialog;
import com.braranor.dialog.Theme;
import com.braranor.sumebrowser.core.impl.settings.IWebSettings;

import app.resources.strings.BrowserCore;
import app.webview.api.BrowsingDataManager;
import app.webview.impl.BrowsingDataManagerImpl;
import settings.defaultbrowser.DefaultBrowserDialog;
import settings.font.SeekBarChangeAdapter;

/**
 * The settings screen: page font size, default browser, ad blocking, clearing browsing data, FAQ
 * and about.
 */
public class SettingsActivity extends BaseStatusBarActivity implements View.OnClickListener {

    /** Font size in percent at seek bar progress 0; each step adds FONT_STEP. */
    public static final int FONT_BASE = 50;
    public static final int FONT_STEP = 5;

    public IWebSettings webSettings;
    /**
     * Read once in onCreate and never updated, so it themes this screen and everything opened from
     * it with the mode as it was at creation.
     */
    public boolean nightMode;
    public FontSizeSeekBar fontSizeSeekBar;
    public View defaultBrowserItem, adblockItem, clearDataItem, faqItem, aboutItem, backButton;

    @Override
    public int getLayoutId() {
        return R.layout.layout_settings;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webSettings = BrowserCore.getInstance().getWebSettings();
        nightMode = webSettings.isNightMode();

        TextView title = findViewById(R.id.title);
        title.setText(R.string.settings_title);
        backButton = findViewById(R.id.back);
        defaultBrowserItem = findViewById(R.id.setting_default_browser);
        adblockItem = findViewById(R.id.setting_adblock);
        clearDataItem = findViewById(R.id.setting_clear_data);
        faqItem = findViewById(R.id.setting_faq);
        aboutItem = findViewById(R.id.setting_about);
        // All six views share this activity as their click listener; onClick tells them apart by
        // identity.
        for (View v : new View[]{backButton, defaultBrowserItem, adblockItem, clearDataItem, faqItem, aboutItem}) {
            v.setOnClickListener(this);
        }
        // Night mode picks the dark content colour, otherwise white; only the root background is
        // set here.
        findViewById(R.id.root_layout).setBackgroundColor(ContextCompat.getColor(this, nightMode
                ? com.braranor.commontools.R.color.public_night_mode_content : R.color.white_ffffff));

        fontSizeSeekBar = findViewById(R.id.font_size_seekbar);
        // Maps a stored size back to a step: 75 gives (75 - 50) / 5 = 5, and integer division
        // drops a size between steps to the lower step.
        fontSizeSeekBar.setProgress((webSettings.getMinFontSize() - FONT_BASE) / FONT_STEP);
        // The listener is attached after setProgress, so the initial position writes nothing back.
        fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBarChangeAdapter() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user store a size; progress 5 stores 50 + 5 * 5 = 75.
                if (fromUser) {
                    webSettings.setFontSize(FONT_BASE + progress * FONT_STEP);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Compares against the references stored in onCreate, so a click from any other view does
        // nothing.
        if (v == backButton) {
            finish();
        } else if (v == defaultBrowserItem) {
            new DefaultBrowserDialog(this, nightMode).showDialog();
        } else if (v == adblockItem) {
            // Hands the current ad-block state to the next screen as its starting switch position.
            AdblockSettingsActivity.start(this, webSettings.isAdBlockEnabled());
        } else if (v == clearDataItem) {
            showClearDataDialog(this, nightMode);
        } else if (v == faqItem) {
            FAQActivity.start(this, nightMode);
        } else if (v == aboutItem) {
            BaseSwipeBackActivity.launch(this, SettingAboutActivity.class, nightMode);
        }
    }

    /**
     * Asks which browsing data to clear (all kinds ticked at first) and clears the ticked ones.
     */
    public static void showClearDataDialog(final Activity activity, boolean nightMode) {
        // With no activity, or one already finishing, it returns without showing anything.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Inflated with no parent and kept, so the click handler can read the check boxes from
        // this same view.
        final View content = LayoutInflater.from(activity).inflate(R.layout.dialog_clear_data, null);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        builder.title(R.string.clear_data_title);
        builder.customView(content, true);
        builder.positiveText(R.string.clear_data_confirm);
        builder.negativeText(android.R.string.cancel);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // A new manager on the application context is made for each confirm, and each box
                // is read at the moment of the click.
                clearData(new BrowsingDataManagerImpl(activity.getApplicationContext()),
                        isChecked(content, R.id.clear_history),
                        isChecked(content, R.id.clear_cache),
                        isChecked(content, R.id.clear_form_data),
                        isChecked(content, R.id.clear_passwords),
                        isChecked(content, R.id.clear_location));
                // The toast follows clearData's return, so it appears only after every clear call
                // has been made.
                Toast.makeText(activity, R.string.clear_data_done, Toast.LENGTH_SHORT).show();
            }
        });
        builder.show();
    }

    public static boolean isChecked(View content, int id) {
        // The id must name a CheckBox inside content, or the cast or the lookup fails.
        return ((CheckBox) content.findViewById(id)).isChecked();
    }

    /**
     * Each flag acts on its own and all false does nothing; passwords clears both saved logins and
     * HTTP auth credentials.
     */
    public static void clearData(BrowsingDataManager manager, boolean history, boolean cache,
                                 boolean formData, boolean passwords, boolean location) {
        if (history) {
            manager.clearHistory();
        }
        if (cache) {
            manager.clearAllData();
        }
        if (formData) {
            manager.clearFormData();
        }
        if (passwords) {
            manager.clearUsernamePassword();
            manager.clearHttpAuthCredentials();
        }
        if (location) {
            manager.clearGeolocationPermissions();
        }
    }
}
