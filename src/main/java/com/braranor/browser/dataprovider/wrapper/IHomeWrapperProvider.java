/*
 * Contract for home-page wrapper data: the next wrapper in rotation or the full list, the rotation
 * index, the fetch timestamp, a wrapper id, and saving and reading the for-you config.
 */
package com.braranor.browser.dataprovider.wrapper;

import com.braranor.browser.dataprovider.config.api.wrapper.ForYouModel;
import com.braranor.browser.dataprovider.config.api.wrapper.WrapperModel;

import java.util.List;

public interface IHomeWrapperProvider {
    WrapperModel getCurrentWrapper();
    List<WrapperModel> getAllWrapperList();
    int getWrapperIndex();
    void updateWrapperIndex(int newIndex);
    void setFetchWrapperDataTime(long lastTimeStamp);
    long getFetchWrapperDataTime();
    String getWrapperUUID();
    void saveJsonFile(String json);
    ForYouModel getForYouModel();
}
