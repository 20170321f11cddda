/*
 * Wraps one private SharedPreferences file that stores a long per config section, read and written
 * through two private helpers, so each public getter and setter pair differs only in its key
 * string. A getter returns 0 for a section never stored, which compares lower than any positive
 * version. Setters write with apply(), so a new value is seen at once by later reads in this
 * process but reaches disk later.
 */
package com.braranor.browser.dataprovider.config.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Version of each server config section last stored on this device, in the "server_settings"
 * preferences. ConfigCenter fetches a section only when the server names a newer version.
 */
public class ServerSettings {

    /**
     * Preference file name; changing it would leave every stored version behind in the old file,
     * and all getters would read 0 again.
     */
    public static final String FILE_NAME = "server_settings";

    /**
     * Public and final, so code outside this class can read or edit the same keys directly,
     * without going through the getters and setters.
     */
    public final SharedPreferences mPrefs;

    /**
     * Opens the file in private mode; Android hands back one shared SharedPreferences object per
     * file name within a process, so several ServerSettings instances see the same values.
     */
    public ServerSettings(Context context) {
        mPrefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The default 0L stands for a section never stored; getLong throws ClassCastException if the
     * key holds a value of another type.
     */
    private long get(String key) {
        return mPrefs.getLong(key, 0L);
    }

    /**
     * apply() updates memory at once and writes to disk in the background without returning a
     * result, so a failed disk write is not reported to the caller.
     */
    private void set(String key, long version) {
        mPrefs.edit().putLong(key, version).apply();
    }

    /**
     * Each key string in this class must stay the same across releases, because a renamed key
     * reads as 0 and its section looks as if it was never stored.
     */
    public long getWebsiteVersion() {
        return get("website_version");
    }

    /**
     * Stores whatever long it is given, even one lower than the current value; no ordering between
     * versions is enforced here.
     */
    public void setWebsiteVersion(long version) {
        set("website_version", version);
    }

    public long getSearchEngineVersion() {
        return get("search_engine_version");
    }

    public void setSearchEngineVersion(long version) {
        set("search_engine_version", version);
    }

    public long getNewsVersion() {
        return get("news_version");
    }

    public void setNewsVersion(long version) {
        set("news_version", version);
    }

    public long getToolsConfigVersion() {
        return get("tools_config_version");
    }

    public void setToolsConfigVersion(long version) {
        set("tools_config_version", version);
    }

    public long getTopsitesConfigVersion() {
        return get("topsites_config_version");
    }

    public void setTopsitesConfigVersion(long version) {
        set("topsites_config_version", version);
    }

    public long getSettingVersion() {
        return get("setting_version");
    }

    public void setSettingVersion(long version) {
        set("setting_version", version);
    }

    public long getUpdateVersion() {
        return get("update_version");
    }

    public void setUpdateVersion(long version) {
        set("update_version", version);
    }

    public long getDefaultEngineVersion() {
        return get("default_engine_version");
    }

    public void setDefaultEngineVersion(long version) {
        set("default_engine_version", version);
    }

    public long getAdblockWhiteVersion() {
        return get("adblock_white_version");
    }

    public void setAdblockWhiteVersion(long version) {
        set("adblock_white_version", version);
    }

    public long getVideoSniffingVersion() {
        return get("video_sniffing_version");
    }

    public void setVideoSniffingVersion(long version) {
        set("video_sniffing_version", version);
    }

    public long getNightModeVersion() {
        return get("night_mode_version");
    }

    public void setNightModeVersion(long version) {
        set("night_mode_version", version);
    }

    public long getAdsConfigVersion() {
        return get("ads_config_version");
    }

    public void setAdsConfigVersion(long version) {
        set("ads_config_version", version);
    }

    public long getSuggestionVersion() {
        return get("suggestion_version");
    }

    public void setSuggestionVersion(long version) {
        set("suggestion_version", version);
    }

    public long getStartMainPageVersion() {
        return get("start_main_page_version");
    }

    public void setStartMainPageVersion(long version) {
        set("start_main_page_version", version);
    }

    public long getGameDomainVersion() {
        return get("game_domain_version");
    }

    public void setGameDomainVersion(long version) {
        set("game_domain_version", version);
    }

    public long getAdsSettingVersion() {
        return get("ads_setting_version");
    }

    public void setAdsSettingVersion(long version) {
        set("ads_setting_version", version);
    }

    public long getTranslationLanguageVersion() {
        return get("translation_language_version");
    }

    public void setTranslationLanguageVersion(long version) {
        set("translation_language_version", version);
    }

    public long getTaboolaAdsVersion() {
        return get("taboola_ads_version");
    }

    public void setTaboolaAdsVersion(long version) {
        set("taboola_ads_version", version);
    }

    public long getChapterTranslateVersion() {
        return get("chapter_translate_version");
    }

    /**
     * A new section needs its own distinct key, because two pairs sharing one key would overwrite
     * each other's version.
     */
    public void setChapterTranslateVersion(long version) {
        set("chapter_translate_version", version);
    }
}
