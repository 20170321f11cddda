/*
 * Builds and shows a themed two-button dialog on each show call and routes the button choice to a
 * listener that may be set before or after showing.
 */
package app.browser.widget.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.braranor.dialog.DialogAction;
import com.braranor.dialog.MaterialDialog;
import com.braranor.dialog.Theme;

import app.resource.drawable.StringIds;

/**
 * Asks before all history is deleted: Delete reports onDelete, Cancel (or any other way out by a
 * button) reports onCancel.
 */
public class ConfirmDialog {

    public Context context;
    public boolean nightMode;
    public OnConfirmListener listener;
    /**
     * Each show builds a new dialog and overwrites this reference.
     */
    public MaterialDialog dialog;

    public ConfirmDialog(Context context, boolean nightMode) {
        this.context = context;
        this.nightMode = nightMode;
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void show() {
        // The night flag from the constructor picks the dark or light theme; it is read only here.
        dialog = new MaterialDialog.Builder(context)
                .theme(nightMode ? Theme.DARK : Theme.LIGHT)
                .title(StringIds.history_delete_all_title)
                .content(StringIds.history_clearall_dlg_content)
                .negativeText(StringIds.cancel)
                .positiveText(StringIds.delete)
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The listener is read at click time, so one set after show still hears
                        // the choice; with none set, the click reports nothing.
                        if (listener == null) {
                            return;
                        }
                        if (which == DialogAction.POSITIVE) {
                            listener.onDelete();
                        } else {
                            listener.onCancel();
                        }
                    }
                })
                .build();
        // Built before showing, so dialog is non-null once show has returned.
        dialog.show();
    }

    public interface OnConfirmListener {

        void onCancel();

        void onDelete();
    }
}
