/*
 * In-window toast for a saved screenshot. The constructor inflates the view and sets up the
 * underlined save link. ScreenshotToastManager adds the view to the layout, and show keeps it
 * visible for 5 seconds. Tapping the link asks the manager to open the screenshot, hides the view
 * and logs an analytics event.
 */
package app.browser.screenshot;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.res.IdRes;
import app.res.LayoutRes;

import com.braranor.commontools.analytics.UmeAnalytics;

public class ScreenshotToast implements View.OnClickListener{

    public View toastView = null;
    public TextView saveButton;
    public ScreenshotToastManager listener;
    public Context context;
    public Handler handler = new Handler();
    /**
     * Posted by show; it sets GONE even when a tap has already hidden the view.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            toastView.setVisibility(View.GONE);
        }
    };

    public ScreenshotToast(Activity activity, ScreenshotToastManager listener){
        this.listener = listener;
        setupView(activity);
    }

    public void show() {
        toastView.setVisibility(View.VISIBLE);
        // Each call posts its own hide without removing earlier ones, so a second show within 5
        // seconds still hides at the first call's deadline.
        handler.postDelayed(hideRunnable, 5000);
    }

    @Override
    public void onClick(View v) {
        if(v == saveButton){
            listener.openScreenshot();
            toastView.setVisibility(View.GONE);
            UmeAnalytics.logEvent(context, "screen_shot_check_click");
        }
    }

    public final void setupView(Context context) {
        this.context = context;
        LayoutInflater mInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        toastView = mInflater.inflate(LayoutRes.scrawl_save_toast, null);
        saveButton =  toastView.findViewById(IdRes.save_btn);
        saveButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        saveButton.setTextColor(0xFF408FFA);
        saveButton.setOnClickListener(this);
        // The view is visible as soon as it is added to a layout, before any call to show.
        toastView.setVisibility(View.VISIBLE);
    }

    public View getView() {
        return toastView;
    }
}
