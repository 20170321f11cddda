/*
 * Declares the Retrofit endpoints of the configuration server, one method per kind of config, each
 * turning a map of options into a Call. Methods typed with a model class get the JSON body
 * converted by the converter that the building Retrofit instance registers. Methods typed
 * ResponseBody hand the raw body to the caller. Paths are relative, so they resolve under the base
 * URL of whichever Retrofit instance creates the proxy; RestProxy builds one with a Gson
 * converter. Nothing is sent until the caller runs execute() or enqueue() on the returned Call.
 */
package com.braranor.browser.dataprovider.config.api;

import com.braranor.browser.adview.model.AdSettingConfig;
import com.braranor.browser.dataprovider.config.model.AdDomainsModel;
import com.braranor.browser.dataprovider.config.model.AdblockModel;
import com.braranor.browser.dataprovider.config.model.GameDomainModel;
import com.braranor.browser.dataprovider.config.model.GlobalConfig;
import com.braranor.browser.dataprovider.config.model.HomeBgModel;
import com.braranor.browser.dataprovider.config.model.NightModeModel;
import com.braranor.browser.dataprovider.config.model.SearchBgModel;
import com.braranor.browser.dataprovider.config.model.SearchEngineModel;
import com.braranor.browser.dataprovider.config.model.SettingModel;
import com.braranor.browser.dataprovider.config.model.SuggestionModel;
import com.braranor.browser.dataprovider.config.model.TaboolaAdsModel;
import com.braranor.browser.dataprovider.config.model.TranslationLanguageModel;
import com.braranor.browser.dataprovider.config.model.VersionModel;
import com.braranor.browser.dataprovider.config.model.VideoSniffingModel;
import com.braranor.browser.dataprovider.config.model.WebSiteModel;
import com.braranor.browser.dataprovider.operator.bean.StartMainPageBean;

import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface RestInterface {

    /**
     * Paths have no leading slash, so against a base URL ending in a slash this resolves to the
     * base plus v1/settings_config; a leading slash would replace the base path instead.
     */
    @POST("v1/settings_config")
    Call<SettingModel> postSettingsConfig(@QueryMap Map<String, String> options);

    /**
     * The reply is parsed into VersionModel with the same options-as-query pattern; keys come from
     * the caller's map as given.
     */
    @POST("v1/version_update_config")
    Call<VersionModel> postVersionConfig(@QueryMap Map<String, String> options);

    @POST("v1/setting_engine_config")
    Call<SearchEngineModel> postSearchEngineConfig(@QueryMap Map<String, String> options);

    /**
     * A ResponseBody result skips the model converter, so the caller gets the bytes and must parse
     * them itself.
     */
    @POST("v1/default_search_config")
    Call<ResponseBody> postDefaultEngineConfig(@QueryMap Map<String, String> options);

    /**
     * The reply is parsed into WebSiteModel; a reply that does not fit the model surfaces as a
     * conversion failure on the Call.
     */
    @POST("v1/top_site_config")
    Call<WebSiteModel> postWebsiteConfig(@QueryMap Map<String, String> options);

    /**
     * 默认启动页配置
     * @param options 参数
     * @return Call
     */
    @POST("v1/start_page_config")
    Call<StartMainPageBean> postStartMainPageConfServer(@QueryMap Map<String, String> options);

    /**
     * 日夜间模式
     * @param options 参数
     * @return Call
     */
    @POST("v1/night_mode_config")
    Call<NightModeModel> postNightModeServer(@QueryMap Map<String, String> options);

    /**
     * 搜索联想词
     * @param options 参数
     * @return Call
     */
    @POST("v1/suggestion_config")
    Call<SuggestionModel> postSuggestionConfServer(@QueryMap Map<String, String> options);

    /**
     * 链接翻译语言设置
     * @param options 参数
     * @return Call
     */
    @POST("v1/browser_language_config")
    Call<TranslationLanguageModel> postLanguageSettingServer(@QueryMap Map<String, String> options);

    /**
     * 广告设置
     * @param options 参数
     * @return Call
     */
    @POST("v1/ads_setting")
    Call<ResponseBody> postAdsSettingServer(@QueryMap Map<String, String> options);

    /**
     * console-domains_without_ads
     * @param options 参数
     * @return Call
     */
    @POST("common/domains_without_ads")
    Call<AdDomainsModel> postDomainsAdblockConfig(@QueryMap Map<String, String> options);

    /**
     * ad adblock whitelist
     * @param options 参数
     * @return Call
     */
    @POST("v1/adblock_config")
    Call<AdblockModel> postAdblockWhiteServer(@QueryMap Map<String, String> options);

    /**
     * 首页背景
     * @param options 参数
     * @return Call
     */
    @POST("v1/background_image_config")
    Call<HomeBgModel> postBackgroundImageConfigServer(@QueryMap Map<String, String> options);

    @POST("v1/search_background_config")
    Call<SearchBgModel> postSearchBackgroundConfServer(@QueryMap Map<String, String> options);

    /**
     * 意见反馈
     * @param options 参数
     * @return Call
     */
    @POST("v1/app_feedback/post")
    Call<ResponseBody> postFeedbackServer(@QueryMap Map<String, String> options);

    /**
     * 视频嗅探配置
     * @param options 参数
     * @return Call
     */
    @POST("v1/video_config")
    Call<VideoSniffingModel> postVideoSniffingServer(@QueryMap Map<String, String> options);

    /**
     * 游戏域名配置
     * @param options 参数
     * @return Call
     */
    @POST("common/game_domain")
    Call<GameDomainModel> postGameDomainConfServer(@QueryMap Map<String, String> options);

    /**
     * 广告配置
     * @param options 参数
     * @return Call
     */
    @POST("v1.4/ads_config")
    Call<ResponseBody> postAdConfServer(@QueryMap Map<String, String> options);

    /**
     * 获取全局参数
     * @param options 参数
     * @return Call
     */
    @POST("v1/api/newage")
    Call<GlobalConfig> postGlobalConfig(@QueryMap Map<String, String> options);

    /**
     * taboola_ads_config
     * @param options 参数
     * @return Call
     */
    @POST("common/taboola_ads_config")
    Call<TaboolaAdsModel> postTaboolaAdsConfig(@QueryMap Map<String, String> options);

    /**
     * The common/ prefix, like common/domains_without_ads and common/game_domain, sits beside the
     * v1/ paths under the same base, so the two resolve to sibling paths: base/common/... and
     * base/v1/....
     */
    @POST("common/for_you_config")
    Call<ResponseBody> postForYouConfig(@QueryMap Map<String, String> options);


    /**
     * The version is part of each path, as with v2 here and v1.4 for ads_config, so changing one
     * endpoint's version leaves the others untouched.
     */
    @POST("v2/news_config")
    Call<ResponseBody> postNewsConfig(@QueryMap Map<String, String> options);


    /**
     * The raw body is returned and any mapping into a model happens at the caller.
     */
    @POST("common/tools_config")
    Call<ResponseBody> postToolsConfig(@QueryMap Map<String, String> options);

    /**
     * Map keys are unique, so one query parameter can carry only one value here; a repeated
     * parameter would need a different argument type.
     */
    @POST("common/topsites_for_tab")
    Call<ResponseBody> postTopsitesConfig(@QueryMap Map<String, String> options);

    /**
     * translation_config
     * @param options 参数
     * @return Call
     */
    @GET("v1/translation_config")
    Call<AdSettingConfig> getTranslationConfig(@QueryMap Map<String, String> options);
}
