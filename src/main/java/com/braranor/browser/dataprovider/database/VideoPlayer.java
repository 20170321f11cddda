/*
 * Holds one play record as a row of the VIDEO_PLAYER table. The DAO beside it builds instances
 * through the all-fields constructor or the setters, and reads them back through the getters. The
 * no-argument constructor leaves every field at its Java default, so id stays null until an insert
 * assigns it.
 */
package com.braranor.browser.dataprovider.database;

import androidx.annotation.Keep;

/**
 *  播放记录
 */
@Keep
public class VideoPlayer {
    /**
     * Null means the record is not stored yet; after an insert the DAO writes the new row id here.
     */
    public Long id;
    /**
     * Must be non-null when saved, since its column is NOT NULL and the DAO binds it without a
     * check.
     */
    public String path;
    public String videoMD5;
    public int playPosition;
    /**
     * A primitive, so it is never null; it is stored as 1 or 0.
     */
    public boolean isNative;
    public String extension;
    public String params;
    public VideoPlayer(Long id, String path, String videoMD5, int playPosition,
            boolean isNative, String extension, String params) {
        this.id = id;
        this.path = path;
        this.videoMD5 = videoMD5;
        this.playPosition = playPosition;
        this.isNative = isNative;
        this.extension = extension;
        this.params = params;
    }
    public VideoPlayer() {
    }
    public String getExtension() {
        return this.extension;
    }
    public Long getId() {
        return this.id;
    }
    public boolean getIsNative() {
        return this.isNative;
    }
    public String getParams() {
        return this.params;
    }
    public String getPath() {
        return this.path;
    }
    public int getPlayPosition() {
        return this.playPosition;
    }
    public String getVideoMD5() {
        return this.videoMD5;
    }
    public void setExtension(String extension) {
        this.extension = extension;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setIsNative(boolean isNative) {
        this.isNative = isNative;
    }
    public void setParams(String params) {
        this.params = params;
    }
    public void setPath(String path) {
        this.path = path;
    }
    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }
    public void setVideoMD5(String videoMD5) {
        this.videoMD5 = videoMD5;
    }
}
