// Stand-in for the outer recommendations SDK's feed widget, a WebView (SDK not served): keeps
// the settings the callers give it; what it shows is filled by the home page's part.
package com.cyratra.android;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyratra.android.listeners.TaboolaEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaboolaWidget extends WebView implements TaboolaInterfaceComponent {

    public String publisher;
    public String mode;
    public String pageType;
    public String pageUrl;
    public String targetType;
    public String placement;
    public boolean autoResizeHeight;
    public boolean scrollEnabled;
    public TaboolaEventListener eventListener;
    public final Map<String, String> extraProperties = new HashMap<>();

    public TaboolaWidget(Context context) {
        super(context);
    }

    public TaboolaWidget setPublisher(String publisher) {
        this.publisher = publisher;
        return this;
    }

    public TaboolaWidget setMode(String mode) {
        this.mode = mode;
        return this;
    }

    public TaboolaWidget setPageType(String pageType) {
        this.pageType = pageType;
        return this;
    }

    public TaboolaWidget setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
        return this;
    }

    public TaboolaWidget setTargetType(String targetType) {
        this.targetType = targetType;
        return this;
    }

    public TaboolaWidget setPlacement(String placement) {
        this.placement = placement;
        return this;
    }

    public void setAutoResizeHeight(boolean autoResizeHeight) {
        this.autoResizeHeight = autoResizeHeight;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public void setTaboolaEventListener(TaboolaEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setExtraProperties(Map<String, String> extraProperties) {
        this.extraProperties.putAll(extraProperties);
    }

    public boolean isScrolledToTop() {
        return getScrollY() == 0;
    }

    public void onDestroy() {
        eventListener = null;
    }

    /** The items to show, {title, url} each: what a run gives the widget in place of its server. */
    public final List<String[]> items = new ArrayList<>();

    /** Renders the items as a list of links; a tapped link goes to the event listener first. */
    public void fetchContent() {
        StringBuilder html = new StringBuilder("<html><body>");
        for (String[] item : items) {
            html.append("<p><a href=\"").append(android.text.TextUtils.htmlEncode(item[1])).append("\">")
                    .append(android.text.TextUtils.htmlEncode(item[0])).append("</a></p>");
        }
        html.append("</body></html>");
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The listener returns whether the widget should still open the item itself.
                return eventListener != null && !eventListener.taboolaViewItemClickHandler(url, true);
            }
        });
        loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
    }

    public void refresh() {
        fetchContent();
    }
}
