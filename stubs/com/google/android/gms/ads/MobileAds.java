// Stand-in for Google Mobile Ads' MobileAds (the ads SDK is not served): registers nothing.
package com.google.android.gms.ads;

import android.webkit.WebView;

public class MobileAds {

    /** The SDK would link the web view's ads to the app; with no ads SDK there is nothing to link. */
    public static void registerWebView(WebView webView) {
    }
}
