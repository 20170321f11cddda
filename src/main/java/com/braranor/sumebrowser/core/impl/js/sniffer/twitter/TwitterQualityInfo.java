package com.braranor.sumebrowser.core.impl.js.sniffer.twitter;

/**
 * One variant of a Twitter video ("video_info.variants" entry): its URL, MIME type and bitrate.
 * Sorted by bitrate, highest first.
 */
public class TwitterQualityInfo implements Comparable<TwitterQualityInfo> {

    private int bitrate;
    /**
     * The snake_case name matches the JSON key "content_type", so the getter and setter map to it
     * by name.
     */
    private String content_type;
    private String url;

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int compareTo(TwitterQualityInfo other) {
        // The arguments are reversed, so bitrate 2176000 sorts before 832000. Integer.compare
        // cannot overflow the way a subtraction can.
        return Integer.compare(other.bitrate, bitrate);
    }
}
