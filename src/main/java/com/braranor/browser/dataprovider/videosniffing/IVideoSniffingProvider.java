/*
 * Contract for fetching a data file and keeping it only when its MD5 matches the expected value.
 */
package com.braranor.browser.dataprovider.videosniffing;

public interface IVideoSniffingProvider {
    void saveVideoSniffingFile(String md5, String path);
}
