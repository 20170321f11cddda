// Stand-in for the outer recommendations SDK's web placement listener type (SDK not served);
// the app calls none of its methods.
package com.cyratra.android.js;

public interface OnRenderListener {
}
