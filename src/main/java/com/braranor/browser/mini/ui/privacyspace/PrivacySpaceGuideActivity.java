/*
 * Reduces the shared privacy-space screen to a text and one button; the button opens the screen
 * for creating a space and finishes this one, and any other click falls to the shared handler.
 */
package com.braranor.browser.mini.ui.privacyspace;

import android.view.View;

import com.braranor.browser.northamerica.R;

import browser.privacyspace.passcode.PrivacySpaceHelper;

/**
 * First visit to the privacy space: explains it and leads to creating one.
 */
public class PrivacySpaceGuideActivity extends PrivacySpaceActivity {

    @Override
    public void setupViews() {
        hintView.setText(R.string.privacy_space_guide);
        passcodeEdit.setVisibility(View.GONE);
        patternView.setVisibility(View.GONE);
        firstLink.setVisibility(View.GONE);
        secondLink.setVisibility(View.GONE);
        button.setText(R.string.privacy_space_create);
    }

    @Override
    public void onClick(View v) {
        if (v == button) {
            PrivacySpaceHelper.openNewPrivacySpace(this);
            finish();
        } else {
            super.onClick(v);
        }
    }
}
