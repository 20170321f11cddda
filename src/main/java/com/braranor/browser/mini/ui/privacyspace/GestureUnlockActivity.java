/*
 * Sets up the shared privacy-space screen for unlocking by gesture only: the passcode field and
 * button are hidden, a completed gesture of at least four points is passed to the provider, and
 * the first link leads to resetting a forgotten gesture.
 */
package com.braranor.browser.mini.ui.privacyspace;

import android.view.View;

import com.braranor.browser.northamerica.R;

import java.util.List;

import browser.privacyspace.passcode.PatternCodec;
import browser.privacyspace.passcode.PrivacySpaceHelper;

/**
 * Opens a privacy space with its gesture; a wrong gesture is refused.
 */
public class GestureUnlockActivity extends PrivacySpaceActivity implements PatternLockView.OnPatternListener {

    @Override
    public void setupViews() {
        hintView.setText(R.string.privacy_space_hint_draw);
        passcodeEdit.setVisibility(View.GONE);
        secondLink.setVisibility(View.GONE);
        button.setVisibility(View.GONE);
        firstLink.setText(R.string.privacy_space_forgot_gesture);
        patternView.setOnPatternListener(this);
    }

    @Override
    public void onPatternDetected(List<Integer> pattern) {
        // Cleared first so every outcome leaves an empty pad for the next try; the listener
        // already received its own copy of the points.
        patternView.clearPattern();
        if (pattern.size() < 4) {
            toast(R.string.privacy_space_toast_at_least_four_point);
        } else if (provider.openPrivacySpace(PatternCodec.joinDigits(pattern))) {
            onSpaceOpened();
        } else {
            toast(R.string.privacy_space_wrong_gesture);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == firstLink) {
            PrivacySpaceHelper.openResetGesturePassword(this);
            // Finished so the reset screen takes the place of this one rather than returning here.
            finish();
        } else {
            super.onClick(v);
        }
    }
}
