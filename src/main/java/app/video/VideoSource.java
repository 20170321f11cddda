/*
 * Holds one video's URL, readable directly or through getUrl.
 */
package app.video;

public class VideoSource {
    public String url;

    public String getUrl() {
        return url;
    }
}
