/*
 * Callback for the connect and disconnect events of a custom tabs service.
 */
package fsd.tabs;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;

public interface CustomTabsConnectionCallback {

    void onServiceConnected(ComponentName componentName, CustomTabsClient customTabsClient);

    void onServiceDisconnected(ComponentName componentName);
}
