package com.braranor.commontools.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.URLUtil;

import java.util.Locale;

/**
 * URL rules of the browser: what counts as a web address, its scheme and its domain names.
 */
public class URLUtils {

    /** Second-level labels under which a country code domain registers names (example.co.uk). */
    private static final String[] SECOND_LEVELS = {"co", "com", "net", "org", "gov", "edu", "ac"};

    /** Titles the WebView gives its own error and blank pages. */
    private static final String[] INTERNAL_ERROR_TITLES = {"Webpage not available", "Web page not available", "about:blank"};

    /** A web address, with or without scheme (www.example.com, example.com/a, https://x.org). */
    public static boolean isValidUrl(String url) {
        if (url == null) {
            return false;
        }
        url = url.trim();
        if (url.isEmpty()) {
            return false;
        }
        // WEB_URL also accepts addresses without a scheme, so "example.com" passes.
        return Patterns.WEB_URL.matcher(url).matches();
    }

    /** Gives an address without scheme the http:// scheme. */
    public static String addUrlHeader(String url) {
        if (url == null) {
            return null;
        }
        url = url.trim();
        if (url.contains("://")) {
            return url;
        }
        return "http://" + url;
    }

    public static boolean isHttpOrHttpsUrl(String url) {
        return url != null && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url));
    }

    public static boolean isHttpsUrl(String url) {
        return url != null && URLUtil.isHttpsUrl(url);
    }

    public static boolean isInternalErrorTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return false;
        }
        // Titles starting with "data:" also count as internal.
        if (title.startsWith("data:")) {
            return true;
        }
        for (String t : INTERNAL_ERROR_TITLES) {
            // Compared after trimming, ignoring case.
            if (t.equalsIgnoreCase(title.trim())) {
                return true;
            }
        }
        return false;
    }

    public static String guessFileName(String url, String contentDisposition, String mimeType) {
        return URLUtil.guessFileName(url, contentDisposition, mimeType);
    }

    /** The host without a leading "www." (m.example.com stays as is); "" when there is none. */
    public static String getTopSiteDomainName(String url) {
        String host = getHost(url);
        if (host.startsWith("www.")) {
            host = host.substring(4);
        }
        return host;
    }

    /** The registered domain of the host: www.news.example.com gives example.com, a.example.co.uk example.co.uk. */
    public static String getTopDomainName(String url) {
        String host = getHost(url);
        // IP hosts have no domain levels and come back whole.
        if (host.isEmpty() || Patterns.IP_ADDRESS.matcher(host).matches()) {
            return host;
        }
        String[] labels = host.split("\\.");
        // Two labels or fewer is already the registered domain, e.g. "example.com".
        if (labels.length <= 2) {
            return host;
        }
        int keep = 2;
        String second = labels[labels.length - 2];
        // A two-letter top level with a listed second level keeps three labels, so
        // "a.example.co.uk" gives "example.co.uk". Otherwise two are kept, so "a.example.com"
        // gives "example.com".
        if (labels[labels.length - 1].length() == 2) {
            for (String s : SECOND_LEVELS) {
                if (s.equals(second)) {
                    keep = 3;
                    break;
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        for (int i = labels.length - keep; i < labels.length; i++) {
            if (sb.length() > 0) {
                sb.append('.');
            }
            sb.append(labels[i]);
        }
        return sb.toString();
    }

    /** The first letter or digit of the title, upper case; "" when it has none. */
    public static String getTitleFirstChar(String title) {
        return firstChar(title);
    }

    /** The first letter or digit of the URL's top domain, upper case; "" when it has none. */
    public static String getDomainFirstChar(String url) {
        return firstChar(getTopDomainName(url));
    }

    private static String firstChar(String text) {
        if (text == null) {
            return "";
        }
        // Walks by code point, so a letter outside the BMP is returned whole, never half a
        // surrogate pair.
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (Character.isLetterOrDigit(cp)) {
                // Upper-cased in the default locale, so in Turkish "i" becomes "İ".
                return new String(Character.toChars(cp)).toUpperCase(Locale.getDefault());
            }
            i += Character.charCount(cp);
        }
        return "";
    }

    private static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // The scheme is added so that Uri.parse finds the host in "example.com/a". Without a
        // scheme it would read the whole text as a path.
        String host = Uri.parse(addUrlHeader(url)).getHost();
        // Lower-cased so the prefix and label checks ignore case.
        return host == null ? "" : host.toLowerCase(Locale.ROOT);
    }
}
