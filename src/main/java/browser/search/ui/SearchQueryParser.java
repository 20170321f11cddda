/*
 * Pulls the search terms out of a results-page URL for a fixed set of search hosts. The parameter
 * name is chosen by host, and its value is URL-decoded as UTF-8. A URL from any other host, or one
 * without the parameter, is returned unchanged, as is null or empty input.
 */
package browser.search.ui;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class SearchQueryParser {

    public static String extractSearchQuery(String pageUrl) throws UnsupportedEncodingException {
        if (!TextUtils.isEmpty(pageUrl)) {
            String queryPrefix = null;
            if (pageUrl.contains("google.com/search")
                    || pageUrl.contains("bing.com/search")
                    || pageUrl.contains("mobilesearchers.com")
                    || pageUrl.contains("newsearchers.com")
                    || pageUrl.contains("search.start.fyi")
                    || pageUrl.contains("privado.com")
            ) {
                queryPrefix = "q=";
            } else if (pageUrl.contains("search.yahoo.com/search")) {
                queryPrefix = "p=";
            } else if (pageUrl.contains("yandex.ru/search")) {
                queryPrefix = "text=";
            }
            if (!TextUtils.isEmpty(queryPrefix)) {
                int queryPrefixIndex = pageUrl.indexOf(queryPrefix);
                if (queryPrefixIndex > -1) {
                    String substring = pageUrl.substring(queryPrefixIndex + queryPrefix.length());
                    int urlEndTagIndex = substring.indexOf('&');
                    // When no '&' follows, the rest of the URL is kept as the value.
                    if (urlEndTagIndex > 0) {
                        substring = substring.substring(0, urlEndTagIndex);
                    }
                    // Decoding turns "red+shoes" into "red shoes" and %-escapes into characters; a
                    // malformed escape makes URLDecoder throw IllegalArgumentException to the
                    // caller.
                    return URLDecoder.decode(substring, "UTF-8");
                }
            }
        }
        // Reached for unknown hosts, a missing prefix, or empty input, and returns the input
        // itself.
        return pageUrl;
    }
}
