/*
 * Turns notification lifecycle moments into ScheduledNotificationRequest events and hands each to
 * the inherited report method: content refreshes, renders, taps, dismissals, item navigation,
 * enable/disable changes, engagement-group moves and errors. Several senders check timestamps and
 * flags kept in NotificationPreferences before reporting. The content-refresh time, written by
 * both refresh senders, reopens the once-per-refresh AutoNextItem, RenderEvent_v2 and RenderFailed
 * events, while the saved on/off state and a blocked-by-config flag stop repeats. The overridden
 * buildKustoEvent, buildTrcParams and buildEventProperties add notification fields to the base
 * payloads, skipping values that are empty or equal to -1. sendToTrc reports on a placement's
 * first item once the TaboolaApi instance is initialized, and dispatchEvent broadcasts events
 * inside this app's package.
 */
package app.notifications.scheduled;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.UiThread;

import com.google.gson.JsonObject;
import com.cyratra.android.api.TBPlacement;
import com.cyratra.android.api.TBRecommendationItem;
import com.cyratra.android.api.TaboolaApi;
import com.cyratra.android.plus.common.TBDeviceInfoUtil;

import app.plus.bridge.SdkPlusCore;
import app.sdk.core.EventBase;
import app.sdk.core.EventCallback;
import app.sdk.core.EventParams;
import app.sdk.core.EventReporter;
import app.notifications.delivery.NotificationRefreshHelper;
import d.p.a.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Notification-specific reporter. The public send methods build events, and the overrides below
 * decide how each event's fields are written for the JSON, TRC and broadcast paths. It also
 * implements EventCallback through handle, which turns an invalid server item into an
 * InvalidItemSvrRes event.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class NotificationAnalyticsManager extends EventReporter<ScheduledNotificationRequest> implements EventCallback {

    /**
     * Log tag passed to every Logger.error call in this class.
     */
    public static final String TAG = "p";
    /**
     * Holds the persisted timestamps, the saved on/off state, the blocked-by-config flag and the
     * UI-mode value. The senders read these before deciding whether to report, and several write
     * them back afterwards.
     */
    @NonNull public final NotificationPreferences prefs;

    /**
     * The context, sessionStore, report and getExecutor members used below are inherited from
     * EventReporter.
     */
    public NotificationAnalyticsManager(@NonNull SdkPlusCore sdkCore, @NonNull NotificationPreferences prefs) {
        super(sdkCore);
        this.prefs = prefs;
    }

    /**
     * Reports a "UserNotifEgmtPromot" event.
     *
     * @param previousGroupName Previous Notification Engagement Group Name.
     * @param newGroupName      New Notification Engagement Group Name.
     */
    public void sendEngagementPromotion(@NonNull String previousGroupName, @NonNull String newGroupName) {
        // Both group names go on the event. buildKustoEvent and buildEventProperties write them
        // under newNotificationEngagementGroupName and previousNotificationEngagementGroupName,
        // and only when they are non-empty.
        ScheduledNotificationRequest.Builder builder = new ScheduledNotificationRequest.Builder("UserNotifEgmtPromot", false);
        builder.setPreviousGroupName(previousGroupName);
        builder.setNewGroupName(newGroupName);
        builder.setDeviceLocked(TBDeviceInfoUtil.isScreenActive(context));
        report(builder.build(), true);
    }

    /**
     * Reports an "AutoNextItem" event at most once per content refresh.
     *
     * @see NotificationPreferences#getLastAutoNextItemEventTime()
     * @see NotificationPreferences#getLastContentRefreshTime()
     */
    public void sendAutoNextItemIfDue() {
        // The event goes out only if the last AutoNextItem time is strictly older than the last
        // content refresh. Example: with the refresh stored at 1000 and the last AutoNextItem at
        // 0, the call sends and stores the current time, say 1500. A second call then sees 1500 <
        // 1000 as false and skips until a later refresh stores a newer time. Equal times do not
        // send.
        long contentRefreshTime = prefs.getLastContentRefreshEventTime();
        long lastAutoNextItemTime = prefs.getLastAutoNextItemEventTime();
        if (lastAutoNextItemTime < contentRefreshTime) {
            ScheduledNotificationRequest.Builder builder = new ScheduledNotificationRequest.Builder("AutoNextItem", false);
            builder.setDeviceLocked(TBDeviceInfoUtil.isScreenActive(context));
            report(builder.build(), true);
            // Stamped after report, so the gate closes only once the event has been handed off. If
            // report throws, no time is stored and the next call tries again.
            prefs.setLastAutoNextItemEventTime(System.currentTimeMillis());
        }
    }

    /**
     * Reports "DisabledEvent" when the saved notifications status is "ON" (1) or was not
     * saved yet (-1), then saves the status as "OFF" (0).
     * See {@link NotificationPreferences#getPreviousState()}.
     */
    public void sendDisabledEvent() {
        // With a stored 1 or -1 the event is reported and 0 is stored; a stored 0 makes the call a
        // no-op. Example: starting from -1, disable reports and stores 0, a second disable does
        // nothing, and a later enable reports again.
        if (prefs.getPreviousState() == 1 || prefs.getPreviousState() == -1) {
            ScheduledNotificationRequest.Builder builder = new ScheduledNotificationRequest.Builder("DisabledEvent", true);
            report(builder.build(), true);
            prefs.setPreviousState(0);
        }
    }

    /**
     * Reports "EnabledEvent" when the saved notifications status is "OFF" (0) or was not
     * saved yet (-1), then saves the status as "ON" (1).
     * See {@link NotificationPreferences#getPreviousState()}.
     */
    public void sendEnabledEvent() {
        // Mirror of sendDisabledEvent: a stored 0 or -1 reports and stores 1. A stored 1 makes the
        // call a no-op, so a second enable in a row reports nothing.
        if (prefs.getPreviousState() == 0 || prefs.getPreviousState() == -1) {
            ScheduledNotificationRequest.Builder builder = new ScheduledNotificationRequest.Builder("EnabledEvent", true);
            report(builder.build(), true);
            prefs.setPreviousState(1);
        }
    }

    /**
     * Reports "CfgBllkdNotif" only once.
     */
    public void sendConfigBlockedNotif() {
        // The flag is set here and never cleared in this class, so the event goes out at most once
        // while the preferences keep the flag.
        if (!prefs.isNotificationBlockedByConfigEvent()) {
            ScheduledNotificationRequest.Builder builder = new ScheduledNotificationRequest.Builder("CfgBllkdNotif", false);
            report(builder.build(), true);
            prefs.setNotificationBlockedByConfigEvent();
        }
    }

    /**
     * Reports that notifications are disabled in the system.
     */
    public void sendNotifDisabledBySystem() {
        // Unlike the config-blocked and enabled/disabled senders, this has no gate. Every call
        // reports, so callers control how often it fires.
        ScheduledNotificationRequest.Builder builder = new ScheduledNotificationRequest.Builder("NotifDsbldBySys", false);
        builder.setDeviceLocked(TBDeviceInfoUtil.isScreenActive(context));
        report(builder.build(), true);
    }

    /**
     * Reports that notifications are enabled in the system.
     */
    public void sendNotifEnabledBySystem() {
        // Same shape as sendNotifDisabledBySystem. Neither touches the saved on/off state used by
        // sendEnabledEvent and sendDisabledEvent.
        ScheduledNotificationRequest.Builder builder = new ScheduledNotificationRequest.Builder("NotifEnbldBySys", false);
        builder.setDeviceLocked(TBDeviceInfoUtil.isScreenActive(context));
        report(builder.build(), true);
    }

    /**
     * Reports that the Notification Engagement Group was set.
     *
     * @param group Notification Engagement Group Name.
     */
    public void sendEngagementGroupSet(@NonNull String group) {
        // Only the new group name is set here; no previous name is attached.
        ScheduledNotificationRequest.Builder builder = new ScheduledNotificationRequest.Builder("usrNotifEgmtGrpSet", false);
        builder.setNewGroupName(group);
        builder.setDeviceLocked(TBDeviceInfoUtil.isScreenActive(context));
        report(builder.build(), true);
    }

    /**
     * Static accessor that lets the anonymous Runnable in sendTbApiNotInitEvent read the inherited
     * context.
     */
    public static Context getContext(NotificationAnalyticsManager notificationAnalyticsManager) {
        return notificationAnalyticsManager.context;
    }

    /**
     * Casts the event back to ScheduledNotificationRequest and passes it straight to sendToKusto.
     * Any other EventBase subtype would throw ClassCastException here.
     */
    public static void forwardEvent(NotificationAnalyticsManager notificationAnalyticsManager, Context context, EventBase event) {
        notificationAnalyticsManager.sendToKusto(context, (ScheduledNotificationRequest) event);
    }

    /**
     * EventCallback hook for an invalid item in a server response: the message, the details and
     * the offending item id become an InvalidItemSvrRes event. The id reaches the JSON payload as
     * recommendationItemId and the broadcast as invalidRecommendationItemId.
     */
    @Override
    public void handle(String errorMessage, String errorDetails, String invalidItemId) {
        ScheduledNotificationRequest.Builder builder = new ScheduledNotificationRequest.Builder("InvalidItemSvrRes", false);
        builder.setErrorMessage(errorMessage);
        builder.setErrorDetails(errorDetails);
        builder.setInvalidRecommendationItemId(invalidItemId);
        // This method and sendBeforeRenderEvent are the only senders here that pass false as
        // report's second argument.
        report(builder.build(), false);
    }

    /**
     * Reports a Notification Previous Item event.
     *
     * @param placements TBPlacement received in the event the request was initiated.
     * @param itemId     Notification Previous Recommendation Item Id.
     * @param placement  Notification placement.
     */
    public void sendPrevItemEvent(List<TBPlacement> placements, String itemId, String placement, boolean itemIdIsHotItem) {
        // Both branches build the same PrevItemEvent and differ only in randomCounter, which is
        // set from prefs.getUiMode() when more than one placement arrived. With any placements the
        // first one is attached. With a null or empty list the placement stays null, and sendToTrc
        // then skips the TRC report because there is no item to report on.
        ScheduledNotificationRequest event;
        if (placements != null && placements.size() > 1) {
            ScheduledNotificationRequest.Builder builder = new ScheduledNotificationRequest.Builder("PrevItemEvent", true);
            builder.setRandomCounter(prefs.getUiMode());
            builder.setItemId(itemId);
            builder.setPlacementName(placement);
            builder.setDeviceLocked(TBDeviceInfoUtil.isScreenActive(context));
            builder.setPlacement(placements.get(0));
            builder.setEnabled(itemIdIsHotItem);
            event = builder.build();
        } else {
            // Reached with zero or one placement. randomCounter is left unset, so the payload
            // builders leave it out.
            TBPlacement tbPlacement = null;
            if (placements != null && !placements.isEmpty()) {
                tbPlacement = placements.get(0);
            }
            ScheduledNotificationRequest.Builder builder = new ScheduledNotificationRequest.Builder("PrevItemEvent", true);
            builder.setItemId(itemId);
            builder.setPlacementName(placement);
            builder.setPlacement(tbPlacement);
            builder.setDeviceLocked(TBDeviceInfoUtil.isScreenActive(context));
            builder.setEnabled(itemIdIsHotItem);
            event = builder.build();
        }
        report(event, true);
    }

    /**
     * Reports "ContentRefreshScss" when notification content refresh succeeded.
     * Updates last Content Refresh time.
     *
     * @param TBPlacementsCount number of TBPlacements received, which may or may not contain recommendation items.
     */
    public void sendContentRefreshSuccess(int TBPlacementsCount) {
        // The placement count travels in the maxItems field, which the payload builders write as
        // responseItemCount. A count of -1 would be dropped, because -1 is treated as unset there.
        ScheduledNotificationRequest.Builder builder = new ScheduledNotificationRequest.Builder("ContentRefreshScss", false);
        builder.setMaxItems(TBPlacementsCount);
        builder.setDeviceLocked(TBDeviceInfoUtil.isScreenActive(context));
        report(builder.build(), true);
        // This stored time is what reopens the once-per-refresh gates in sendAutoNextItemIfDue,
        // sendRenderEvent and sendRenderFailed.
        prefs.setLastContentRefreshEventTime(System.currentTimeMillis());
    }

    /**
     * Reports "ContentRefreshFail" when notification content refresh failed.
     * Updates last Content Refresh time.
     *
     * @param t Error cause
     */
    public void sendContentRefreshFail(Throwable t) {
        // Unlike the success path, no placement count is set here, so responseItemCount stays out
        // of the payloads.
        ScheduledNotificationRequest.Builder builder = new ScheduledNotificationRequest.Builder("ContentRefreshFail", false);
        builder.setDeviceLocked(TBDeviceInfoUtil.isScreenActive(context));

        // A null cause is allowed and leaves the exception fields unset. The try keeps a failure
        // while reading the throwable from stopping the report: it is logged and the event still
        // goes out with whatever was set. Arrays.toString renders all frames as one bracketed,
        // comma-separated string, and as "[]" when there are none.
        if (t != null) {
            try {
                builder.setExceptionMessage(t.getMessage());
                builder.setExceptionStackTrace(Arrays.toString(t.getStackTrace()));
            } catch (Exception ex) {
                Logger.error(TAG, ex.getMessage(), ex);
            }
        }
        report(builder.build(), true);
        // A failed refresh also advances the refresh time, so the once-per-refresh events open
        // again after a failure too.
        prefs.setLastContentRefreshEventTime(System.currentTimeMillis());
    }

    /**
     * Reports a "BeforeRender" event.
     *
     * @param contentPayload      Payload containing recommendation item being served by the notification.
     * @param rawNotificationJson String parsed NotificationLayoutConfig
     */
    public void sendBeforeRenderEvent(@NonNull ContentPayload contentPayload, @NonNull String rawNotificationJson) {
        // Only the first placement is attached; a null or empty list leaves it null.
        TBPlacement tbPlacement = null;
        ArrayList<TBPlacement> placements = contentPayload.getPlacements();
        if (placements != null && !placements.isEmpty()) {
            tbPlacement = placements.get(0);
        }
        ScheduledNotificationRequest.Builder builder = new ScheduledNotificationRequest.Builder("BeforeRender", false);
        builder.setPlacement(tbPlacement);
        builder.setDeviceLocked(TBDeviceInfoUtil.isScreenActive(context));
        // The payload's hot-item flag goes into the enabled field, which the payload builders
        // write as isHotItem.
        builder.setEnabled(contentPayload.isHotItem());

        // If the builder throws on the raw layout JSON, the event is still sent. It carries a
        // fixed placeholder in place of the config, plus the exception message and stack trace.
        try {
            builder.setNotificationLayoutConfig(rawNotificationJson);
        } catch (Exception e) {
            Logger.error(TAG, "sendBeforeRenderEvent fail parse NotificationLayoutConfig ", e);
            builder.setNotificationLayoutConfig("bad NotificationLayoutConfig");
            builder.setExceptionMessage(e.getMessage());
            builder.setExceptionStackTrace(Arrays.toString(e.getStackTrace()));
        }

        // randomCounter is set only when more than one placement arrived, the same rule as the
        // item navigation senders.
        if (placements != null && placements.size() > 1) {
            builder.setRandomCounter(prefs.getUiMode());
        }

        report(builder.build(), false);
    }

    /**
     * Reports a "TBApiNotInit" event from the executor.
     *
     * @param additionalInformation Further relevant information.
     */
    public void sendTbApiNotInitEvent(String additionalInformation) {
        String caller = "TaboolaApiNotInitializedEvent: " + additionalInformation;

        // The caller text goes on the event as errorDetails. Unlike the other senders, this event
        // is not passed to report; it goes straight to sendToKusto.
        ScheduledNotificationRequest.Builder builder = new ScheduledNotificationRequest.Builder("TBApiNotInit", true);
        builder.setErrorDetails(additionalInformation);
        final ScheduledNotificationRequest event = builder.build();
        // The work is queued on the inherited executor, so this method returns before the event is
        // sent.
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                forwardEvent(NotificationAnalyticsManager.this, getContext(NotificationAnalyticsManager.this), event);
            }
        });
    }

    /**
     * Expected on the UI thread. When the TaboolaApi instance is not initialized, nothing is
     * reported to TRC; a TBApiNotInit event naming the event is sent instead, for example
     * "TBNotificationAnalyticsManager: sendEventToTrc(): RenderEvent_v2".
     */
    @Override
    @UiThread
    public void sendToTrc(@NonNull ScheduledNotificationRequest event) {
        if (!TaboolaApi.getInstance().isInitialized()) {
            sendTbApiNotInitEvent("TBNotificationAnalyticsManager: sendEventToTrc(): " + event.getEventName());
            return;
        }

        // The event is reported on the first item of the placement.
        TBPlacement placement = event.getPlacement();
        // An event with no placement, a null item list or an empty one produces no TRC report at
        // all. The params come from buildTrcParams below.
        if (placement != null && placement.getItems() != null && !placement.getItems().isEmpty()) {
            TBRecommendationItem tbRecommendationItem = placement.getItems().get(0);
            Map<String, String> params = buildTrcParams(context, event);
            tbRecommendationItem.reportEvent(event.getEventName(), params, "youmaylike");
        }
    }

    /**
     * Reports a "RenderEvent_v2" event at most once per content refresh.
     *
     * @param placements      TBPlacement received in the event the request was initiated.
     * @param notifItemIsHot  Whether Notification Recommendation Item is a hot item.
     */
    public void sendRenderEvent(List<TBPlacement> placements, boolean notifItemIsHot) {
        // Same once-per-refresh gate as sendAutoNextItemIfDue, with the comparison written the
        // other way round: it sends only when the refresh time is strictly newer than the last
        // render time.
        long lastContentRefreshTime = prefs.getLastContentRefreshEventTime();
        long lastRenderEventTime = prefs.getLastRenderEventTime();
        if (lastContentRefreshTime > lastRenderEventTime) {
            ScheduledNotificationRequest event;
            // As in the item navigation senders, the branches differ only in randomCounter, which
            // is set when more than one placement arrived.
            if (placements != null && placements.size() > 1) {
                ScheduledNotificationRequest.Builder builder = new ScheduledNotificationRequest.Builder("RenderEvent_v2", false);
                builder.setRandomCounter(prefs.getUiMode());
                builder.setPlacement(placements.get(0));
                builder.setDeviceLocked(TBDeviceInfoUtil.isScreenActive(context));
                builder.setEnabled(notifItemIsHot);
                event = builder.build();
            } else {
                TBPlacement tbPlacement = null;
                if (placements != null && !placements.isEmpty()) {
                    tbPlacement = placements.get(0);
                }
                ScheduledNotificationRequest.Builder builder = new ScheduledNotificationRequest.Builder("RenderEvent_v2", false);
                builder.setPlacement(tbPlacement);
                builder.setDeviceLocked(TBDeviceInfoUtil.isScreenActive(context));
                builder.setEnabled(notifItemIsHot);
                event = builder.build();
            }
            report(event, true);
            // Stored after report. This closes the gate until a newer refresh time is written.
            prefs.setLastRenderEventTime(System.currentTimeMillis());
        }
    }

    /**
     * Reports a "RenderFailed" event at most once per content refresh.
     * See {@link NotificationPreferences#getLastRenderFailedTime()}.
     */
    public void sendRenderFailed(String errorDetails) {
        // Uses its own timestamp, so a render event and a render failure can each be reported once
        // after the same refresh.
        long lastContentRefreshTime = prefs.getLastContentRefreshEventTime();
        long lastRenderFailedTime = prefs.getLastFailedToRenderEventTime();
        if (lastRenderFailedTime < lastContentRefreshTime) {
            ScheduledNotificationRequest.Builder builder = new ScheduledNotificationRequest.Builder("RenderFailed", false);
            builder.setErrorDetails(errorDetails);
            builder.setDeviceLocked(TBDeviceInfoUtil.isScreenActive(context));
            report(builder.build(), true);
            prefs.setLastFailedToRenderEventTime(System.currentTimeMillis());
        }
    }

    /**
     * Reports a "UserNotifEgmtDemot" event.
     *
     * @param previousGroupName Previous Notification Engagement Group Name.
     * @param newGroupName      New Notification Engagement Group Name.
     */
    public void sendEngagementDemotion(@NonNull String previousGroupName, @NonNull String newGroupName) {
        // Unlike the promotion sender, this does not set the device-locked field.
        ScheduledNotificationRequest.Builder builder = new ScheduledNotificationRequest.Builder("UserNotifEgmtDemot", false);
        builder.setPreviousGroupName(previousGroupName);
        builder.setNewGroupName(newGroupName);
        report(builder.build(), true);
    }

    /**
     * Reports an "ImageLoadFail" event.
     *
     * @param imageType Thumbnail image category.
     * @param t         Error cause
     * @param imageUrl  Thumbnail image url.
     */
    public void sendImageLoadFail(@Nullable String imageType, @NonNull Throwable t, @Nullable String imageUrl) {
        // The image category travels in the notificationType field, and the throwable's message
        // fills both errorDetails and exceptionMessage. t must be non-null, since getMessage is
        // called on it directly.
        ScheduledNotificationRequest.Builder builder = new ScheduledNotificationRequest.Builder("ImageLoadFail", false);
        builder.setNotificationType(imageType);
        builder.setDeviceLocked(TBDeviceInfoUtil.isScreenActive(context));
        builder.setErrorDetails(t.getMessage());
        builder.setExceptionMessage(t.getMessage());
        builder.setExceptionStackTrace(Arrays.toString(t.getStackTrace()));
        // A null URL leaves image_url out. An empty one is set but later skipped by the empty
        // checks in every payload builder.
        if (imageUrl != null) {
            builder.setImageUrl(imageUrl);
        }
        report(builder.build(), true);
    }

    /**
     * Reports a Notification Next Item event.
     *
     * @param placements TBPlacement received in the event the request was initiated.
     * @param itemId     Notification Next Recommendation Item Id.
     * @param placement  Notification placement.
     */
    public void sendNextItemEvent(List<TBPlacement> placements, String itemId, String placement, boolean itemIsHot) {
        // Mirrors sendPrevItemEvent under the NextItemEvent name. randomCounter is set only with
        // more than one placement, and the first placement is attached whenever any arrived.
        ScheduledNotificationRequest event;
        if (placements != null && placements.size() > 1) {
            ScheduledNotificationRequest.Builder builder = new ScheduledNotificationRequest.Builder("NextItemEvent", true);
            builder.setRandomCounter(prefs.getUiMode());
            builder.setItemId(itemId);
            builder.setPlacementName(placement);
            builder.setPlacement(placements.get(0));
            builder.setDeviceLocked(TBDeviceInfoUtil.isScreenActive(context));
            builder.setEnabled(itemIsHot);
            event = builder.build();
        } else {
            TBPlacement tbPlacement = null;
            if (placements != null && !placements.isEmpty()) {
                tbPlacement = placements.get(0);
            }
            ScheduledNotificationRequest.Builder builder = new ScheduledNotificationRequest.Builder("NextItemEvent", true);
            builder.setItemId(itemId);
            builder.setPlacementName(placement);
            builder.setPlacement(tbPlacement);
            builder.setDeviceLocked(TBDeviceInfoUtil.isScreenActive(context));
            builder.setEnabled(itemIsHot);
            event = builder.build();
        }
        report(event, true);
    }

    /**
     * Reports a "TapNotif" (Tap Notification) event.
     *
     * @param placement                   TBPlacement received in the event the request was initiated.
     * @param notifActionOptOut           Whether the click is ignored.
     * @param itemId                      Notification clicked Recommendation Item Id.
     * @param placementName               Notification placement.
     * @param notifItemIsHot              Whether Notification Recommendation Item is a hot item.
     * @param notificationActionTextClick Text of the notification related click/button.
     */
    public void sendTapNotif(@NonNull TBPlacement placement, boolean notifActionOptOut, String itemId, String placementName, boolean notifItemIsHot, String notificationActionTextClick) {
        // There is no list here: the single placement is attached as given and randomCounter is
        // never set. The opt-out flag becomes clickIgnored=true in the payloads only when it is
        // true. The action text travels in notificationType.
        ScheduledNotificationRequest.Builder builder = new ScheduledNotificationRequest.Builder("TapNotif", true);
        builder.setItemId(itemId);
        builder.setPlacementName(placementName);
        builder.setPlacement(placement);
        builder.setOptOut(notifActionOptOut);
        builder.setDeviceLocked(TBDeviceInfoUtil.isScreenActive(context));
        builder.setEnabled(notifItemIsHot);
        builder.setNotificationType(notificationActionTextClick);
        report(builder.build(), true);
    }

    /**
     * Reports a Notification Dismissed event.
     *
     * @param placements TBPlacement received in the event the request was initiated.
     * @param itemId     Notification Dismissed Recommendation Item Id / impression Id.
     * @param placement  Notification placement.
     */
    public void sendDismissedEvent(List<TBPlacement> placements, String itemId, String placement, boolean itemIdIsHotItem, String dismissFrom) {
        // Same branching as sendPrevItemEvent, with dismissFrom carried in notificationType in
        // both branches.
        ScheduledNotificationRequest event;
        if (placements != null && placements.size() > 1) {
            ScheduledNotificationRequest.Builder builder = new ScheduledNotificationRequest.Builder("DismissedEvent", true);
            builder.setRandomCounter(prefs.getUiMode());
            builder.setItemId(itemId);
            builder.setPlacementName(placement);
            builder.setPlacement(placements.get(0));
            builder.setDeviceLocked(TBDeviceInfoUtil.isScreenActive(context));
            builder.setEnabled(itemIdIsHotItem);
            builder.setNotificationType(dismissFrom);
            event = builder.build();
        } else {
            TBPlacement tbPlacement = null;
            if (placements != null && !placements.isEmpty()) {
                tbPlacement = placements.get(0);
            }
            ScheduledNotificationRequest.Builder builder = new ScheduledNotificationRequest.Builder("DismissedEvent", true);
            builder.setItemId(itemId);
            builder.setPlacementName(placement);
            builder.setPlacement(tbPlacement);
            builder.setDeviceLocked(TBDeviceInfoUtil.isScreenActive(context));
            builder.setEnabled(itemIdIsHotItem);
            builder.setNotificationType(dismissFrom);
            event = builder.build();
        }
        report(event, true);
        // The dismiss time is stored on every call, with no gate, after the event is handed to
        // report.
        prefs.setLastDismissEventTimestamp(System.currentTimeMillis());
    }

    /**
     * Reports a "ChkNotifDsbldStatus" event.
     *
     * @param isNotifBlocked Whether Notifications are blocked.
     */
    public void sendNotifDisabledStatusCheck(boolean isNotifBlocked) {
        // Reads the last-sent time from the inherited sessionStore rather than from prefs.
        long lastTimeEventSentMillis = sessionStore.getLastNotificationDisabledStatusEventTime();
        // The gap must strictly exceed one day. An event sent at hour 0 does not allow another at
        // exactly hour 24, only after it. When isNotifBlocked is false the stored time is left
        // alone, so the next blocked call sends at once if a day has already passed.
        long elapsed = System.currentTimeMillis() - lastTimeEventSentMillis;
        boolean dayPassed = elapsed > DateUtils.DAY_IN_MILLIS;
        // Check every 24 hours.
        if (dayPassed && isNotifBlocked) {
            ScheduledNotificationRequest.Builder builder = new ScheduledNotificationRequest.Builder("ChkNotifDsbldStatus", false);
            builder.setBlocked(true);
            builder.setDeviceLocked(TBDeviceInfoUtil.isScreenActive(context));
            report(builder.build(), true);
            // Updated only when an event is sent, so the one-day window counts from the last
            // report, not from the last check.
            sessionStore.setLastNotificationDisabledStatusEventTime(System.currentTimeMillis());
        }
    }

    /**
     * Override to add custom Notification extras.
     */
    @Override
    public JsonObject buildKustoEvent(@NonNull Context context, @NonNull ScheduledNotificationRequest event, @NonNull EventParams params) {
        // Starts from the base JSON and adds the notification fields. Each field is added only
        // when set: -1 marks an unset number, and TextUtils.isEmpty treats both null and "" as
        // unset.
        JsonObject json = super.buildKustoEvent(context, event, params);

        // maxItems carries the placement count set by sendContentRefreshSuccess.
        int responseItemCount = event.getMaxItems();
        if (responseItemCount != -1) {
            json.addProperty("responseItemCount", responseItemCount);
        }

        String itemTitle = event.getTitleText();
        if (!TextUtils.isEmpty(itemTitle)) {
            json.addProperty("itemTitle", itemTitle);
        } else if (event.getPlacement() != null && !event.getPlacement().getItems().isEmpty()) {
            itemTitle = event.getPlacement().getItems().get(0).getExtraDataMap().get("name");
            json.addProperty("itemTitle", itemTitle);
        }

        String thumbnailImageUrl = event.getImageUrl();
        if (!TextUtils.isEmpty(thumbnailImageUrl)) {
            json.addProperty("image_url", thumbnailImageUrl);
        }

        // The Builder's enabled value carries the hot-item flag. Null means not set, and the key
        // is left out.
        Boolean isHotItem = event.isEnabled();
        if (isHotItem != null) {
            json.addProperty("isHotItem", isHotItem);
        }

        String notificationType = event.getNotificationType();
        if (!TextUtils.isEmpty(notificationType)) {
            json.addProperty("notificationType", notificationType);
        }

        // The delay field is written under the key exceptionCountPeriodMs.
        long exceptionCountPeriodMs = event.getDelayMillis();
        if (exceptionCountPeriodMs != -1) {
            json.addProperty("exceptionCountPeriodMs", exceptionCountPeriodMs);
        }

        String randomCounter = event.getRandomCounter();
        if (!TextUtils.isEmpty(randomCounter)) {
            json.addProperty("randomCounter", randomCounter);
        }

        // Only a true opt-out is written; false adds no key.
        boolean notifActionOptOut = event.isOptOut();
        if (notifActionOptOut) {
            json.addProperty("clickIgnored", true);
        }

        // Key names here follow the payload schema rather than the getters. The item id is written
        // as collapsedNotificationLayout and the placement name as expandedNotificationLayout, the
        // same mapping dispatchEvent uses when calling buildEventProperties.
        String collapsedNotificationLayout = event.getItemId();
        if (!TextUtils.isEmpty(collapsedNotificationLayout)) {
            json.addProperty("collapsedNotificationLayout", collapsedNotificationLayout);
        }

        String expandedNotificationLayout = event.getPlacementName();
        if (!TextUtils.isEmpty(expandedNotificationLayout)) {
            json.addProperty("expandedNotificationLayout", expandedNotificationLayout);
        }

        String newNotificationEngagementGroup = event.getNewGroupName();
        if (!TextUtils.isEmpty(newNotificationEngagementGroup)) {
            json.addProperty("newNotificationEngagementGroupName", newNotificationEngagementGroup);
        }

        String previousNotificationEngagementGroup = event.getPreviousGroupName();
        if (!TextUtils.isEmpty(previousNotificationEngagementGroup)) {
            json.addProperty("previousNotificationEngagementGroupName", previousNotificationEngagementGroup);
        }

        String errorMessage = event.getErrorMessage();
        if (!TextUtils.isEmpty(errorMessage)) {
            json.addProperty("errorMessage", errorMessage);
        }

        String invalidRecommendationItemId = event.getInvalidRecommendationItemId();
        if (!TextUtils.isEmpty(invalidRecommendationItemId)) {
            json.addProperty("recommendationItemId", invalidRecommendationItemId);
        }
        // Any exception while reading or serializing the first item is logged. Only the
        // TBRecommendationItem key is lost, and the rest of the JSON is still returned.
        try {
            TBPlacement tbPlacement = event.getPlacement();
            TBRecommendationItem recommendationItem = null;
            if (tbPlacement != null && !tbPlacement.getItems().isEmpty()) {
                recommendationItem = tbPlacement.getItems().get(0);
            }
            if (recommendationItem != null) {
                json.add("TBRecommendationItem", NotificationRefreshHelper.buildNotificationJson(recommendationItem));
            }
        } catch (Exception e) {
            Logger.error(TAG, "Error while parse TBRecommendationItem ", e);
        }
        // The raw layout JSON goes in as a string. It may instead be the placeholder that
        // sendBeforeRenderEvent sets when the config is rejected.
        String notificationLayoutConfig = event.getNotificationLayoutConfig();
        if (!TextUtils.isEmpty(notificationLayoutConfig)) {
            json.addProperty("NotificationLayoutConfig", notificationLayoutConfig);
        }
        String channelId = event.getChannelId();
        if (!TextUtils.isEmpty(channelId)) {
            json.addProperty("channelId", channelId);
        }
        return json;
    }

    /**
     * Broadcasts the event to this app's package.
     */
    @Override
    public void dispatchEvent(@NonNull ScheduledNotificationRequest event) {
        // The whole broadcast sits in one try. Any failure while building properties or sending is
        // logged, and the event is dropped without rethrowing.
        try {
            Intent intent = new Intent();
            intent.setAction("tb.analytics.action.name");
            // setPackage limits delivery to receivers in this app's own package.
            intent.setPackage(context.getPackageName());
            intent.putExtra("key_event_name", event.getEventName());
            // Arguments are positional and must stay in buildEventProperties' parameter order.
            // Many share a type (String, Boolean, int and long), so a swap would still compile and
            // would put values under the wrong keys.
            JSONObject eventProperties = buildEventProperties(
                    context,
                    event.getPlacement(),
                    event.getMaxItems(),
                    event.getErrorDetails(),
                    event.getImageUrl(),
                    event.isOptOut(),
                    event.getItemId(),
                    event.getPlacementName(),
                    event.getBlocked(),
                    event.getDeviceLocked(),
                    event.isEnabled(),
                    event.getTitleText(),
                    event.getExceptionMessage(),
                    event.getItemIndex(),
                    event.getDelayMillis(),
                    event.getExceptionStackTrace(),
                    event.getNewGroupName(),
                    event.getPreviousGroupName(),
                    event.getInvalidRecommendationItemId(),
                    event.getErrorMessage(),
                    event.getRandomCounter(),
                    event.getNotificationType());
            // Event and user properties travel as JSON strings, so receivers must parse them back.
            intent.putExtra("key_event_properties", eventProperties.toString());
            // The count also goes out as a separate int extra, again only when it is not -1.
            int responseItemCount = event.getMaxItems();
            if (responseItemCount != -1) {
                intent.putExtra("response_item_count", responseItemCount);
            }
            JSONObject userProperties = buildUserProperties(context);
            intent.putExtra("key_user_properties", userProperties.toString());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Logger.error(TAG, "broadcastEvent fail [" + e.getMessage() + "]", e);
        }
    }

    /**
     * Build TRC Notification params overrides.
     */
    @Override
    @NonNull
    public Map<String, String> buildTrcParams(@NonNull Context context, @NonNull ScheduledNotificationRequest event) {
        // Adds notification fields to the base TRC map as strings. Unlike buildKustoEvent, it also
        // adds exceptionCount, taken from getItemIndex. It also checks the extras map for null
        // before using the title fallback.
        Map<String, String> map = super.buildTrcParams(context, event);

        int responseItemCount = event.getMaxItems();
        if (responseItemCount != -1) {
            map.put("responseItemCount", String.valueOf(responseItemCount));
        }

        String itemTitle = event.getTitleText();
        if (itemTitle != null && !itemTitle.isEmpty()) {
            map.put("itemTitle", itemTitle);
        } else {
            TBPlacement tbPlacement = event.getPlacement();
            TBRecommendationItem recommendationItem = null;
            if (tbPlacement != null && !tbPlacement.getItems().isEmpty()) {
                recommendationItem = tbPlacement.getItems().get(0);
            }
            if (recommendationItem != null && recommendationItem.getExtraDataMap() != null) {
                itemTitle = recommendationItem.getExtraDataMap().get("name");
            }
            if (!TextUtils.isEmpty(itemTitle)) {
                map.put("itemTitle", itemTitle);
            }
        }

        String thumbnailImageUrl = event.getImageUrl();
        if (thumbnailImageUrl != null && !thumbnailImageUrl.isEmpty()) {
            map.put("image_url", thumbnailImageUrl);
        }

        Boolean isHotItem = event.isEnabled();
        if (isHotItem != null) {
            map.put("isHotItem", String.valueOf(isHotItem));
        }

        // The item index is written under the key exceptionCount, as in buildEventProperties.
        int exceptionCount = event.getItemIndex();
        if (exceptionCount != -1) {
            map.put("exceptionCount", String.valueOf(exceptionCount));
        }

        long exceptionCountPeriodMs = event.getDelayMillis();
        if (exceptionCountPeriodMs != -1) {
            map.put("exceptionCountPeriodMs", String.valueOf(exceptionCountPeriodMs));
        }

        // Only null is excluded here, so an empty randomCounter is still put, unlike the JSON
        // builders, which skip empty strings.
        String randomCounter = event.getRandomCounter();
        if (randomCounter != null) {
            map.put("randomCounter", randomCounter);
        }

        boolean notifActionOptOut = event.isOptOut();
        if (notifActionOptOut) {
            // Written as the string "true".
            map.put("clickIgnored", String.valueOf(true));
        }

        return map;
    }

    /**
     * Builds the properties of a broadcast event on top of the common event properties.
     */
    public final JSONObject buildEventProperties(
            @NonNull Context context,
            @Nullable TBPlacement tbPlacement,
            int responseItemCount,
            @Nullable String errorDetails,
            @Nullable String thumbnailUrl,
            boolean notifActionOptOut,
            String collapsedNotificationLayout,
            String expandedNotificationLayout,
            Boolean blocked,
            Boolean deviceLocked,
            Boolean isHotItem,
            String providedItemTitle,
            String exceptionMessage,
            int exceptionCount,
            long exceptionCountPeriodMs,
            String exceptionStackTrace,
            String newEngagementGroup,
            String previousEngagementGroup,
            String invalidRecommendationItemId,
            String errorMessage,
            String randomCounter,
            String notificationType) {

        // Starts from the common properties built from the error, block, lock and exception
        // fields, then adds the notification fields. A JSONException from any put is caught and
        // logged, and the object is returned with whatever was added before the failure.
        JSONObject properties = buildCommonEventProperties(context, errorDetails, blocked, deviceLocked, exceptionMessage, exceptionStackTrace, errorMessage);
        try {
            String itemTitle;
            String itemId = "";
            String itemUrl = "";
            if (responseItemCount != -1) {
                properties.put("responseItemCount", responseItemCount);
            }
            // The "placement" key carries an item title: the provided title when non-empty,
            // otherwise the first item's "name" extra.
            if (!TextUtils.isEmpty(providedItemTitle)) {
                itemTitle = providedItemTitle;
                properties.put("placement", itemTitle);
            } else if (tbPlacement != null && !tbPlacement.getItems().isEmpty()) {
                itemTitle = tbPlacement.getItems().get(0).getExtraDataMap().get("name");
                properties.put("placement", itemTitle);
            }
            // Whenever the placement has items, the first item's name, url and id extras are
            // written as articleTitle, clickUrl and itemId, even when a title was provided above.
            // A missing extra yields null, and org.json's put with a null value removes the key
            // rather than storing it.
            if (tbPlacement != null && !tbPlacement.getItems().isEmpty()) {
                itemTitle = tbPlacement.getItems().get(0).getExtraDataMap().get("name");
                itemUrl = tbPlacement.getItems().get(0).getExtraDataMap().get("url");
                itemId = tbPlacement.getItems().get(0).getExtraDataMap().get("id");

                properties.put("articleTitle", itemTitle);
                properties.put("clickUrl", itemUrl);
                properties.put("itemId", itemId);
            }
            if (!TextUtils.isEmpty(thumbnailUrl)) {
                properties.put("image_url", thumbnailUrl);
            }
            if (!TextUtils.isEmpty(newEngagementGroup)) {
                properties.put("newNotificationEngagementGroupName", newEngagementGroup);
            }
            if (!TextUtils.isEmpty(previousEngagementGroup)) {
                properties.put("previousNotificationEngagementGroupName", previousEngagementGroup);
            }
            if (!TextUtils.isEmpty(invalidRecommendationItemId)) {
                properties.put("invalidRecommendationItemId", invalidRecommendationItemId);
            }
            if (isHotItem != null) {
                properties.put("isHotItem", isHotItem);
            }
            if (notifActionOptOut) {
                properties.put("clickIgnored", true);
            }
            if (!TextUtils.isEmpty(collapsedNotificationLayout)) {
                properties.put("collapsedNotificationLayout", collapsedNotificationLayout);
            }
            if (!TextUtils.isEmpty(expandedNotificationLayout)) {
                properties.put("expandedNotificationLayout", expandedNotificationLayout);
            }
            // exceptionCount receives the event's item index, passed in by dispatchEvent.
            if (exceptionCount != -1) {
                properties.put("exceptionCount", exceptionCount);
            }
            if (exceptionCountPeriodMs != -1) {
                properties.put("exceptionCountPeriodMs", exceptionCountPeriodMs);
            }
            if (!TextUtils.isEmpty(randomCounter)) {
                properties.put("randomCounter", randomCounter);
            }
            if (!TextUtils.isEmpty(notificationType)) {
                properties.put("notificationType", notificationType);
            }
        } catch (Exception e) {
            Logger.error(TAG, "getEventProperties: parsing issue [" + e.getMessage() + "]", e);
        }
        return properties;
    }
}
