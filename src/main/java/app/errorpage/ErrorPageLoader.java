/*
 * Builds an HTML error page by filling placeholders in the raw error template with localized
 * strings, then loads it into the given BrowserView with badPage as the base URL. Network state
 * picks the message set. Offline shows three troubleshooting tips. Online delegates to the private
 * overload, which adds a link that searches for the failed page's host. Any failure while reading
 * the template or loading is caught and only printed.
 */
package app.errorpage;

import android.content.Context;
import android.net.Uri;

import com.braranor.browser.dataprovider.search.SearchDataManager;
import com.braranor.commontools.utils.AssetsUtils;
import com.braranor.commontools.utils.NetUtils;

import app.resources.strings.RawIds;
import app.resource.drawable.StringIds;
import app.webview.api.BrowserView;

public class ErrorPageLoader {

    public static void showErrorPage(Context context, BrowserView webView, int errorCode, String badPage, boolean isInCognito) {
        boolean isConnected = NetUtils.isNetworkConnected(context);
        if (isConnected) {
            showErrorPage(context, webView, context.getString(StringIds.error_page_title_open_page_failed), "-" + context.getString(StringIds.error_page_massage_you_can_try) + "-",
                    context.getString(StringIds.error_page_massage_check_connection), context.getString(StringIds.error_page_massage_search_for),
                    badPage, badPage, isInCognito);
        } else {
            try {
                String msgtitle = context.getString(StringIds.error_page_title_no_network);
                String msgvalue1 = "-" + context.getString(StringIds.error_page_massage_you_can_try) + "-";
                String msgvalue2 = context.getString(StringIds.error_page_massage_turn_off_airplane);
                String msgvalue3 = context.getString(StringIds.error_page_massage_check_signal);
                String msgvalue4 = context.getString(StringIds.error_page_massage_check_connection);
                String data = AssetsUtils.getStringFromRawFile(context, RawIds.error);
                data = data.replace("%msgtitle%", msgtitle);
                data = data.replace("%msgvalue1%", msgvalue1);
                // All three tips share one placeholder, each prefixed by a dash and split by line
                // breaks, e.g. " - A<br/> - B<br/> - C".
                data = data.replace("%msgvalue2%", " - " + msgvalue2 + "<br/> - " + msgvalue3 + "<br/> - " + msgvalue4);

                webView.loadDataWithBaseURL(badPage, data, "text/html", "UTF-8", badPage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void showErrorPage(Context context, BrowserView webView, String msgtitle, String msgvalue1, String msgvalue2, String msgvalue3,
                                      String badPage, String badJsPage, boolean isInCognito) {
        String host = webView.getOriginalUrl();
        try {
            Uri uri = Uri.parse(host);
            host = uri.getHost();
        } catch (Exception e) {
            // keep the original URL when it cannot be parsed
        }

        // Without a host nothing is loaded, so the view keeps its current content.
        if (host == null) {
            return;
        }

        try {
            String search_url = SearchDataManager.getInstance(context).goSearchUrl(context, host, isInCognito);
            String data = AssetsUtils.getStringFromRawFile(context, RawIds.error);
            data = data.replace("%msgtitle%", msgtitle);
            data = data.replace("%msgvalue1%", msgvalue1);
            // String.replace swaps every occurrence; the last placeholder gets two tips plus a
            // link whose text is the host and whose target is the search URL from
            // SearchDataManager.
            data = data.replace("%msgvalue2%", " - " + msgvalue2 + "<br/> - " + msgvalue3 + " <a href='" + search_url + "'>" + host + "</a>");

            webView.loadDataWithBaseURL(badPage, data, "text/html", "UTF-8", badJsPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
