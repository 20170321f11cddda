package com.braranor.browser.dataprovider.video;

/**
 * Playback position of each video url.
 */
public interface IVideoProvider {

    int getPlayPosition(String url);

    /**
     * Stores the position reached for url; getPlayPosition reads it back.
     */
    void addVideoPlayer(String url, int playPosition);

    boolean isExistVideoPlayer(String url);

    void deleteVideoPlayer(String url);
}
