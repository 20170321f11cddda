/*
 * Holds at most one fullscreen view at a time: show attaches it inside a black container on the
 * window's decor view, sets the fullscreen flag and sensor orientation, and hide undoes each step
 * and tells the page through the stored callback.
 */
package app.browser.webview;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/**
 * Shows a page's fullscreen (custom) view, such as an HTML5 video, over the whole activity and
 * takes it down again.
 */
public class CustomViewHolder {

    public final Activity activity;
    public FrameLayout container;
    public View customView;
    public WebChromeClient.CustomViewCallback callback;
    public String url;
    /**
     * The orientation in effect before show, restored by hide.
     */
    public int savedOrientation;

    public CustomViewHolder(Activity activity) {
        this.activity = activity;
    }

    public View getView() {
        // The container is made once and reused by every later show.
        if (container == null) {
            container = new FrameLayout(activity);
            container.setBackgroundColor(Color.BLACK);
        }
        return container;
    }

    /**
     * A second show while one view is up hides the new view at once, as the WebView expects.
     */
    public void show(View view, WebChromeClient.CustomViewCallback callback, String url) {
        // Refusing leaves the stored view, callback and orientation untouched.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        this.customView = view;
        this.callback = callback;
        this.url = url;
        FrameLayout holder = (FrameLayout) getView();
        holder.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(holder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Saved before being replaced with sensor, so hide can put back whatever the activity had,
        // such as a locked portrait.
        savedOrientation = activity.getRequestedOrientation();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    public void hide() {
        if (customView == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Detaching the view first leaves the container empty, so the same container can be added
        // again on the next show.
        container.removeView(customView);
        decor.removeView(container);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(savedOrientation);
        customView = null;
        // Cleared after one call, so the page is told once per shown view.
        if (callback != null) {
            callback.onCustomViewHidden();
            callback = null;
        }
    }

    /**
     * A transparent poster, so no grey placeholder shows before a video starts.
     */
    public Bitmap getDefaultVideoPoster() {
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }
}
