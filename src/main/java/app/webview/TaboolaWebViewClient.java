/*
 * WebViewClient that can substitute or reroute requests based on feature objects held by the JS
 * singleton. The mobile loader script and the online template page can be replaced by content
 * fetched from configured URLs. JSON requests can be refetched with extra query parameters.
 * Requests to the trc hosts are decoded and passed to the monitor with a timestamp. When nothing
 * is substituted, the request falls back to default WebViewClient handling.
 */
package app.webview;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.cyratra.android.js.TaboolaJs;
import com.cyratra.android.monitor.TBMobileLoaderChange;
import com.cyratra.android.monitor.TBOnlineTemplateChange;
import com.cyratra.android.monitor.TBUrlParamsChange;

import d.p.a.util.Logger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Date;
import java.util.regex.Pattern;

public class TaboolaWebViewClient extends WebViewClient {
    public static boolean isMobileLoaderUrl(String url) {
        // Matches by suffix only, so any host or path ending in mobile-loader.js qualifies; a
        // trailing query string prevents a match.
        return url.endsWith("mobile-loader.js");
    }

    public static boolean isOnlineTemplateUrl(String url) {
        return url.startsWith("https://cdn.cyratra.com/shared/templateJS.html");
    }

    public static boolean isTrcJsonUrl(String url) {
        // lookingAt anchors the pattern at the start but not at the end, so a URL with a query
        // string after json still matches.
        Pattern pattern = Pattern.compile("https://trc.cyratra.com/.*/trc/3/json|http://trc.cyratra.com/.*/trc/3/json");
        return pattern.matcher(url).lookingAt();
    }

    public static boolean isTrcUrl(String url) {
        return url.startsWith("https://trc.cyratra.com") ||
               url.startsWith("http://trc.cyratra.com");
    }

    @Override
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        // The API 21+ overload hands off to the String overload, so both entry points share one
        // implementation.
        final String urlString = request.getUrl().toString();
        return shouldInterceptRequest(webView, urlString);
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String urlString) {
        WebResourceResponse response = null;

        // Each lookup result is cast to the feature type its branch uses; a null result skips that
        // branch.
        final TBMobileLoaderChange mobileLoader = (TBMobileLoaderChange) TaboolaJs.getInstance().getFeature(1);
        final TBOnlineTemplateChange onlineTemplate = (TBOnlineTemplateChange) TaboolaJs.getInstance().getFeature(6);
        final TBUrlParamsChange urlParams = (TBUrlParamsChange) TaboolaJs.getInstance().getFeature(3);

        if (mobileLoader != null && isMobileLoaderUrl(urlString)) {
            try {
                Pair<WebResourceResponse, URL> responsePair = null;
                if (!TextUtils.isEmpty(mobileLoader.getMobileLoaderUrl())) {
                    final URL url = new URL(mobileLoader.getMobileLoaderUrl());
                    // The network fetch happens synchronously inside the interception call.
                    responsePair = fetchUrl(url);
                }
                if (responsePair != null) {
                    response = responsePair.first;
                    // urlString now holds the fetched URL, so the later checks, including the
                    // monitor report, see the replacement address.
                    urlString = responsePair.second.toString();
                }
            } catch (Exception e) {
                Logger.error(TaboolaJs.TAG, e.getMessage());
            }
        }

        if (onlineTemplate != null && isOnlineTemplateUrl(urlString)) {
            try {
                Pair<WebResourceResponse, URL> responsePair = null;
                if (!TextUtils.isEmpty(onlineTemplate.getOnlineTemplateUrl())) {
                    final URL url = new URL(onlineTemplate.getOnlineTemplateUrl());
                    responsePair = fetchUrl(url);
                }
                if (responsePair != null) {
                    response = responsePair.first;
                    urlString = responsePair.second.toString();
                }
            } catch (Exception e) {
                Logger.error(TaboolaJs.TAG, e.getMessage());
            }
        }

        // The params rewrite runs only when neither earlier branch produced a response.
        if (response == null)
            if (urlParams != null && isTrcJsonUrl(urlString)) {
                try {
                    final Pair<WebResourceResponse, URL> responsePair = getUrlWithParams(urlString, urlParams);
                    if (responsePair != null) {
                        response = responsePair.first;
                        urlString = responsePair.second.toString();
                    }
                } catch (Exception e) {
                    Logger.error(TaboolaJs.TAG, e.getMessage());
                }
            }

        // Runs whether or not content was substituted; URLDecoder turns %2F into / and + into a
        // space before the URL is sent.
        if (isTrcUrl(urlString)) {
            try {
                final String decodedUrl = URLDecoder.decode(urlString, "UTF-8");
                TaboolaJs.getInstance().sendUrlToMonitor(new Date().getTime(), decodedUrl);
            } catch (Exception e) {
                Logger.error(TaboolaJs.TAG, e.getMessage());
            }
        }

        if (response != null)
            return response;
        // Reached only when no branch fetched content, so urlString is still the original request
        // URL here.
        return super.shouldInterceptRequest(view, urlString);
    }

    @NonNull
    public final Pair<WebResourceResponse, URL> fetchUrl(URL url) throws IOException {
        // Connection failures surface as IOException from connect or getInputStream, and every
        // caller catches and logs them.
        final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.connect();

        final BufferedInputStream inputStream = new BufferedInputStream(connection.getInputStream());
        // The body is labelled text/html in UTF-8 no matter what the server returns, and the
        // WebView reads the stream.
        final WebResourceResponse response = new WebResourceResponse("text/html", "UTF-8", inputStream);
        return new Pair<>(response, url);
    }

    public final Pair<WebResourceResponse, URL> getUrlWithParams(String urlString, TBUrlParamsChange urlParams) throws IOException, URISyntaxException {
        Pair<WebResourceResponse, URL> responsePair = null;
        // Returns null when no params are configured, which leaves the request to the later steps.
        if (urlParams != null && !TextUtils.isEmpty(urlParams.getParams())) {
            URI uri = appendQuery(urlString, urlParams.getParams());
            URL url = new URL(uri.toString());
            responsePair = fetchUrl(url);
        }
        return responsePair;
    }

    public static URI appendQuery(String urlString, String params) throws URISyntaxException {
        // With empty params the URL is only parsed, which still throws URISyntaxException if it is
        // malformed.
        if (TextUtils.isEmpty(params))
            return new URI(urlString);

        String originalQuery = new URI(urlString).getQuery();
        String newUrlString = urlString + ((TextUtils.isEmpty(originalQuery)) ? "?" : "&");

        params = Uri.encode(params, "&=");
        newUrlString += params;

        return new URI(newUrlString);
    }
}
