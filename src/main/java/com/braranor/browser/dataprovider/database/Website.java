/*
 * Holds one entry of the WEBSITE table. The DAO beside it fills instances through the all-fields
 * constructor or the setters, and reads their values through the getters. Wrapper-typed fields
 * such as sort, editable, deleteable, bgColor and visit may be null and are then stored as NULL.
 * The primitive booleans addByUser and isNew always hold a value and map to NOT NULL columns.
 * @Keep asks that the class not be removed when the code is minified.
 */
package com.braranor.browser.dataprovider.database;

import androidx.annotation.Keep;

/**
 * 网站，书签和快捷方式表
 */
@Keep
public class Website {
    /**
     * Null until the row is inserted; the DAO then sets it to the new row id.
     */
    public Long id;
    /**
     * Title, url and icon must be non-null when saved, because their columns are NOT NULL and the
     * DAO binds them without checks.
     */
    public String title;
    public String url;
    public String icon;
    public Integer sort;
    /**
     * A Boolean rather than a boolean, so a third state, null, is kept through a save and reload
     * as NULL.
     */
    public Boolean editable;
    public Boolean deleteable;
    public Integer bgColor;
    public Integer visit;
    /**
     * Primitive, so it is never null and is always stored as 1 or 0.
     */
    public boolean addByUser;
    public String privacyId;
    public boolean isNew;
    public String reserved;
    public Website(Long id, String title, String url, String icon, Integer sort,
            Boolean editable, Boolean deleteable, Integer bgColor, Integer visit,
            boolean addByUser, String privacyId, boolean isNew, String reserved) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.icon = icon;
        this.sort = sort;
        this.editable = editable;
        this.deleteable = deleteable;
        this.bgColor = bgColor;
        this.visit = visit;
        this.addByUser = addByUser;
        this.privacyId = privacyId;
        this.isNew = isNew;
        this.reserved = reserved;
    }
    public Website() {
    }
    public boolean getAddByUser() {
        return this.addByUser;
    }
    public Integer getBgColor() {
        return this.bgColor;
    }
    public Boolean getDeleteable() {
        return this.deleteable;
    }
    public Boolean getEditable() {
        return this.editable;
    }
    public String getIcon() {
        return this.icon;
    }
    public Long getId() {
        return this.id;
    }
    public boolean getIsNew() {
        return this.isNew;
    }
    public String getPrivacyId() {
        return this.privacyId;
    }
    public String getReserved() {
        return this.reserved;
    }
    public Integer getSort() {
        return this.sort;
    }
    public String getTitle() {
        return this.title;
    }
    public String getUrl() {
        return this.url;
    }
    public Integer getVisit() {
        return this.visit;
    }
    public void setAddByUser(boolean addByUser) {
        this.addByUser = addByUser;
    }
    public void setBgColor(Integer bgColor) {
        this.bgColor = bgColor;
    }
    public void setDeleteable(Boolean deleteable) {
        this.deleteable = deleteable;
    }
    public void setEditable(Boolean editable) {
        this.editable = editable;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }
    public void setPrivacyId(String privacyId) {
        this.privacyId = privacyId;
    }
    public void setReserved(String reserved) {
        this.reserved = reserved;
    }
    public void setSort(Integer sort) {
        this.sort = sort;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public void setVisit(Integer visit) {
        this.visit = visit;
    }
}
