/*
 * Stores version details and update bookkeeping in a private SharedPreferences file named
 * version_config. Each setter writes through one shared editor and applies asynchronously. When a
 * key is absent, each getter returns a default: 0 for the code, counter and time, and an empty
 * string for the name and URL.
 */
package com.braranor.browser.dataprovider.version;

import android.content.Context;
import android.content.SharedPreferences;

public class VersionProvider implements IVersionProvider {
    public static final String VERSION_CONFIG_NAME = "version_config";

    /**
     * The stored keys do not match the constant names: code, name and URL are saved under
     * server_code, server_name and server_url.
     */
    public static final String VERSION_CODE = "server_code";

    public static final String VERSION_NAME = "server_name";

    public static final String VERSION_URL = "server_url";

    public static final String APP_UPDATE_NUMBER = "app_update_number";

    public static final String APP_UPDATE_TIME = "app_update_time";

    public final SharedPreferences mPrefs;

    public final SharedPreferences.Editor mEditor;

    public Context mContext;

    public VersionProvider(Context context) {
        mContext = context;
        mPrefs = mContext.getSharedPreferences(VERSION_CONFIG_NAME, Context.MODE_PRIVATE);
        mEditor = mPrefs.edit();
    }

    @Override
    public int getVersionCode() {
        // Example: until setVersionCode runs, this returns 0, which is below any positive version
        // code.
        return mPrefs.getInt(VERSION_CODE, 0);
    }

    @Override
    public String getVersionName() {
        return mPrefs.getString(VERSION_NAME, "");
    }

    @Override
    public String getVersionUrl() {
        return mPrefs.getString(VERSION_URL, "");
    }

    @Override
    public void setVersionCode(int code) {
        mEditor.putInt(VERSION_CODE, code).apply();
    }

    @Override
    public void setVersionName(String name) {
        mEditor.putString(VERSION_NAME, name).apply();
    }

    @Override
    public void setVersionUrl(String url) {
        mEditor.putString(VERSION_URL, url).apply();
    }

    @Override
    public void setAppUpdateTime(long time) {
        mEditor.putLong(APP_UPDATE_TIME, time).apply();
    }

    @Override
    public long getAppUpdateTime() {
        // The key is read with getLong to match putLong in setAppUpdateTime; reading it as another
        // type would throw ClassCastException.
        return mPrefs.getLong(APP_UPDATE_TIME, 0);
    }

    @Override
    public void setAppUpdateNumber(int number) {
        mEditor.putInt(APP_UPDATE_NUMBER, number).apply();
    }

    @Override
    public int getAppUpdateNumber() {
        return mPrefs.getInt(APP_UPDATE_NUMBER, 0);
    }
}
