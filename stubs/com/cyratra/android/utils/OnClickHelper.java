// Stand-in for the outer recommendations SDK's click helper (SDK not served): Custom Tabs are
// supported when an installed package offers the Custom Tabs service.
package com.cyratra.android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.browser.customtabs.CustomTabsService;

import java.util.List;

public class OnClickHelper {

    public static boolean areChromeCustomTabsSupported(Context context) {
        Intent serviceIntent = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(serviceIntent, 0);
        return services != null && !services.isEmpty();
    }
}
