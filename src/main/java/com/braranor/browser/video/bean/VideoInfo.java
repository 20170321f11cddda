package com.braranor.browser.video.bean;

import app.video.player.VideoSource;

/**
 * What VideoPlayActivity hands to the player: a title, a URL or local path, and whether it is a
 * local file.
 */
public class VideoInfo implements VideoSource {

    public final String title;
    public final String path;
    /**
     * When this is true, JsPlayer skips the network check and plays at once.
     */
    public final boolean nativeResource;

    public VideoInfo(String title, String path, boolean nativeResource) {
        this.title = title;
        this.path = path;
        this.nativeResource = nativeResource;
    }

    @Override
    public String getVideoPath() {
        return path;
    }

    @Override
    public String getVideoTitle() {
        return title;
    }

    @Override
    public boolean isNativeResource() {
        return nativeResource;
    }
}
