package app.plus.sdk.feature.ui.home.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

/**
 * Turns the home-screen widget provider on or off, so the widget is offered to the user only
 * while the config enables it.
 */
public class WidgetSwitch {

    /**
     * ComponentName pairs this class name with the context's own package, so it must match a
     * receiver declared in this app's manifest.
     */
    public static final String WIDGET_PROVIDER = "com.cyratra.android.plus.home.screen.widget.TBHomeScreenWidget";

    public void enableWidget(@NonNull Context context) {
        setWidgetState(context, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    public void disableWidget(@NonNull Context context) {
        setWidgetState(context, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    /**
     * The enabled state is kept by PackageManager across restarts. Calling again with the same
     * state changes nothing.
     */
    public final void setWidgetState(@NonNull Context context, int state) {
        ComponentName component = new ComponentName(context, WIDGET_PROVIDER);
        // DONT_KILL_APP keeps the running process alive while the component state changes.
        context.getPackageManager().setComponentEnabledSetting(component, state, PackageManager.DONT_KILL_APP);
    }
}
