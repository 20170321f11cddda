/*
 * Builds and shows a hint dialog saying video downloading is off, with a button that opens the
 * download settings. The constructor only stores the activity and theme flag. show() inflates the
 * layout, binds the views into fields, themes them through applyTheme(), wires both buttons to one
 * listener and builds the MaterialDialog that dismiss() later closes.
 */
package app.video.download.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.braranor.commontools.R;
import com.braranor.dialog.MaterialDialog;

import download.util.DownloadLauncher;

public class EnableDownloadHintDialog {

    /**
     * Fixed at construction; applyTheme() reads it to choose between the night and day colour and
     * image resources.
     */
    public boolean nightMode;
    public Activity activity;
    public MaterialDialog dialog;

    /**
     * These view fields stay null until show() inflates the layout, so applyTheme() must not run
     * before show().
     */
    public LinearLayout container;
    public ImageView closeButton, settingHintImage;
    public TextView hintText, enableButton;

    public EnableDownloadHintDialog(Activity activity, boolean nightMode) {
        this.activity = activity;
        this.nightMode = nightMode;
    }

    /**
     * Sets each bound view from a pair of resources, taking the night variant when nightMode is
     * true.
     */
    public final void applyTheme() {
        container.setBackgroundColor(nightMode ? ContextCompat.getColor(activity, R.color.public_night_mode_content)
                : ContextCompat.getColor(activity, com.braranor.browser.dataprovider.R.color.white_ffffff));

        closeButton.setImageResource(nightMode ? R.mipmap.icon_dialog_close_night
                : R.mipmap.icon_close_dark);

        settingHintImage.setImageResource(nightMode ? com.braranor.browser.northamerica.R.mipmap.ic_open_video_setting_hint_night
                : com.braranor.browser.northamerica.R.mipmap.ic_open_video_setting_hint);

        hintText.setTextColor(nightMode ? ContextCompat.getColor(activity, R.color.public_night_mode_text)
                : ContextCompat.getColor(activity, R.color.dark_414141));
    }

    public void show() {
        // A missing or finishing activity makes show() return without building anything, so dialog
        // stays null.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        container = (LinearLayout) LayoutInflater.from(activity)
                .inflate(com.braranor.browser.northamerica.R.layout.dialog_enable_video_download_hint, null);
        closeButton = container.findViewById(com.braranor.browser.dataprovider.R.id.close);
        settingHintImage = container.findViewById(com.braranor.browser.northamerica.R.id.open_video_setting_hint_image);
        hintText = container.findViewById(com.braranor.browser.northamerica.R.id.open_video_setting_hint_text);
        enableButton = container.findViewById(com.braranor.browser.northamerica.R.id.enable_video_download);

        applyTheme();
        // One listener serves both buttons by comparing the clicked view with the stored fields;
        // the enable path opens the settings screen first and then closes this dialog.
        View.OnClickListener listener = view -> {
            if (view == closeButton) {
                dismiss();
            } else if (view == enableButton) {
                showVideoSettings();
                dismiss();
            }
        };
        closeButton.setOnClickListener(listener);
        enableButton.setOnClickListener(listener);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.customView(container, false);
        // Outside taps do not close the dialog.
        builder.canceledOnTouchOutside(false);
        dialog = builder.build();
        dialog.show();
    }

    public final void showVideoSettings() {
        DownloadLauncher.openSettings(activity, nightMode);
    }

    public void dismiss() {
        // Does nothing if show() returned early or the dialog is already closed, so repeated calls
        // are harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
