/*
 * An app widget provider that turns the widget on or off from the SDK configuration, builds each
 * widget's views, and handles the broadcasts those views send back. onEnabled gets the SDK core
 * asynchronously and enables the widget session only when a config is present, passes validation
 * and has its feature flag set. Every other outcome disables the widget and shows a toast.
 * onUpdate stores a refresh timestamp and rebuilds every widget through updateAppWidget. That
 * method binds the list adapter service, a shared item-click template, and per-widget open-app and
 * refresh broadcasts aimed at this same class. onReceive loads a session and passes each intent to
 * dispatchIntent, which routes it by action.
 */
package com.cyratra.android.plus.home.screen.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.gson.JsonElement;
import com.cyratra.android.api.TBPlacement;
import com.cyratra.android.api.TBRecommendationItem;
import com.cyratra.android.plus.home.screen.widget.job.WidgetRefreshWork;

import app.ui.drawable.Ids;
import app.ui.drawable.Layouts;
import app.plus.bridge.ManagerBridge;
import app.plus.bridge.SdkPlusCoreCallback;
import app.sdk.core.DeviceStateUtils;
import app.sdk.core.NotificationRendererBase;
import app.sdk.core.SdkComponentProvider;
import app.widget.DefaultWidgetSession;
import app.widget.WidgetEventTracker;
import app.widget.WidgetPreferences;
import app.widget.WidgetSession;
import app.widget.WidgetSessionLoader;
import app.sdk.plus.features.homescreen.widget.content.config.WidgetConfigParser;
import d.p.a.util.Logger;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class TBHomeScreenWidget extends AppWidgetProvider {
    public static final String logTag = TBHomeScreenWidget.class.getSimpleName();

    /**
     * Process-wide switch read by updateAppWidget when the device is online. When true, the
     * message container is shown and the list is hidden. When false, the list is shown. It starts
     * true and nothing in this class changes it.
     */
    public static boolean showNoNewItemsMessage = true;

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Uses the same order of preference as resolveLabel: the config value first, then the custom
     * title, then the application label.
     */
    public static String getLabel(Context context, String metaValue, String customLabel) {
        String label = resolveLabel(context, metaValue, customLabel);
        return label;
    }

    @Override
    public void onDisabled(Context context) {
        // Runs when the last widget instance is removed. It stops the periodic refresh that
        // updateAppWidget schedules each time it runs.
        WidgetRefreshWork.cancelRefresh(context);
    }

    @Override
    public void onEnabled(Context context) {
        // The result arrives in a callback, so enabling happens later than onEnabled returns. The
        // onError path disables the widget but, unlike the other disable paths, reports nothing to
        // a tracker.
        ManagerBridge.getSdkPlusCoreAsync(new SdkPlusCoreCallback() {
            @Override
            public void onSdkPlusCore(SdkComponentProvider sdkComponentProvider) {
                JsonElement widgetConfig = sdkComponentProvider.getSdkConfig().getWidgetConfig();
                DefaultWidgetSession widgetSession = new DefaultWidgetSession();
                WidgetEventTracker tracker = new WidgetEventTracker(sdkComponentProvider);
                if (widgetConfig != null) {
                    WidgetConfigParser configParser = new WidgetConfigParser();
                    if (configParser.validate(widgetConfig)) {
                        WidgetConfig config = configParser.parseConfig(widgetConfig, WidgetConfig.class);
                        // If parseConfig returns null, the defaults are used instead. The default
                        // feature flag is false, so this case still ends in the disabled branch.
                        if(config == null){
                            config = new WidgetConfig();
                        }
                        boolean isAppWidgetFeatureEnabled = config.isAppWidgetFeatureEnabled();
                        if (isAppWidgetFeatureEnabled) {
                            TBHomeScreenWidget.getLogTag();
                            widgetSession.enableWidget(context);
                            tracker.reportEnabled();
                        } else {
                            TBHomeScreenWidget.getLogTag();
                            TBHomeScreenWidget.handleUnavailable(TBHomeScreenWidget.this, widgetSession, context);
                            tracker.reportDisabled();
                        }
                    } else {
                        TBHomeScreenWidget.getLogTag();
                        TBHomeScreenWidget.handleUnavailable(TBHomeScreenWidget.this, widgetSession, context);
                        tracker.reportDisabled();
                    }
                } else {
                    TBHomeScreenWidget.getLogTag();
                    TBHomeScreenWidget.handleUnavailable(TBHomeScreenWidget.this, widgetSession, context);
                    tracker.reportDisabled();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                TBHomeScreenWidget.getLogTag();
                String message = "onSdkPlusCoreInitFailed: " + throwable.getMessage();
                DefaultWidgetSession defaultWidgetSession = new DefaultWidgetSession();
                TBHomeScreenWidget.handleUnavailable(TBHomeScreenWidget.this, defaultWidgetSession, context);
            }
        });
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The base class first handles the standard widget broadcasts. For
        // ACTION_APPWIDGET_UPDATE, it calls onUpdate only when the intent carries
        // EXTRA_APPWIDGET_IDS. The custom actions are then handled after the session loads.
        super.onReceive(context, intent);
        WidgetSessionLoader.load(new WidgetSession.Callback() {
            @Override
            public void onLoaded(WidgetSession widgetSession) {
                handleIntent(TBHomeScreenWidget.this, context, intent, widgetSession);
            }

            @Override
            public void onError(Throwable throwable) {
                TBHomeScreenWidget.getLogTag();
            }
        });
    }

    /**
     * Disables the widget through the session, then shows a long toast with a fixed message.
     */
    public final void showUnavailable(DefaultWidgetSession session, Context context) {
        session.disableWidget(context);
        String appWidgetUnavailableText = "home screen widget is not available";
        Toast.makeText(context, appWidgetUnavailableText, Toast.LENGTH_LONG).show();
    }

    /**
     * Static bridge so the anonymous callbacks in onEnabled can call the instance method with an
     * explicit provider instance.
     */
    public static void handleUnavailable(TBHomeScreenWidget widget, DefaultWidgetSession session, Context context) {
        widget.showUnavailable(session, context);
    }

    /**
     * Static bridge used by the onReceive callback to reach dispatchIntent on this provider
     * instance.
     */
    public static void handleIntent(TBHomeScreenWidget widget, Context context, Intent intent, WidgetSession session) {
        widget.dispatchIntent(context, intent, session);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        WidgetPreferences preferences = new WidgetPreferences(context);
        // The timestamp is written once per call, before any widget is rebuilt, not once per
        // widget id.
        preferences.setLastRefreshTimestamp(System.currentTimeMillis());

        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Click and adapter bindings are applied right away, but labels, logo and visibility are set
     * inside the session callback. The views reach AppWidgetManager only from that callback, so if
     * the session fails to load, nothing is pushed. Each successful call also reschedules the
     * periodic refresh using the config interval; the default is 3,600,000 ms, one hour.
     */
    public static void updateAppWidget(final Context context, final AppWidgetManager appWidgetManager, final int appWidgetId) {
        final int appIcon = context.getApplicationInfo().icon;
        String packageName = context.getPackageName();
        final RemoteViews views = new RemoteViews(packageName, Layouts.layout_widget);
        bindWidgetActions(context, appWidgetId, views);
        WidgetSessionLoader.load(new WidgetSession.Callback() {
            @Override
            public void onLoaded(WidgetSession widgetSession) {
                TBHomeScreenWidget.getLogTag();
                String message = "updateAppWidget: is initialized: " + widgetSession.isInitialized();
                WidgetPreferences preferences = widgetSession.getPreferences();
                WidgetConfig config = widgetSession.getConfig();
                int appLogoResId = preferences.getIconId();
                String label = TBHomeScreenWidget.getLabel(context, config.getWidgetLabel(), preferences.getTitle());
                // -1 means no custom logo was set, so the app icon is shown
                if (appLogoResId == -1) {
                    views.setImageViewResource(Ids.app_logoIv, appIcon);
                } else {
                    views.setImageViewResource(Ids.app_logoIv, appLogoResId);
                }
                views.setTextViewText(Ids.appLabelTv, label);
                // Being offline takes precedence over the flag. With no network, the container is
                // shown with whatever message text the layout holds, and the list is hidden.
                if (!DeviceStateUtils.isNetworkConnected(context)) {
                    views.setViewVisibility(Ids.no_contentContainer, View.VISIBLE);
                    views.setViewVisibility(Ids.tbWidgetList, View.GONE);
                } else if (TBHomeScreenWidget.showNoNewItemsMessage) {
                    views.setViewVisibility(Ids.no_contentContainer, View.VISIBLE);
                    views.setTextViewText(Ids.widget_messageTv,
                            "No new items are available, please refresh");
                    views.setViewVisibility(Ids.tbWidgetList, View.GONE);
                } else {
                    views.setViewVisibility(Ids.no_contentContainer, View.GONE);
                    views.setViewVisibility(Ids.tbWidgetList, View.VISIBLE);
                }
                appWidgetManager.updateAppWidget(appWidgetId, views);
                // This runs once per widget id, so updating three widgets asks WidgetRefreshWork
                // to schedule three times with the same interval.
                WidgetRefreshWork.schedulePeriodicRefresh(context, config.getRefreshIntervalMs());
            }

            @Override
            public void onError(Throwable error) {
                TBHomeScreenWidget.getLogTag();
                String message = "updateAppWidget: " + error.getMessage();
            }
        });
    }

    /**
     * Sends an explicit update broadcast with no widget ids and no refresh reason. The base class
     * therefore skips onUpdate, dispatchIntent finds all ids itself, and no refresh event is
     * reported.
     */
    public static void sendUpdateBroadcast(Context context) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setComponent(new ComponentName(context, TBHomeScreenWidget.class));
        context.sendBroadcast(intent);
    }

    public static void bindWidgetActions(final Context context, final int appWidgetId,
                                          final RemoteViews views) {
        PendingIntent itemClickIntent = createItemClickIntent(context);

        // Clicks on list rows are sent through this single template. Rows merge their fill-in
        // extras into it, which is why createItemClickIntent builds it as mutable.
        views.setPendingIntentTemplate(Ids.tbWidgetList, itemClickIntent);
        views.setRemoteAdapter(Ids.tbWidgetList, createServiceIntent(context, appWidgetId));

        PendingIntent openAppIntent = createOpenAppIntent(context, appWidgetId);
        views.setOnClickPendingIntent(Ids.all_storiesContainer, openAppIntent);
        PendingIntent refreshIntent = createRefreshIntent(context, appWidgetId);
        views.setOnClickPendingIntent(Ids.widget_refreshBtn, refreshIntent);
    }

    /**
     * Picks metaValue when it is non-empty, otherwise customLabel. For example, ("", "News") gives
     * "News". If both are empty or null, the application label from the PackageManager is used.
     * Any exception during that lookup yields "".
     */
    public static String resolveLabel(@NonNull Context context, @Nullable String metaValue, @Nullable String customLabel) {
        String label = TextUtils.isEmpty(metaValue) ? customLabel : metaValue;

        if (TextUtils.isEmpty(label)) {
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo app = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                label = (String) pm.getApplicationLabel(app);
            } catch (Exception e) {
                e.printStackTrace();
                label = "";
            }
        }
        return label;
    }

    public static PendingIntent createItemClickIntent(Context context) {
        // Request code 0 and one fixed action mean every widget shares one item-click
        // PendingIntent. The clicked row's extras tell the clicks apart.
        Intent itemClickIntent = new Intent(context, TBHomeScreenWidget.class);
        itemClickIntent.setAction("widget_item_click_action");
        return PendingIntent.getBroadcast(context, 0, itemClickIntent, PendingIntent.FLAG_MUTABLE);
    }

    public static PendingIntent createOpenAppIntent(Context context, int appWidgetId) {
        Intent openAppIntent = new Intent(context, TBHomeScreenWidget.class);
        openAppIntent.setAction("open_app_action");
        // The widget id is used as the request code so each widget gets its own PendingIntent. The
        // intents are otherwise identical, because all of them share one action and component.
        return PendingIntent.getBroadcast(context, appWidgetId, openAppIntent, PendingIntent.FLAG_IMMUTABLE);
    }

    public static Intent createServiceIntent(Context context, int appWidgetId) {
        Intent serviceIntent = new Intent(context, TBWidgetService.class);
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Intent equality ignores extras. Putting the intent's own URI, which includes the widget
        // id, into its data makes each widget's adapter intent distinct. Without it, every widget
        // would be bound to the same adapter.
        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
        return serviceIntent;
    }

    public static PendingIntent createRefreshIntent(Context context, int appWidgetId) {
        Intent refreshIntent = new Intent(context, TBHomeScreenWidget.class);
        refreshIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // The reason is fixed when the views are bound, not when the button is tapped. Online at
        // bind time gives "no content"; offline gives "no internet".
        String refreshReason = DeviceStateUtils.isNetworkConnected(context) ? "no content" : "no internet";
        refreshIntent.putExtra("widget_refresh_reason", refreshReason);
        return PendingIntent.getBroadcast(context, appWidgetId, refreshIntent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Checks three independent action names. Because they are distinct strings, any intent matches
     * at most one branch. Actions matching none of them are ignored.
     */
    public final void dispatchIntent(Context context, Intent intent, WidgetSession session) {
        WidgetEventTracker tracker = session.getEventTracker();
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TBHomeScreenWidget.class));
            // Marks the list data as stale before rebuilding, so the adapter reloads its rows.
            // With no placed widgets, neither step runs, but any refresh reason is still reported.
            if(appWidgetIds != null && appWidgetIds.length > 0){
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, Ids.tbWidgetList);
                onUpdate(context, appWidgetManager, appWidgetIds);
            }

            // Only broadcasts from the refresh button carry this extra. Values other than the two
            // known reasons are ignored.
            if (intent.getStringExtra("widget_refresh_reason") != null) {
                String refreshReason = intent.getStringExtra("widget_refresh_reason");
                if (refreshReason.equals("no content")) {
                    tracker.reportRefresh("no content");
                } else if (refreshReason.equals("no internet")) {
                    tracker.reportRefresh("no internet");
                }
            }
        }
        if ("widget_item_click_action".equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            // Forwards the row's extras to whichever activity handles this implicit action. The
            // resolveActivity check skips the start when no activity matches, but the click is
            // still reported.
            Intent clickIntent = new Intent("com.cyratra.android.plus.home.screen.widget.ITEM_CLICK_ACTION");
            if (extras != null) {
                clickIntent.putExtras(extras);
            }
            // NEW_TASK is required because the start comes from a receiver context, not an
            // activity.
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (clickIntent.resolveActivity(context.getApplicationContext().getPackageManager()) != null) {
                context.startActivity(clickIntent);
            }
            reportItemClick(tracker, extras);
        }
        if ("open_app_action".equals(intent.getAction())) {
            // This is null when the package has no launcher activity. In that case an error is
            // logged, and the open-app event is still reported.
            Intent launchIntent = context.getApplicationContext().getPackageManager().getLaunchIntentForPackage(context.getApplicationContext().getPackageName());
            if (launchIntent != null) {
                context.startActivity(launchIntent);
            } else {
                Logger.error(logTag, "Unable to launch main activity");
            }
            tracker.reportOpenApp();
        }
    }


    /**
     * Reports a click only when the placement exists, has items, and the position is inside the
     * list. Bundle.getInt returns 0 for a missing key, so a missing position counts as the first
     * item. With 5 items, position 4 is reported, while 5 and -1 are skipped.
     */
    public final void reportItemClick(WidgetEventTracker tracker, Bundle extras) {
        if (extras == null) {
            return;
        }
        TBPlacement placement = extras.getParcelable("widget_placement");
        int itemPosition = extras.getInt("widget_clicked_item_position");
        if (placement != null && !placement.getItems().isEmpty() && itemPosition != -1 && itemPosition < placement.getItems().size()) {
            TBRecommendationItem tbItem = placement.getItems().get(itemPosition);
            if (tbItem != null) {
                String id = NotificationRendererBase.getId(tbItem);
                String url = NotificationRendererBase.getUrl(tbItem);
                String name = NotificationRendererBase.getName(tbItem);
                boolean direct = NotificationRendererBase.isDirectContent(tbItem);
                tracker.reportItemClick(placement, id, url, name, direct);
            }
        }
    }
}
