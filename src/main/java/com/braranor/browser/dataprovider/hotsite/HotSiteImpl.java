/*
 * Keeps a single hot-site URL in a private SharedPreferences file. When nothing usable is saved,
 * it falls back to a built-in default and writes that default back, so later reads find it stored.
 */
package com.braranor.browser.dataprovider.hotsite;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class HotSiteImpl implements IHotSiteProvider {
    public static final String HOTSITE_URL = "hotsite_url";
    public static final String HOTSITE_DEFAULT_URL = "https://hotsite.example/mini/add.html?";
    public static final String HOTSITE_FILE_NAME = "hot_site";
    /**
     * One editor is created per instance and reused by every write, and each put is applied
     * asynchronously.
     */
    public final SharedPreferences.Editor mEditor;
    public final SharedPreferences mPrefs;
    public Context mContext;

    public HotSiteImpl(Context context) {
        this.mContext = context;
        mPrefs = context.getSharedPreferences(HOTSITE_FILE_NAME, Context.MODE_PRIVATE);
        mEditor = mPrefs.edit();
    }

    @Override
    public String getHotSiteUrl() {
        String hotSiteUrl = mPrefs.getString(HOTSITE_URL, null);
        // TextUtils.isEmpty treats a missing key (null) and a stored empty value the same way, so
        // both are replaced by the default.
        if (TextUtils.isEmpty(hotSiteUrl)) {
            hotSiteUrl = HOTSITE_DEFAULT_URL;
            setHotSiteUrl(HOTSITE_DEFAULT_URL);
        }
        return hotSiteUrl;
    }

    @Override
    public void setHotSiteUrl(String url) {
        mEditor.putString(HOTSITE_URL, url).apply();
    }
}
