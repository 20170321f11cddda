/*
 * Persists the browser's settings and launch state, mostly in the private SharedPreferences file
 * "uisettings" and partly in the default MMKV instance, behind the IAppSettings contract. Most
 * getters read their key with a fixed default, so a setting that was never written reads as that
 * default. Every SharedPreferences setter writes through the one shared editor and calls apply().
 * The two banner lists are kept as Gson JSON strings, while the ad-domain and translation models
 * are stored as Parcelables in MMKV. markAppOpen must run before isFirstInstall or
 * isUpdateInstall, because the launch mode is held only in memory and starts as LMODE_AGAIN.
 */
package com.braranor.browser.dataprovider.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.LocaleList;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;
import com.braranor.browser.dataprovider.config.model.AdDomainsModel;
import com.braranor.browser.dataprovider.config.model.AdsBannerBean;
import com.braranor.browser.dataprovider.config.model.TranslationLanguageModel;
import com.braranor.commontools.utils.PkgUtils;
import com.braranor.commontools.utils.UiUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppSettingsImpl implements IAppSettings
{
    /**
     * Launch modes chosen by markAppOpen: a first run with no stored version code, a run with a
     * higher version code than the stored one, or any other run.
     */
    public static final int LMODE_NEW_INSTALL = 1;
    public static final int LMODE_UPDATE = 2;
    public static final int LMODE_AGAIN = 3;

    /**
     * Stored version code of the last launch; reading -1 (absent) is what marks a new install.
     */
    public static final String LAST_APP_VERSION_CODE = "last_version_code";
    public static final String NIGHT_MODE = "night_mode";
    public static final String FULL_SCREEN = "fullscreen";
    public static final String SETTING_VIDEO_SNIFFING = "video_sniffing";
    public static final String SLIDE_BACK = "slide_back";
    public static final String PRIVACY_SPACE = "privacy_space";
    public static final String DRAG_BUTTON_LEFT = "drag_button_left";
    public static final String DRAG_BUTTON_TOP = "drag_button_top";
    public static final String TRANSLATE_LANGUAGE = "trans_language";
    /**
     * The destination and primary-name keys are read and written in MMKV, while the primary
     * language code and TRANSLATE_LANGUAGE live in SharedPreferences, so the two halves of a
     * language setting sit in different stores.
     */
    public static final String TRANSLATION_LANGUAGE_DESTINATION = "translation_language_destination_new";
    public static final String TRANSLATION_LANGUAGE_DESTINATION_NAME = "translation_language_destination_name_new";
    public static final String TRANSLATION_LANGUAGE_PRIMARY = "translation_language_primary_new";
    public static final String TRANSLATION_LANGUAGE_PRIMARY_NAME = "translation_language_primary_name_new";
    public static final String DEFAULT_SEARCH_ENGINE = "search";
    public static final String BROWSER_LANGUAGES = "browser_languages";
    public static final String EBAY_DIALOG_IS = "ebay_dialog_is";
    public static final String GDPR_IS_SHOW = "gdpr_show";
    public static final String MULTI_WINDOW_LIST = "multi_window_list";
    public static final String MULTI_WINDOW_GUIDE = "multi_window_guide";
    public static final String OPERATOR_PATH = "operator_path";
    public static final String SETTING_TABOOLA_ENABLE = "taboola_enable";
    public static String ADS_TABOOLA_APIID = "ADS_TABOOLA_APIID";
    public static String ADS_TABOOLA_APIKEY = "ADS_TABOOLA_APIKEY";
    public static String ADS_TABOOLA_SWITCH = "ADS_TABOOLA_SWITCH";
    public static String ADS_TABOOLA_STYLE = "ADS_TABOOLA_STYLE";

    public static String ADS_TABOOLA_BANNER_APIID = "ADS_TABOOLA_banner_apiId";
    public static String ADS_TABOOLA_BANNER_APIKEY = "ADS_TABOOLA_banner_apikey";
    public static String ADS_TABOOLA_BANNER_REQUEST = "ADS_TABOOLA_banner_request";
    public static String ADS_TABOOLA_BANNER_AD_LIST = "ADS_TABOOLA_banner_ad_list";
    public static String ADS_TABOOLA_BANNER_WEBLIST = "ADS_TABOOLA_banner_weblist";

    public static String ADS_TABOOLA_ADS_DAY_TIME = "ADS_TABOOLA_ADS_day_time";
    public static String ADS_TABOOLA_ADS_TOTAL = "ADS_TABOOLA_ADS_total";
    public static String ADS_TABOOLA_ADS_TIMES = "ADS_TABOOLA_ADS_TIMES";
    public static String ADS_TABOOLA_ADS_NUMBER = "ADS_TABOOLA_ADS_number";
    /**
     * Used as an MMKV key for a Parcelable model, not as a SharedPreferences key.
     */
    public static final String AD_DOMAINS_LIST = "ad_domains_list";
    public static final String AUTO_HIDE_TOOLBAR = "auto_hide_toolbar";
    public static final String TRANSLATION_LANGUAGE = "translation_language";
    public static final String TRANSLATION_BY_PARAGRAPH = "translation_by_paragraph";
    public static final String USER_GROUP = "user_group";
    public static final String AB_TEST = "AB_Test";

    /**
     * Not persisted; it keeps LMODE_AGAIN until markAppOpen runs on this instance.
     */
    public int mLaunchMode = LMODE_AGAIN;

    public final Context mContext;
    public final SharedPreferences mPrefs;
    /**
     * A single editor shared by every setter; each put is followed by apply(), which updates the
     * in-memory preferences at once and writes to disk in the background.
     */
    public final SharedPreferences.Editor mEditor;

    public AppSettingsImpl(Context context) {
        mContext = context;
        mPrefs = mContext.getSharedPreferences("uisettings", Context.MODE_PRIVATE);
        mEditor = mPrefs.edit();

        // Assign a random user group (0-9) on first use
        if (getUserGroup() == -1) {
            // Math.random() is in [0, 1), so the truncated product is 0 to 9, e.g. 0.734 becomes
            // 7.34 and then 7; the -1 sentinel is only replaced once because the group is then
            // stored.
            int value = (int)(Math.random() * 10);
            setUserGroup(value);
        }
    }

    @Override
    public boolean isFirstInstall() {
        return mLaunchMode == LMODE_NEW_INSTALL;
    }

    @Override
    public boolean isUpdateInstall() {
        return mLaunchMode == LMODE_UPDATE;
    }

    @Override
    public void markAppOpen() {
        // Launch detection only compares the stored and current version codes; the current code
        // comes from PkgUtils.
        int lastVersionCode = mPrefs.getInt(LAST_APP_VERSION_CODE, -1);

        if (lastVersionCode == -1) {
            mLaunchMode = LMODE_NEW_INSTALL;
            // Storing the version here makes the next launch of the same build take the
            // LMODE_AGAIN path.
            mEditor.putInt(LAST_APP_VERSION_CODE, PkgUtils.getVersionCode(mContext)).apply();
            return;
        }

        int versionCode = PkgUtils.getVersionCode(mContext);
        // With 40 stored and 41 installed, this run is LMODE_UPDATE and 41 is stored, so the next
        // launch sees 41 == 41 and gets LMODE_AGAIN; a lower code also gets LMODE_AGAIN and leaves
        // the stored value as it was.
        if (versionCode > lastVersionCode) {
            mLaunchMode = LMODE_UPDATE;
            mEditor.putInt(LAST_APP_VERSION_CODE, versionCode).apply();
        } else {
            mLaunchMode = LMODE_AGAIN;
        }
    }

    @Override
    public void restoreSettings() {
        // Clears every key in the SharedPreferences file, including the last version code and user
        // group, so the next markAppOpen reports a new install and the next constructed instance
        // draws a new group; values kept in MMKV are not touched.
        mEditor.clear().apply();
    }

    @Override
    public boolean isNightMode() {
        return mPrefs.getBoolean(NIGHT_MODE, false);
    }

    @Override
    public void setNightMode(boolean isNightMode) {
        mEditor.putBoolean(NIGHT_MODE, isNightMode).apply();
    }

    @Override
    public boolean isFullScreen() {
        return mPrefs.getBoolean(FULL_SCREEN, false);
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        mEditor.putBoolean(FULL_SCREEN, fullScreen).apply();
    }

    @Override
    public boolean isVideoSniffing() {
        return mPrefs.getBoolean(SETTING_VIDEO_SNIFFING, false);
    }

    @Override
    public void setVideoSniffing(boolean videoSniffing) {
        mEditor.putBoolean(SETTING_VIDEO_SNIFFING, videoSniffing).apply();
    }

    @Override
    public boolean isAllowSlideBack() {
        return mPrefs.getBoolean(SLIDE_BACK, false);
    }

    @Override
    public void setAllowSlideBack(boolean allow) {
        mEditor.putBoolean(SLIDE_BACK, allow).apply();
    }

    @Override
    public boolean isPrivacySpace() {
        return mPrefs.getBoolean(PRIVACY_SPACE, false);
    }

    @Override
    public void setPrivacySpace(boolean privacySpace) {
        mEditor.putBoolean(PRIVACY_SPACE, privacySpace).apply();
    }

    @Override
    public int getDragButtonLeft(int defaultValue) {
        return mPrefs.getInt(DRAG_BUTTON_LEFT, defaultValue);
    }

    @Override
    public int getDragButtonTop(int defaultValue) {
        return mPrefs.getInt(DRAG_BUTTON_TOP, defaultValue);
    }

    @Override
    public void setDragButtonPosition(int left, int top) {
        // Two separate applies through the shared editor; left and top are each written even if
        // the other is never read.
        mEditor.putInt(DRAG_BUTTON_LEFT, left).apply();
        mEditor.putInt(DRAG_BUTTON_TOP, top).apply();
    }

    @Override
    public String getTranslateLanguage() {
        return mPrefs.getString(TRANSLATE_LANGUAGE, "en");
    }

    @Override
    public void setTranslateLanguage(String languageName) {
        mEditor.putString(TRANSLATE_LANGUAGE, languageName).apply();
    }

    @Override
    public String getSearchEngineName() {
        // An empty string is returned when no engine has been chosen.
        return mPrefs.getString(DEFAULT_SEARCH_ENGINE,"");
    }

    @Override
    public String getBrowserLanguage() { return mPrefs.getString(BROWSER_LANGUAGES, "");}

    @Override
    public void setSearchEngineName(String searchEngine) {
        mEditor.putString(DEFAULT_SEARCH_ENGINE, searchEngine).apply();
    }

    @Override
    public void setBrowserLanguage(String language) { mEditor.putString(BROWSER_LANGUAGES, language).apply();}

    @Override
    public boolean isEbayDialog() {
        return mPrefs.getBoolean(EBAY_DIALOG_IS,false);
    }

    @Override
    public void setEbayDialog(boolean eBayDialog) {
        mEditor.putBoolean(EBAY_DIALOG_IS, eBayDialog).apply();
    }

    @Override
    public boolean isGDPRViewShow() {
        return mPrefs.getBoolean(GDPR_IS_SHOW,false);
    }

    @Override
    public void setGDPRViewShow(boolean gdParShow) {
        mEditor.putBoolean(GDPR_IS_SHOW, gdParShow).apply();
    }

    @Override
    public boolean isMultiWindowList() { return mPrefs.getBoolean(MULTI_WINDOW_LIST,false); }

    @Override
    public void setMultiWindowList(boolean multiList) { mEditor.putBoolean(MULTI_WINDOW_LIST,multiList).apply(); }

    @Override
    public boolean isMultiWidowGuideShow() { return mPrefs.getBoolean(MULTI_WINDOW_GUIDE,false); }

    @Override
    public void setMultiWindowGuideShow(boolean multiGuied) { mEditor.putBoolean(MULTI_WINDOW_GUIDE,multiGuied).apply(); }

    @Override
    public boolean isOperatorPathToggle() { return mPrefs.getBoolean(OPERATOR_PATH,false); }

    @Override
    public void setOperatorPathToggle(boolean operatorPath) { mEditor.putBoolean(OPERATOR_PATH,operatorPath).apply(); }

    @Override
    public boolean isTaboolaNotificationEnable() {return mPrefs.getBoolean(SETTING_TABOOLA_ENABLE, false);}

    @Override
    public void setTaboolaNotificationEnable(boolean enable) {mEditor.putBoolean(SETTING_TABOOLA_ENABLE,enable).apply();}

    @Override
    public String getAdsApiId() {return mPrefs.getString(ADS_TABOOLA_APIID, "YOUR_TABOOLA_API_ID");}

    @Override
    public void setAdsApiId(String apiId) {mEditor.putString(ADS_TABOOLA_APIID, apiId).apply();}

    @Override
    public String getAdsApiKey() {return mPrefs.getString(ADS_TABOOLA_APIKEY,"YOUR_TABOOLA_API_KEY");}

    @Override
    public void setAdsApiKey(String apiKey) {mEditor.putString(ADS_TABOOLA_APIKEY, apiKey).apply();}

    @Override
    public boolean getAdsSwitch() {return mPrefs.getBoolean(ADS_TABOOLA_SWITCH,false);}

    @Override
    public void setAdsSwitch(boolean isOpen) {mEditor.putBoolean(ADS_TABOOLA_SWITCH, isOpen).apply();}

    @Override
    public int getAdsStyle() {return mPrefs.getInt(ADS_TABOOLA_STYLE,3);}

    @Override
    public void setAdsStyle(int adsStyle) {mEditor.putInt(ADS_TABOOLA_STYLE,adsStyle).apply();}

    @Override
    public int getDayAdsNumber() {return mPrefs.getInt(ADS_TABOOLA_ADS_NUMBER,0);}


    @Override
    public void setDayAdsNumber(int number) {mEditor.putInt(ADS_TABOOLA_ADS_NUMBER,number).apply();}

    @Override
    public int getAdsTimes() { return mPrefs.getInt(ADS_TABOOLA_ADS_TIMES,5); }

    @Override
    public void setAdsTimes(int times) {mEditor.putInt(ADS_TABOOLA_ADS_TIMES,times).apply();}

    @Override
    public int getAdsDayTotal() { return mPrefs.getInt(ADS_TABOOLA_ADS_TOTAL,3); }

    @Override
    public void setAdsDayTotal(int total) {mEditor.putInt(ADS_TABOOLA_ADS_TOTAL,total).apply();}

    @Override
    public long getDayAdsTime() {
        return mPrefs.getLong(ADS_TABOOLA_ADS_DAY_TIME,0);}

    @Override
    public void setDayAdsTime(long time) {mEditor.putLong(ADS_TABOOLA_ADS_DAY_TIME,time).apply();}

    @Override
    public String getBannerApiId() {return mPrefs.getString(ADS_TABOOLA_BANNER_APIID,"YOUR_TABOOLA_API_ID");}

    @Override
    public void setBannerApiId(String apiId) {mEditor.putString(ADS_TABOOLA_BANNER_APIID,apiId).apply();}

    @Override
    public String getBannerApiKey() {return mPrefs.getString(ADS_TABOOLA_BANNER_APIKEY,"YOUR_TABOOLA_API_KEY");}

    @Override
    public void setBannerApiKey(String apiKey) {mEditor.putString(ADS_TABOOLA_BANNER_APIKEY,apiKey).apply();}

    @Override
    public long getBannerRequestTime() {return mPrefs.getLong(ADS_TABOOLA_BANNER_REQUEST,0L);}

    @Override
    public void setBannerRequestTime(long lastTime) {mEditor.putLong(ADS_TABOOLA_BANNER_REQUEST,lastTime).apply();}

    @Override
    public ArrayList<AdsBannerBean> getBannerAdList() {
        // An empty string stands for "no list"; the setter writes it for an empty list.
        String adsJson = mPrefs.getString(ADS_TABOOLA_BANNER_AD_LIST,"");
        try {
            if (!adsJson.isEmpty()){
                Gson gson = new Gson();
                Type type = new TypeToken<List<AdsBannerBean>>(){}.getType();
                // Gson builds an ArrayList for a List type, which makes the cast hold; a parse
                // failure is printed and falls through to a new empty list.
                return (ArrayList<AdsBannerBean>) gson.fromJson(adsJson,type);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    @Override
    public void setBannerAdList(ArrayList<AdsBannerBean> list) {
        // The list must not be null, since isEmpty() would throw; an empty list is stored as ""
        // rather than "[]".
        if (!list.isEmpty()) {
            Gson gson = new Gson();
            String adsList = gson.toJson(list);
            mEditor.putString(ADS_TABOOLA_BANNER_AD_LIST,adsList).apply();
        }else {
            mEditor.putString(ADS_TABOOLA_BANNER_AD_LIST, "").apply();
        }
    }

    @Override
    public ArrayList<AdsBannerBean> getBannerWebList() {
        // Same format and fallback as the ad list, under its own key.
        String gsonList = mPrefs.getString(ADS_TABOOLA_BANNER_WEBLIST,"");
        try {
            if (!gsonList.isEmpty()) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<AdsBannerBean>>() {
                }.getType();
                return (ArrayList<AdsBannerBean>) gson.fromJson(gsonList,type);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    @Override
    public void setBannerWebList(ArrayList<AdsBannerBean> list) {
        // Mirrors setBannerAdList: the list must be non-null and an empty list is stored as "".
        if (!list.isEmpty()) {
            Gson gson = new Gson();
            String adsList = gson.toJson(list);
            mEditor.putString(ADS_TABOOLA_BANNER_WEBLIST,adsList).apply();
        }else {
            mEditor.putString(ADS_TABOOLA_BANNER_WEBLIST, "").apply();
        }
    }

    @Override
    public AdDomainsModel getAdDomainsData() {
        // Read from the default MMKV instance as a Parcelable, so the model is not part of the
        // SharedPreferences file.
        return MMKV.defaultMMKV().decodeParcelable(AD_DOMAINS_LIST,AdDomainsModel.class);
    }

    @Override
    public void setAdDomainsData(AdDomainsModel model) {
        MMKV.defaultMMKV().encode(AD_DOMAINS_LIST, model);
    }

    @Override
    public boolean isAutoHideToolbar() {
        // The only boolean here whose default is true, so the toolbar auto-hides until the user
        // turns it off.
        return mPrefs.getBoolean(AUTO_HIDE_TOOLBAR, true);
    }

    @Override
    public void setAutoHideToolbar(boolean isAutoHide) {
        mEditor.putBoolean(AUTO_HIDE_TOOLBAR, isAutoHide).apply();
    }

    @Override
    public String getLanguagePrimary() {
        return mPrefs.getString(TRANSLATION_LANGUAGE_PRIMARY, "en");
    }

    @Override
    public void setLanguagePrimary(String languageName) {
        mEditor.putString(TRANSLATION_LANGUAGE_PRIMARY, languageName).apply();
    }

    @Override
    public String getLanguagePrimaryName() {
        // The display name lives in MMKV while the matching code from getLanguagePrimary lives in
        // SharedPreferences.
        return MMKV.defaultMMKV().decodeString(TRANSLATION_LANGUAGE_PRIMARY_NAME, "English");
    }

    @Override
    public void setLanguagePrimaryName(String languageName) {
        MMKV.defaultMMKV().encode(TRANSLATION_LANGUAGE_PRIMARY_NAME, languageName);
    }

    public String getLanguageDestinationName() {
        Locale locale;
        // From Android N the first entry of the user's locale list is used; older releases fall
        // back to the single default locale.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }

        // The locale only feeds the default: with a fr-FR device and no stored name, this returns
        // the display form of French in the current display locale; once a name is stored, later
        // locale changes have no effect.
        return MMKV.defaultMMKV().decodeString(TRANSLATION_LANGUAGE_DESTINATION_NAME, locale.getDisplayLanguage());
    }

    public void setLanguageDestinationName(String languageName) {
        MMKV.defaultMMKV().encode(TRANSLATION_LANGUAGE_DESTINATION_NAME, languageName);
    }

    public String getLanguageDestination() {
        Locale locale;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }

        // The default is whatever UiUtils maps the locale's language code (e.g. "fr") to; a stored
        // code always takes precedence.
        return MMKV.defaultMMKV().decodeString(TRANSLATION_LANGUAGE_DESTINATION, UiUtils.getLanguageDestination(locale.getLanguage()));
    }

    public void setLanguageDestination(String languageNameCode) {
        MMKV.defaultMMKV().encode(TRANSLATION_LANGUAGE_DESTINATION, languageNameCode);
    }

    public TranslationLanguageModel getTranslationLanguage() {
        // Parcelable read from MMKV, with no fallback model of its own.
        return MMKV.defaultMMKV().decodeParcelable(TRANSLATION_LANGUAGE,TranslationLanguageModel.class);
    }

    public void setTranslationLanguage(TranslationLanguageModel model) {
        MMKV.defaultMMKV().encode(TRANSLATION_LANGUAGE, model);
    }

    public int getUserGroup() {
        // -1 means no group yet; the constructor relies on it to decide whether to draw one.
        return mPrefs.getInt(USER_GROUP, -1);
    }

    public void setUserGroup(int group) {
        mEditor.putInt(USER_GROUP, group).apply();
    }

    public boolean isABTest() {
        return mPrefs.getBoolean(AB_TEST, false);
    }

    public void setABTest(boolean ABTest) {
        mEditor.putBoolean(AB_TEST, ABTest).apply();
    }

    public boolean getTranslateByParagraph() {
        // Kept in MMKV and defaults to false when never written.
        return MMKV.defaultMMKV().decodeBool(TRANSLATION_BY_PARAGRAPH, false);
    }

    public void setTranslateByParagraph(boolean isChecked) {
        MMKV.defaultMMKV().encode(TRANSLATION_BY_PARAGRAPH, isChecked);
    }
}
