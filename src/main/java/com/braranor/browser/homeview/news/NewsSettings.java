/*
 * Keeps per-device news state in one private preferences file: a generated user id, and last-fetch
 * timestamps stored under caller-supplied keys. The expiry checks compare the current time with a
 * stored timestamp. The update methods write the current time. Callers therefore check expiry
 * first and update only after a successful load.
 */
package com.braranor.browser.homeview.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class NewsSettings {

    public static final String CONFIG_NAME = "newsconfig";
    //一小时
    public static final long NEWS_EXPIRE_ITME = 60 * 60 * 1000L;
    //一天
    public static final long CATEGORY_EXPIRE_ITME = 24 * 60 * 60 * 1000L;

    public static final String USERID = "uuid";

    public SharedPreferences mPrefs;
    public static NewsSettings instance;

    /**
     * Created lazily on the first call. Later calls return that same instance and ignore the
     * context they pass.
     */
    public static NewsSettings getInstance(Context context) {
        if (instance == null) {
            instance = new NewsSettings(context);
        }
        return instance;
    }

    public NewsSettings(Context context) {
        mPrefs = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
    }


    /**
     * On the first call a random UUID is generated and stored. Every later call returns the stored
     * value.
     */
    public String getUUID() {
        String uuid = mPrefs.getString(USERID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            mPrefs.edit().putString(USERID, uuid).apply();
        }
        return uuid;
    }

    /**
     * A key that was never written reads as 0, so it always counts as expired. Otherwise the entry
     * expires once more than one hour has passed since updateNewsTime.
     */
    public boolean isNewsExpired(String categoryId) {
        long time = mPrefs.getLong(categoryId, 0);
        long now = System.currentTimeMillis();
        return  (now - time) > NEWS_EXPIRE_ITME;
    }

    public void updateNewsTime(String categoryId) {
        mPrefs.edit().putLong(categoryId, System.currentTimeMillis()).apply();
    }

    /**
     * Same rule as isNewsExpired, but with a one-day window.
     */
    public boolean isCategoryExpired(String language) {
        long time = mPrefs.getLong(language, 0);
        long now = System.currentTimeMillis();
        return  (now - time) > CATEGORY_EXPIRE_ITME;
    }

    public void updateCategoryTime(String language) {
        mPrefs.edit().putLong(language, System.currentTimeMillis()).apply();
    }




}
