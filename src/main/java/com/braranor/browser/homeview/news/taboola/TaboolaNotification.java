/*
 * Sets up Taboola scheduled news notifications and routes their clicks into the browser. init
 * waits 3000 ms on the main thread, then picks a publisher from the app's package name and starts
 * the SDK with the scheduled-notifications feature. The static APP_CONTEXT, set by init, is shared
 * with TABOOLA_CLICK_LISTENER, which opens each clicked item and logs it. setNotificationEnable
 * builds or resets the schedule, or falls back to init while the manager is still absent. Every
 * entry point does nothing below Android 5.0 (API 21).
 */
package com.braranor.browser.homeview.news.taboola;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cyratra.android.api.TaboolaApi;
import com.cyratra.android.api.TaboolaOnClickListener;
import com.cyratra.android.plus.core.PlusFeature;
import com.cyratra.android.plus.core.TaboolaSdkPlus;
import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.commontools.analytics.UmeAnalytics;
import com.braranor.commontools.logger.UmeLogger;
import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.commontools.utils.HandlerUtils;

import app.storage.migration.NotificationClickHandler;
import app.plus.bridge.ConfigBuilder;
import app.plus.bridge.FeatureInitListener;
import app.plus.bridge.PushHandler2;
import app.plus.bridge.SdkPublisherInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static com.braranor.browser.homeview.news.taboola.TaboolaUtils.*;

public class TaboolaNotification {
    /**
     * Holds the context passed to init; TABOOLA_CLICK_LISTENER uses it to open URLs and log
     * events, so init must run before any click reaches the listener.
     */
    public static Context APP_CONTEXT;

    /**
     * One shared listener, registered after the schedule is built and again in
     * setNotificationEnable; it opens redirectUrl in the browser for every item, whatever the
     * placement or organic flag.
     */
    public static TaboolaOnClickListener TABOOLA_CLICK_LISTENER = new TaboolaOnClickListener() {
        @Override
        public boolean onItemClick(String placementName, String itemId, String redirectUrl, boolean isOrganic) {
            BrowserUtils.openUrl(APP_CONTEXT, redirectUrl, false, false);
            UmeAnalytics.logEvent(APP_CONTEXT, "taboola_notification_click");
            return false;
        }
    };

    /**
     * Notification-click intents are forwarded only when isAvailable holds; on older devices the
     * intent is dropped.
     */
    public static void handleClick(Intent intent, Context context) {
        if (isAvailable()) {
            NotificationClickHandler.handleNotificationClick(intent, context);
        }
    }

    public static void init(final Context context) {
        if (!isAvailable()) {
            return;
        }
        APP_CONTEXT = context;
        // Read once, before the delay, so a settings change during the 3000 ms wait is not seen by
        // the callback below.
        boolean isOn = DataProvider.getInstance().getAppSettings().isTaboolaNotificationEnable();
        HandlerUtils.postOnMainThreadDelay(() -> {
            // Example: a package equal to PACKAGENAME_GP gets NOTIFICATION_PUBLISHER, and any
            // other package gets NOTIFICATION_PUBLISHER_BASE. The same value goes to the config
            // manager and to SdkPublisherInfo, so both agree.
            String publisher = PACKAGENAME_GP.equals(context.getPackageName()) ?
                    NOTIFICATION_PUBLISHER : NOTIFICATION_PUBLISHER_BASE;
            // The outer SDK's remote config (placement defaults, kill switch, FSD) is the publisher's.
            com.cyratra.android.Taboola.getTaboolaImpl().loadAndGetConfigManager().setPublisher(publisher);
            SdkPublisherInfo sdkPublisherInfo = new SdkPublisherInfo();
            sdkPublisherInfo.setPublisherName(publisher);
            sdkPublisherInfo.setConfigId(NOTIFICATION_CONFIG_ID);
            // set needed features
            sdkPublisherInfo.setActiveFeatures(PlusFeature.SCHEDULED_NOTIFICATIONS);

            // The listener is called once per initialized feature. Only SCHEDULED_NOTIFICATIONS is
            // requested above; the PUSH_NOTIFICATIONS branch only labels the push manager if that
            // feature is reported.
            TaboolaSdkPlus.init(sdkPublisherInfo, new FeatureInitListener() {
                @Override
                public void onFeatureInitSuccessful(TaboolaSdkPlus plus, PlusFeature feature) {
                    switch (feature) {
                        case PUSH_NOTIFICATIONS:
                            PushHandler2 notificationManager = TaboolaSdkPlus.getPushNotificationManager();
                            if (notificationManager != null) {
                                notificationManager.withIdentifier("News for you");
                            }
                            break;
                        case SCHEDULED_NOTIFICATIONS:
                            // With the setting off, this return skips the extra properties, tags,
                            // build, listener registration and naming; a later
                            // setNotificationEnable(true) can still call build.
                            if (!isOn) {
                                return;
                            }
                            ConfigBuilder re = TaboolaSdkPlus.getScheduledNotificationManager();
                            if (re != null) {
                                // These properties are set on the global TaboolaApi instance
                                // before build is called on the schedule.
                                Map<String, String> map = new HashMap<>();
                                map.put("allowNonOrganicClickOverride", "true");
                                map.put("enabledRawDataResponse", "true");
                                map.put("apiParams", "user.opt_out=false");//optout
                                TaboolaApi.getInstance().setExtraProperties(map);
                                re.withTags(Arrays.asList("general", "breakingNews"));
                                re.build();
                                TaboolaApi.getInstance().setOnClickListener(TABOOLA_CLICK_LISTENER);
                            }
                            // The manager is fetched again, so the name is set only when the SDK
                            // returns one.
                            if (TaboolaSdkPlus.getScheduledNotificationManager() != null) {
                                TaboolaSdkPlus.getScheduledNotificationManager().withName("News for you");
                            }
                            break;
                    }
                }

                @Override
                public void onFeatureInitFailed(PlusFeature feature, Throwable error) {
                    // Failures are only logged and not retried here; setNotificationEnable calls
                    // init again while the manager is still null.
                    UmeLogger.e("taboola notification init failed = %s", error.toString());
                }
            });
        }, 3000);
    }

    public static boolean isAvailable() {
        // LOLLIPOP is API level 21.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * true calls build and false calls reset; both paths re-register the click listener. A null
     * manager means the SDK is not ready, for example during init's delay.
     */
    public static void setNotificationEnable(Context context, boolean enable) {
        if (!isAvailable()) {
            return;
        }
        ConfigBuilder configBuilder = TaboolaSdkPlus.getScheduledNotificationManager();
        if (configBuilder != null) {
            if (enable) {
                configBuilder.build();
            } else {
                configBuilder.reset();
            }
            TaboolaApi.getInstance().setOnClickListener(TABOOLA_CLICK_LISTENER);
        } else {
            // The fallback ignores the enable argument: init reads the stored setting and builds
            // only if that setting is on.
            init(context);
        }
    }
}
