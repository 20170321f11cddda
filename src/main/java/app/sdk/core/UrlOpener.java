/*
 * Opens a URL outside the app, first in a Custom Tab when OnClickHelper reports support for them,
 * otherwise with a plain view intent if any activity can handle one. Both launch paths add
 * new-task flags when the context is not an activity, and openUrl returns true only when a launch
 * call ran without throwing.
 */
package app.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.browser.customtabs.CustomTabsIntent;

import com.cyratra.android.utils.OnClickHelper;

import java.util.List;

import d.p.a.util.Logger;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class UrlOpener {

    public static final String TAG = "n";

    public static boolean openUrl(@NonNull Context context, @Nullable String url) {
        // Null or empty URLs return false without trying either path.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        boolean isOpened = false;

        try {
            if (OnClickHelper.areChromeCustomTabsSupported(context)) {
                // handle url opening with Chrome custom tabs
                Logger.debug(TAG,"openChromeTab :: opening url in a ChromeTab");

                CustomTabsIntent chromeTabIntent = new CustomTabsIntent.Builder().build();
                // The flags go on the tab's underlying intent before launchUrl, so it can start
                // from a context that is not an activity.
                addNewTaskFlag(context, chromeTabIntent.intent);
                chromeTabIntent.launchUrl(context, Uri.parse(url));
                isOpened = true;
            } else if (hasViewHandler(context)) {
                // handle url opening with regular view intent
                Logger.debug(TAG,"openNativeBrowser :: opening url");

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                addNewTaskFlag(context, browserIntent);
                context.startActivity(browserIntent);
                isOpened = true;
            }

        } catch (Exception exception) {
            // Any launch failure is logged and leaves the result false.
            Logger.error(TAG,"openUrlInTabsOrBrowser :: failed to open url " + exception.toString());
        }

        return isOpened;
    }

    /**
     * Open the browser with URL to taboola PopUp website.
     **/
    public static void openPopup(@NonNull Context context) {
        // The country code from the current locale is appended to the path; an empty code leaves
        // just the base address.
        String locale = context.getResources().getConfiguration().locale.getCountry();
        String url = "https://popup.cyratra.com/" + locale;
        openUrl(context, url);
    }

    public static void addNewTaskFlag(Context context, Intent intent) {
        // a context that is not an activity needs a new, cleared task to start the browser
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
    }

    public static boolean hasViewHandler(@NonNull Context context) {
        // Probes with a fixed http address; a non-empty match list means some activity handles web
        // view intents.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.cyratra.com"));
        addNewTaskFlag(context, intent);

        List<ResolveInfo> handlersInfo = context.getPackageManager().queryIntentActivities(intent,0);
        return null != handlersInfo && !handlersInfo.isEmpty();
    }
}
