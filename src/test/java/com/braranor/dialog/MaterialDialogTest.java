/*
 * Builds MaterialDialogs the way two callers in the app do, and checks the title, the button
 * callbacks and whether the dialog closes after a button tap.
 */
package com.braranor.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.braranor.browser.northamerica.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaterialDialogTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Built as DownloadManager.showMobileDataDialog builds it. */
    @Test
    public void showsTitleAndFiresPositiveCallback() {
        final List<DialogAction> clicks = new ArrayList<>();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(R.string.caution_notice);
        builder.content(R.string.mobile_data_connected);
        builder.contentGravity(GravityEnum.CENTER);
        builder.positiveText(R.string.continue_download);
        builder.negativeText(R.string.waiting4_wifi);
        builder.onPositive((dialog, which) -> clicks.add(which));
        builder.onNegative((dialog, which) -> clicks.add(which));
        MaterialDialog dialog = builder.show();

        assertTrue(dialog.isShowing());
        TextView title = dialog.findViewById(R.id.md_title);
        assertEquals(activity.getString(R.string.caution_notice), title.getText().toString());
        dialog.findViewById(R.id.md_button_positive).performClick();
        // Only the positive callback ran, once.
        assertEquals(List.of(DialogAction.POSITIVE), clicks);
        // With the default auto-dismiss, a button tap closes the dialog.
        assertFalse(dialog.isShowing());
    }

    /** As SslErrorDialogs builds its warning: the callback decides, the dialog stays until it dismisses. */
    @Test
    public void withoutAutoDismissOnAnyGetsTheButtonAndDialogStays() {
        final List<DialogAction> clicks = new ArrayList<>();
        MaterialDialog dialog = new MaterialDialog.Builder(activity)
                .theme(Theme.DARK)
                .positiveText(R.string.continue_download)
                .negativeText(R.string.cancel)
                .cancelable(false)
                .autoDismiss(false)
                .onAny((d, which) -> clicks.add(which))
                .checkBoxPrompt("remember", true, null)
                .show();

        // With auto-dismiss off, onAny receives the tapped button and closing is left to the
        // callback.
        dialog.findViewById(R.id.md_button_negative).performClick();
        assertEquals(List.of(DialogAction.NEGATIVE), clicks);
        assertTrue(dialog.isShowing());
        // The check box keeps its starting state of true.
        assertTrue(dialog.isCheckPromptChecked());
    }
}
