/*
 * Groups one long value per config area, from top sites and search engines to news, ads, video,
 * language, night mode and game domain, with a plain getter and setter for each. It does not
 * extend BaseModel, so it has no config_id or timestamp of its own. No method compares, validates
 * or derives anything; the class only stores what is set on its public fields or through its
 * setters. Several field names share words with model classes here, such as adblock_config with
 * AdblockModel and night_mode_config with NightModeModel, but nothing in this class links them,
 * and the meaning of each number is not fixed here.
 */
package com.braranor.browser.dataprovider.config.model;

import androidx.annotation.Keep;

@Keep
public class GlobalConfig {

    /**
     * Every field is a primitive long, so a value never set reads as 0, not null, and a reader
     * cannot tell never-set from an explicit 0. Negative values are stored as given.
     */
    public long topsites;
    /**
     * topsites and topsites_for_tab are separate values; setting one leaves the other unchanged.
     */
    public long topsites_for_tab;
    public long search_background_config;
    public long background_image_config;
    public long default_search_engine;
    public long setting_searchengines;
    public long news2_config;
    public long settings_config;
    public long notification_news_config;
    /**
     * taboola_ads_config, ads_config and ads_setting are three independent values; none of them
     * reads or updates the others.
     */
    public long taboola_ads_config;
    public long tools_config;
    public long ads_config;
    public long ads_setting;
    public long suggestion_config;
    public long video_config;
    public long adblock_config;
    public long start_main_page;
    public long version_update;
    /**
     * Each setter here writes only its own field, so browser_language_config, vpn_browser_config
     * and night_mode_config share no state.
     */
    public long browser_language_config;
    public long vpn_browser_config;
    public long night_mode_config;
    public long game_domain;
    public long for_you_config;

    /**
     * The game_domain accessors come first although the field is declared near the end; member
     * order has no effect on behaviour.
     */
    public long getGame_domain() {
        return game_domain;
    }

    public void setGame_domain(long game_domain) {
        this.game_domain = game_domain;
    }

    public long getTopsites() {
        return topsites;
    }

    public void setTopsites(long topsites) {
        this.topsites = topsites;
    }

    public long getTopsites_for_tab() {
        return topsites_for_tab;
    }

    public void setTopsites_for_tab(long topsites_for_tab) {
        this.topsites_for_tab = topsites_for_tab;
    }

    public long getSearch_background_config() {
        return search_background_config;
    }

    public void setSearch_background_config(long search_background_config) {
        this.search_background_config = search_background_config;
    }

    public long getBackground_image_config() {
        return background_image_config;
    }

    public void setBackground_image_config(long background_image_config) {
        this.background_image_config = background_image_config;
    }

    public long getDefault_search_engine() {
        return default_search_engine;
    }

    public void setDefault_search_engine(long default_search_engine) {
        this.default_search_engine = default_search_engine;
    }

    public long getSetting_searchengines() {
        return setting_searchengines;
    }

    public void setSetting_searchengines(long setting_searchengines) {
        this.setting_searchengines = setting_searchengines;
    }

    public long getNews2_config() {
        return news2_config;
    }

    public void setNews2_config(long news2_config) {
        this.news2_config = news2_config;
    }

    public long getSettings_config() {
        return settings_config;
    }

    public void setSettings_config(long settings_config) {
        this.settings_config = settings_config;
    }

    public long getNotification_news_config() {
        return notification_news_config;
    }

    public void setNotification_news_config(long notification_news_config) {
        this.notification_news_config = notification_news_config;
    }

    public long getTaboola_ads_config() {
        return taboola_ads_config;
    }

    public void setTaboola_ads_config(long taboola_ads_config) {
        this.taboola_ads_config = taboola_ads_config;
    }

    public long getTools_config() {
        return tools_config;
    }

    public void setTools_config(long tools_config) {
        this.tools_config = tools_config;
    }

    public long getAds_config() {
        return ads_config;
    }

    public void setAds_config(long ads_config) {
        this.ads_config = ads_config;
    }

    public long getAds_setting() {
        return ads_setting;
    }

    public void setAds_setting(long ads_setting) {
        this.ads_setting = ads_setting;
    }

    public long getSuggestion_config() {
        return suggestion_config;
    }

    public void setSuggestion_config(long suggestion_config) {
        this.suggestion_config = suggestion_config;
    }

    public long getVideo_config() {
        return video_config;
    }

    public void setVideo_config(long video_config) {
        this.video_config = video_config;
    }

    public long getAdblock_config() {
        return adblock_config;
    }

    public void setAdblock_config(long adblock_config) {
        this.adblock_config = adblock_config;
    }

    public long getStart_main_page() {
        return start_main_page;
    }

    public void setStart_main_page(long start_main_page) {
        this.start_main_page = start_main_page;
    }

    public long getVersion_update() {
        return version_update;
    }

    public void setVersion_update(long version_update) {
        this.version_update = version_update;
    }

    public long getBrowser_language_config() {
        return browser_language_config;
    }

    public void setBrowser_language_config(long browser_language_config) {
        this.browser_language_config = browser_language_config;
    }

    public long getVpn_browser_config() {
        return vpn_browser_config;
    }

    public void setVpn_browser_config(long vpn_browser_config) {
        this.vpn_browser_config = vpn_browser_config;
    }

    public long getNight_mode_config() {
        return night_mode_config;
    }

    public void setNight_mode_config(long night_mode_config) {
        this.night_mode_config = night_mode_config;
    }

    public long getFor_you_config() {
        return for_you_config;
    }

    public void setFor_you_config(long for_you_config) {
        this.for_you_config = for_you_config;
    }
}
