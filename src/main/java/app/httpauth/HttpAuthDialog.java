/*
 * Asks the user for HTTP credentials and reports the answer back on the HttpAuthRequest. Confirm
 * passes the typed username and password to setFileInfo, while the cancel button or cancelling the
 * dialog calls cancel, so each outcome ends the request in one way. Any exception while building
 * the dialog is logged, and in that case the request gets no answer.
 */
package app.httpauth;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.braranor.commontools.logger.UmeLogger;
import com.braranor.dialog.DialogAction;
import com.braranor.dialog.MaterialDialog;

import app.resources.strings.LayoutIds;
import app.resource.drawable.StringIds;
import app.resources.strings.ViewIds;
import app.webview.api.HttpAuthRequest;

public class HttpAuthDialog {

    public static void showHttpAuthDialog(final Activity activity, final HttpAuthRequest request){

        try {
            final View content = LayoutInflater.from(activity).inflate(LayoutIds.dlg_httpauth, null);
            final EditText username = (EditText) content.findViewById(ViewIds.et_username);
            final EditText password = (EditText) content.findViewById(ViewIds.et_password);
            // The title joins the localized prompt, the request's file name and its MIME type with
            // single spaces.
            StringBuilder sb = new StringBuilder(activity.getString(StringIds.http_auth_title));
            sb.append(" ").append(request.getFileName()).append(" ").append(request.getMimeType());

            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            builder.title(sb.toString());
            builder.customView(content, false);
            builder.positiveText(StringIds.confirm);
            builder.negativeText(StringIds.cancel);
            builder.cancelable(true);
            // With autoDismiss off, button presses do not close the dialog on their own, so each
            // branch below calls dismiss itself.
            builder.autoDismiss(false);
            builder.onAny(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    if (which == DialogAction.POSITIVE) {
                        request.setFileInfo(username.getText().toString(), password.getText().toString());
                        dialog.dismiss();
                    } else if (which == DialogAction.NEGATIVE) {
                        request.cancel();
                        dialog.dismiss();
                    }
                }
            });
            // Android runs this listener only when the dialog is cancelled by back or an outside
            // touch, not on dismiss(), so the cancel button does not cancel the request twice.
            builder.show().setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    request.cancel();
                }
            });
        } catch (Exception e){
            UmeLogger.e("handleHttpAuth error=%s", e.toString());
        }
    }
}
