/*
 * Home background provider contract: getHomeCover gives the path to show, setHomeBgData replaces
 * the theme list, and the accessors expose the persisted cover names, mode, JSON, last image and
 * carousel index.
 */
package com.braranor.browser.dataprovider.backgroundnew;

import com.braranor.browser.dataprovider.config.model.HomeBgModel;

import java.util.List;

public interface IHomeBgProvider {
    String getHomeCover();

    void setHomeBgData(List<HomeBgModel.ListBean> data);

    String getLastServerImageName();

    void setLastServerImageName(String name);

    String getCoverName();

    void setCoverName(String name);

    String getCoverSelectedMode();

    void setCoverSelectedMode(String mode);

    String getBgOriginJsonData();

    int getCoverCarouselIndex();

    void setCoverCarouselIndex(int index);
}
