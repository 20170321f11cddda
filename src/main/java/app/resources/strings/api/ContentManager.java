package app.resources.strings.api;

/**
 * Answers questions about content a page links to: the cookie to send for it and the file name
 * to save it under.
 */
public interface ContentManager {

    String getFileName(String url);

    /**
     * The cookie value to send with a request for url.
     */
    String getCookie(String url);
}
