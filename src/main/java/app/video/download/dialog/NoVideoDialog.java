/*
 * Shows a dialog saying no video was found, with views to close it, send a report, or open a
 * how-to-download guide. show() inflates and binds the views, themes them with applyTheme(), and
 * routes the three clickable views through one listener. Reporting posts the stored content string
 * through submitFeedback(); a ReportNoVideoDialog showing the same string opens only when that
 * request succeeds. The built dialog is kept in a field so dismiss() can close it.
 */
package app.video.download.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.braranor.browser.dataprovider.R;
import com.braranor.commontools.net.HttpRequest;
import com.braranor.commontools.net.StringCallback;
import com.braranor.dialog.MaterialDialog;

import app.browser.overlay.HowToDownloadDialog;

import java.util.HashMap;
import java.util.Map;

public class NoVideoDialog {

    public Activity activity;
    public MaterialDialog dialog;
    /**
     * Sent as the report's content and later displayed by ReportNoVideoDialog; VideoTipController
     * passes the current tab's title here.
     */
    public String content;
    public boolean nightMode;

    /**
     * Null until show() binds them; applyTheme() writes to all of these except the two clickable
     * texts.
     */
    public LinearLayout container;
    public ImageView closeButton;
    public TextView reportQuestionText, howToDownloadText, titleText, reportTitleText, downloadText, placementText;

    public NoVideoDialog(Activity activity, String content, boolean nightMode) {
        this.activity = activity;
        this.content = content;
        this.nightMode = nightMode;
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        container = (LinearLayout) LayoutInflater.from(activity)
                .inflate(com.braranor.browser.northamerica.R.layout.dialog_no_video, null);
        closeButton = container.findViewById(com.braranor.browser.dataprovider.R.id.close);
        reportQuestionText = container.findViewById(com.braranor.browser.northamerica.R.id.report_question);
        howToDownloadText = container.findViewById(com.braranor.browser.northamerica.R.id.how_to_download);
        titleText = container.findViewById(com.braranor.browser.northamerica.R.id.no_video_title);
        reportTitleText = container.findViewById(com.braranor.browser.northamerica.R.id.report_title);
        downloadText = container.findViewById(com.braranor.browser.northamerica.R.id.no_video_download);
        placementText = container.findViewById(com.braranor.browser.northamerica.R.id.no_video_placement);

        // Must follow the findViewById calls, because applyTheme() dereferences the bound fields.
        applyTheme();
        View.OnClickListener listener = view -> {
            if (view == closeButton) {
                dismiss();
            } else if (view == reportQuestionText) {
                submitFeedback();
                dismiss();
            } else if (view == howToDownloadText) {
                // Closing first keeps this dialog from staying on screen behind the guide.
                dismiss();
                new HowToDownloadDialog(activity, nightMode).show8();
            }
        };
        closeButton.setOnClickListener(listener);
        reportQuestionText.setOnClickListener(listener);
        howToDownloadText.setOnClickListener(listener);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.customView(container, false);
        builder.canceledOnTouchOutside(false);
        dialog = builder.build();
        dialog.show();
    }

    public final void applyTheme() {
        container.setBackgroundColor(nightMode ? ContextCompat.getColor(activity, com.braranor.commontools.R.color.public_night_mode_content)
                : ContextCompat.getColor(activity, com.braranor.browser.dataprovider.R.color.white_ffffff));

        titleText.setTextColor(nightMode ? ContextCompat.getColor(activity, com.braranor.commontools.R.color.public_night_mode_text)
                : ContextCompat.getColor(activity, com.braranor.commontools.R.color.dark_414141));

        // The report title swaps a background drawable rather than a text colour.
        reportTitleText.setBackgroundResource(nightMode ? com.braranor.browser.northamerica.R.drawable.bg_video_download_title_night
                : com.braranor.browser.northamerica.R.drawable.bg_video_download_title);

        // The download and placement texts share the assist-text colour at night and grey by day.
        downloadText.setTextColor(nightMode ? ContextCompat.getColor(activity, com.braranor.commontools.R.color.public_night_mode_assist_text)
                : ContextCompat.getColor(activity, com.braranor.commontools.R.color.gray_999999));

        placementText.setTextColor(nightMode ? ContextCompat.getColor(activity, com.braranor.commontools.R.color.public_night_mode_assist_text)
                : ContextCompat.getColor(activity, com.braranor.commontools.R.color.gray_999999));

        closeButton.setImageResource(nightMode ? com.braranor.commontools.R.mipmap.icon_dialog_close_night
                : com.braranor.commontools.R.mipmap.icon_close_dark);
    }

    public final void submitFeedback() {
        // Three fields are sent, so the map is sized for three entries; the rating is the fixed
        // string "3".
        Map<String, String> params = new HashMap<>(3);
        params.put("package_name", activity.getPackageName());
        params.put("content", content);
        params.put("stars", "3");
        HttpRequest.getInstance().postForString("https://api.feedback-service.example/v1/app_feedback/post", null, params, 
                new StringCallback() {
            @Override
            public void onSuccess(String result) {
                // Runs with the activity captured at construction even though this dialog was
                // already dismissed, and shows the content string as the reported address.
                new ReportNoVideoDialog(activity, content, nightMode).show();
            }
            @Override
            public void onFailure(int status, String error) { }
        });
    }

    public void dismiss() {
        // Does nothing if show() returned early or the dialog is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
