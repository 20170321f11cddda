/*
 * A mutable holder for one found video: seven String fields, an int quality, a copy constructor
 * and an ordering by quality. compareTo passes its two quality values to Integer.compare in
 * swapped order, so an ascending sort puts the highest quality first. Two entries with equal
 * quality compare as 0 and keep their relative order under a stable sort such as Collections.sort.
 */
package com.braranor.sumebrowser.core.impl.js.sniffer;

/**
 * One video found in a page by the sniffer script (raw get_video.js), parsed by fastjson from the
 * JSON the script hands to the "sumebrowser" bridge. Sorted by quality, highest first.
 */
public class VideoInfo implements Comparable<VideoInfo> {

    private String id;
    private String url;
    private String title;
    private String type;
    private String size;
    private String duration;
    private String imageUrl;
    /**
     * A primitive, so it is 0 when never set, and it sorts after any positive quality.
     */
    private int quality;

    public VideoInfo() {
    }

    /**
     * Copies field by field. The Strings are shared, which is harmless because String is
     * immutable. other must not be null, since its fields are read directly.
     */
    public VideoInfo(VideoInfo other) {
        this.id = other.id;
        this.url = other.url;
        this.title = other.title;
        this.type = other.type;
        this.size = other.size;
        this.duration = other.duration;
        this.imageUrl = other.imageUrl;
        this.quality = other.quality;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    @Override
    public int compareTo(VideoInfo other) {
        // Example: this.quality 720 and other.quality 1080 give Integer.compare(1080, 720) = 1, so
        // this entry sorts after the 1080 one.
        return Integer.compare(other.quality, quality);
    }
}
