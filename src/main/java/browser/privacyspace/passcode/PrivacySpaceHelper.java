/*
 * Static helpers for the privacy space. showOpenDialog builds a bottom-anchored dialog for typing
 * a passcode. Both the confirm button and the keyboard's editor action go through submitPasscode
 * to tryOpenPrivacySpace, which requires exactly six characters and then asks the privacy space
 * provider to open that space. On success the dialog closes and bus event 261 is posted; otherwise
 * a toast reports the failure. Each open method starts one activity, passing the current
 * night-mode setting as the "nightMode" extra, and catches and discards any exception.
 */
package browser.privacyspace.passcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.mini.ui.privacyspace.GestureUnlockActivity;
import com.braranor.browser.mini.ui.privacyspace.NewPrivacySpaceActivity;
import com.braranor.browser.mini.ui.privacyspace.PrivacySpaceGuideActivity;
import com.braranor.browser.mini.ui.privacyspace.ResetGesturePasswordActivity;
import com.braranor.browser.northamerica.R;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commontools.utils.KeyboardUtils;
import com.braranor.dialog.MaterialDialog;

public class PrivacySpaceHelper {

    /**
     * Returns early for a null or finishing activity; any exception while building or showing the
     * dialog is printed and swallowed.
     */
    public static void showOpenDialog(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View v_dialog = inflater.inflate(R.layout.view_open_privacyspace, null);
            final EditText editText = v_dialog.findViewById(R.id.edittext);
            final TextView confirm = v_dialog.findViewById(R.id.confirm);
            final TextView cancel = v_dialog.findViewById(R.id.cancel);
            final TextView new_privacy_space = v_dialog.findViewById(R.id.new_privacy_space);

            final MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            // Taps outside the dialog do not dismiss it, so it closes through the buttons or a
            // successful open.
            builder.canceledOnTouchOutside(false);
            builder.customView(v_dialog, false);
            final MaterialDialog dialog = builder.build();

            // The window can be null; when present, the dialog is pinned to the bottom and raised
            // 24 dp, converted to pixels for this device.
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.y = DensityUtils.dip2px(activity.getApplicationContext(), 24);
                dialogWindow.setAttributes(lp);
            }

            // One listener serves all three buttons and tells them apart by view identity.
            final View.OnClickListener btnClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (v == confirm) {
                        submitPasscode(activity.getApplicationContext(), dialog, editText);
                    } else if (v == cancel) {
                        KeyboardUtils.hideKeyboard(editText);
                        dialog.dismiss();
                    } else if (v == new_privacy_space) {
                        // The activity is passed as the context, and openNewPrivacySpace still
                        // adds FLAG_ACTIVITY_NEW_TASK.
                        openNewPrivacySpace(activity);
                        dialog.dismiss();
                    }
                }
            };
            confirm.setOnClickListener(btnClickListener);
            cancel.setOnClickListener(btnClickListener);
            new_privacy_space.setOnClickListener(btnClickListener);

            // Any editor action submits, whatever its actionId, and returning true marks the event
            // handled so the keyboard's default action does not also run.
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    submitPasscode(activity.getApplicationContext(), dialog, editText);
                    return true;
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 验证一下是否输入了正确的passcode
    public static void tryOpenPrivacySpace(Context context, MaterialDialog dialog, EditText editText) {
        try {
            String passcode = editText.getText().toString();
            // Any other length, including empty, shows the invalid-length toast without asking the
            // provider. On success the keyboard is hidden before the dialog is dismissed, then
            // event 261 is posted on the app bus.
            if (passcode.length() == 6) {
                // A false result from the provider is reported with the id-not-exist toast and
                // leaves the dialog open for another try.
                if (DataProvider.getInstance().getPrivacySpaceProvider().openPrivacySpace(passcode)) {
                    KeyboardUtils.hideKeyboard(editText);
                    dialog.dismiss();
                    AppBus.getInstance().post(new BusEvent(261));
                } else {
                    Toast.makeText(context, R.string.privacy_space_hint_id_not_exist, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, R.string.privacy_space_hint_invalid_length, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared entry point for the confirm button and the editor action; it only delegates.
     */
    public static void submitPasscode(Context context, MaterialDialog dialog, EditText editText) {
        tryOpenPrivacySpace(context, dialog, editText);
    }

    public static void openGestureUnlock(Context context) {
        try {
            Intent intent = new Intent(context, GestureUnlockActivity.class);
            intent.putExtra("nightMode", DataProvider.getInstance().getAppSettings().isNightMode());
            // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen. setFlags
            // replaces all flags, so FLAG_ACTIVITY_NO_USER_ACTION must be added after it. That
            // flag suppresses the onUserLeaveHint callback of the activity being left.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Same launch pattern as openGestureUnlock, for the guide screen.
     */
    public static void openPrivacySpaceGuide(Context context) {
        try {
            Intent intent = new Intent(context, PrivacySpaceGuideActivity.class);
            intent.putExtra("nightMode", DataProvider.getInstance().getAppSettings().isNightMode());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Same launch pattern, for creating a new privacy space.
     */
    public static void openNewPrivacySpace(Context context) {
        try {
            Intent intent = new Intent(context, NewPrivacySpaceActivity.class);
            intent.putExtra("nightMode", DataProvider.getInstance().getAppSettings().isNightMode());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Same launch pattern, for resetting the gesture password.
     */
    public static void openResetGesturePassword(Context context) {
        try {
            Intent intent = new Intent(context, ResetGesturePasswordActivity.class);
            intent.putExtra("nightMode", DataProvider.getInstance().getAppSettings().isNightMode());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }
}
