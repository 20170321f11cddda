/*
 * Builds a "clear all" confirmation dialog around an inflated layout whose title color follows the
 * dark flag, and reports the user's choice through a callback. The constructor inflates and colors
 * the view once. Each show() call then builds a new MaterialDialog around that same view, themed
 * to match. Any button press first dismisses the dialog, then calls onDelete for the positive
 * button or onCancel for anything else; with no callback set, a press only dismisses.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.braranor.dialog.DialogAction;
import com.braranor.dialog.MaterialDialog;
import com.braranor.dialog.Theme;

import app.res.drawable.ColorResources;
import app.resource.drawable.StringIds;
import app.res.drawable.ToastIds;
import app.res.drawable.ToastLayouts;

public class ClearAllDialog {

    public Context context;
    public boolean dark;

    public View contentView;
    public TextView titleView;
    public MaterialDialog dialog;
    public ActionCallback callback;

    public ClearAllDialog(Context context, boolean dark) {
        this.context = context;
        this.dark = dark;

        initViews();
    }

    public final void initViews(){
        contentView = LayoutInflater.from(context).inflate(ToastLayouts.layout_clear_all_dialog, null);
        titleView = contentView.findViewById(ToastIds.dialog_title);
        updateTextColor();
    }

    public final void updateTextColor(){
        // Gray for the dark theme, dark gray for the light one; after changing the public dark
        // flag, call this again to recolor the title.
        int primaryColor = ContextCompat.getColor(context, dark ? ColorResources.gray_888888 : ColorResources.dark_333333);
        titleView.setTextColor(primaryColor);
    }

    public void show() {
        MaterialDialog.Builder dBuilder = new MaterialDialog.Builder(context);
        dBuilder.theme(dark ? Theme.DARK : Theme.LIGHT);
        dBuilder.customView(contentView, false);
        dBuilder.negativeText(StringIds.cancel);
        dBuilder.positiveText(StringIds.clear);
        dBuilder.onAny(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // The field is assigned right after build(), so it is set by the time a button is
                // pressed; dismissing here closes the dialog before the callback runs.
                if (ClearAllDialog.this.dialog != null && ClearAllDialog.this.dialog.isShowing()) {
                    ClearAllDialog.this.dialog.dismiss();
                }

                if (callback == null) return;

                // Only the positive button means delete; the negative button and any other action
                // are reported as a cancel.
                if (which == DialogAction.POSITIVE) {
                    callback.onDelete();
                } else {
                    callback.onCancel();
                }
            }
        });

        dialog = dBuilder.build();
        dialog.show();
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    public interface ActionCallback {

        void onDelete();

        void onCancel();
    }
}
