/*
 * Pairs a list of SearchEngine entries with a default index into it. Nothing checks that the list
 * is non-null or that the index lies within its bounds, and the index is 0 when never set.
 */
package com.braranor.browser.dataprovider.config.model;

import androidx.annotation.Keep;

import com.braranor.browser.dataprovider.database.SearchEngine;

import java.util.List;

@Keep
public class SearchEngineModel extends BaseModel {

    public List<SearchEngine> engines;

    // 默认显示的搜索引擎
    public int default_search_index;

    public List<SearchEngine> getEngines() {
        return engines;
    }

    public int getDefault_search_index() {
        return default_search_index;
    }

    public void setEngines(List<SearchEngine> engines) {
        this.engines = engines;
    }

    public void setDefault_search_index(int default_search_index) {
        this.default_search_index = default_search_index;
    }
}
