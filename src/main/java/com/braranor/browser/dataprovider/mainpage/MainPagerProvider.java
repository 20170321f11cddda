/*
 * Keeps two page URLs, the start page and the default home page, in a private SharedPreferences
 * file. It can also update both from a server StartMainPageBean. The bean's home page feeds the
 * start-page key, and its new-window page feeds the default home-page key. Both getters return an
 * empty string until a value is saved.
 */
package com.braranor.browser.dataprovider.mainpage;

import android.content.Context;
import android.content.SharedPreferences;

import com.braranor.browser.dataprovider.operator.bean.HomePageBean;
import com.braranor.browser.dataprovider.operator.bean.NewWindowPageBean;
import com.braranor.browser.dataprovider.operator.bean.StartMainPageBean;

public class MainPagerProvider implements IMainPagerProvider {
    public static final String FILE_MAME = "start_main_page";
    public static final String ORIGINAL_HOME_PAGE_URL = "original_home_page_url";
    public static final String ORIGINAL_START_PAGE_RUL = "original_start_page_url";

    /**
     * Both setters share a single editor. apply() updates the in-memory preferences at once and
     * writes to disk later, so a get right after a set sees the new value.
     */
    public final SharedPreferences.Editor mEditor;
    public final SharedPreferences mPrefs;
    public Context mContext;

    public MainPagerProvider(Context context) {
        this.mContext = context;
        mPrefs = context.getSharedPreferences(FILE_MAME, Context.MODE_PRIVATE);
        mEditor = mPrefs.edit();
    }

    @Override
    public String getDefaultHomePageUrl() {
        return mPrefs.getString(ORIGINAL_HOME_PAGE_URL, "");
    }

    @Override
    public String getStartPageUrl() {
        return mPrefs.getString(ORIGINAL_START_PAGE_RUL, "");
    }

    @Override
    public void setDefaultHomePageUrl(String homePageUrl) {
        mEditor.putString(ORIGINAL_HOME_PAGE_URL, homePageUrl).apply();
    }

    @Override
    public void setStartPageUrl(String startPageUrl) {
        mEditor.putString(ORIGINAL_START_PAGE_RUL, startPageUrl).apply();
    }

    @Override
    public void updateServer(StartMainPageBean data) {
        if (data == null) {
            return;
        }
        // Each part of the bean is optional, and a missing part leaves its stored URL unchanged. A
        // part that is present but has a null URL clears that key, since putString with null
        // removes it, and the matching getter then falls back to an empty string.
        HomePageBean homePage = data.getHomePage();
        if (homePage != null) {
            setStartPageUrl(homePage.getUrl());
        }
        NewWindowPageBean newWindowPage = data.getNewWindowPage();
        if (newWindowPage != null) {
            setDefaultHomePageUrl(newWindowPage.getUrl());
        }
    }
}
