package com.braranor.browser.dataprovider.config.model;

import androidx.annotation.Keep;

import com.braranor.browser.dataprovider.database.Website;

import java.util.List;

/**
 * Top sites of the home page; the first fixedCount of them cannot be removed.
 */
@Keep
public class WebSiteModel extends BaseModel {

    /**
     * An absent value stays at the int default 0, so by the rule above no top site is fixed.
     */
    public int fixedCount;

    public List<Website> topsites;

    public int getFixedCount() {
        return fixedCount;
    }

    public void setFixedCount(int fixedCount) {
        this.fixedCount = fixedCount;
    }

    public List<Website> getTopsites() {
        return topsites;
    }

    public void setTopsites(List<Website> topsites) {
        this.topsites = topsites;
    }
}
