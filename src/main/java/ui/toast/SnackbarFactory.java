/*
 * Hands out CustomToast instances typed as ActionSnackbar, so callers depend only on the
 * interface.
 */
package ui.toast;

import android.content.Context;

import androidx.annotation.NonNull;

public class SnackbarFactory {


    public static ActionSnackbar create(@NonNull Context context, @NonNull String msg, int duration, int type) {
        return CustomToast.create(context,msg,duration,type);
    }

}
