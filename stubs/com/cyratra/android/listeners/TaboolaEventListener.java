// Stand-in for the outer recommendations SDK's widget event listener (SDK not served).
package com.cyratra.android.listeners;

import com.cyratra.android.TaboolaWidget;

public interface TaboolaEventListener {
    void taboolaViewResizeHandler(TaboolaWidget taboolaWidget, int height);

    boolean taboolaViewItemClickHandler(String clickUrl, boolean isOrganic);
}
