// Stand-in for the outer recommendations SDK's item click listener (SDK not served). Returning
// true lets the SDK open the click URL itself.
package com.cyratra.android.api;

public interface TaboolaOnClickListener {
    boolean onItemClick(String placementName, String itemId, String clickUrl, boolean isOrganic);
}
