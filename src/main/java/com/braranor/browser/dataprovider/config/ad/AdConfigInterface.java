package com.braranor.browser.dataprovider.config.ad;

import com.braranor.browser.adview.model.AdSettingConfig;

import e.a.l;

import java.util.Map;

import k.v.d_2;
import k.v.q;

/**
 * Request interface for the ad settings endpoint; query parameters come from the caller's map.
 */
public interface AdConfigInterface {

    @d_2("translation_config")
    l<AdSettingConfig> getTranslationConfig(@q Map<String, String> params);
}
