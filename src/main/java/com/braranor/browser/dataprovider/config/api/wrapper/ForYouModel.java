/*
 * Data holder for a for-you configuration: a config id, a list of topsites, a list of games and a
 * timestamp, held in public fields with getters and setters over them.
 */
package com.braranor.browser.dataprovider.config.api.wrapper;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ForYouModel {

    public int config_id;
    public List<ForYouTopsiteModel> topsites;
    public List<ForYouGameModel> games;
    public long timestamp;
    public ForYouModel() {
    }

    /**
     * Arguments run id, topsites, games, timestamp, which differs from the field order, so a
     * positional call must follow this signature; both lists are stored as passed rather than
     * copied.
     */
    public ForYouModel(int config_id, List<ForYouTopsiteModel> topsites, List<ForYouGameModel> games, long timestamp) {
        this.config_id = config_id;
        this.topsites = topsites;
        this.games = games;
        this.timestamp = timestamp;
    }

    public int getConfig_id() {
        return config_id;
    }

    public void setConfig_id(int config_id) {
        this.config_id = config_id;
    }

    public List<ForYouTopsiteModel> getTopsites() {
        return topsites;
    }

    public void setTopsites(List<ForYouTopsiteModel> topsites) {
        this.topsites = topsites;
    }

    public List<ForYouGameModel> getGames() {
        return games;
    }

    public void setGames(List<ForYouGameModel> games) {
        this.games = games;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
