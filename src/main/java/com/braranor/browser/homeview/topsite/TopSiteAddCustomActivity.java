/*
 * Collects a title and URL for a user-added top site, checks them, and posts the result on the app
 * bus. onCreate reads night mode, binds the views, then colours them and installs focus listeners;
 * the later steps use the views bound in initViews2, so that order is needed. Losing focus on
 * either field and tapping the bottom bar both run the same checks through updateWarning, which
 * shares one warning label between the URL (code 0) and the title (code 1). A valid entry becomes
 * a Website posted with event code 1029, and the screen then closes.
 */
package com.braranor.browser.homeview.topsite;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.database.Website;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.braranor.commontools.glide.ImageLoader;
import com.braranor.commontools.utils.StatusBarUtils;
import com.braranor.commontools.utils.URLUtils;

import app.resource.drawable.ColorIds;
import app.resource.drawable.LayoutIds;
import app.resource.drawable.ViewIds;
import app.resource.drawable.StringIds;
import app.resources.strings.BrowserCore;

public class TopSiteAddCustomActivity extends WithTitleActivity {

    public EditText titleInput, urlInput;
    public View anchor, anchorTitle;
    // 添加 warning 的View
    public TextView warningView;

    /**
     * Chooses between the night and day colour sets. It is set from the browser's web settings in
     * loadNightMode.
     */
    public boolean nightMode2 = false;

    public Context appContext;

    /**
     * Must run before applyTextColors and setupFocusListeners, because both use the fields bound
     * here and appContext for colour lookups.
     */
    private void initViews2() {
        inflateContent(LayoutIds.activity_add_custom_topsite);
        setTitle(StringIds.add_custom_top_site);
        tvName.setText(StringIds.add_top_site);
        titleInput = (EditText) findViewById(ViewIds.et_title);
        urlInput = (EditText) findViewById(ViewIds.et_url);
        anchor = findViewById(ViewIds.anchor);
        anchorTitle = findViewById(ViewIds.anchor_title);
        warningView = (TextView) findViewById(ViewIds.warning);
        appContext = getApplicationContext();
    }

    @Override
    public void finish() {
        // After finishing, hides the soft keyboard. The title field's window token identifies the
        // window that owns it.
        super.finish();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(titleInput.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the bottom bar saves; every other click is left to the base class.
        if (v.getId() == ViewIds.ll_bottom) {
            String title = titleInput.getText().toString();
            String url = urlInput.getText().toString().trim();
            // The title is checked first, so an empty title shows its message even when the URL is
            // also bad. The URL is trimmed but the title is not, so a title made only of spaces
            // counts as non-empty.
            if (TextUtils.isEmpty(title)) {
                updateWarning(false, 1);
                return;
            }

            if (TextUtils.isEmpty(url) || !URLUtils.isValidUrl(url) || isUrlDuplicate(url)) {
                // With hasFocus false, updateWarning works out the exact message again from the
                // field text. For example, a URL already saved in the current privacy space shows
                // url_duplicate.
                updateWarning(false, 0);
                return;
            }
            // The icon key is the URL's top domain name. If ImageLoader reports no picture for
            // that name, an empty icon is stored instead.
            String icon = URLUtils.getTopDomainName(url);
            if (!ImageLoader.isPictureExist(appContext, null, icon)) {
                icon = "";
            }
            Website website = new Website(null, title, url, icon, 0, true, true, 0, 0, true, DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId(), true, null);
            // Code 1029 is the event that TopSiteAddWebActivity.onAccept listens for.
            AppBus.getInstance().post(new BusEvent(1029, website));

            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setMode(2);
        super.onCreate(savedInstanceState);

        loadNightMode();
        initViews2();
        applyStatusBarColor();
        applyTextColors();
        setupFocusListeners();
    }

    public final void setupFocusListeners() {
        // URL View Focus
        urlInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A focused field gets a blue underline, with a different blue at night, and an
                // unfocused one gets gray. updateWarning does nothing while hasFocus is true, so
                // the warning only refreshes when focus leaves a field.
                anchor.setBackgroundColor(ContextCompat.getColor(appContext, hasFocus ? (nightMode2 ? ColorIds.blue_7686B3 : ColorIds.blue_4C72BF) : ColorIds.gray_E0E0E0));
                updateWarning(hasFocus, 0);
            }
        });
        // Title View Focus
        titleInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                anchorTitle.setBackgroundColor(ContextCompat.getColor(appContext, hasFocus ? (nightMode2 ? ColorIds.blue_7686B3 : ColorIds.blue_4C72BF) : ColorIds.gray_E0E0E0));
                updateWarning(hasFocus, 1);
            }
        });
    }

    public final void loadNightMode() {
        // The "night" extra passed by start is not read; the value comes from the browser
        // settings.
        if (getIntent() != null) {
            nightMode2 = BrowserCore.getInstance().getWebSettings().isNightMode();
        }
    }

    public final void applyStatusBarColor() {
        StatusBarUtils.setStatusBarColor(this,
                ContextCompat.getColor(this, nightMode2 ? ColorIds.public_night_mode_content : ColorIds.statusbar_toolbar_color));
    }

    public final void applyTextColors() {
        applyTheme(nightMode2);
        urlInput.setTextColor(ContextCompat.getColor(appContext, nightMode2 ? ColorIds.gray_888888 : ColorIds.dark_333333));
        titleInput.setTextColor(ContextCompat.getColor(appContext, nightMode2 ? ColorIds.gray_888888 : ColorIds.dark_333333));
    }

    public final boolean isUrlDuplicate(String url) {
        // Checks are scoped to the current privacy space. An empty URL returns false without
        // querying the provider.
        return !TextUtils.isEmpty(url) && DataProvider.getInstance().getWebsiteProvider().isWebsiteExist(url, DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static void start(Context context, boolean isNightMode) {
        try {
            Intent intent = new Intent(context, TopSiteAddCustomActivity.class);
            // NEW_TASK lets callers start this from a non-activity context. If the activity cannot
            // be found, the exception is swallowed and nothing opens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("night", isNightMode);
            context.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
        }
    }

    /**
     * 修改警告的具体文字、以及显示隐藏
     */
    public final void updateWarning(boolean hasFocus, int code) {
        // Any code other than 0 or 1 does nothing. Because the label is shared, a field that
        // passes hides it even if the other field's warning was showing.
        if (code == 0) {
            if (!hasFocus) {
                warningView.setVisibility(View.VISIBLE);
                String url = urlInput.getText().toString();
                // The checks run in order: empty, then invalid, then duplicate. The first failure
                // sets the text; if none fails, the label is hidden again.
                if (TextUtils.isEmpty(url)) {
                    warningView.setText(StringIds.url_is_request);
                } else if (!URLUtils.isValidUrl(url)) {
                    warningView.setText(StringIds.you_must_provide_url);
                } else if (isUrlDuplicate(url)) {
                    warningView.setText(StringIds.url_duplicate);
                } else {
                    warningView.setVisibility(View.GONE);
                }
            }
        } else if (code == 1) {
            if (!hasFocus) {
                warningView.setVisibility(View.VISIBLE);
                String title = titleInput.getText().toString();
                if (TextUtils.isEmpty(title)) {
                    warningView.setText(StringIds.title_is_request);
                } else {
                    warningView.setVisibility(View.GONE);
                }
            }
        }
    }
}
