/*
 * Contract for the search-area background image: an on/off toggle, stored image URLs and hashes, a
 * remembered image path, a refresh call and a bitmap getter.
 */
package com.braranor.browser.dataprovider.background;

import android.graphics.Bitmap;

public interface ISearchBgProvider {

    boolean isToggle();

    void setToggle(boolean toggle);

    String getIcon();

    void setIcon(String icon);

    String getMd5();

    void setMd5(String md5);

    String getLastExistImagePath();

    void saveLastExistImagePath(String imagePath);

    void updateBitmap();

    Bitmap getBackgroundBitmap();

}
