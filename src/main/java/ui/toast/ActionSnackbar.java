/*
 * Contract for a dismissible message that can show, cancel and take action buttons.
 */
package ui.toast;

import android.view.View;

import androidx.annotation.NonNull;

public interface ActionSnackbar {

    void cancel();

    void show();

    ActionSnackbar addButton(@NonNull String actionText, @NonNull final View.OnClickListener listener);
}
