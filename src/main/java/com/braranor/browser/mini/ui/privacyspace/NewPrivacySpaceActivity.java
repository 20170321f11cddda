package com.braranor.browser.mini.ui.privacyspace;

import android.view.View;

import com.braranor.browser.northamerica.R;

import java.util.List;

import browser.privacyspace.passcode.PatternCodec;

/**
 * Creates a privacy space: a 6-digit passcode, then a gesture of at least 4 points drawn twice
 * the same way. The new space opens at once.
 */
public class NewPrivacySpaceActivity extends PrivacySpaceActivity implements PatternLockView.OnPatternListener {

    public PatternCodec codec;

    @Override
    public void setupViews() {
        codec = new PatternCodec(this);
        hintView.setText(R.string.privacy_space_hint_new);
        firstLink.setVisibility(View.GONE);
        secondLink.setVisibility(View.GONE);
        button.setVisibility(View.GONE);
        patternView.setOnPatternListener(this);
    }

    @Override
    public void onPatternDetected(List<Integer> pattern) {
        patternView.clearPattern();
        String passcode = readPasscode();
        if (passcode == null) {
            return;
        }
        boolean accepted = codec.inputPasscode(pattern);
        if (accepted && !codec.isConfirmed()) {
            hintView.setText(codec.getHintText());
            return;
        }
        if (codec.isConfirmed()) {
            if (provider.isPrivacySpaceExist(passcode)) {
                toast(R.string.privacy_space_exists);
                codec = new PatternCodec(this);
                hintView.setText(R.string.privacy_space_hint_new);
            } else if (provider.createPrivacySpace(passcode, codec.getMatchedPasscode())) {
                onSpaceOpened();
            }
        }
    }
}
