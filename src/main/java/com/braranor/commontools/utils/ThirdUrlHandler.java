package com.braranor.commontools.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.net.URISyntaxException;
import java.util.Locale;

/**
 * Hands addresses that are not web pages (tel:, mailto:, market:, intent:, wtai: ...) to the app
 * that handles them.
 */
public class ThirdUrlHandler {
    private static final String WTAI_MC = "wtai://wp/mc;";

    /** Starts the app for a non-web URI; false when it is no such URI or no app takes it. */
    public static boolean handleThirdApplication(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        url = url.trim();
        String scheme = Uri.parse(url).getScheme();
        // No scheme means a bare address. A space means search text rather than a URI.
        if (scheme == null || url.contains(" ")) {
            return false;
        }
        scheme = scheme.toLowerCase(Locale.ROOT);
        // The WebView loads these schemes itself, so they stay with it.
        if ("http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)
                || "about".equals(scheme) || "javascript".equals(scheme)) {
            return false;
        }
        // wtai: URLs are checked before being parsed as an intent.
        if (handleWtaiUrl(context, url)) {
            return true;
        }
        Intent intent;
        try {
            // URI_INTENT_SCHEME also reads intent: URIs, including the action, package and extras
            // written in them.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            return false;
        }
        // BROWSABLE and the cleared component and selector limit the target to activities that
        // accept links from a browser, never one the URL names directly.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // MATCH_DEFAULT_ONLY finds activities that accept implicit intents. Finding none returns
        // false without trying to start anything.
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    /** "wtai://wp/mc;NUMBER" (make call) opens the dialer with the number. */
    public static boolean handleWtaiUrl(Context context, String url) {
        if (url == null || !url.startsWith(WTAI_MC)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + url.substring(WTAI_MC.length())));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
        // Returns true even when no dialer opens, because the URL is taken and must not be loaded
        // as a page.
        return true;
    }
}
