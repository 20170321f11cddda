/*
 * Shows a two-page download guide as a centered, non-cancelable dialog. show8 inflates the layout,
 * caches its views in fields, then draws the current page and applies day or night colors. A
 * shared click listener either flips showSecondPage and redraws the page, or dismisses the dialog.
 * The night flag set at construction picks both the images and the colors.
 */
package app.browser.overlay;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.braranor.commontools.R;
import com.braranor.dialog.MaterialDialog;

public class HowToDownloadDialog {

    public Activity activity;
    public boolean nightMode;
    /**
     * 如何下载引导: 内容视图，按钮，提示
     */
    public View guideView;
    public TextView gotItButton;
    public TextView nextButton;
    public TextView prevButton;
    public ImageView closeButton;
    public ImageView contentImage;
    public TextView pageNumberText;
    public TextView contentText;
    public LinearLayout gotItContainer;
    public LinearLayout imageContainer;
    public MaterialDialog dialog;
    /**
     * Selects which page updatePage draws. It starts false and show8 does not reset it, so calling
     * show8 again after reaching page two opens on page two.
     */
    public boolean showSecondPage;
    public HowToDownloadDialog(Activity act, boolean night){
        activity = act;
        nightMode = night;
    }

    /**
     * 如何下载引导弹框
     */
    public void show8() {
        // Returns before inflating anything when the activity is going away, leaving dialog and
        // every view field untouched (null on a first call).
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        guideView = LayoutInflater.from(activity).inflate(com.braranor.browser.northamerica.R.layout.dialog_video_guide, null);
        imageContainer = guideView.findViewById(com.braranor.browser.northamerica.R.id.ll_image_container);
        closeButton = guideView.findViewById(com.braranor.browser.northamerica.R.id.iv_video_guide_close);
        contentImage = guideView.findViewById(com.braranor.browser.northamerica.R.id.iv_video_guide_content);
        pageNumberText = guideView.findViewById(com.braranor.browser.northamerica.R.id.tv_video_guide_num);
        contentText = guideView.findViewById(com.braranor.browser.northamerica.R.id.tv_video_guide_content);
        nextButton = guideView.findViewById(com.braranor.browser.northamerica.R.id.tv_video_guide_next);
        gotItContainer = guideView.findViewById(com.braranor.browser.northamerica.R.id.ll_gotit_container);
        prevButton = guideView.findViewById(com.braranor.browser.northamerica.R.id.tv_video_guide_previous);
        gotItButton = guideView.findViewById(com.braranor.browser.northamerica.R.id.tv_video_guide_gotit);
        // Must follow the findViewById calls, since updatePage and applyTheme write straight into
        // these fields.
        updatePage();

        applyTheme();

        // Compares the clicked view against the cached fields: next selects page two, previous
        // selects page one, and both close and got-it dismiss.
        View.OnClickListener onClickListener = v -> {
            if (v == closeButton) {
                dismiss();
            } else if (v == nextButton) {
                showSecondPage = true;
                updatePage();
            } else if (v == prevButton) {
                showSecondPage = false;
                updatePage();
            } else if (v == gotItButton) {
                dismiss();
            }
        };
        closeButton.setOnClickListener(onClickListener);
        nextButton.setOnClickListener(onClickListener);
        prevButton.setOnClickListener(onClickListener);
        gotItButton.setOnClickListener(onClickListener);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.gravity(Gravity.CENTER);
        builder.customView(guideView, true);
        // Non-cancelable, so the dialog closes through the close and got-it buttons or a call to
        // dismiss.
        builder.cancelable(false);
        dialog = builder.build();
        dialog.show();
    }

    /**
     * Redraws from showSecondPage: the image (night variant when nightMode), the page label "1" or
     * "2", and the text. Page two hides next and shows the got-it row; page one does the reverse.
     * Needs show8 to have filled the views first.
     */
    public final void updatePage() {
        contentImage.setImageResource(showSecondPage ?
                (nightMode ? com.braranor.browser.northamerica.R.mipmap.icon_video_guide_content_02_night : com.braranor.browser.northamerica.R.mipmap.icon_video_guide_content_02) :
                (nightMode ? com.braranor.browser.northamerica.R.mipmap.icon_video_guide_content_01_night : com.braranor.browser.northamerica.R.mipmap.icon_video_guide_content_01));
        pageNumberText.setText(showSecondPage ? "2" : "1");
        contentText.setText(showSecondPage ? R.string.download_guide_title_second : R.string.download_guide_title_first);
        nextButton.setVisibility(showSecondPage ? View.GONE : View.VISIBLE);
        gotItContainer.setVisibility(showSecondPage ? View.VISIBLE : View.GONE);
    }

    /**
     * Colors the root, image area, previous button and close icon once. Nothing recolors them
     * later, so a changed nightMode only shows on the next show8.
     */
    public final void applyTheme() {
        guideView.setBackgroundColor(nightMode ?
                ContextCompat.getColor(activity, R.color.public_night_mode_content) :
                ContextCompat.getColor(activity, com.braranor.browser.dataprovider.R.color.white_ffffff));
        imageContainer.setBackgroundColor(nightMode ?
                ContextCompat.getColor(activity, R.color.public_night_mode_content) :
                ContextCompat.getColor(activity, R.color.blue_14A8EE));
        prevButton.setBackgroundResource(nightMode ? R.drawable.shape_btn_shallow_bg_night :
                R.drawable.shape_btn_shallow_bg);
        closeButton.setImageResource(nightMode ? R.mipmap.icon_dialog_close_night :
                com.braranor.browser.northamerica.R.mipmap.icon_white_guide_close);
    }

    public void dismiss() {
        // Skips when the activity is finishing or destroyed, when show8 never built a dialog
        // (dialog null), or when the dialog is already hidden, so repeated calls do nothing.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
