/*
 * Shows a message in its own bottom window, added directly through WindowManager, with optional
 * action buttons picked by type. The constructor inflates the layout for the type, maps the
 * duration and prepares the window params; addButton fills a type 2 button and records its
 * listener. show posts a task on the shared main-thread handler that adds the view and schedules
 * dismissTask; cancel, an outside touch or dismissTask remove the view and clear the window
 * fields. For type 2, addButton must run before the show task runs, or nothing is displayed.
 */
package ui.toast;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.braranor.commontools.utils.DensityUtils;

import app.resource.drawable.DrawableIds;
import app.res.drawable.ToastIds;
import app.res.drawable.ToastLayouts;

public class CustomToast implements ActionSnackbar {

    /**
     * Static, so every instance shares one main-looper handler, and the show, cancel and dismiss
     * tasks all run on the UI thread through it.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public Context context;
    public View toastView;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public View.OnClickListener nextClickListener = null;
    public View.OnClickListener clickListener = null;

    /**
     * Selects the layout and gates show: 2 needs nextClickListener, 3 needs either listener, and
     * any other value uses the universal layout.
     */
    public final int type;
    public Runnable showTask;
    public int duration;

    /**
     * Scheduled by show after duration ms. The view is removed unless the context is an Activity
     * that is already finishing; a null or non-Activity context still removes it. All window
     * fields are then nulled, so a later show has no view to add.
     */
    public Runnable dismissTask = new Runnable() {


        @Override
        public void run() {
            if (getContext(CustomToast.this) == null || !(getContext(CustomToast.this) instanceof Activity) || !((Activity) getContext(CustomToast.this)).isFinishing()) {
                windowManager.removeViewImmediate(toastView);
            }
            layoutParams = null;
            windowManager = null;
            toastView = null;
            nextClickListener = null;
            clickListener = null;
        }
    };

    public CustomToast(@NonNull Context context, @NonNull String msg, int duration, int type) {
        this.type = type;
        this.windowManager = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        int id = ToastLayouts.toast_universal;
        // Type 2 gets the single-button layout and type 3 the two-button layout; any other type,
        // e.g. 1 or 7, keeps the universal layout.
        switch (type) {

            case 2:
                id = ToastLayouts.toast_clickable;
                break;

            case 3:
                id = ToastLayouts.toast_clickable_double;
                break;


        }

        this.context = context;
        // Inflating with a null root drops the layout's own root params; the window size comes
        // from layoutParams below.
        toastView = LayoutInflater.from(context).inflate(id, null);

        TextView mTvPrev = toastView.findViewById(ToastIds.toast_prev);
        mTvPrev.setText(msg);
        // Toast constants map to millisecond delays: LENGTH_SHORT gives 2000 and LENGTH_LONG 3500;
        // 5000 and Integer.MAX_VALUE - 1 pass through unchanged, and any other value, e.g. 3000,
        // becomes 2000.
        switch (duration) {
            case 5000:
                this.duration = 5000;
                break;

            case Toast.LENGTH_SHORT:
                this.duration = 2000;
                break;

            case Toast.LENGTH_LONG:
                this.duration = 3500;
                break;

            case Integer.MAX_VALUE - 1:
                this.duration = Integer.MAX_VALUE - 1;
                break;
            default:
                this.duration = 2000;

                break;

        }
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = android.R.style.Animation_Toast;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        // With bottom gravity, y is the gap above the bottom edge, here 80dp converted to pixels.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.y = DensityUtils.dip2px(context, 80.0F);
        // NOT_TOUCH_MODAL lets touches outside pass to the window behind, while
        // WATCH_OUTSIDE_TOUCH still reports them as ACTION_OUTSIDE, which show's touch listener
        // turns into cancel; NOT_FOCUSABLE keeps key input with the app.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    }

    @Override
    public void cancel() {
        // The removal is posted so it runs on the main thread. removeCallbacks runs in that posted
        // task, after any pending show task, so the scheduled dismissTask will not run after it.
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(windowManager != null) {
                        if (getContext(CustomToast.this) == null || !(getContext(CustomToast.this) instanceof Activity) || !((Activity) getContext(CustomToast.this)).isFinishing()) {
                            windowManager.removeViewImmediate(toastView);
                        }
                    }
                    // Unlike dismissTask, this path leaves clickListener set.
                    layoutParams = null;
                    windowManager = null;
                    toastView = null;
                    nextClickListener = null;
                    mainHandler.removeCallbacks(dismissTask);
                }
            });
        }

    }

    @Override
    public void show() {
        // A non-null showTask means show ran before; clearing the static handler then drops every
        // pending task on it, including earlier dismissTask runs of this and any other instance.
        if (showTask != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        showTask = new Runnable() {
            @Override
            public void run() {
                // Returning false leaves each event unconsumed, so taps on the buttons still reach
                // their listeners; only ACTION_OUTSIDE leads to cancel.
                toastView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {


                            case MotionEvent.ACTION_OUTSIDE:
                                cancel();
                                break;
                        }
                        return false;
                    }
                });
                // Without the needed listener the task stops here: no window is added and no
                // dismiss is scheduled.
                if (getType(CustomToast.this) == 2 && getNextClickListener(CustomToast.this) == null)
                    return;
                if (getType(CustomToast.this) == 3) {
                    if (getNextClickListener(CustomToast.this) == null && clickListener == null)
                        return;
                }
                // A view can have only one parent, so any earlier parent is detached before the
                // view is added to the window; a view already shown in the window stays there.
                if (toastView != null) {
                    if (toastView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) toastView.getParent()).removeView(toastView);
                    }
                }
                // Skipped when the view is already in the window, yet the dismiss below is still
                // scheduled with a fresh delay.
                if (toastView.getParent() == null)
                    windowManager.addView(toastView, layoutParams);
                // The delay is the mapped duration, e.g. LENGTH_LONG schedules removal 3500 ms
                // later.
                getHandler().postDelayed(getDismissTask(CustomToast.this), getDuration(CustomToast.this));
            }
        };
        mainHandler.post(showTask);
    }

    /**
     * These static accessors read or write an instance's public fields directly; the Runnables in
     * show and dismissTask read state through the getters.
     */
    public static View setToastView(CustomToast customToast, View view) {
        customToast.toastView = view;
        return view;
    }

    public static View.OnClickListener setClickListener(CustomToast customToast, View.OnClickListener clickListener) {
        customToast.clickListener = clickListener;
        return clickListener;
    }

    public static WindowManager setWindowManager(CustomToast customToast, WindowManager windowManager) {
        customToast.windowManager = windowManager;
        return windowManager;
    }

    public static WindowManager.LayoutParams setLayoutParams(CustomToast customToast, WindowManager.LayoutParams layoutParams) {
        customToast.layoutParams = layoutParams;
        return layoutParams;
    }

    public static View.OnClickListener setNextClickListener(CustomToast customToast, View.OnClickListener clickListener) {
        customToast.nextClickListener = clickListener;
        return clickListener;
    }

    public static Context getContext(CustomToast customToast) {
        return customToast.context;
    }

    public static View getToastView(CustomToast customToast) {
        return customToast.toastView;
    }

    public static WindowManager getWindowManager(CustomToast customToast) {
        return customToast.windowManager;
    }

    public static WindowManager.LayoutParams getLayoutParams(CustomToast customToast) {
        return customToast.layoutParams;
    }

    public static View.OnClickListener getNextClickListener(CustomToast customToast) {
        return customToast.nextClickListener;
    }

    public static View.OnClickListener getClickListener(CustomToast customToast) {
        return customToast.clickListener;
    }

    public static int getType(CustomToast customToast) {
        return customToast.type;
    }

    public static Runnable getDismissTask(CustomToast customToast) {
        return customToast.dismissTask;
    }

    public static int getDuration(CustomToast customToast) {
        return customToast.duration;
    }

    public static Handler getHandler() {
        return mainHandler;
    }

    /**
     * Builds through the constructor; SnackbarFactory reaches the class only through this method.
     */
    public static CustomToast create(@NonNull Context context, @NonNull String msg, int duration, int type) {
        CustomToast customToast = new CustomToast(context, msg, duration, type);
        return customToast;
    }

    @Override
    public ActionSnackbar addButton(@NonNull String actionText, @NonNull View.OnClickListener listener) {
        // Uses the settings item selector drawable as the default background.
        return addButton(actionText, DrawableIds.bg_settings_item_selector, listener);
    }

    public ActionSnackbar addButton(@NonNull String actionText, @DrawableRes int backgroundColor, @NonNull View.OnClickListener listener) {
        // Only type 2 gets a button; for any other type the call returns this unchanged, so a type
        // 3 toast needs its listeners set through setNextClickListener and setClickListener.
        if (type != 2)
            return this;
        nextClickListener = listener;
        // Making item_root visible shows the row holding toast_next, which takes the label and the
        // listener that show also checks.
        LinearLayout container = toastView.findViewById(ToastIds.item_root);
        container.setVisibility(View.VISIBLE);
        TextView mTvNext = container.findViewById(ToastIds.toast_next);
        mTvNext.setText(actionText);
        mTvNext.setOnClickListener(listener);
        return this;
    }
}
