/*
 * Declares the settings contract the browser reads and writes, one getter and setter pair per
 * setting, with launch-state queries that depend on markAppOpen having run first. In
 * AppSettingsImpl the pairs are backed by SharedPreferences or MMKV, and restoreSettings clears
 * only the SharedPreferences part. Getters return a default when nothing was stored.
 */
package com.braranor.browser.dataprovider.settings;

import com.braranor.browser.dataprovider.config.model.AdDomainsModel;
import com.braranor.browser.dataprovider.config.model.AdsBannerBean;
import com.braranor.browser.dataprovider.config.model.TranslationLanguageModel;

import java.util.ArrayList;

public interface IAppSettings
{
    /**
     * @return true if this is the first run after a new install
     */
    public boolean isFirstInstall();
    /**
     * @return true if this is the first run after an update
     */
    public boolean isUpdateInstall();
    /**
     * Records the current launch and determines the launch mode
     */
    public void markAppOpen();
    /**
     * Restore all settings back to their defaults
     */
    public void restoreSettings();

    /**
     * Plain boolean toggles; AppSettingsImpl defaults them to false.
     */
    boolean isNightMode();
    void setNightMode(boolean isNightMode);

    boolean isFullScreen();
    void setFullScreen(boolean fullScreen);

    boolean isVideoSniffing();
    void setVideoSniffing(boolean videoSniffing);

    boolean isAllowSlideBack();
    void setAllowSlideBack(boolean allow);

    boolean isPrivacySpace();
    void setPrivacySpace(boolean privacySpace);

    /**
     * The caller supplies the default position, so an unsaved button lands wherever the caller
     * chooses.
     */
    int getDragButtonLeft(int defaultValue);
    int getDragButtonTop(int defaultValue);
    void setDragButtonPosition(int left, int top);

    String getTranslateLanguage();
    void setTranslateLanguage(String languageName);

    String getSearchEngineName();
    void setSearchEngineName(String searchEngine);

    String getBrowserLanguage();
    void setBrowserLanguage(String language);

    boolean isEbayDialog();
    void setEbayDialog(boolean eBayDialog);

    boolean isGDPRViewShow();
    void setGDPRViewShow(boolean gdParShow);

    boolean isMultiWindowList();
    void setMultiWindowList(boolean multiList);

    boolean isMultiWidowGuideShow();
    void setMultiWindowGuideShow(boolean multiGuied);

    boolean isOperatorPathToggle();
    void setOperatorPathToggle(boolean operatorPath);

    boolean isTaboolaNotificationEnable();
    void setTaboolaNotificationEnable(boolean enable);
    String getAdsApiId();
    void setAdsApiId(String apiId);

    String getAdsApiKey();
    void setAdsApiKey(String apiKey);

    boolean getAdsSwitch();
    void setAdsSwitch(boolean isOpen);

    int getAdsStyle();
    void setAdsStyle(int adsStyle);

    /**
     * The per-day count and the time stored with it by setDayAdsTime are read and written as
     * separate values; nothing here resets the count.
     */
    int getDayAdsNumber();
    void setDayAdsNumber(int number);

    int getAdsTimes();
    void setAdsTimes(int times);

    int getAdsDayTotal();
    void setAdsDayTotal(int total);

    long getDayAdsTime();
    void setDayAdsTime(long lastTime);

    String getBannerApiId();
    void setBannerApiId(String apiId);

    String getBannerApiKey();
    void setBannerApiKey(String apiKey);

    long getBannerRequestTime();
    void setBannerRequestTime(long lastTime);

    /**
     * Getters return an empty list rather than null when nothing is stored or parsing fails;
     * setters need a non-null list.
     */
    ArrayList<AdsBannerBean> getBannerAdList();
    void setBannerAdList(ArrayList<AdsBannerBean> list);

    ArrayList<AdsBannerBean> getBannerWebList();
    void setBannerWebList(ArrayList<AdsBannerBean> list);

    AdDomainsModel getAdDomainsData();
    void setAdDomainsData(AdDomainsModel model);

    String getLanguagePrimary();
    void setLanguagePrimary(String languageName);

    String getLanguagePrimaryName();
    void setLanguagePrimaryName(String languageName);

    /**
     * In AppSettingsImpl the defaults for the destination pair come from the device locale rather
     * than fixed strings.
     */
    String getLanguageDestination();
    void setLanguageDestination(String languageName);

    String getLanguageDestinationName();
    void setLanguageDestinationName(String languageName);

    boolean isAutoHideToolbar();
    void setAutoHideToolbar(boolean isAutoHide);

    TranslationLanguageModel getTranslationLanguage();
    void setTranslationLanguage(TranslationLanguageModel model);

    /**
     * AppSettingsImpl reports -1 when no group is stored and otherwise 0 to 9 from its
     * constructor.
     */
    int getUserGroup();
    void setUserGroup(int group);

    boolean isABTest();
    void setABTest(boolean ABTest);

    boolean getTranslateByParagraph();
    void setTranslateByParagraph(boolean isChecked);
}
