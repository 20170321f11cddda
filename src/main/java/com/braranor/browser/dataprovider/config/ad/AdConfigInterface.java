/*
 * Declares the Retrofit GET to translation_config that returns the ad settings, sending the given
 * map as query parameters.
 */
package com.braranor.browser.dataprovider.config.ad;

import com.braranor.browser.adview.model.AdSettingConfig;

import retrofit2.Call;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface AdConfigInterface {

    @GET("translation_config")
    Call<AdSettingConfig> getTranslationConfig(@QueryMap Map<String, String> params);
}
