package app.webview.impl;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Robolectric's WebView plus engine calls it leaves as no-ops: stopLoading is counted, find in
 * page records its query, its next/previous steps and the clearing, requestFocusNodeHref answers
 * at once (without the node's title: callers fall back to the hit test), the page's content height is
 * settable (computeVerticalScrollRange), and saveWebArchive writes a small archive file at the
 * given path and answers it, as the engine does.
 */
@Implements(WebView.class)
public class ShadowEngineWebView extends ShadowWebView {

    /**
     * Public fields so tests can read the recorded calls and set contentHeight directly.
     */
    public int stopLoadingCalls;
    public int contentHeight;
    public String findQuery;
    public final java.util.List<Boolean> findSteps = new java.util.ArrayList<>();
    public boolean matchesCleared;

    @Implementation
    protected void findAllAsync(String find) {
        findQuery = find;
    }

    @Implementation
    protected void findNext(boolean forward) {
        findSteps.add(forward);
    }

    @Implementation
    protected void clearMatches() {
        matchesCleared = true;
    }

    @Implementation
    protected void stopLoading() {
        stopLoadingCalls++;
    }

    @Implementation
    protected void requestFocusNodeHref(android.os.Message hrefMsg) {
        // A null message means nobody is waiting, so nothing is sent.
        if (hrefMsg != null) {
            hrefMsg.sendToTarget();
        }
    }

    @Implementation
    protected int computeVerticalScrollRange() {
        // 0 until a test sets contentHeight.
        return contentHeight;
    }

    @Implementation
    protected void saveWebArchive(String basename, boolean autoname, ValueCallback<String> callback) {
        File file = new File(basename);
        // Creates missing parent folders so the write can succeed; basename must name a file
        // inside a folder, or getParentFile returns null.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // getBytes uses the platform charset; the archive holds only the last loaded URL.
            out.write(("<html><body>" + getLastLoadedUrl() + "</body></html>").getBytes());
        } catch (IOException e) {
            // A failed write answers null, which the platform callback treats as a failed save.
            basename = null;
        }
        if (callback != null) {
            callback.onReceiveValue(basename);
        }
    }
}
