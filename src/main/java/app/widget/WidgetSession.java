/*
 * Abstract contract for the home-screen widget feature on top of SetupFeature: it exposes the
 * tracker, preferences, config and context, checks for placed widgets and fetches recommendations.
 * Callback receives the loaded session or an error.
 */
package app.widget;

import android.content.Context;

import app.plus.bridge.SetupFeature;

import com.cyratra.android.plus.home.screen.widget.WidgetConfig;

import taboola.recommendations.RecommendationsFetcher.FetchCallback;

public abstract class WidgetSession extends SetupFeature {

    public abstract WidgetEventTracker getEventTracker();
    public abstract WidgetPreferences getPreferences();
    public abstract boolean hasWidgetInstances();
    public abstract WidgetConfig getConfig();
    public abstract void fetchData(FetchCallback callback);
    public abstract Context getContext();

    public interface Callback {
        void onLoaded(WidgetSession session);
        void onError(Throwable throwable);
    }
}
