/*
 * Plain data holder persisted through AdblockMarkAdDao, one row per instance, with a no-argument
 * constructor, an all-fields constructor, and a getter and setter for each field. @Keep stops code
 * shrinking from removing or renaming it.
 */
package com.braranor.sumebrowser.core.db;

import androidx.annotation.Keep;

/**
 * Ad elements the user marked on one host: a JSON array of rules, their count (total) and how often they hid something (block).
 */
@Keep
public class AdblockMarkAd {
    /**
     * Boxed so it can be null: a null id means the row has not been inserted yet, and the DAO
     * fills it in from the new row id after insertion.
     */
    public Long id;
    public String host;
    public String rules;
    public long created;
    public int block;
    public int total;

    public AdblockMarkAd() {
    }

    public AdblockMarkAd(Long id, String host, String rules, long created, int block, int total) {
        this.id = id;
        this.host = host;
        this.rules = rules;
        this.created = created;
        this.block = block;
        this.total = total;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHost() {
        return this.host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getRules() {
        return this.rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public long getCreated() {
        return this.created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public int getBlock() {
        return this.block;
    }

    public void setBlock(int block) {
        this.block = block;
    }

    public int getTotal() {
        return this.total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
