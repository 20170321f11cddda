/*
 * Builds most-visited suggestions from the browsing history of the current privacy space.
 * getRecentHistory queries the database and drops empty URLs, URLs ending in .js, URLs containing
 * an excluded domain, and URLs sharing a top-site domain with one already kept, keeping at most
 * 10. getMostVisited wraps each kept bookmark in a SearchEntryData tagged most_visited. If the
 * query or filtering throws, the bookmarks collected so far are returned.
 */
package app.home.suggest;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.commontools.utils.URLUtils;
import com.braranor.sumebrowser.core.db.Bookmark;
import com.braranor.sumebrowser.core.db.BrowserDatabaseService;

import browser.search.ui.SearchEntry;
import browser.search.ui.SearchEntryData;

import java.util.ArrayList;
import java.util.List;

public class MostVisitedProvider {
    /**
     * Thirty days: 30*24*3600 is 2,592,000 and fits in an int, and the final 1000L factor makes
     * the product the long 2,592,000,000, which is above the int maximum.
     */
    public static long maxAgeMillis = 30 * 24 * 3600 * 1000L; //in millis

    /**
     * isExcludedUrl matches these as plain substrings anywhere in a URL, so an entry also matches
     * inside a path or query string.
     */
    public static final String[] excludedDomains = new String[]{
            "mplore.com",
            "google.com",
            "bing.com",
            "eportalmobile.com",
            "yahoo.com",
            "searchthis.com",
            "yandex.ru/search",
            "cyratra.com",
            "appsflyer.com",
            "airfind.com",
            "baidu.com",
            "sogou.com",
            "yandex.com",
            "umeweb.com"
    };

    @NonNull
    public static List<SearchEntry> getMostVisited() {
        List<SearchEntry> entries = new ArrayList<>();
        ArrayList<Bookmark> lstRecentHistory = getRecentHistory();
        int lstSize = lstRecentHistory.size();
        for (int i = 0; i < lstSize; i++) {
            Bookmark item = lstRecentHistory.get(i);
            SearchEntryData data = new SearchEntryData();
            data.setUrl(item.getUrl());
            data.setTitle(item.getTitle());
            data.setType("most_visited");
            entries.add(data);
        }
        return entries;
    }

    @NonNull
    public static ArrayList<Bookmark> getRecentHistory() {
        ArrayList<Bookmark> items = new ArrayList<>();
        try {
            List<Bookmark> lst = BrowserDatabaseService.getInstance()
                    .getHistory(3, maxAgeMillis, DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId());
            for (Bookmark bmk : lst) {
                String url = bmk.getUrl();
                if (TextUtils.isEmpty(url)) continue;
                if (url.endsWith(".js")) continue;
                if (isDuplicate(bmk, items)) continue;
                // Once 10 entries are kept, later rows are still scanned but never added, so the
                // order of the query result decides which 10 survive.
                if (items.size() < 10) items.add(bmk);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    // Excluded URLs, and URLs without a top-site domain, also count as duplicates.
    public static boolean isDuplicate(Bookmark item, ArrayList<Bookmark> items) {
        String u1 = null, u2;
        if (item != null) {
            u1 = item.getUrl();
            if (isExcludedUrl(u1)) {
                return true;
            }
        }
        // With an empty list the domain check never runs, so the first URL that is not excluded is
        // kept even when no top-site domain can be found for it.
        if (items != null && items.size() > 0) {
            for (Bookmark t : items) {
                if (t != null) {
                    u2 = t.getUrl();
                    if (TextUtils.isEmpty(u2)) continue;
                    if (TextUtils.isEmpty(u1)) continue;
                    String p1 = URLUtils.getTopSiteDomainName(u1);
                    String p2 = URLUtils.getTopSiteDomainName(u2);
                    if (TextUtils.isEmpty(p1)) return true;
                    // Two URLs count as the same site only when URLUtils returns equal, non-empty
                    // top-site domains for both.
                    if (!TextUtils.isEmpty(p2) && p2.equals(p1)) return true;
                }
            }
        }
        return false;
    }

    public static boolean isExcludedUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        for (int i = 0; i < excludedDomains.length; i++) {
            if (url.contains(excludedDomains[i])) return true;
        }
        return false;
    }
}
