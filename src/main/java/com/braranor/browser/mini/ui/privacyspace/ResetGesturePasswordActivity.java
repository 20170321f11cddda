/*
 * Resets the gesture of a space: each completed gesture first needs a valid 6-digit passcode that
 * the provider knows, then goes to the codec, and once the codec confirms a gesture the provider
 * stores it for that passcode.
 */
package com.braranor.browser.mini.ui.privacyspace;

import android.view.View;

import com.braranor.browser.northamerica.R;

import java.util.List;

import browser.privacyspace.passcode.PatternCodec;

/**
 * A forgotten gesture: the space's 6-digit passcode, then a new gesture drawn twice.
 */
public class ResetGesturePasswordActivity extends PrivacySpaceActivity implements PatternLockView.OnPatternListener {

    public PatternCodec codec;

    @Override
    public void setupViews() {
        codec = new PatternCodec(this);
        hintView.setText(R.string.privacy_space_hint_reset);
        firstLink.setVisibility(View.GONE);
        secondLink.setVisibility(View.GONE);
        button.setVisibility(View.GONE);
        patternView.setOnPatternListener(this);
    }

    @Override
    public void onPatternDetected(List<Integer> pattern) {
        patternView.clearPattern();
        String passcode = readPasscode();
        // A gesture drawn before a valid passcode is typed is discarded, the pad having been
        // cleared above.
        if (passcode == null) {
            return;
        }
        if (!provider.isRetrievePasswordExist(passcode)) {
            toast(R.string.privacy_space_hint_id_not_exist);
            return;
        }
        boolean accepted = codec.inputPasscode(pattern);
        if (accepted && !codec.isConfirmed()) {
            hintView.setText(codec.getHintText());
        } else if (codec.isConfirmed()
                && provider.updatePrivacySpace(codec.getMatchedPasscode(), passcode)) {
            toast(R.string.privacy_space_gesture_reset);
            finish();
        }
    }
}
