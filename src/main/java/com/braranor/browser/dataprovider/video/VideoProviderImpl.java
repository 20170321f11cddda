/*
 * Remembers video playback positions keyed by URL. Each method delegates to the app database
 * obtained through DataProvider.getInstance().
 */
package com.braranor.browser.dataprovider.video;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.database.VideoPlayer;

public class VideoProviderImpl implements IVideoProvider {
    public VideoProviderImpl() {
    }

    @Override
    public int getPlayPosition(String url) {
        VideoPlayer videoPlayer = DataProvider.getInstance().getAppDatabase().getVideoPlayer(url);
        // A URL with no saved record returns 0, the same value as a video saved at its very start.
        return videoPlayer != null ? videoPlayer.getPlayPosition() : 0;
    }

    @Override
    public void addVideoPlayer(String url, int playPosition) {
        DataProvider.getInstance().getAppDatabase().insertOrUpdateVideoPlayer(url, playPosition);
    }

    @Override
    public boolean isExistVideoPlayer(String url) {
        return DataProvider.getInstance().getAppDatabase().isExistVideoPlayer(url);
    }

    @Override
    public void deleteVideoPlayer(String url) {
        DataProvider.getInstance().getAppDatabase().deleteVideoPlayer(url);
    }
}
