package com.braranor.browser.mini.ui.privacyspace;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.privacyspace.IPrivacySpaceProvider;
import com.braranor.browser.northamerica.R;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.braranor.commonview.base.BaseStatusBarActivity;

/**
 * Shared screen of the privacy-space activities: a title, a hint, a 6-digit passcode field, a
 * gesture pad, two links and a button; each activity shows the parts it uses. Themed by the
 * "nightMode" extra.
 */
public abstract class PrivacySpaceActivity extends BaseStatusBarActivity implements View.OnClickListener {

    public static final int PASSCODE_LENGTH = 6;

    public boolean nightMode;
    public IPrivacySpaceProvider provider;
    public TextView titleView, hintView, firstLink, secondLink, button;
    public EditText passcodeEdit;
    public PatternLockView patternView;
    public View backButton;

    @Override
    public int getLayoutId() {
        return R.layout.layout_privacy_space;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra the day theme is used.
        nightMode = getIntent().getBooleanExtra("nightMode", false);
        provider = DataProvider.getInstance().getPrivacySpaceProvider();
        findViewById(R.id.root_layout).setBackgroundColor(ContextCompat.getColor(this, nightMode
                ? com.braranor.commontools.R.color.public_night_mode_content : R.color.white_ffffff));
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        hintView = findViewById(R.id.privacy_hint);
        passcodeEdit = findViewById(R.id.privacy_passcode);
        patternView = findViewById(R.id.privacy_pattern);
        firstLink = findViewById(R.id.privacy_link_1);
        secondLink = findViewById(R.id.privacy_link_2);
        button = findViewById(R.id.privacy_button);
        // Every control gets this listener, even the ones a subclass hides. Subclasses handle
        // their own views and call super for back.
        backButton.setOnClickListener(this);
        firstLink.setOnClickListener(this);
        secondLink.setOnClickListener(this);
        button.setOnClickListener(this);
        titleView.setText(R.string.privacy_space_title);
        // Runs last, so a subclass can hide, relabel or hook any view that is found above.
        setupViews();
    }

    public abstract void setupViews();

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    /**
     * The passcode typed so far, or null (with a toast) when it is not 6 characters long.
     */
    public String readPasscode() {
        // Trimmed first, so surrounding spaces do not count. It must then be exactly 6 characters,
        // all digits; an empty field gets the same toast.
        String passcode = passcodeEdit.getText().toString().trim();
        if (passcode.length() != PASSCODE_LENGTH || !TextUtils.isDigitsOnly(passcode)) {
            toast(R.string.privacy_space_hint_invalid_length);
            return null;
        }
        return passcode;
    }

    /**
     * The space is now open: the browser switches to it (bus event 261) and this screen closes.
     */
    public void onSpaceOpened() {
        AppBus.getInstance().post(new BusEvent(261));
        finish();
    }

    public void toast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }
}
