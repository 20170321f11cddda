/*
 * Loads operator configuration into a process-wide singleton and exposes parts of it: bookmarks,
 * settings, site and default search engine. initOperatorConfig runs the load as a task. While a
 * start flag in the sume_global preferences is still false, the config comes from a saved object
 * file, stored JSON or a per-operator asset, and the observer is told the start URL, home page and
 * engine name to apply. Once the flag is set, server JSON kept in preferences is preferred and
 * those callbacks no longer fire. onInitDataAfter follows whenever loading finishes without an
 * exception.
 */
package com.braranor.browser.dataprovider.operator;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.operator.bean.HomePageBean;
import com.braranor.browser.dataprovider.operator.bean.NewWindowPageBean;
import com.braranor.browser.dataprovider.operator.bean.OperatorConfigBean;
import com.braranor.browser.dataprovider.operator.bean.SearchEngineBean;
import com.braranor.browser.dataprovider.operator.bean.StartMainPageBean;
import com.braranor.commontools.executor.ThreadPoolManager;
import com.braranor.commontools.identity.Identity;
import com.braranor.commontools.logger.UmeLogger;
import com.braranor.commontools.utils.AssetsUtils;
import com.braranor.commontools.utils.FileUtils;
import com.braranor.commontools.utils.URLUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * 运营商数据操作类
 */
public class OperatorDataManager {
    /**
     * Name passed to FileUtils.readObject when looking for a saved OperatorConfigBean.
     */
    public static final String OPERATOR_CONFIG = "operator_config";
    /**
     * Key in sume_global for locally stored config JSON, tried when no object file is found.
     */
    public static final String OPERATOR_CONFIG_JSON = "operator_config_json";
    /**
     * Key in sume_global for server-supplied config JSON, read once the start flag is set.
     */
    public static final String OPERATOR_CONFIG_JSON_NEW = "operator_config_json_new";
    /**
     * Key in sume_global for start and main page JSON, parsed into mStartMainPageBean.
     */
    public static final String START_MAIN_JSON = "start_main_json";
    public static final String ORIGINAL_RESTORE_DEFAULT_SEARCH_ENGINE = "original_restore_default_search_engine";
    public static final String ORIGINAL_DEFAULT_HOMEPAGE_URL = "original_default_homepage_url";
    /**
     * Boolean key that becomes true right after the first file-based load, and which switches
     * later loads to the server branch.
     */
    public static final String START_APP_NORMAL = "start_app_normal_0109";
    //默认运营商
    public static final String DEFAULT_OPERATOR = "ume";

    /**
     * Lazily created singleton. Only the Context from the first getInstance call is kept.
     */
    public static OperatorDataManager mOperatorDataManager;
    public Context mContext;
    /**
     * Filled by getOperatorConfig inside the submitted task, so readers can see null until that
     * task has run.
     */
    public OperatorConfigBean mOperatorConfigBean;
    /**
     * Takes priority over the config's own engine in getOperDefEngine, and is set only on the
     * server branch.
     */
    public SearchEngineBean mSearchEngineBean;//默认搜索引擎
    public StartMainPageBean mStartMainPageBean;

    public OperatorDataManager(Context context) {
        this.mContext = context;
    }

    /**
     * 获取实例
     */
    public static OperatorDataManager getInstance(Context context) {
        // Double-checked creation. The outer check skips locking once the instance exists, and the
        // inner check stops two threads that both saw null from each building an instance.
        if (mOperatorDataManager == null) {
            synchronized (OperatorDataManager.class) {
                if (mOperatorDataManager == null) {
                    mOperatorDataManager = new OperatorDataManager(context);
                }
            }
        }
        return mOperatorDataManager;
    }


    /**
     * 从本地获取Json
     *
     * @return jsonStr
     */
    private String getLocalOperatorConfig() {
        SharedPreferences sp = mContext.getSharedPreferences("sume_global",
                Context.MODE_PRIVATE);
        return sp.getString(OPERATOR_CONFIG_JSON, null);
    }

    /**
     * 获取运营商配置
     *
     * @param operator 操作商名称
     * @param operatorChangeObserver 运营商更改监听
     */
    private void getOperatorConfig(String operator,
                                   final OperatorChangeObserver operatorChangeObserver) {

        //operator为空时,默认ume
        if (TextUtils.isEmpty(operator)) {
            // An empty name selects DEFAULT_OPERATOR, which also picks the asset
            // operator_config/<name>.json used as the last fallback.
            operator = DEFAULT_OPERATOR;
        }
        try {
            // With the flag false, the file route runs with observer callbacks and then the flag
            // is set. readOperatorFromFile catches its own exceptions, so the flag is set even
            // when that load fails.
            if (!isStartAppNormal()) {
                readOperatorFromFile(operator, operatorChangeObserver);
                saveStartAppNormal(true);
            } else {
                //读取服务器下发的json。
                String json = getServerOperatorConfig();

                // Server JSON wins when present. Otherwise the file route runs again, but the flag
                // is now true, so none of its observer callbacks fire and only the config fields
                // are refreshed.
                if (!TextUtils.isEmpty(json)) {
                    mOperatorConfigBean = JSON.parseObject(json, OperatorConfigBean.class);
                } else {
                    readOperatorFromFile(operator, operatorChangeObserver);
                }
                String strPage = getStartMainPage();
                if (!TextUtils.isEmpty(strPage)) {
                    mStartMainPageBean = JSON.parseObject(strPage, StartMainPageBean.class);
                }
                // The default engine comes from the search-engine provider's JSON, not from the
                // operator config.
                mSearchEngineBean = JSON.parseObject(DataProvider.getInstance().getSearchEngineProvider().getDefaultEngineJson(), SearchEngineBean.class);
            }

            if (operatorChangeObserver != null) {
                // Receives the resolved name, which is DEFAULT_OPERATOR when none was given.
                operatorChangeObserver.onInitDataAfter(operator);
            }
        } catch (Exception e) {
            // Any exception in the block above, for example from JSON parsing, is logged here, and
            // onInitDataAfter is then never called.
            UmeLogger.i("getOperatorConfig error = %s", e.getMessage());
        }
    }

    /**
     * 获取服务器数据
     *
     * @return jsonCpntent
     */
    private String getServerOperatorConfig() {
        SharedPreferences sp = mContext.getSharedPreferences("sume_global",
                Context.MODE_PRIVATE);
        return sp.getString(OPERATOR_CONFIG_JSON_NEW, null);
    }

    /**
     * 获取服务器首页配置
     *
     * @return 首页配置json
     */
    private String getStartMainPage() {
        SharedPreferences sp = mContext.getSharedPreferences("sume_global",
                Context.MODE_PRIVATE);
        return sp.getString(START_MAIN_JSON, null);
    }

    /**
     * 获取运营商首页地址
     *
     * @return 首页地址
     */
    private String getStartPageUrl() {
        // Reads from the webconfig preferences file rather than sume_global, and gives an empty
        // string when no value is stored.
        SharedPreferences sp = mContext.getSharedPreferences("webconfig",
                Context.MODE_PRIVATE);
        return sp.getString("startup_url", "");
    }

    /**
     * 是否是正常启动
     *
     * @return 是/否
     */
    private boolean isStartAppNormal() {
        SharedPreferences sp = mContext.getSharedPreferences("sume_global",
                Context.MODE_PRIVATE);
        return sp.getBoolean(START_APP_NORMAL, false);
    }

    /**
     * 从文件中读取运营商数据
     *
     * @param operator 操作商名称
     */
    private void readOperatorFromFile(String operator,
                                      OperatorChangeObserver operatorChangeObserver) {
        try {
            //从文件中分析获取配置文件
            Serializable obj = FileUtils.readObject(mContext, OPERATOR_CONFIG);
            if (obj != null && obj instanceof OperatorConfigBean) {
                mOperatorConfigBean = (OperatorConfigBean) obj;
                // A config without a new-window page gets one built from the home page's URL and
                // type, or an empty bean when there is no home page. After this, getNewWindowPage
                // is non-null for object-file configs.
                if (mOperatorConfigBean.getNewWindowPage() == null) {
                    NewWindowPageBean newWindowPageBean = new NewWindowPageBean();
                    HomePageBean homePage = mOperatorConfigBean.getHomePage();
                    if (homePage != null) {
                        newWindowPageBean.setUrl(homePage.getUrl());
                        newWindowPageBean.setType(homePage.getType());
                    }
                    mOperatorConfigBean.setNewWindowPage(newWindowPageBean);
                }
            } else {
                //从本地配置或assets文件中分析获取配置文件
                String strJson = getLocalOperatorConfig();
                // Fallback order is stored JSON first, then the asset, so operator "ume" reads
                // operator_config/ume.json.
                if (TextUtils.isEmpty(strJson)) {
                    StringBuffer buffer = new StringBuffer().append("operator_config").
                            append("/").append(operator).append(".json");
                    strJson = AssetsUtils.getStringFromAssetsFile(mContext, buffer.toString());
                }
                mOperatorConfigBean = JSON.parseObject(strJson, OperatorConfigBean.class);
            }

            // 国际版不需要替换默认首页和启动页
            if (!Identity.getInstance(mContext).isZTEInternationalCover()) {
                //判断运营商首页是否为空
                String tmp = getStartPageUrl();
                if (URLUtils.isValidUrl(tmp)) {
                    tmp = URLUtils.addUrlHeader(tmp);
                }
                // A start URL of two characters or fewer counts as unset, as with the empty
                // default from getStartPageUrl. Only then, and only while the flag is false, is
                // the operator home-page URL (possibly null) offered as the start URL.
                if (tmp.length() <= 2 && !isStartAppNormal()) {
                    if (operatorChangeObserver != null && mOperatorConfigBean != null) {
                        HomePageBean homePage = mOperatorConfigBean.getHomePage();
                        String newUrl = null;
                        if (homePage != null) {
                            newUrl = homePage.getUrl();
                        }
                        operatorChangeObserver.onStartUrlChange(newUrl);
                    }
                }
                // While the flag is false, the new-window page URL becomes the default home page,
                // both through the observer and in the main-page provider. This happens even when
                // a start URL already exists.
                if (operatorChangeObserver != null && mOperatorConfigBean != null && !isStartAppNormal()) {
                    NewWindowPageBean newWindowPage = mOperatorConfigBean.getNewWindowPage();
                    String newUrl = null;
                    if (newWindowPage != null) {
                        newUrl = newWindowPage.getUrl();
                    }
                    operatorChangeObserver.onHomePageChange(newUrl);
                    saveHomePageUrl(newUrl);
                }
            }
            if (operatorChangeObserver != null && mOperatorConfigBean != null && mOperatorConfigBean.getSearchEngine() != null) {
                String name = mOperatorConfigBean.getSearchEngine().getName();
                // Unlike the page callbacks above, the engine-name callback runs whatever the
                // international-cover check returns. It still fires only while the flag is false,
                // and never for an empty name.
                if (!TextUtils.isEmpty(name) && !isStartAppNormal()) {
                    operatorChangeObserver.onEngineNameChange(name);
                }
            }
        } catch (Exception e) {
            UmeLogger.i("readOpFromFile error=%s", e.getMessage());
        }
    }

    /**
     * 保存首页地址到sp
     */
    private void saveHomePageUrl(String url) {
        // Stored through the main-page provider, so the URL ends up in that provider's preferences
        // rather than in sume_global.
        DataProvider.getInstance().getMainPagerProvider().setDefaultHomePageUrl(url);
    }

    /**
     * 保存启动APP
     *
     * @param normal 是否正常启动
     */
    private void saveStartAppNormal(boolean normal) {
        SharedPreferences sp = mContext.getSharedPreferences("sume_global",
                Context.MODE_PRIVATE);
        // apply() updates memory at once, so isStartAppNormal calls later in the same load already
        // see the new value.
        sp.edit().putBoolean(START_APP_NORMAL, normal).apply();
    }

    /**
     * 获取收藏夹数据
     *
     * @return butMarkBean
     */
    public OperatorConfigBean.BookMarksBean getOperBookmarks() {
        // This getter and the settings and site getters return null until a config is loaded, or
        // when the config lacks that section.
        return mOperatorConfigBean == null ? null : mOperatorConfigBean.getBookMarks();
    }

    /**
     * 获取默认搜索引擎
     */
    public SearchEngineBean getOperDefEngine() {
        // On the file-based path mSearchEngineBean is not set, so the operator config's own engine
        // is returned.
        if (this.mSearchEngineBean != null) {
            return this.mSearchEngineBean;
        } else if (mOperatorConfigBean != null) {
            return mOperatorConfigBean.getSearchEngine();
        }
        return null;
    }

    /**
     * 获取setting字段
     *
     * @return settingsBean
     */
    public OperatorConfigBean.SettingsBean getOperSettings() {
        return mOperatorConfigBean == null ? null : mOperatorConfigBean.getSettings();
    }

    /**
     * 获取网站
     *
     * @return siteBean
     */
    public OperatorConfigBean.SiteBean getOperWebsite() {
        return mOperatorConfigBean == null ? null : mOperatorConfigBean.getSite();
    }

    /**
     * 初始化运营商数据
     *
     * @param operator 运营商名称
     */
    public void initOperatorConfig(final String operator,
                                   final OperatorChangeObserver operatorChangeObserver) {
        // Returns immediately, and the getters may still return null until the task has run. The
        // observer is notified from inside the task.
        ThreadPoolManager.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                getOperatorConfig(operator, operatorChangeObserver);
            }
        });
    }

}
