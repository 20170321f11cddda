/*
 * Touch hook that BrowserWebView installs on its AWebView; it returns a boolean for each event.
 */
package app.webview.api;

import android.view.MotionEvent;

public interface TouchEventCallback {

	boolean onTouchEvent(MotionEvent event);
}
