/*
 * Mutable holder for five search engine values, with public fields plus getter and setter pairs.
 * SearchEngineDao creates it with the five-argument constructor and reads it back through the
 * getters, in column order. @Keep stops code shrinking from removing or renaming the class.
 */
package com.braranor.browser.dataprovider.database;

import androidx.annotation.Keep;

/**
 * A search engine; its fields are named as in search_engines.json and the server config.
 */
@Keep
public class SearchEngine {
    /**
     * Null until the insert, when SearchEngineDao writes the new row id into it.
     */
    public Long id;
    public String search_engine_name;
    public String search_uri;
    public String suggest_uri;
    public String favicon_uri;

    public SearchEngine() {
    }

    /**
     * Parameter order follows the table's column order, which SearchEngineDao.readEntity depends
     * on.
     */
    public SearchEngine(Long id, String search_engine_name, String search_uri, String suggest_uri, String favicon_uri) {
        this.id = id;
        this.search_engine_name = search_engine_name;
        this.search_uri = search_uri;
        this.suggest_uri = suggest_uri;
        this.favicon_uri = favicon_uri;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSearch_engine_name() {
        return this.search_engine_name;
    }

    public void setSearch_engine_name(String search_engine_name) {
        this.search_engine_name = search_engine_name;
    }

    public String getSearch_uri() {
        return this.search_uri;
    }

    public void setSearch_uri(String search_uri) {
        this.search_uri = search_uri;
    }

    public String getSuggest_uri() {
        return this.suggest_uri;
    }

    public void setSuggest_uri(String suggest_uri) {
        this.suggest_uri = suggest_uri;
    }

    public String getFavicon_uri() {
        return this.favicon_uri;
    }

    public void setFavicon_uri(String favicon_uri) {
        this.favicon_uri = favicon_uri;
    }
}
