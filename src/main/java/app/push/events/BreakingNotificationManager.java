/*
 * Posts, replaces and cancels one breaking-news notification under a fixed ID, on a
 * high-importance channel created when the object is built. The synchronous show path builds a
 * notification from custom collapsed and expanded RemoteViews and posts it at once, and Picasso
 * fills in the images afterward by reposting under the same ID. The asynchronous showAsync path
 * first loads one resized bitmap, then builds a standard big-picture notification with a
 * language-specific overlay and reports the outcome through a PushEventListener. Both paths check
 * settings.isConfigured() and the presence of the layout and icon resources first, and turn
 * failures caught in their try blocks into a NotificationResult.
 */
package app.push.events;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import app.notifications.scheduled.ImageLoadCallback;
import app.notifications.scheduled.NotificationCallback;
import app.sdk.core.DefaultLayoutProvider;
import app.sdk.core.DeviceStateUtils;
import app.sdk.core.PendingIntentFactory;
import app.ui.drawable.Dimens;
import app.resource.drawable.DrawableIds;
import app.ui.drawable.Ids;
import app.ui.drawable.Layouts;
import d.p.a.util.ImageUrlUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.cyratra.android.plus.common.LocalizationStrings;
import com.cyratra.android.plus.notifications.push.PushNotificationsConfig;
import com.cyratra.android.plus.notifications.push.PushNotificationsTransparentActivity;
import com.cyratra.android.plus.notifications.push.models.BreakingNotificationContent;

import java.util.ArrayList;

/**
 * Manager class for building and handling push notification rendering.
 *
 * <ul>
 *     <li><b>Display</b>: builds the notification with the appropriate image
 *     and shows it via {@link NotificationManager}.</li>
 *     <li><b>Cancel</b>: removes the notification.</li>
 * </ul>
 *
 * Supports both synchronous and asynchronous display, and includes utilities
 * for image manipulation, localization, and layout resolution.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class BreakingNotificationManager {
    private static final String TAG = BreakingNotificationManager.class.getSimpleName();
    /**
     * Serves as both the channel ID and its user-visible name. Both builders post on this one
     * channel.
     */
    private static final String CHANNEL_ID = "Breaking News";
    private final Context context;
    private final BasePushManager settings;
    private final NotificationManager notificationManager;
    /**
     * Pixel sizes read once in the constructor. getDimension returns a float and the cast
     * truncates it, so 95.7 becomes 95. These sizes go into the image URLs requested for the
     * custom views.
     */
    private final int collapsedImageHeight;
    private final int collapsedImageWidth;
    private final int expandedImageHeight;
    /**
     * Width of the system display, captured once at construction. It is not re-read later, even if
     * the orientation changes.
     */
    private final int screenWidth;
    private final NotificationHelper iconProvider;

    /**
     * Every post, image repost and cancel uses this one ID, so a newer breaking notification
     * replaces the shown one instead of stacking beside it.
     */
    private static final int BREAKING_NOTIFICATION_ID = 3335996;

    public BreakingNotificationManager(@NonNull Context context, @NonNull BasePushManager settings, @NonNull NotificationHelper iconProvider) {
        this.context = context;
        this.settings = settings;
        // This must be assigned before createChannel runs, because createChannel registers the
        // channel through it.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        createChannel();
        this.iconProvider = iconProvider;

        Resources resources = context.getResources();
        collapsedImageHeight = (int) resources.getDimension(Dimens.tbn_collapsed_stream_image_height);
        collapsedImageWidth = (int) resources.getDimension(Dimens.tbn_collapsed_stream_image_width);
        expandedImageHeight = (int) resources.getDimension(Dimens.tbn_expanded_img_height);
        screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Builds and posts synchronously. Any exception raised inside the try is returned as a failed
     * result, not thrown. The notification is visible before its images arrive, because
     * loadPushImages completes it later.
     */
    public NotificationResult show(final BreakingNotificationContent content, PushNotificationsConfig pushNotificationsConfig) {
        NotificationResult result;
        // When isConfigured() returns true, the call is treated as blocked and returns a failed
        // result before any resource check.
        if (settings.isConfigured()) {
            result = new NotificationResult(false, "User has blocked notifications for app or channel");
            return result;
        }

        try {
            // A missing layout or icon is raised as an exception, so the catch below reports it
            // with that message.
            if (!areResourcesAvailable(context, iconProvider.resolveIconId())) {
                throw new IllegalStateException("Not all resource files exist (is the app being updated?)");
            }
            Notification notification = buildCustomNotification(content, pushNotificationsConfig);
            if (null == notification) {
                result = new NotificationResult(false, "Failed to build Notification with error: missing data for creating notification");
            } else {
                // This first post has no images yet. Picasso later reposts under the same ID with
                // the bitmaps set.
                notificationManager.notify(BREAKING_NOTIFICATION_ID, notification);
                result = new NotificationResult(true, null);
            }
        } catch (Exception e) {
            result = new NotificationResult(false, "Failed to build Notification with error: " + e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Runs the same checks as show, but delivers the result to callback only after the bitmap load
     * finishes. Exceptions thrown before the load starts reach the catch. Failures during the load
     * arrive through onError.
     */
    public void showAsync(final BreakingNotificationContent content, final PushEventListener callback) {
        if (settings.isConfigured()) {
            callback.onEvent(new NotificationResult(false, "User has blocked notifications for app or channel"));
            return;
        }
        try {
            if (!areResourcesAvailable(context, iconProvider.resolveIconId())) {
                throw new IllegalStateException("Not all resource files exist (is the app being updated?)");
            }
            loadBitmapAndBuild(content, new NotificationCallback() {
                @Override
                public void onNotification(Notification notification) {
                    if (null == notification) {
                        NotificationResult result = new NotificationResult(false, "Failed to build native notification with error, missing data for creating notification");
                        callback.onEvent(result);
                    } else {
                        notificationManager.notify(BREAKING_NOTIFICATION_ID, notification);
                        NotificationResult result = new NotificationResult(true, null);
                        callback.onEvent(result);
                    }
                }

                @Override
                public void onError(Exception e) {
                    // Only the error's localized message is passed on, without the prefix that the
                    // synchronous path adds.
                    NotificationResult result = new NotificationResult(false, e.getLocalizedMessage());
                    callback.onEvent(result);
                }
            });
        } catch (Exception e) {
            NotificationResult result = new NotificationResult(false, "Failed to build Notification with error: " + e.getLocalizedMessage());
            callback.onEvent(result);
        }
    }

    /**
     * Removes whichever breaking notification is shown, since both show paths post under this
     * single ID.
     */
    public void cancel() {
        notificationManager.cancel(BREAKING_NOTIFICATION_ID);
    }

    /**
     * Builds the custom-view notification and starts the image loads. setOnlyAlertOnce keeps the
     * later image reposts from sounding again.
     */
    private Notification buildCustomNotification(@NonNull BreakingNotificationContent content, PushNotificationsConfig pushNotificationsConfig) {
        String applicationName = iconProvider.resolveAppName(pushNotificationsConfig.getPushNotificationsLayout());
        PushNotificationsConfig.LayoutSpecificConfigs layoutSpecificConfigs = pushNotificationsConfig.getPushNotificationsLayout().getLayoutSpecificProperties();
        // The breaking-title key comes from the layout-specific config, separately for the
        // collapsed and expanded views, so each view can use a different string.
        RemoteViews collapsedView = buildCollapsedViews(content, applicationName, settings.getStrings(), layoutSpecificConfigs.getCollapsed().getBreakingTitleStringId());
        RemoteViews expandedView = buildExpandedViews(content, applicationName, settings.getStrings(), layoutSpecificConfigs.getExpanded().getBreakingTitleStringId());
        // The delete and content intents carry different request codes: 4100, and 5300 plus an
        // offset of 0. Each intent also carries the content.
        PendingIntent deleteIntent = createActivityIntent(context, 4100, content);
        PendingIntent contentIntent = createOffsetActivityIntent(context, 5300, 0, content);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(iconProvider.resolveIconId())
                .setAutoCancel(false)
                .setContentTitle(content.getTitle())
                .setContentText(content.getDescription())
                .setCustomContentView(collapsedView)
                .setCustomBigContentView(expandedView)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .setDeleteIntent(deleteIntent)
                .setContentIntent(contentIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .build();

        // This must run after build(), because Picasso needs the finished Notification object to
        // repost it once each bitmap is set into the views.
        loadPushImages(notification, expandedView, collapsedView, content.getImage());
        return notification;
    }

    /**
     * Fills the expanded layout. It matches buildCollapsedViews except for the layout resource, so
     * the same view IDs must exist in both layouts.
     */
    private RemoteViews buildExpandedViews(@NonNull BreakingNotificationContent content, @NonNull String applicationName, LocalizationStrings localizationStrings, @NonNull String defaultBreakingTitle) {
        RemoteViews views = new RemoteViews(context.getPackageName(), Layouts.layout_breaking_news_expanded);
        views.setTextViewText(Ids.title, content.getTitle());
        views.setTextViewText(Ids.application_name, applicationName);
        views.setTextViewText(Ids.description, content.getDescription());
        views.setImageViewResource(Ids.application_icon, iconProvider.resolveIconId());
        views.setTextViewText(Ids.brand, content.getBrand());
        // Looks up the localized breaking label by the configured key. When the key is absent or
        // maps to null, the default breaking text is used instead.
        String breakingText = localizationStrings.getLocalizationStringsMap().get(defaultBreakingTitle);
        if (null == breakingText) {
            breakingText = localizationStrings.getDefaultPushNotificationBreakingText();
        }
        views.setTextViewText(Ids.breaking_title, breakingText);
        return views;
    }

    private void loadPushImages(@NonNull final Notification notification,
                                @NonNull final RemoteViews expandedView,
                                @NonNull final RemoteViews collapsedView,
                                @NonNull String imgUrl) {
        // Requests two sizes of the same image. For example, with a collapsed height and width of
        // 96 and 128, the collapsed URL asks for 96 by 128, while the expanded URL pairs
        // expandedImageHeight with the full screen width.
        String resizedCollapsedImgUrl = ImageUrlUtils.replaceImageSize(imgUrl, collapsedImageHeight, collapsedImageWidth);
        String resizedExpandedImgUrl = ImageUrlUtils.replaceImageSize(imgUrl, expandedImageHeight, screenWidth);
        // Each load sets its bitmap, or the placeholder on error, into content_img of its
        // RemoteViews and reposts the notification. The two loads finish independently, so the
        // collapsed and expanded images may appear at different times.
        Picasso.get()
                .load(resizedCollapsedImgUrl)
                .error(DrawableIds.push_img_placeholder)
                .into(collapsedView, Ids.content_img, BREAKING_NOTIFICATION_ID, notification);
        Picasso.get()
                .load(resizedExpandedImgUrl)
                .error(DrawableIds.push_img_placeholder)
                .into(expandedView, Ids.content_img, BREAKING_NOTIFICATION_ID, notification);
    }

    /**
     * Fills the collapsed layout in the same way as buildExpandedViews does for the expanded one.
     */
    private RemoteViews buildCollapsedViews(@NonNull BreakingNotificationContent content, @NonNull String applicationName, LocalizationStrings localizationStrings, @NonNull String defaultBreakingTitle) {
        RemoteViews views = new RemoteViews(context.getPackageName(), Layouts.layout_breaking_news_collapsed);
        views.setTextViewText(Ids.title, content.getTitle());
        views.setTextViewText(Ids.application_name, applicationName);
        views.setTextViewText(Ids.description, content.getDescription());
        views.setImageViewResource(Ids.application_icon, iconProvider.resolveIconId());
        views.setTextViewText(Ids.brand, content.getBrand());
        String breakingText = localizationStrings.getLocalizationStringsMap().get(defaultBreakingTitle);
        if (null == breakingText) {
            breakingText = localizationStrings.getDefaultPushNotificationBreakingText();
        }
        views.setTextViewText(Ids.breaking_title, breakingText);
        return views;
    }

    private void createChannel() {
        // Channels exist only on Android 8.0 and later. Calling this again with the same ID does
        // not reset an importance the user has lowered.
        if (DeviceStateUtils.isAndroidOreoOrHigher()) {
            NotificationChannel nc = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH);
            nc.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(nc);
        }
    }

    /**
     * Returns null when no bitmap arrived. loadBitmapAndBuild turns that null into an onError call
     * instead of posting a notification without a picture.
     */
    private Notification buildNotification(BreakingNotificationContent content, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        PendingIntent deleteIntent = createActivityIntent(context, 4100, content);
        PendingIntent contentIntent = createOffsetActivityIntent(context, 5300, 0, content);
        LocalizationStrings localizationStrings = settings.getStrings();
        // setSound(null) and the single-zero vibration pattern silence the post on versions
        // without channels. On 8.0 and later, the channel's settings decide instead.
        // bigLargeIcon(null) hides the large icon when expanded, so the overlaid picture is not
        // shown twice.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(iconProvider.resolveIconId())
                .setAutoCancel(false)
                .setSound(null)
                .setContentIntent(contentIntent)
                .setContentTitle(content.getTitle())
                .setContentText(content.getDescription())
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .setVibrate(new long[]{0})
                .setLargeIcon(bitmap)
                .setDeleteIntent(deleteIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSubText(localizationStrings.getBreaking())
                .setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(applyBreakingOverlay(bitmap))
                        .bigLargeIcon(null))
                .build();
    }

    /**
     * Loads one image sized to the native expanded height and the current screen width, then
     * builds the notification from it. Both outcomes go to callback, so the caller hears back once
     * per completed load.
     */
    private void loadBitmapAndBuild(final BreakingNotificationContent content, final NotificationCallback callback) {
        int noteHeight = (int) context.getResources().getDimension(Dimens.tbn_native_expanded_img_height);
        int noteWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        String resizedNoteImgUrl = ImageUrlUtils.replaceImageSize(content.getImage(), noteHeight, noteWidth);
        // The shared targets list goes along with each load.
        DefaultLayoutProvider.loadImage(resizedNoteImgUrl, new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                Notification notification = buildNotification(content, bitmap);
                if (notification != null) {
                    callback.onNotification(notification);
                } else {
                    callback.onError(new IllegalStateException("Failed to build Notification"));
                }
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, targets);
    }

    /**
     * Returns false instead of throwing when a layout or the icon is missing, so both show paths
     * can fail with a clear message. getDrawable(int, Theme) needs API 21, which matches the
     * class's required level.
     */
    private boolean areResourcesAvailable(@NonNull Context context, int iconResourceId) {
        final int[] notificationLayouts = new int[]{Layouts.layout_breaking_news_collapsed, Layouts.layout_breaking_news_expanded};

        try {
            for (int layout : notificationLayouts) {
                // The parsed layout is discarded. The call only checks that the layout exists,
                // since a missing layout throws NotFoundException.
                context.getResources().getLayout(layout);
            }
            // Check icon existence
            context.getResources().getDrawable(iconResourceId, null);

            return true;
        } catch (Resources.NotFoundException ex) {
            return false;
        }
    }

    /**
     * Immutable outcome of a show or showAsync attempt. message is null on success and holds the
     * reason on failure.
     */
    public static final class NotificationResult {
        private final boolean success;
        private final String message;

        public NotificationResult(boolean success, String message) {
            this.success = success;
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    /**
     * Chooses the overlay drawable by language and draws it over the bitmap. The comparison is
     * written as "es".equals(...), so a null language falls through to the default drawable
     * instead of throwing.
     */
    public Bitmap applyBreakingOverlay(@NonNull Bitmap bitmap) {
        LocalizationStrings strings = settings.getStrings();
        String defaultLanguage = strings.getLanguage();
        Drawable drawable;

        if ("es".equals(defaultLanguage)) {
            drawable = context.getResources().getDrawable(DrawableIds.ic_breaking_spanish);
        } else {
            drawable = context.getResources().getDrawable(DrawableIds.ic_breaking);
        }

        return DefaultLayoutProvider.overlayDrawable(bitmap, drawable);
    }

    /**
     * A field initializer runs before the constructor body wherever it appears in the class, so
     * this list already exists by the time loadBitmapAndBuild runs.
     */
    private final ArrayList<Target> targets = new ArrayList<>(1);

    /**
     * Wraps the transparent activity intent. The request code is both stored in the extras and
     * passed to PendingIntentFactory, so the activity can tell which action started it.
     */
    private PendingIntent createActivityIntent(@NonNull Context context, int requestCode, BreakingNotificationContent content) {
        Intent notificationIntent = new Intent(context, PushNotificationsTransparentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("intent_key_request_code", requestCode);
        bundle.putParcelable("com.cyratra.android.plus.notification.NOTIFICATION_INTENT_EXTRA_KEY_PUSH_CONTENT", content);
        notificationIntent.putExtras(bundle);

        return PendingIntentFactory.create(context, requestCode, notificationIntent);
    }

    private PendingIntent createOffsetActivityIntent(@NonNull Context context, int requestCode, int requestCodeOffset, BreakingNotificationContent content) {
        // The effective code is the sum of the two, so 5300 with offset 0 gives 5300 in both the
        // extras and the PendingIntent.
        int newRequestCode = requestCode + requestCodeOffset;
        Intent notificationIntent = new Intent(context, PushNotificationsTransparentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("intent_key_request_code", newRequestCode);
        bundle.putParcelable("com.cyratra.android.plus.notification.NOTIFICATION_INTENT_EXTRA_KEY_PUSH_CONTENT", content);
        notificationIntent.putExtras(bundle);

        return PendingIntentFactory.create(context, newRequestCode, notificationIntent);
    }
}
