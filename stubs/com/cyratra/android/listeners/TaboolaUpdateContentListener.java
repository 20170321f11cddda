// Stand-in for the outer recommendations SDK's content update listener type (SDK not served);
// the app calls none of its methods.
package com.cyratra.android.listeners;

public interface TaboolaUpdateContentListener {
}
