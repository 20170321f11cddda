/*
 * Keeps locally cached remote configuration in step with a server. checkUpdate posts device
 * request parameters to get a GlobalConfig that holds one version number per config area. On a
 * pooled thread, updateServerData compares each of those numbers with the version stored in
 * ServerSettings. For each newer one it runs a blocking fetch that calls the matching endpoint
 * with the same parameter map and passes the result to a DataProvider sub-provider, the app
 * settings or AdManager; the stored version is raised only when that fetch reports success. A
 * chapter-translation script is downloaded separately, checked against an MD5 and swapped in. init
 * must run before getInstance returns anything but null.
 */
package com.braranor.browser.dataprovider.config;

import android.content.Context;

import app.ads.AdManager;

import com.tencent.mmkv.MMKV;
import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.config.api.RestProxy;
import com.braranor.browser.dataprovider.config.api.wrapper.HomeWrapperProxy;
import com.braranor.browser.dataprovider.config.model.AdDomainsModel;
import com.braranor.browser.dataprovider.config.model.AdblockModel;
import com.braranor.browser.dataprovider.config.model.BaseModel;
import com.braranor.browser.dataprovider.config.model.GameDomainModel;
import com.braranor.browser.dataprovider.config.model.GlobalConfig;
import com.braranor.browser.dataprovider.config.model.NightModeModel;
import com.braranor.browser.dataprovider.config.model.RequestParams;
import com.braranor.browser.dataprovider.config.model.SearchEngineModel;
import com.braranor.browser.dataprovider.config.model.SettingModel;
import com.braranor.browser.dataprovider.config.model.SuggestionModel;
import com.braranor.browser.dataprovider.config.model.TaboolaAdsModel;
import com.braranor.browser.dataprovider.config.model.TranslationLanguageModel;
import com.braranor.browser.dataprovider.config.model.VersionModel;
import com.braranor.browser.dataprovider.config.model.VideoSniffingModel;
import com.braranor.browser.dataprovider.config.model.WebSiteModel;
import com.braranor.browser.dataprovider.config.settings.ServerSettings;
import com.braranor.browser.dataprovider.operator.bean.StartMainPageBean;
import com.braranor.browser.dataprovider.settings.IAppSettings;
import com.braranor.browser.dataprovider.utils.ConversionUtils;
import com.braranor.browser.dataprovider.version.IVersionProvider;
import com.braranor.commontools.analytics.UmeAnalytics;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.braranor.commontools.executor.ThreadPoolManager;
import com.braranor.commontools.net.HttpRequest;
import com.braranor.commontools.net.StringCallback;
import com.braranor.commontools.utils.Md5;
import com.braranor.commontools.utils.SdCardUtils;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public class ConfigCenter {

    // 一天有多少毫秒
    public static final long DAY_TIME = 24 * 60 * 60 * 1000;

    /**
     * Passed as the privacy space id when server top sites are inserted into the database in
     * updateServerData.
     */
    public static final String DEFAULT_PRIVACY_SPACE_ID = "0";

    /**
     * Set once by init and null until then, so code calling getInstance must run after init.
     */
    public static ConfigCenter instance;

    public static String searchTemporary = "";

    public Context mContext;
    /**
     * Request parameters rebuilt from RequestParams on each checkUpdate and read by every fetch
     * method. Before the first checkUpdate it is the empty map made in the constructor.
     */
    public Map<String, String> map;
    public RestProxy mRestProxy;
    /**
     * Holds the last applied version for each config area and the translation script timestamp.
     * updateServerData compares against it and writes to it.
     */
    public ServerSettings mServerSettings;
    public DataProvider mDataProvider;
    public HomeWrapperProxy mHomeWrapperProxy;


    /**
     * Takes the rest proxy, data provider and home wrapper from their singletons once, when this
     * instance is built. ServerSettings is built over the given context.
     */
    public ConfigCenter(Context context) {
        mContext = context;
        map = new HashMap<>(16);
        mRestProxy = RestProxy.getInstance();
        mServerSettings = new ServerSettings(mContext);
        mDataProvider = DataProvider.getInstance();
        mHomeWrapperProxy = HomeWrapperProxy.getInstance();
    }

    /**
     * Only the first call creates the instance, so a context passed later is ignored.
     * MMKV.initialize still runs on every call.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new ConfigCenter(context);
        }
        MMKV.initialize(context);
    }

    /**
     * Returns null if init has not run yet.
     */
    public static ConfigCenter getInstance() {
        return instance;
    }
    /**
     * Returns at once because the global config request is enqueued and answered later on a
     * callback. The analytics event is logged on both success and failure, so it counts attempts,
     * not successful responses.
     */
    public void checkUpdate() {
        try {
            // The map is rebuilt before the request so the fetch methods, which run later on a
            // worker thread, send the same parameters. Any exception from building the map or
            // enqueuing is swallowed, and then nothing is updated.
            map = ConversionUtils.bean2Map(new RequestParams(mContext));
            mRestProxy.getRequestApi().postGlobalConfig(map).enqueue(new Callback<GlobalConfig>() {
                @Override
                public void onResponse(Call<GlobalConfig> call, Response<GlobalConfig> response) {
                    UmeAnalytics.logEvent(mContext, "interface_request");
                    // Retrofit gives a null body for a non-2xx response or an empty body, so such
                    // an answer updates nothing.
                    final GlobalConfig globalConfig = response.body();
                    if (globalConfig == null) {
                        return;
                    }
                    // The fetch methods call execute(), which blocks, so they run in the thread
                    // pool and not on the callback. The translation script check starts only after
                    // every config area has been handled.
                    ThreadPoolManager.getInstance().executor(() -> {
                        updateServerData(globalConfig);
                        updateChapterTranslateJS();
                    });
                }

                @Override
                public void onFailure(Call<GlobalConfig> call, Throwable t) {
                    UmeAnalytics.logEvent(mContext, "interface_request");
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Expects JSON with a numeric "timestamp" and a "tob" object holding "download_url" and "md5".
     * It downloads only when the timestamp is newer than the stored one: stored 100 and server 120
     * downloads, while 120 against 120 does nothing. A missing key or bad JSON is printed and
     * dropped, and an HTTP failure is ignored.
     */
    private void updateChapterTranslateJS() {
        HttpRequest.getInstance().getForString("https://api.config-service.example/common/translate_inject_script", new StringCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject root = new JSONObject(result);
                    long timestamp = root.getLong("timestamp");
                    JSONObject tobJson = root.getJSONObject("tob");
                    String downUrl = tobJson.getString("download_url");
                    String md5 = tobJson.getString("md5");
                    // The stored timestamp is not raised here; saveChapterTranslateJS raises it
                    // only after the MD5 check passes, so a failed download is retried on the next
                    // check.
                    if (timestamp > mServerSettings.getChapterTranslateVersion()) {
                        saveChapterTranslateJS(downUrl, md5, timestamp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    /**
     * Handles each config area in turn on the calling thread. Because && short-circuits, a fetch
     * runs only when the server version is strictly greater than the stored one. For example, with
     * server top sites at 5 and stored 4 the fetch runs; if it returns false the stored value
     * stays 4 and the next check tries again. An equal or lower version skips the area.
     */
    public void updateServerData(final GlobalConfig globalConfig) {
        // 根据配置进行请求，并保存在本地
        long version = globalConfig.getTopsites();
        if (version > mServerSettings.getWebsiteVersion() && fetchWebSiteConfig(DEFAULT_PRIVACY_SPACE_ID)) {
            mServerSettings.setWebsiteVersion(version);
        }
        version = globalConfig.getSetting_searchengines();
        if (version > mServerSettings.getSearchEngineVersion() && fetchSearchEngineConfig()) {
            mServerSettings.setSearchEngineVersion(version);
        }
        version = globalConfig.getNews2_config();
        if (version > mServerSettings.getNewsVersion() && fetchNewsConfig()) {
            mServerSettings.setNewsVersion(version);
        }

        version = globalConfig.getTools_config();
        if (version > mServerSettings.getToolsConfigVersion() && fetchToolsConfig()) {
            mServerSettings.setToolsConfigVersion(version);
        }
        version = globalConfig.getTopsites_for_tab();
        if (version > mServerSettings.getTopsitesConfigVersion() && fetchTopsitesConfig()) {
            mServerSettings.setTopsitesConfigVersion(version);
        }
        version = globalConfig.getSettings_config();
        if (version > mServerSettings.getSettingVersion() && fetchSettingConfig()) {
            mServerSettings.setSettingVersion(version);
        }
        version = globalConfig.getVersion_update();
        if (version > mServerSettings.getUpdateVersion() && fetchVersionConfig()) {
            mServerSettings.setUpdateVersion(version);
        }
        version = globalConfig.getDefault_search_engine();
        if (version > mServerSettings.getDefaultEngineVersion() && fetchDefaultEngineConfig()) {
            mServerSettings.setDefaultEngineVersion(version);
        }
        version = globalConfig.getAdblock_config();
        // The ad domain list is fetched only after the white list succeeds. Its result is not
        // checked, so its failure does not hold back the stored adblock version.
        if (version > mServerSettings.getAdblockWhiteVersion() && fetchAdblockWhiteConfig()) {
            mServerSettings.setAdblockWhiteVersion(version);
            fetchAdblockConfig();
        }
        version = globalConfig.getVideo_config();
        if (version > mServerSettings.getVideoSniffingVersion() && fetchVideoSniffingConfig()) {
            mServerSettings.setVideoSniffingVersion(version);
        }
        version = globalConfig.getNight_mode_config();
        if (version > mServerSettings.getNightModeVersion() && fetchNightModeConfig()) {
            mServerSettings.setNightModeVersion(version);
        }
        version = globalConfig.getAds_config();
        if (version > mServerSettings.getAdsConfigVersion() && fetchAdsConfig()) {
            mServerSettings.setAdsConfigVersion(version);
        }
        version = globalConfig.getSuggestion_config();
        if (version > mServerSettings.getSuggestionVersion() && fetchSuggestionConf()) {
            mServerSettings.setSuggestionVersion(version);
        }
        version = globalConfig.getStart_main_page();
        if (version > mServerSettings.getStartMainPageVersion() && fetchStartMainPageConfig()) {
            mServerSettings.setStartMainPageVersion(version);
        }
        version = globalConfig.getGame_domain();
        if (version > mServerSettings.getGameDomainVersion() && fetchGameDomainConfig()) {
            mServerSettings.setGameDomainVersion(version);
        }
        version = globalConfig.getAds_setting();
        if (version > mServerSettings.getAdsSettingVersion() && fetchAdsSettingConfig()) {
            mServerSettings.setAdsSettingVersion(version);
        }

        // 用于翻译 云端获取语言列表
        version = globalConfig.getBrowser_language_config();
        if (version > mServerSettings.getTranslationLanguageVersion() && languageSettingConfig()) {
            mServerSettings.setTranslationLanguageVersion(version);
        }
        version = globalConfig.getTaboola_ads_config();
        if (version > mServerSettings.getTaboolaAdsVersion() && fetchTaboolaAdsConfig()) {
            mServerSettings.setTaboolaAdsVersion(version);
        }
    }

    /**
     * Runs the call synchronously and returns the body cast to BaseModel for a 2xx response. It
     * returns null for a non-2xx response or any exception, including network errors, and Retrofit
     * also gives a null body for an empty 2xx response. Callers cast the result to their concrete
     * model type.
     */
    private BaseModel getClassModel(Call call) {
        try {
            Response response = call.execute();
            if (response != null && response.isSuccessful()) {
                return (BaseModel) response.body();
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private boolean fetchAdblockWhiteConfig() {
        Call<AdblockModel> call = mRestProxy.getRequestApi().postAdblockWhiteServer(map);
        AdblockModel model = (AdblockModel) getClassModel(call);
        // A config_id of 0 is treated as no config: nothing is saved and false keeps the old
        // version. Most model-based fetchers below use the same rule.
        if (model != null && model.getConfig_id() != 0) {
            mDataProvider.getIAdblockWhiteProvider().saveAdblockWhiteFile(model.getMd5(), model.getDownload_url(), model.isToggle());
            return true;
        }
        return false;
    }

    /**
     * Stores the raw response text as the default engine JSON. It returns true only when a 2xx
     * response with a non-null body was read and handed over; any exception, including while
     * reading the body, gives false.
     */
    private boolean fetchDefaultEngineConfig() {
        try {
            Call<ResponseBody> call = mRestProxy.getRequestApi().postDefaultEngineConfig(map);
            Response<ResponseBody> response = call.execute();
            if (!response.isSuccessful()) {
                return false;
            }
            ResponseBody body = response.body();
            if (body == null) {
                return false;
            }
            mDataProvider.getSearchEngineProvider().setDefaultEngineJson(body.string());
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    private boolean fetchSearchEngineConfig() {
        Call<SearchEngineModel> call = mRestProxy.getRequestApi().postSearchEngineConfig(map);
        SearchEngineModel model = (SearchEngineModel) getClassModel(call);
        if (model != null && model.getConfig_id() != 0) {
            mDataProvider.getSearchEngineProvider().updateSearchEngine(model);
            return true;
        }
        return false;
    }

    private boolean fetchNightModeConfig() {
        Call<NightModeModel> call = mRestProxy.getRequestApi().postNightModeServer(map);
        NightModeModel model = (NightModeModel) getClassModel(call);
        if (model != null && model.getConfig_id() != 0) {
            mDataProvider.getNightModeProvider().saveNightModeFile(model.getMd5(), model.getDownload_url());
            return true;
        }
        return false;
    }

    private boolean fetchVideoSniffingConfig() {
        Call<VideoSniffingModel> call = mRestProxy.getRequestApi().postVideoSniffingServer(map);
        VideoSniffingModel model = (VideoSniffingModel) getClassModel(call);
        if (model != null && model.getConfig_id() != 0) {
            mDataProvider.getIVideoSniffingProvider().saveVideoSniffingFile(model.getMd5(), model.getDownload_url());
            return true;
        }
        return false;
    }

    /**
     * Unlike most model fetchers, there is no config_id check here: any non-null model is saved to
     * the app settings.
     */
    private boolean fetchAdblockConfig() {
        try {
            Call<AdDomainsModel> call = mRestProxy.getRequestApi().postDomainsAdblockConfig(map);
            AdDomainsModel model = (AdDomainsModel) getClassModel(call);
            if (model == null) {
                return false;
            }
            mDataProvider.getAppSettings().setAdDomainsData(model);
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Stores the code, download URL and name of the latest app version, then posts bus event 4114
     * from this worker thread so subscribers can react to the new version data.
     */
    private boolean fetchVersionConfig() {
        Call<VersionModel> call = mRestProxy.getRequestApi().postVersionConfig(map);
        VersionModel model = (VersionModel) getClassModel(call);
        if (model != null && model.getConfig_id() != 0) {
            IVersionProvider versionProvider = mDataProvider.getVersionProvider();
            versionProvider.setVersionCode(model.getVersion_code());
            versionProvider.setVersionUrl(model.getDownload_url());
            versionProvider.setVersionName(model.getVersion_name());
            AppBus.getInstance().post(new BusEvent(4114));
            return true;
        }
        return false;
    }

    /**
     * Copies three switches from the server model into the app settings: video sniffing, the
     * notification toggle and the operator path toggle.
     */
    private boolean fetchSettingConfig() {
        Call<SettingModel> call = mRestProxy.getRequestApi().postSettingsConfig(map);
        SettingModel model = (SettingModel) getClassModel(call);
        if (model != null && model.getConfig_id() != 0) {
            IAppSettings appSettings = mDataProvider.getAppSettings();
            appSettings.setVideoSniffing(model.isVideo_sniffing());
            appSettings.setTaboolaNotificationEnable(model.isTaboola_notification());
            appSettings.setOperatorPathToggle(model.isOperator_path_toggle());
            return true;
        }
        return false;
    }

    /**
     * Saves the raw tools JSON through the home tools provider. A non-2xx response, a null body or
     * any exception returns false.
     */
    private boolean fetchToolsConfig() {
        try {
            Call<ResponseBody> call = mRestProxy.getRequestApi().postToolsConfig(map);
            Response<ResponseBody> response = call.execute();
            if (!response.isSuccessful()) {
                return false;
            }

            ResponseBody body = response.body();
            if (body == null) {
                return false;
            }
            String json = body.string();
            mDataProvider.getHomeToolsProvider().saveJsonFile(json);
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Same flow as fetchToolsConfig, but the JSON goes to the home top sites file of the same
     * provider.
     */
    private boolean fetchTopsitesConfig() {
        try {
            Call<ResponseBody> call = mRestProxy.getRequestApi().postTopsitesConfig(map);
            Response<ResponseBody> response = call.execute();
            if (!response.isSuccessful()) {
                return false;
            }

            ResponseBody body = response.body();
            if (body == null) {
                return false;
            }
            String json = body.string();
            mDataProvider.getHomeToolsProvider().saveHomeTopsitesJsonFile(json);
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Hands the raw ads config JSON to AdManager together with the context it needs to store it.
     */
    private boolean fetchAdsConfig() {
        try {
            Call<ResponseBody> call = mRestProxy.getRequestApi().postAdConfServer(map);
            Response<ResponseBody> response = call.execute();
            if (!response.isSuccessful()) {
                return false;
            }

            ResponseBody body = response.body();
            if (body == null) {
                return false;
            }
            String json = body.string();
            AdManager.saveAdConfig(mContext, json);
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Only IOException is caught here, so a runtime exception thrown while saving leaves this
     * method and stops updateServerData before the areas that follow.
     */
    private boolean fetchNewsConfig() {
        try {
            Call<ResponseBody> call = mRestProxy.getRequestApi().postNewsConfig(map);
            Response<ResponseBody> response = call.execute();
            if (response != null && response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body == null) {
                    return false;
                }
                String json = body.string();
                mDataProvider.getNewsProvider().saveJsonFile(json);
                return true;
            }
        } catch (IOException ignored) {
        }
        return false;
    }

    /**
     * Sets the fixed count first, then inserts the server top sites in one transaction under the
     * given privacy space. After that it posts bus event 1030 so listeners can reload.
     */
    private boolean fetchWebSiteConfig(String privacySpaceId) {
        Call<WebSiteModel> call = mRestProxy.getRequestApi().postWebsiteConfig(map);
        WebSiteModel model = (WebSiteModel) getClassModel(call);
        if (model != null && model.getConfig_id() != 0) {
            mDataProvider.getWebsiteProvider().setFixedCount(model.getFixedCount());
            mDataProvider.getAppDatabase().insertWebsiteInTx(model.getTopsites(), privacySpaceId);
            AppBus.getInstance().post(new BusEvent(1030));
            return true;
        }
        return false;
    }

    /**
     * Passes a model with a non-zero config_id to the main pager provider. Any exception is
     * swallowed and gives false.
     */
    private boolean fetchStartMainPageConfig() {
        try {
            Call<StartMainPageBean> call = mRestProxy.getRequestApi().postStartMainPageConfServer(map);

            StartMainPageBean model = (StartMainPageBean) getClassModel(call);
            if (model != null && model.getConfig_id() != 0) {
                DataProvider.getInstance().getMainPagerProvider().updateServer(model);
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Stores the suggestion model as the server-side suggestion config when its config_id is
     * non-zero.
     */
    private boolean fetchSuggestionConf() {
        try {
            Call<SuggestionModel> call = mRestProxy.getRequestApi().postSuggestionConfServer(map);
            SuggestionModel model = (SuggestionModel) getClassModel(call);
            if (model != null && model.getConfig_id() != 0) {
                DataProvider.getInstance().getSuggestionProvider().setSuggestionServerConf(model);
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Only the domain list of the model is passed on to the game domain provider.
     */
    private boolean fetchGameDomainConfig() {
        try {
            Call<GameDomainModel> call = mRestProxy.getRequestApi().postGameDomainConfServer(map);

            GameDomainModel model = (GameDomainModel) getClassModel(call);
            if (model != null && model.getConfig_id() != 0) {
                DataProvider.getInstance().getGameDomainProvider().updateServerConf(model.getDomains());
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Same flow as fetchAdsConfig, but the raw JSON is stored through AdManager.saveAdIdConfig.
     */
    private boolean fetchAdsSettingConfig() {
        try {
            Call<ResponseBody> call = mRestProxy.getRequestApi().postAdsSettingServer(map);
            Response<ResponseBody> response = call.execute();
            if (!response.isSuccessful()) {
                return false;
            }

            ResponseBody body = response.body();
            if (body == null) {
                return false;
            }
            String json = body.string();
            AdManager.saveAdIdConfig(mContext, json);
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Like fetchAdblockConfig, this has no config_id check: any non-null language model is stored
     * in the app settings.
     */
    private boolean languageSettingConfig() {
        try {
            Call<TranslationLanguageModel> call = mRestProxy.getRequestApi().postLanguageSettingServer(map);
            TranslationLanguageModel model = (TranslationLanguageModel) getClassModel(call);
            if (model == null) {
                return false;
            }
            DataProvider.getInstance().getAppSettings().setTranslationLanguage(model);
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Copies nine ad fields into the app settings one by one when config_id is non-zero: API id
     * and key, style, times, screen switch, daily total, and the banner id, key and site list.
     */
    private boolean fetchTaboolaAdsConfig() {
        try {
            Call<TaboolaAdsModel> call = mRestProxy.getRequestApi().postTaboolaAdsConfig(map);
            TaboolaAdsModel model = (TaboolaAdsModel) getClassModel(call);
            if (model != null && model.getConfig_id() != 0) {
                IAppSettings iAppSettings = DataProvider.getInstance().getAppSettings();
                iAppSettings.setAdsApiId(model.getApiId());
                iAppSettings.setAdsApiKey(model.getAdsApiKey());
                iAppSettings.setAdsStyle(model.getAdsStyle());
                iAppSettings.setAdsTimes(model.getAdsTimes());
                iAppSettings.setAdsSwitch(model.isScreenAdsSwitch());
                iAppSettings.setAdsDayTotal(model.getAdsDayTotal());
                iAppSettings.setBannerApiId(model.getBannerApiId());
                iAppSettings.setBannerApiKey(model.getBannerApiKey());
                iAppSettings.setBannerWebList(model.getBannerWebList());
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Downloads the script to a temporary file in the translate JS directory and compares the
     * file's MD5 with the expected one. On a mismatch the temporary file is deleted and the stored
     * timestamp is unchanged. On a match the file replaces the active script and the timestamp is
     * recorded. An exception while starting the download is printed and dropped.
     */
    public void saveChapterTranslateJS(String downUrl, final String md5, final long timestamp) {
        try {
            final String parentFile = SdCardUtils.getTranslateJSPath(mContext);
            HttpRequest.getInstance().downloadFileAsyn(downUrl, parentFile, "chaptertranslateTemp.dat", new StringCallback() {
                @Override
                public void onSuccess(String result) {
                    File file = new File(parentFile, "chaptertranslateTemp.dat");
                    // The callback only reports that the download finished, so the file is checked
                    // on disk before it is hashed.
                    if (file.isFile() && file.exists()) {
                        String md5_temp = Md5.md5_file(file.getAbsolutePath());
                        if (!md5_temp.equals(md5)) {
                            file.delete();
                            return;
                        }
                        File trueFile = new File(parentFile, "chaptertranslate.dat");
                        // The old script is removed first, and then the verified temporary file
                        // takes its name.
                        if (trueFile.exists()) {
                            trueFile.delete();
                        }
                        file.renameTo(trueFile);
                        // The timestamp is recorded last, so updateChapterTranslateJS skips this
                        // version only after the verified script is in place.
                        mServerSettings.setChapterTranslateVersion(timestamp);
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
