/*
 * Implements the home-screen widget session. setupWithParams validates and parses the widget
 * configuration from the SDK core, then builds the event tracker, preferences store and
 * EventParams. It initializes TaboolaApi if that is not already running, and only then marks the
 * session initialized. After that, setup schedules periodic refresh work and fetchData requests
 * recommendations for each category that has a named placement. Most methods read context, config
 * or preferences, so setupWithParams has to succeed before they are used.
 */
package app.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.google.gson.JsonElement;
import com.cyratra.android.api.TaboolaApi;
import com.cyratra.android.plus.core.CoreConfig;
import com.cyratra.android.plus.core.PlusFeature;
import com.cyratra.android.plus.home.screen.widget.TBHomeScreenWidget;
import com.cyratra.android.plus.home.screen.widget.WidgetConfig;
import com.cyratra.android.plus.home.screen.widget.job.WidgetRefreshWork;

import app.plus.bridge.FeatureStatusListener;
import app.plus.bridge.SdkPlusCore;
import app.sdk.core.EventParams;
import app.sdk.core.IconResolver;
import app.sdk.plus.features.homescreen.widget.content.config.WidgetConfigParser;

import taboola.recommendations.RecommendationsFetcher;
import taboola.recommendations.RecommendationsFetcher.FetchCallback;

import java.util.HashMap;
import java.util.Map;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class DefaultWidgetSession extends WidgetSession {

    /**
     * Built from the context in setupWithParams; fetchData takes the user unified id from it.
     */
    public EventParams loader;
    public Context context;
    public WidgetEventTracker eventTracker;
    public WidgetPreferences preferences;
    public WidgetConfig config;

    /**
     * Set only at the end of a successful setupWithParams; WidgetSessionLoader passes the session
     * on only while this is true.
     */
    public boolean initialized = false;

    @Override
    public WidgetEventTracker getEventTracker() {
        return eventTracker;
    }

    @Override
    public WidgetPreferences getPreferences() {
        return preferences;
    }

    /**
     * True when AppWidgetManager reports at least one widget id bound to the TBHomeScreenWidget
     * provider, that is, at least one widget is placed.
     */
    @Override
    public boolean hasWidgetInstances() {
        ComponentName component = new ComponentName(context, TBHomeScreenWidget.class);
        return AppWidgetManager.getInstance(context).getAppWidgetIds(component).length != 0;
    }

    @Override
    public WidgetConfig getConfig() {
        return config;
    }

    /**
     * Enables the widget provider component through PackageManager; DONT_KILL_APP keeps the app
     * process alive while the state changes.
     */
    public void enableWidget(@NonNull Context context) {
        ComponentName component = new ComponentName(context, TBHomeScreenWidget.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(component,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public void disableWidget(@NonNull Context context) {
        ComponentName component = new ComponentName(context, TBHomeScreenWidget.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(component,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * The until argument is the current time in milliseconds as a string. When no category has a
     * named placement, no fetch starts and the callback is never called.
     */
    @Override
    public void fetchData(final FetchCallback callback) {
        String until = String.valueOf(System.currentTimeMillis());
        HashMap<String, WidgetConfig.WidgetContentConfig.CategoryToPlacementItem> categoryToPlacement =
                filterEmptyPlacements(config.getContentConfig().getCategoryToPlacement());
        if (!categoryToPlacement.isEmpty()) {
            RecommendationsFetcher recommendationsFetcher = new RecommendationsFetcher();
            recommendationsFetcher.fetchAllCategories(getEventTracker(), categoryToPlacement, loader.getUserUnifiedId(), until, callback);
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Returns a new map with only the named entries and leaves the input untouched; for example
     * {news: p1, sports: empty name} gives {news: p1}.
     */
    public final HashMap<String, WidgetConfig.WidgetContentConfig.CategoryToPlacementItem>
    filterEmptyPlacements(HashMap<String, WidgetConfig.WidgetContentConfig.CategoryToPlacementItem> categoryToPlacement) {
        HashMap<String, WidgetConfig.WidgetContentConfig.CategoryToPlacementItem> filteredMap = new HashMap<>();
        for (Map.Entry<String, WidgetConfig.WidgetContentConfig.CategoryToPlacementItem> entry : categoryToPlacement.entrySet()) {
            // Entries whose placement name is null or empty are dropped.
            if (!TextUtils.isEmpty(entry.getValue().getPlacementName())) {
                filteredMap.put(entry.getKey(), entry.getValue());
            }
        }
        return filteredMap;
    }

    @Override
    public void setup() {
        // Scheduling needs the feature enabled, at least one placed widget and no refresh work
        // already active, so calling setup again does not schedule a second job.
        if (config.isAppWidgetFeatureEnabled() && hasWidgetInstances() && !WidgetRefreshWork.hasActiveWork(context)) {
            long intervalMillis = config.getRefreshIntervalMs();
            WidgetRefreshWork.schedulePeriodicRefresh(context, intervalMillis);
        }
    }

    @Override
    public void setupWithParams(SdkPlusCore coreComponent, Map<String, String> params, FeatureStatusListener listener) {

        WidgetConfigParser widgetConfigParser = new WidgetConfigParser();
        JsonElement rawConfig = coreComponent.getSdkConfig().getWidgetConfig();

        // Both failure paths notify the listener and return before any field is assigned, so
        // initialized stays false and the loader will not hand out this session.
        if (rawConfig == null) {
            listener.onFeatureFailed(PlusFeature.APP_WIDGET, new IllegalStateException("widget config is missing"));
            return;
        }

        boolean isValid = widgetConfigParser.validate(rawConfig);
        if (!isValid) {
            listener.onFeatureFailed(PlusFeature.APP_WIDGET, new IllegalStateException("widget config is invalid"));
            return;
        }

        // Assigned first because the preferences store, EventParams and initApi all use it.
        this.context = coreComponent.getContext();

        // A null parse result falls back to a default WidgetConfig, so config is never null after
        // setup.
        WidgetConfig emptyConfig = widgetConfigParser.parseConfig(rawConfig, WidgetConfig.class);
        if (emptyConfig != null) {
            config = emptyConfig;
        } else {
            config = new WidgetConfig();
        }

        eventTracker = new WidgetEventTracker(coreComponent);
        preferences = new WidgetPreferences(context);
        loader = new EventParams(context);

        CoreConfig coreConfig = coreComponent.getSdkConfig().getCoreConfig();
        // An already initialized TaboolaApi keeps its earlier key, publisher and parameters.
        if (!TaboolaApi.getInstance().isInitialized()) {
            initApi(
                    coreConfig.getTaboolaApiKey(),
                    coreComponent.getPublisherName(),
                    params,
                    config.getContentConfig().getExtraProperties());
        }

        // Set only after every field is built; the listener is told afterwards.
        initialized = true;
        listener.onFeatureActivated(PlusFeature.APP_WIDGET);
    }

    /**
     * Merges caller params first, then content-config extra properties, which overwrite equal
     * keys, then forces enableFullRawDataResponse to true; {a:1} with {a:2, b:3} gives {a:2, b:3,
     * enableFullRawDataResponse:true}. It reads the context field, so that field must be set
     * first.
     */
    public final void initApi(String apiKey, String publisherName, Map<String,String> memberParams, Map<String, String> extraProperties) {

        Map<String, String> params = new HashMap<>();
        if (memberParams != null) {
            params.putAll(memberParams);
        }

        if (extraProperties != null && !extraProperties.isEmpty()) {
            params.putAll(extraProperties);
        }

        params.put("enableFullRawDataResponse", "true");
        TaboolaApi.getInstance().init(context, publisherName, apiKey, params);
    }

    @Override
    public void setIconId(int id) {
        // Stores the id only when IconResolver finds it as a resource; otherwise the stored icon
        // stays unchanged.
        if (IconResolver.hasResource(context, id)) {
            preferences.setIconId(id);
        }
    }

    @Override
    public void setTitle(String title) {
        // Null or empty titles leave the stored title as it was.
        if (!TextUtils.isEmpty(title)) {
            preferences.setTitle(title);
        }
    }
}
