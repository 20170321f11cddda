/*
 * Collects a passcode in two rounds. The first inputPasscode call stores the entries joined as one
 * digit string, and needs at least four entries. The second call joins its input the same way and
 * compares it with the first, setting confirmed on a match. All state lives in the public fields,
 * so one instance drives one set-and-confirm sequence, and once both passcodes are stored every
 * further input returns false. Errors appear as short toasts through the stored Context, which
 * also supplies the confirm hint.
 */
package browser.privacyspace.passcode;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.braranor.browser.northamerica.R;

import java.util.List;

public class PatternCodec {

    public String firstPasscode;
    public String confirmedPasscode;
    public String hintText;
    public boolean confirmed;

    public Context context;

    public PatternCodec(Context c) {
        this.context = c;
    }

    /**
     * Returns true when the input moved the sequence forward. A mismatch clears only
     * confirmedPasscode, so the next call retries confirmation against the same first passcode.
     */
    public boolean inputPasscode(List<Integer> input) {
        if (TextUtils.isEmpty(firstPasscode)) {
            // set first passcode
            if (input == null || input.size() < 4) {
                // Reset to null so the next call is again treated as the first entry.
                firstPasscode = null;
                showTooShortError();
                return false;
            }
            // Digits are concatenated with no separator, so [1, 2, 3, 4] becomes "1234".
            firstPasscode = joinDigits(input);
            hintText = getConfirmHint();
            return true;
        } else if (TextUtils.isEmpty(confirmedPasscode)) {
            // No length check is done in this round; a null input joins to "" and cannot equal the
            // non-empty first passcode.
            String secondPasscode = joinDigits(input);
            if (firstPasscode.equals(secondPasscode)) {
                confirmedPasscode = firstPasscode;
                confirmed = true;
                return true;
            } else {
                confirmedPasscode = null;
                showMismatchError();
                return false;
            }
        }
        return false;
    }


    public String getHintText() {
        return hintText;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public static String joinDigits(List<Integer> digits) {
        if (digits != null) {
            StringBuilder builder = new StringBuilder();
            for (Integer digit : digits)
                builder.append(digit);
            return builder.toString();
        }
        return "";
    }

    /**
     * Gives the first passcode only after a successful confirmation copied it into
     * confirmedPasscode, and an empty string otherwise.
     */
    public String getMatchedPasscode() {
        if (!TextUtils.isEmpty(firstPasscode) && firstPasscode.equals(confirmedPasscode)) {
            return firstPasscode;
        }
        return "";
    }


    public final String getConfirmHint() {
        return context.getString(R.string.privacy_space_hint_confirm_passcode);
    }


    /**
     * Besides showing the toast this returns a hint string, which inputPasscode does not use.
     */
    public final String showMismatchError() {
        Toast.makeText(context, R.string.privacy_space_different_passcode, Toast.LENGTH_SHORT).show();
        return context.getString(R.string.privacy_space_hint_at_least_four_point);
    }


    public final String showTooShortError() {
        Toast.makeText(context, R.string.privacy_space_toast_at_least_four_point, Toast.LENGTH_SHORT).show();
        return context.getString(R.string.privacy_space_hint_at_least_four_point);
    }
}
