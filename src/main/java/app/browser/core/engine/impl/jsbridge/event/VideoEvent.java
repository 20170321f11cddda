package app.browser.core.engine.impl.jsbridge.event;

/**
 * A page reported a video: the URL of the page it was found on (VideoTipController.onVideoEvent).
 */
public class VideoEvent {

    /**
     * Set once in the constructor and never changed.
     */
    public final String url;

    public VideoEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
