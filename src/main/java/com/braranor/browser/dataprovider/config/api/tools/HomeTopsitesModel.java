/*
 * Plain data holder for a topsites configuration: a config id, a timestamp and a list of
 * HomeTopsitesBean entries, reachable through the public fields or the matching getters and
 * setters.
 */
package com.braranor.browser.dataprovider.config.api.tools;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class HomeTopsitesModel {

    public int config_id;
    public long timestamp;
    public List<HomeTopsitesBean> topsites;

    public HomeTopsitesModel() {
    }

    public HomeTopsitesModel(int config_id, long timestamp, List<HomeTopsitesBean> topsites) {
        this.config_id = config_id;
        this.timestamp = timestamp;
        this.topsites = topsites;
    }

    public int getConfig_id() {
        return config_id;
    }

    public void setConfig_id(int config_id) {
        this.config_id = config_id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<HomeTopsitesBean> getTopsites() {
        return topsites;
    }

    public void setTopsites(List<HomeTopsitesBean> topsites) {
        this.topsites = topsites;
    }

}
