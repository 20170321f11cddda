package com.braranor.browser.mini.ui.privacyspace;

import android.view.View;

import com.braranor.browser.northamerica.R;

import java.util.List;

import browser.privacyspace.passcode.PatternCodec;

/**
 * Creates a privacy space from a 6-digit passcode, which opens it from then on. A gesture of at
 * least 4 points, drawn twice the same way, may be added: the space is then opened with the
 * gesture instead. The new space opens at once.
 */
public class NewPrivacySpaceActivity extends PrivacySpaceActivity implements PatternLockView.OnPatternListener {

    public PatternCodec codec;

    @Override
    public void setupViews() {
        // Created here because the base onCreate calls setupViews only after every view is found.
        codec = new PatternCodec(this);
        hintView.setText(R.string.privacy_space_hint_new);
        firstLink.setVisibility(View.GONE);
        secondLink.setVisibility(View.GONE);
        button.setText(R.string.privacy_space_create);
        patternView.setOnPatternListener(this);
    }

    @Override
    public void onPatternDetected(List<Integer> pattern) {
        patternView.clearPattern();
        // Once both drawings match, further gestures are ignored; the confirmed gesture is kept
        // for creation.
        if (codec.isConfirmed()) {
            return;
        }
        if (codec.inputPasscode(pattern)) {
            // The hint changes only when the codec took the input.
            hintView.setText(codec.isConfirmed() ? getString(R.string.privacy_space_gesture_set)
                    : codec.getHintText());
        }
    }

    @Override
    public void onClick(View v) {
        if (v != button) {
            super.onClick(v);
            return;
        }
        String passcode = readPasscode();
        if (passcode == null) {
            return;
        }
        // An existing passcode is refused so two spaces never share one.
        if (provider.isPrivacySpaceExist(passcode)) {
            toast(R.string.privacy_space_exists);
            return;
        }
        // The gesture is stored only if it was confirmed; otherwise only the passcode opens the
        // space.
        boolean created = codec.isConfirmed()
                ? provider.createPrivacySpace(passcode, codec.getMatchedPasscode())
                : provider.createPrivacySpace(passcode);
        // A failed creation leaves the screen open with no message.
        if (created) {
            onSpaceOpened();
        }
    }
}
