/*
 * Declares one translation endpoint that POSTs its options as query parameters and parses the
 * reply into TextTranslationBean.
 */
package com.braranor.browser.dataprovider.config.api;

import com.braranor.browser.dataprovider.config.model.TextTranslationBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface TranslationInterface {
    @POST("v3/translate/text")
    Call<TextTranslationBean> postTranslationText(@QueryMap Map<String, String> options);

}
