package app.plus.sdk.feature.ui.home.widget;

import androidx.annotation.NonNull;

import app.plus.bridge.ExceptionEvent;
import app.plus.bridge.SdkPlusCore;

/**
 * Reports a change of the widget's remote state through the core's reporter (Kusto and the
 * in-app analytics broadcast), under the widget event names.
 */
public class WidgetStateNotifier {

    public final SdkPlusCore sdkPlusCore;

    public WidgetStateNotifier(@NonNull SdkPlusCore sdkPlusCore) {
        this.sdkPlusCore = sdkPlusCore;
    }

    public void notifyEnabled() {
        report("WidgetEnabled");
    }

    public void notifyDisabled() {
        report("WidgetDisabled");
    }

    public void notifyUnconfigured() {
        report("InvalidWidgetConf");
    }

    /**
     * This is final, so all three notifications go through one path; only the event name differs.
     */
    public final void report(String eventName) {
        sdkPlusCore.getCoreHandler().report(new ExceptionEvent.Builder(eventName, false).build(), false);
    }
}
