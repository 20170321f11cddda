/*
 * Confirmation dialog shown after a no-video report succeeds, displaying the reported text with
 * close and "got it" buttons that both just dismiss it. show() inflates the layout, binds the
 * views, puts url into the report text, applies the theme and builds a MaterialDialog that
 * dismiss() closes.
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

public class ReportNoVideoDialog {

    public Activity activity;
    public MaterialDialog dialog;
    /**
     * Displayed as given in the report text view; NoVideoDialog passes its content string here,
     * which may be a page title rather than a URL.
     */
    public String url;
    public boolean nightMode;

    public LinearLayout container;
    public ImageView closeButton;
    public TextView reportUrlText, gotItButton, titleText, placementText;

    public ReportNoVideoDialog(Activity activity, String url, boolean nightMode) {
        this.activity = activity;
        this.url = url;
        this.nightMode = nightMode;
    }

    /**
     * Requires show() to have bound the views, since it reads container, titleText, closeButton
     * and placementText.
     */
    public final void applyTheme() {
        container.setBackgroundColor(nightMode ? ContextCompat.getColor(activity, R.color.public_night_mode_content)
                : ContextCompat.getColor(activity, com.braranor.browser.dataprovider.R.color.white_ffffff));

        titleText.setTextColor(nightMode ? ContextCompat.getColor(activity, R.color.public_night_mode_text)
                : ContextCompat.getColor(activity, R.color.dark_414141));

        closeButton.setImageResource(nightMode ? R.mipmap.icon_dialog_close_night
                : R.mipmap.icon_close_dark);

        placementText.setTextColor(nightMode ? ContextCompat.getColor(activity, R.color.public_night_mode_assist_text)
                : ContextCompat.getColor(activity, R.color.gray_999999));
    }

    public void show() {
        // A missing or finishing activity makes show() return early, leaving dialog null.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        container = (LinearLayout) LayoutInflater.from(activity)
                .inflate(com.braranor.browser.northamerica.R.layout.dialog_report_no_video, null);
        closeButton = container.findViewById(com.braranor.browser.dataprovider.R.id.close);
        reportUrlText = container.findViewById(com.braranor.browser.northamerica.R.id.report_url);
        gotItButton = container.findViewById(com.braranor.browser.northamerica.R.id.got_it);
        titleText = container.findViewById(com.braranor.browser.northamerica.R.id.video_report_title);
        placementText = container.findViewById(com.braranor.browser.northamerica.R.id.video_report_placement);
        // applyTheme() changes only colours and images, so this text is kept as set.
        reportUrlText.setText(url);

        applyTheme();
        // Both branches only dismiss, so the two buttons behave the same.
        View.OnClickListener listener = view -> {
            if (view == closeButton) {
                dismiss();
            } else if (view == gotItButton) {
                dismiss();
            }
        };
        closeButton.setOnClickListener(listener);
        gotItButton.setOnClickListener(listener);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.customView(container, false);
        // Outside taps do not close the dialog.
        builder.canceledOnTouchOutside(false);
        dialog = builder.build();
        dialog.show();
    }

    public void dismiss() {
        // Does nothing if show() returned early or the dialog is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
