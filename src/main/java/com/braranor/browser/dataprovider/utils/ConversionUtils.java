/*
 * Builds string maps of request parameters, either from plain values or from a RequestParams bean.
 * Each call returns a new HashMap that the caller may modify.
 */
package com.braranor.browser.dataprovider.utils;

import com.braranor.browser.dataprovider.config.model.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class ConversionUtils {

    /**
     * The source language is fixed to auto, so the caller only chooses the target language.
     */
    public static Map<String, String> Text2Map(String text, String to){
        Map<String,String> map = new HashMap<>(16);
        map.put("text",text);
        map.put("from","auto");
        map.put("to",to);
        return map;
    }

    /**
     * Copies nine getters into keys with matching names. Null values are stored as they are, since
     * HashMap accepts them. A null params throws NullPointerException.
     */
    public static Map<String, String> bean2Map(RequestParams params){
        Map<String,String> map = new HashMap<>(16);
        map.put("location",params.getLocation());
        map.put("lang",params.getLang());
        map.put("packageId",params.getPackageId());
        map.put("cid",params.getCid());
        map.put("operator",params.getOperator());
        map.put("version",params.getVersion());
        map.put("device",params.getDevice());
        map.put("imsi",params.getImsi());
        map.put("mid",params.getMid());
        return map;
    }

    /**
     * Besides the caller's four values, adds fixed entries, including limit 10 and offset 0.
     */
    public static Map<String, String> wrapper2Map(String country, String language, String packageId, String version){
        Map<String,String> map = new HashMap<>(16);
        map.put("country",country);
        map.put("language",language);
        map.put("package_id", packageId);
        map.put("app_id", "YOUR_APP_ID");
        map.put("limit","10");
        map.put("offset","0");
        map.put("version", version);
        return map;
    }
}
