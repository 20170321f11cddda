/*
 * Constants and a country lookup for the Taboola news feed and notifications. Most values come in
 * pairs: unsuffixed ones for the package equal to PACKAGENAME_GP, and _BASE ones for any other
 * package. TaboolaView and TaboolaNotification choose between them by comparing
 * Context.getPackageName() with PACKAGENAME_GP.
 */
package com.braranor.browser.homeview.news.taboola;

import android.content.Context;

import com.braranor.commontools.utils.PhoneInfo;

/**
 * 采用Taboola作news数据源帮助类
 */
public class TaboolaUtils {
    /**
     * Both classes compare this with the running package name to choose the unsuffixed or the
     * _BASE set.
     */
    public static final String PACKAGENAME_GP = "com.braranor.browser.newage";

    /**
     * Maps the PhoneInfo country code without regard to case. Example: "de" gives the germany
     * feed, and "GB" or "UK" gives the uk feed. US, unlisted codes and a null code all keep the
     * default; equalsIgnoreCase returns false for null.
     */
    public static String getNewsPageUrl(Context context) {
        String url = "sample.browser.gp.feed.us";

        PhoneInfo phoneInfo = PhoneInfo.getInstance(context);
        String countryCode = phoneInfo.getCountry(context);

        if ("DE".equalsIgnoreCase(countryCode)) {
            url = "sample.browser.gp.feed.germany";
        } else if ("MX".equalsIgnoreCase(countryCode)) {
            url = "sample.browser.gp.feed.mexico";
        } else if ("ES".equalsIgnoreCase(countryCode)) {
            url = "sample.browser.gp.feed.spain";
        } else if ("RU".equalsIgnoreCase(countryCode)) {
            url =  "sample.browser.gp.feed.russia";
        } else if ("FR".equalsIgnoreCase(countryCode)) {
            url = "sample.browser.gp.feed.france";
        } else if ("US".equalsIgnoreCase(countryCode)) {
            // US keeps the default feed
        } else if ("GB".equalsIgnoreCase(countryCode) || "UK".equalsIgnoreCase(countryCode)) {
            url = "sample.browser.gp.feed.uk";
        }
        return url;
    }

    /**
     * The _BASE feed values are used by TaboolaView whenever the publisher is not
     * NEWS_PUBLISHER_ID.
     */
    public final static String NEWS_MODE_BASE = "thumbnails-feed-a";
    public final static String NEWS_PUBLISHER_ID_BASE = "YOUR_FEED_PUBLISHER_ID_BASE";
    public final static String NEWS_PAGE_TYPE_BASE = "home";
    public final static String NEWS_PAGE_URL_BASE = "http://news-home.example/mx";
    public final static String NEWS_TARGET_TYPE_BASE = "mix";
    public final static String NEWS_PLACEMENT_BASE = "Below Homepage Thumbnails";
    public final static String NEWS_PLACEMENT_NIGHT_BASE = "Below Homepage Thumbnails Dark";

    public final static String NEWS_MODE_NIGHT_BASE = "editorial-thumbs-a-lt";

    /**
     * These are used for the PACKAGENAME_GP build; TaboolaView applies NEWS_MODE for both day and
     * night.
     */
    public final static String NEWS_MODE = "thumbs-stream";
    public final static String NEWS_PUBLISHER_ID = "YOUR_FEED_PUBLISHER_ID";
    public final static String NEWS_PAGE_TYPE = "home";
    public final static String NEWS_TARGET_TYPE = "mix";
    public final static String NEWS_PLACEMENT = "Below Homepage Thumbnails";

    /**
     * TaboolaNotification picks one of these two by package name.
     */
    public final static String NOTIFICATION_PUBLISHER = "YOUR_NOTIFICATION_PUBLISHER_ID";
    public final static String NOTIFICATION_PUBLISHER_BASE = "YOUR_NOTIFICATION_PUBLISHER_ID_BASE";

    public final static String NOTIFICATION_CONFIG_ID = "u101";
    public final static String NOTIFICATION_CONFIG_ID_BASE = "u101";


    public static final String NOTIFICATION_PUSH_ACTION = "com.cyratra.android.plus.push_notification.PUSH_NOTIFICATION_MANUAL_CLICK";
    public static final String NOTIFICATION_ACTION = "com.cyratra.android.plus.notification.NOTIFICATION_CLICK_EVENT";
    public static final String WIDGET_ITEM_ACTION = "com.cyratra.android.plus.home.screen.widget.ITEM_CLICK_ACTION";

    /**
     * The night placement for the PACKAGENAME_GP build; it holds the same text as
     * NEWS_PLACEMENT_NIGHT_BASE.
     */
    public final static String NEWS_PLACEMENT_NIGHT = "Below Homepage Thumbnails Dark";
}
