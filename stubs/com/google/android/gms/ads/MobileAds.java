// Stand-in for Google Mobile Ads' MobileAds (the ads SDK is not served): registers nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    /** The SDK would link the web view's ads to the app; with no ads SDK there is nothing to link. */
    public static void registerWebView(WebView webView) {
    }

    /** No ad network to start: the listener, if any, hears at once (on the main thread) that start-up is over. */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {
            }));
        }
    }
}
