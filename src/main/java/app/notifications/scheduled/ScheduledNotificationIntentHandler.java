/*
 * Routes intents fired from scheduled content notifications to a handler chosen by the integer
 * request code in their extras. A broadcast enters through onReceive2, which waits for the
 * components of a NotificationRequestContext to initialize. It then passes the renderer, analytics
 * manager, group manager and refresh helper down through handleIntent to handleIntentInternal.
 * Most handlers read placement data and layout names from the intent extras, report placements as
 * visible, send an analytics event and ask the renderer to change what is shown. Two static
 * timestamps, shared by all calls in the process, throttle repeated input: lastRequestTime for
 * navigation and idle timeout, lastActivityStartTime for activity launches.
 */
package app.notifications.scheduled;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import app.sdk.core.DeviceStateUtils;
import app.sdk.core.UrlOpener;
import app.notifications.delivery.NotificationRefreshHelper;
import d.p.a.util.Logger;
import com.cyratra.android.api.TBPlacement;
import com.cyratra.android.api.TaboolaApi;
import com.cyratra.android.plus.common.TBDeviceInfoUtil;
import com.cyratra.android.plus.notifications.scheduled.TaboolaUnlockActivity;

import java.util.ArrayList;

/**
 * Handles the intents fired by interactions with scheduled notifications.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ScheduledNotificationIntentHandler {

    public static final String logTag = "o";

    /**
     * Wall-clock time in ms of the last handled click; clicks and unlock requests within 3000 ms
     * after it are dropped. Being static, it is shared by every call in the process and starts at
     * 0 again only when the process restarts.
     */
    public static long lastActivityStartTime = 0L;

    /**
     * Wall-clock time in ms of the last next or previous navigation; starting at 0 lets the first
     * request pass the 500 ms check. Only handleNotificationAction and handleNotificationSwipe set
     * it; handleNotificationTimeout reads it without updating it.
     */
    public static long lastRequestTime = 0L;

    public static String getLogTag() {
        return logTag;
    }

    /**
     * A missing request-code extra yields -1, which falls to the default branch and is only
     * logged. Code 5000 and the codes from 5100 through 5205 all reach handleNotificationClick;
     * they differ only in isUnlockClick, which is false for 5000 and true for the others.
     */
    public static void handleIntentInternal(Context context, Intent intent, NotificationRequestContext notificationRequestContext, NotificationRenderer renderer, NotificationAnalyticsManager presenter, EngagementGroupManager groupManager, NotificationRefreshHelper placementsHelper) {

        int requestCode = intent.getIntExtra("intent_key_request_code", -1);
        switch (requestCode) {

            case 3100:
            case 3200:
                handleNotificationSwipe(intent, groupManager, placementsHelper, presenter, renderer);
                break;
            case 3500:
                handleNotificationTimeout(groupManager, renderer, presenter);
                break;

            case 3600:
                handleNotificationImage(intent, renderer, presenter);
                break;
            case 4000:
                handleNotificationDisplay(intent, groupManager, placementsHelper, renderer);
                break;

            case 5000:
                handleNotificationClick(context, intent, false, groupManager, placementsHelper, presenter, renderer, notificationRequestContext);
                break;
            case 6100:
            case 6200:
                launchUnlockScreen(context, intent, notificationRequestContext, groupManager, placementsHelper);
                break;

            case 5100:
            case 5101:
            case 5102:
            case 5200:
            case 5201:
            case 5202:
            case 5203:
            case 5204:
            case 5205:
                handleNotificationClick(context, intent, true, groupManager, placementsHelper, presenter, renderer, notificationRequestContext);
                break;

            case 2100:
            case 2200:
                handleNotificationAction(intent, groupManager, placementsHelper, presenter, renderer);
                break;

            default:
                Logger.error(getLogTag(), "handleIntentInternal: Illegal request code: " + requestCode);
        }
    }

    public static void handleIntent(final Context context,
                                    final Intent intent,
                                    final NotificationRequestContext notificationRequestContext,
                                    final NotificationRenderer renderer,
                                    final NotificationAnalyticsManager presenter,
                                    final EngagementGroupManager groupManager,
                                    NotificationRefreshHelper helper) {
        // Delegates unchanged, with no checks of its own, so callers must pass non-null
        // collaborators because the handlers dereference them directly.
        handleIntentInternal(context, intent, notificationRequestContext, renderer, presenter, groupManager, helper);
    }

    //region onReceive callbacks

    public static void onReceive2(final Context context,
                                  final Intent intent) {
        // Intents without extras are ignored outright, since every handler depends on the request
        // code and other extras.
        if (intent != null && intent.getExtras() != null) {
            // Handling happens only inside the success callback; if initialization fails, the
            // intent is dropped without any log or event because onError is empty.
            ComponentInitializer.initialize(new NotificationRequestContext.InitListener() {
                @Override
                public void onSuccess(NotificationRequestContext notificationRequestContext) {
                    NotificationRenderer renderer = notificationRequestContext.getRenderer();
                    NotificationAnalyticsManager presenter = notificationRequestContext.getPresenter();
                    notificationRequestContext.getFrequencyState();
                    EngagementGroupManager groupManager = notificationRequestContext.getGroupManager();
                    NotificationRefreshHelper helper = notificationRequestContext.getPlacementsHelper();
                    // When the content API singleton is not initialized, the intent is not handled
                    // and an analytics event records the miss instead.
                    if (TaboolaApi.getInstance().isInitialized()) {
                        handleIntent(context, intent, notificationRequestContext, renderer, presenter, groupManager, helper);
                    } else {
                        presenter.sendTbApiNotInitEvent("ScheduledNotificationStateReceiver: onReceive(): onManagerRetrieved()");
                    }
                }

                @Override
                public void onError(Throwable t) {
                }
            });
        }
    }
    //endregion

    //region action handlers

    public static void handleNotificationDisplay(Intent intent, EngagementGroupManager groupManager, NotificationRefreshHelper helper, NotificationRenderer renderer) {
        // Counts a view on every display intent, with no throttling, before the placements are
        // reported and drawn.
        groupManager.incrementViewCount();
        ArrayList placementInfoList = intent.getParcelableArrayListExtra("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_PLACEMENT_LIST");
        helper.reportPlacementsVisible(placementInfoList);
        boolean isHotNewsNotification = intent.getBooleanExtra("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_IS_HOT_ITEM", false);
        String readMoreRandomCounter = intent.getStringExtra("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_READ_MORE_RANDOM_COUNTER");
        String collapsedLayout = intent.getStringExtra("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_COLLAPSED_NOTIFICATION_LAYOUT ");
        String expandedLayout = intent.getStringExtra("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_EXPANDED_NOTIFICATION_LAYOUT ");
        // Missing extras arrive as false for the hot-item flag and null for the strings, and are
        // passed on as such.
        renderer.presentNotification(placementInfoList, collapsedLayout, expandedLayout, isHotNewsNotification, readMoreRandomCounter);
    }

    public static void handleNotificationAction(Intent intent, EngagementGroupManager groupManager, NotificationRefreshHelper helper, NotificationAnalyticsManager presenter, NotificationRenderer renderer) {
        // Drops a previous-item tap within 500 ms of the last navigation; for example,
        // lastRequestTime 10,000 and now 10,300 gives 10,300 < 10,500, so the method returns with
        // no effect.
        if (System.currentTimeMillis() < (lastRequestTime + 500)) {
            return;
        }
        groupManager.checkPromotion();
        ArrayList placementInfoList = intent.getParcelableArrayListExtra("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_PLACEMENT_LIST");
        helper.reportPlacementsVisible(placementInfoList);
        boolean isHotNewsNotification = intent.getBooleanExtra("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_IS_HOT_ITEM", false);
        String collapsedLayout = intent.getStringExtra("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_COLLAPSED_NOTIFICATION_LAYOUT ");
        String expandedLayout = intent.getStringExtra("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_EXPANDED_NOTIFICATION_LAYOUT ");
        presenter.sendPrevItemEvent(placementInfoList, collapsedLayout, expandedLayout, isHotNewsNotification);
        renderer.showPrevious();
        // Stamped after the renderer call, so the next navigation or idle timeout measures from
        // this tap.
        lastRequestTime = System.currentTimeMillis();
    }

    public static void launchUnlockScreen(Context context, Intent intent, NotificationRequestContext notificationRequestContext, EngagementGroupManager groupManager, NotificationRefreshHelper helper) {
        // The network check comes before the throttle here, so an offline tap always shows the
        // toast, even inside the 3 s window; handleNotificationClick checks in the opposite order.
        if (DeviceStateUtils.isNetworkConnected(context) == false) {
            Toast.makeText(context, notificationRequestContext.getLocalizationStrings().getNoNetworkConnection(), Toast.LENGTH_LONG).show();
            return;
        }
        // Reads the window that handleNotificationClick stamps; this method never stamps it, so
        // repeated unlock requests are not throttled against each other.
        if (System.currentTimeMillis() < (lastActivityStartTime + 3000)) {
            return;
        }
        groupManager.checkPromotion();
        ArrayList placementInfoList = intent.getParcelableArrayListExtra("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_PLACEMENT_LIST");
        helper.reportPlacementsVisible(placementInfoList);
        // Closes the notification shade where the platform still allows it, before the activity or
        // popup opens.
        closeSystemDialogs(context);
        // With the screen active the unlock activity is started; otherwise the popup path through
        // UrlOpener is taken.
        if (TBDeviceInfoUtil.isScreenActive(context)) {
            TaboolaUnlockActivity.start(context);
        } else {
            UrlOpener.openPopup(context);
        }
    }

    public static void handleNotificationClick(Context context, Intent intent, boolean isUnlockClick, EngagementGroupManager groupManager, NotificationRefreshHelper helper, NotificationAnalyticsManager presenter, NotificationRenderer renderer, NotificationRequestContext notificationRequestContext) {
        // A click within 3000 ms of the previous handled click returns before the network check,
        // so no toast is shown either.
        if (System.currentTimeMillis() < (lastActivityStartTime + 3000)) {
            return;
        }
        if (DeviceStateUtils.isNetworkConnected(context) == false) {
            Toast.makeText(context, notificationRequestContext.getLocalizationStrings().getNoNetworkConnection(), Toast.LENGTH_LONG).show();
            return;
        }
        groupManager.checkPromotion();
        ArrayList placementInfoList = intent.getParcelableArrayListExtra("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_PLACEMENT_LIST");
        helper.reportPlacementsVisible(placementInfoList);
        // The click is forwarded as an implicit intent with a custom action; setPackage below
        // limits resolution to this app's own components.
        Intent pushIntent = new Intent("com.cyratra.android.plus.notification.NOTIFICATION_CLICK_EVENT");
        // NEW_TASK is required when starting an activity from a non-activity context such as a
        // receiver's. CLEAR_TOP with SINGLE_TOP lets an existing instance at the top of the task
        // receive the intent through onNewIntent instead of stacking a new copy.
        pushIntent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
        TBPlacement placement = (TBPlacement) intent.getParcelableExtra("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_PLACEMENT");
        pushIntent.putExtra("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_CLICK_EVENT_PLACEMENT", placement);
        // The item index is always 0.
        pushIntent.putExtra("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_CLICK_EVENT_ITEM_INDEX", 0);
        pushIntent.putExtra("notification_type", "Scheduled");
        pushIntent.setPackage(context.getPackageName());
        boolean isHotNewsNotification = intent.getBooleanExtra("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_IS_HOT_ITEM", false);
        // Catching ActivityNotFoundException lets the analytics and renderer steps below run even
        // when no activity handles the click action.
        try {
            closeSystemDialogs(context);
            // Unlock click codes go through the unlock activity only while the screen is active;
            // otherwise, and for plain clicks, the intent is started directly.
            if (isUnlockClick && TBDeviceInfoUtil.isScreenActive(context)) {
                TaboolaUnlockActivity.startWithIntent(context, pushIntent);
            } else {
                context.startActivity(pushIntent);
            }
        } catch (ActivityNotFoundException e) {
            // no activity handles the click event; the click is still reported below
        }

        String collapsedLayout = intent.getStringExtra("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_COLLAPSED_NOTIFICATION_LAYOUT ");
        String expandedLayout = intent.getStringExtra("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_EXPANDED_NOTIFICATION_LAYOUT ");
        boolean isReadMore = intent.getBooleanExtra("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_IS_READ_MORE", false);
        String readMoreRandomCounter = intent.getStringExtra("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_READ_MORE_RANDOM_COUNTER");

        // The tap is reported whether or not an activity was actually started.
        presenter.sendTapNotif(placement, false, collapsedLayout, expandedLayout, isHotNewsNotification, readMoreRandomCounter);
        // Read-more notifications are dismissed through the context's renderer; any other click
        // loads the clicked placement.
        if (isReadMore) {
            notificationRequestContext.getRenderer().dismissNotification();
        } else {
            renderer.loadPlacement(placement);
        }
        // Stamped last, so a click dropped for lack of network does not open the 3 s window, but a
        // click whose activity was not found does.
        lastActivityStartTime = System.currentTimeMillis();
    }

    public static void handleNotificationImage(Intent intent, NotificationRenderer renderer, NotificationAnalyticsManager presenter) {
        String imageUri = intent.getStringExtra("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_IMAGE_URI");
        boolean isReadMore = intent.getBooleanExtra("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_IS_READ_MORE", false);
        Throwable throwable = (Throwable) intent.getSerializableExtra("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_EXCEPTION");
        // Content loads only for a non-empty URI that is not the literal text null, and only
        // outside read-more. For example, an absent extra gives null, which TextUtils.isEmpty
        // treats as empty, so nothing loads.
        if (!TextUtils.isEmpty(imageUri) && !imageUri.equals("null") && !isReadMore) {
            renderer.loadContent(imageUri);
        }
        String notificationType = null;
        if (isReadMore) {
            notificationType = "Read more notification type";
        }
        // Sent on every path, with a null type unless read-more, and with whatever throwable and
        // URI the intent carried, either of which may be null.
        presenter.sendImageLoadFail(notificationType, throwable, imageUri);
    }

    /**
     * Broadcasts a request to close system dialogs; only done below Android 12.
     *
     * @param context execution context
     */
    public static void closeSystemDialogs(Context context) {
        // Limits the broadcast to versions before Android 12, where the platform restricts this
        // action for ordinary apps.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    public static void handleNotificationTimeout(EngagementGroupManager frequencyState, NotificationRenderer renderer, NotificationAnalyticsManager presenter) {
        // The idle window is read from the current engagement group's config on each call, so a
        // change of group takes effect at the next timeout.
        long timeout = frequencyState.getCurrentGroup().getNotificationsConfig().getIdleNotificationTimeoutMs();
        // Skips the automatic advance while the user has navigated within the idle window. For
        // example, timeout 20,000, lastRequestTime 100,000 and now 110,000 gives 110,000 <
        // 120,000, so nothing happens.
        if (System.currentTimeMillis() < (lastRequestTime + timeout)) {
            return;
        }
        // Passes false here, against true from handleNotificationSwipe, which separates automatic
        // advances from user-driven ones for the renderer.
        renderer.showNextNotification(false);
        presenter.sendAutoNextItemIfDue();
    }

    public static void handleNotificationSwipe(Intent intent, EngagementGroupManager groupManager, NotificationRefreshHelper helper, NotificationAnalyticsManager presenter, NotificationRenderer renderer) {
        // Uses the same 500 ms window as previous-item taps through the shared lastRequestTime, so
        // a swipe right after a previous tap is dropped too.
        if (System.currentTimeMillis() < (lastRequestTime + 500)) {
            return;
        }
        groupManager.checkPromotion();
        ArrayList placementInfoList = intent.getParcelableArrayListExtra("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_PLACEMENT_LIST");
        helper.reportPlacementsVisible(placementInfoList);
        boolean isHotNewsNotification = intent.getBooleanExtra("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_IS_HOT_ITEM", false);
        String collapsedLayout = intent.getStringExtra("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_COLLAPSED_NOTIFICATION_LAYOUT ");
        String expandedLayout = intent.getStringExtra("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_EXPANDED_NOTIFICATION_LAYOUT ");
        presenter.sendNextItemEvent(placementInfoList, collapsedLayout, expandedLayout, isHotNewsNotification);
        renderer.showNextNotification(true);
        // Stamped last, so the idle timeout waits a full window after this swipe before advancing
        // on its own.
        lastRequestTime = System.currentTimeMillis();
    }
    //endregion

}
