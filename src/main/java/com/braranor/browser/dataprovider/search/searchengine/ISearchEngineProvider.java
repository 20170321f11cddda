/*
 * Declares the contract for search engine data: listing engines and their names, keeping a default
 * and a current engine, building search and suggestion URLs from templates, and replacing the
 * engine set from a config model. Callers pick engines by name, and the setters store names rather
 * than engine objects.
 */
package com.braranor.browser.dataprovider.search.searchengine;

import com.braranor.browser.dataprovider.config.model.SearchEngineModel;
import com.braranor.browser.dataprovider.database.SearchEngine;

import java.util.List;

/**
 * Engine names are the keys shared across methods: getSearchUrl, getSearchEngineByName,
 * getSearchEngineIndex and both engine setters take a name string, never an index or a
 * SearchEngine object.
 */
public interface ISearchEngineProvider {

    /**
     * 获取所有搜索引擎
     */
    List<SearchEngine> getAllSearchEngine();

    /**
     * 获取所有搜索引擎名字
     */
    List<String> getAllSearchEngineName();

    /**
     * 获取默认引擎JSON
     */
    String getDefaultEngineJson();

    /**
     * 获取当前引擎
     */
    SearchEngine getCurrentEngine();

    /**
     * 获取当前引擎，优先使用一次性的临时引擎，找不到时设置为默认引擎
     */
    SearchEngine getCurrentEngineTemporary();

    /**
     * 获取当前默认引擎
     */
    SearchEngine getDefaultSearchEngine();

    /**
     * 通过 name 获取 搜索引擎
     */
    SearchEngine getSearchEngineByName(String name);

    /**
     * 获取搜索引擎位置index
     */
    int getSearchEngineIndex(String name);

    /**
     * 根据关键字、编码、语言、国家和设备生成搜索URL
     */
    String getSearchUrl(String search_engine, String searchTerms);

    /**
     * 根据关键字生成搜索提示URL
     */
    String getSuggestUrl(String searchTerms);

    /**
     * 获取转移的默认引擎名字
     */
    String getTransferDefaultEngine();

    /**
     * 版本号
     */
    int getVersion();

    /**
     * 设置当前搜索引擎
     */
    void setCurrentEngine(String name);

    /**
     * 设置默认搜索引擎
     */
    void setDefaultEngineJson(String jsonString);

    /**
     * 设置默认搜索引擎
     */
    void setDefaultSearchEngine(String search_engine_name);

    /**
     * 更新搜索引擎数据
     */
    void updateSearchEngine(SearchEngineModel engineModel);
}
