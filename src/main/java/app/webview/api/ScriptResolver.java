/*
 * Maps a URL to a string through resolve, and offers a separate release call.
 */
package app.webview.api;

public interface ScriptResolver {

    public String resolve(String url);

    public void release();
}
