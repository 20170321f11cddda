/*
 * Keeps the app's ad settings and its daily app-open ad counter in one process-wide instance,
 * created by init, and getInstance returns null until init has run. Settings come from a Retrofit
 * call that runs on a pool thread and is skipped when less than 24 hours have passed since the
 * last successful fetch. Each successful response is kept in memory and copied field by field into
 * the AdConfig preferences file. When nothing is held in memory, getConfig rebuilds the settings
 * from those preferences, with defaults for missing keys. Daily counts are stored as a yyyyMMdd
 * day, a tilde and a number, and are reset when the formatted date changes. GoogleAppOpenAd calls
 * showOpenAds before each app-open ad and reports each display through openAdShown.
 */
package com.braranor.browser.dataprovider.config.ad;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.braranor.browser.adview.model.AdSettingConfig;
import com.braranor.browser.dataprovider.config.api.RestProxy;
import com.braranor.browser.dataprovider.config.model.RequestParams;
import com.braranor.browser.dataprovider.utils.ConversionUtils;
import com.braranor.commontools.executor.ThreadPoolManager;
import com.braranor.commontools.logger.UmeLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class AdConfigManager {
    public static AdConfigManager instance;
    /**
     * Holds the wall-clock time of the last successful fetch; the constructor reads it back, so
     * the 24-hour throttle carries over across restarts.
     */
    public static final String KEY_FETCH_TIMESTAMPS = "FetchTimestamps";
    /**
     * Stored as the yyyyMMdd day, a tilde, then that day's count; the open-ad key below uses the
     * same form.
     */
    public static final String KEY_AD_TIMES_DAY = "ShowTimesOfDay";
    public static final String KEY_OPEN_AD_TIMES_DAY = "OpenAdShowTimesOfDay";

    public static final String AD_CONFIG_FILE = "AdConfig";

    public static final String KEY_DATA_DAY_LIMIT = "ConfigData_DayLimit";
    public static final String KEY_DATA_CONFIG_ID = "ConfigData_ConfigId";
    public static final String KEY_DATA_AD_TOGGLE = "ConfigData_AdToggle";
    public static final String KEY_DATA_AD_HOME_NEWS = "ConfigData_AdNews";
    public static final String KEY_DATA_AD_HOME_TOOLS = "ConfigData_AdTools";
    public static final String KEY_DATA_FREE_COUNT = "ConfigData_FreeCount";
    public static final String KEY_DATA_STEP_COUNT = "ConfigData_StepCount";
    public static final String KEY_DATA_SPLASH_TOGGLE = "ConfigData_SplashToggle";
    public static final String KEY_DATA_SPLASH_DAY_LIMIT = "ConfigData_SplashDayLimit";
    public static final String KEY_DATA_RECOMMEND_TOGGLE = "ConfigData_RecommendToggle";
    public static final String KEY_DATA_RECOMMEND_DAY_LIMIT = "ConfigData_RecommendDayLimit";
    public static final String KEY_DATA_SPLASH_INTERVAL_SECOND = "ConfigData_SplashIntervalSecond";
    public static final String KEY_DATA_TIMESTAMP = "ConfigData_Timestamp";
    public static final String KEY_DATA_LANG_TIMESTAMP = "ConfigData_LanguageTimestamp";

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 milliseconds, which fits in int arithmetic before widening
     * to long.
     */
    public static final long HOUR24 = 24 * 60 * 60 * 1000;

    public Context appContext;

    public SharedPreferences configSp;
    public RestProxy mRestProxy;
    public AdSettingConfig mConfig;

    /**
     * Restored by initSp from today's ShowTimesOfDay entry, otherwise 0.
     */
    public int countOfDay;
    public int countOfTranslate;
    /**
     * Wall-clock milliseconds of the last successful fetch; a stored 0 lets the first fetchConfig
     * call go ahead.
     */
    public long lastFetchTime = 0;
    public SimpleDateFormat dateFormat;
    /**
     * The yyyyMMdd day last seen; comparing it with the current date detects a new day and
     * triggers the reset of openAdCountOfDay.
     */
    public String todayStr;

    public int openAdCountOfDay;
    public GoogleAppOpenAd openAd;

    public AdConfigManager(Context appCtx) {
        appContext = appCtx;
        // Day strings from this format are only compared with other strings from the same format,
        // never parsed back.
        dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        configSp = appContext.getSharedPreferences(AD_CONFIG_FILE, Context.MODE_PRIVATE);
        lastFetchTime = configSp.getLong(KEY_FETCH_TIMESTAMPS, 0);
        countOfTranslate = 0;
        mRestProxy = RestProxy.getInstance();
        // Must follow the dateFormat assignment, because initSp formats today's date with it.
        initSp();
        // The cast to Application throws ClassCastException for any other context, which is why
        // init requires the application context.
        initGoogleAds(appCtx);
    }

    /**
     * 获取实例
     *
     * @return AdConfigManager
     */
    public static AdConfigManager getInstance() {
        return instance;
    }

    /**
     * 初始化
     *
     * @param context 必须是ApplicationContext
     */
    public static void init(Context context) {
        instance = new AdConfigManager(context);
        // Runs after the constructor has loaded the stored fetch time, so it returns at once when
        // the last successful fetch was under 24 hours ago.
        instance.fetchConfig();
    }

    private void initGoogleAds(Context appCtx) {
        openAd = new GoogleAppOpenAd((Application) appCtx);
    }

    /**
     * Restores both daily counters the same way: a stored value whose day part equals today keeps
     * its count, and an empty value or a different day gives 0. Any parse error is caught and also
     * gives 0. Example: today's day, a tilde and 4 gives 4.
     */
    private void initSp() {
        todayStr = dateFormat.format(new Date());
        String timeStr = configSp.getString(KEY_AD_TIMES_DAY, "");
        String openAdTimeStr = configSp.getString(KEY_OPEN_AD_TIMES_DAY, "");
        try {
            if (!TextUtils.isEmpty(timeStr)) {
                // A value with no tilde splits into one element, so if its day matches, reading
                // timeArr[1] throws and the catch sets 0.
                String[] timeArr = timeStr.split("~");
                if (todayStr.equals(timeArr[0])) {
                    countOfDay = Integer.parseInt(timeArr[1]);
                } else {
                    countOfDay = 0;
                }
            } else {
                countOfDay = 0;
            }
        } catch (Exception e) {
            countOfDay = 0;
        }
        try {
            if (!TextUtils.isEmpty(openAdTimeStr)) {
                String[] timeArr = openAdTimeStr.split("~");
                if (todayStr.equals(timeArr[0])) {
                    openAdCountOfDay = Integer.parseInt(timeArr[1]);
                } else {
                    openAdCountOfDay = 0;
                }
            } else {
                openAdCountOfDay = 0;
            }
        } catch (Exception e) {
            openAdCountOfDay = 0;
        }
    }

    /**
     * 拉取广告配置，24小时内最多一次
     */
    public void fetchConfig() {
        long curTime = System.currentTimeMillis();
        // Example: a success ten hours ago gives 36,000,000 < 86,400,000, so no request is made. A
        // failed or unsuccessful request leaves lastFetchTime unchanged, so the next call tries
        // again.
        if (curTime - lastFetchTime < HOUR24) {
            return;
        }
        // The blocking execute call runs on the pool thread, so callers on the main thread are not
        // held up by the network.
        ThreadPoolManager.getInstance().executor(() -> {
            RequestParams requestParams = new RequestParams(appContext);
            Map<String, String> paramMap = ConversionUtils.bean2Map(requestParams);
            try {
                Call<AdSettingConfig> adCall = mRestProxy.getRequestApi().getTranslationConfig(paramMap);
                Response<AdSettingConfig> response = adCall.execute();
                // A non-2xx response or an empty body is dropped silently, leaving both the
                // in-memory and stored config as they were.
                if (response != null && response.isSuccessful()) {
                    AdSettingConfig adSettingConfig = response.body();
                    if (adSettingConfig != null) {
                        // The in-memory object is replaced first, so later getConfig calls use it
                        // without rereading preferences.
                        mConfig = adSettingConfig;
                        lastFetchTime = System.currentTimeMillis();
                        // apply writes asynchronously; this stored copy is what getConfig falls
                        // back to after a restart.
                        configSp.edit()
                                .putLong(KEY_FETCH_TIMESTAMPS, lastFetchTime)
                                .putInt(KEY_DATA_DAY_LIMIT, mConfig.getDay_limit())
                                .putInt(KEY_DATA_CONFIG_ID, mConfig.getConfig_id())
                                .putBoolean(KEY_DATA_AD_TOGGLE, mConfig.isAd_toggle())
                                .putBoolean(KEY_DATA_AD_HOME_NEWS, mConfig.isHome_news_ads())
                                .putBoolean(KEY_DATA_AD_HOME_TOOLS, mConfig.isHome_tools_ads())
                                .putInt(KEY_DATA_FREE_COUNT, mConfig.getFree_count())
                                .putInt(KEY_DATA_STEP_COUNT, mConfig.getStep_count())
                                .putBoolean(KEY_DATA_SPLASH_TOGGLE, mConfig.isSplash_toggle())
                                .putInt(KEY_DATA_SPLASH_DAY_LIMIT, mConfig.getSplash_day_limit())
                                .putLong(KEY_DATA_TIMESTAMP, mConfig.getTimestamp())
                                .putLong(KEY_DATA_LANG_TIMESTAMP, mConfig.getWordly_language_timestamp())
                                .putInt(KEY_DATA_SPLASH_INTERVAL_SECOND, mConfig.getSplash_interval_second())
                                .putBoolean(KEY_DATA_RECOMMEND_TOGGLE, mConfig.isRecommend_toggle())
                                .putInt(KEY_DATA_RECOMMEND_DAY_LIMIT, mConfig.getRecommend_day_limit())
                                .apply();
                    }
                }
            } catch (Exception e) {
                // Any exception from the call or its parameter conversion is only logged; state
                // stays unchanged.
                UmeLogger.e("AdConfigManager", "获取广告配置失败");
                e.printStackTrace();
            }
        });
    }

    /**
     * 获取广告配置
     *
     * @return AdSettingConfig
     */
    public AdSettingConfig getConfig() {
        // Rebuilds from preferences only when nothing is in memory. Each missing key takes the
        // default written here, e.g. day limit 100, free count 20, splash interval 300 seconds and
        // recommend limit 3, with splash off.
        if (mConfig == null) {
            mConfig = new AdSettingConfig();
            mConfig.setDay_limit(configSp.getInt(KEY_DATA_DAY_LIMIT, 100));
            mConfig.setAd_toggle(configSp.getBoolean(KEY_DATA_AD_TOGGLE, true));
            mConfig.setConfig_id(configSp.getInt(KEY_DATA_CONFIG_ID, 1));
            mConfig.setFree_count(configSp.getInt(KEY_DATA_FREE_COUNT, 20));
            mConfig.setStep_count(configSp.getInt(KEY_DATA_STEP_COUNT, 10));
            mConfig.setTimestamp(configSp.getLong(KEY_DATA_TIMESTAMP, 0));
            mConfig.setHome_tools_ads(configSp.getBoolean(KEY_DATA_AD_HOME_TOOLS, false));
            mConfig.setHome_news_ads(configSp.getBoolean(KEY_DATA_AD_HOME_NEWS, false));
            mConfig.setWordly_language_timestamp(configSp.getLong(KEY_DATA_LANG_TIMESTAMP, 0));
            mConfig.setSplash_toggle(configSp.getBoolean(KEY_DATA_SPLASH_TOGGLE, false));
            mConfig.setSplash_day_limit(configSp.getInt(KEY_DATA_SPLASH_DAY_LIMIT, 100));
            mConfig.setSplash_interval_second(configSp.getInt(KEY_DATA_SPLASH_INTERVAL_SECOND, 300));
            mConfig.setRecommend_toggle(configSp.getBoolean(KEY_DATA_RECOMMEND_TOGGLE, true));
            mConfig.setRecommend_day_limit(configSp.getInt(KEY_DATA_RECOMMEND_DAY_LIMIT, 3));
        }
        // Every read also triggers the throttled fetch, so the returned object may later be
        // replaced by a background response.
        fetchConfig();
        return mConfig;
    }

    /**
     * 首页新闻推荐是否开启广告
     *
     * @return boolean
     */
    public boolean isHomeNewsAds() {
        return getConfig().isHome_news_ads();
    }

    /**
     * 首页工具是否开启广告
     *
     * @return boolean
     */
    public boolean isHomeToolsAds() {
        return getConfig().isHome_tools_ads();
    }

    public void openAdShown() {
        // The increment happens before the day check; on a new day the counter is reset to 0 after
        // the increment, and either way the current day and count are saved.
        openAdCountOfDay += 1;
        String dayStr = dateFormat.format(new Date());
        if (!dayStr.equals(todayStr)) {
            todayStr = dayStr;
            openAdCountOfDay = 0;
        }
        String timeStr = dayStr + "~" + openAdCountOfDay;
        configSp.edit().putString(KEY_OPEN_AD_TIMES_DAY, timeStr).apply();
    }

    /**
     * Rolls the counter to 0 on a new day, then allows an ad only if splash_toggle is on and
     * today's count is below splash_day_limit. With limit 100, a count of 99 gives true and 100
     * gives false.
     */
    public boolean showOpenAds() {
        String dayStr = dateFormat.format(new Date());
        if (!dayStr.equals(todayStr)) {
            todayStr = dayStr;
            openAdCountOfDay = 0;
        }
        AdSettingConfig config = getConfig();
        return config.isSplash_toggle() &&
                openAdCountOfDay < config.getSplash_day_limit();
    }
}
