/*
 * Builds and posts one scheduled content notification at a time, in trending, sponsored,
 * multiple-item, read-more or native big-picture form. Each show method first asks the restriction
 * checker whether posting is blocked, checks that the needed layout and icon resources load,
 * stores the chosen layout pair as the ui mode, sends a before-render analytics event, and then
 * builds collapsed and expanded RemoteViews together with a list of ImageRequests for them.
 * createNotification turns those into a Notification and starts one Picasso load per request;
 * Picasso fills each image into its views and re-posts under the fixed id, so text shows first and
 * images follow as they arrive. The native path instead loads its bitmaps through callbacks and
 * posts only once they are ready. All variants share the channel created in the constructor, one
 * notification id, and two lazily built Picasso instances, one of which serves read-more images.
 */
package app.notifications.scheduled;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.RemoteViews;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.cyratra.android.api.TBPlacement;
import com.cyratra.android.api.TBRecommendationItem;
import com.cyratra.android.plus.common.LocalizationStrings;
import com.cyratra.android.plus.notifications.scheduled.ScheduledNotificationStateReceiver;
import com.cyratra.android.plus.notifications.scheduled.ScheduledNotificationsConfig.ScheduledNotificationsLayout.SingleItemNotificationsLayout.TrendingNotificationsLayout.LayoutSpecificProperties.LayoutCollapsedSingleDefault;
import com.cyratra.android.plus.notifications.scheduled.ScheduledNotificationsConfig.ScheduledNotificationsLayout.SingleItemNotificationsLayout.TrendingNotificationsLayout.LayoutSpecificProperties.LayoutCollapsedSingleItemV1;
import com.cyratra.android.plus.notifications.scheduled.ScheduledNotificationsConfig.ScheduledNotificationsLayout.SingleItemNotificationsLayout.TrendingNotificationsLayout.LayoutSpecificProperties.LayoutCollapsedSingleItemV2;
import com.cyratra.android.plus.notifications.scheduled.ScheduledNotificationsConfig.ScheduledNotificationsLayout.SingleItemNotificationsLayout.TrendingNotificationsLayout.LayoutSpecificProperties.LayoutExpandedSingleDefault;
import com.cyratra.android.plus.notifications.scheduled.ScheduledNotificationsTransparentActivity;
import com.cyratra.android.plus.notifications.scheduled.TBContent;
import com.cyratra.android.plus.notifications.scheduled.layout_model.MultipleNotificationsLayoutModel;
import com.cyratra.android.plus.notifications.scheduled.layout_model.ReadMoreLayoutModel;
import com.cyratra.android.plus.notifications.scheduled.layout_model.SingleNotificationLayoutModel;

import app.notifications.delivery.NotificationRefreshHelper;
import app.notifications.delivery.NotificationRestrictionChecker;
import app.sdk.core.DefaultLayoutProvider;
import app.sdk.core.DeviceStateUtils;
import app.sdk.core.NotificationRendererBase;
import app.sdk.core.PendingIntentFactory;
import app.ui.drawable.Dimens;
import app.resource.drawable.DrawableIds;
import app.ui.drawable.Ids;
import app.ui.drawable.Layouts;
import app.ui.drawable.NotificationIcons;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Requires API 21 or higher, so callers on older devices must not construct it.
 */
@RequiresApi(api = 21)
public class ScheduledNotificationPoster {
    public static final String TAG = "n";
    /**
     * Receives the before-render event that each show method sends after storing the ui mode and
     * before building.
     */
    public final NotificationAnalyticsManager eventTracker;
    /**
     * Consulted first by every show method and by buildNativeNotification; a true result from
     * syncSchedulingState means posting is blocked, and nothing else runs.
     */
    public final NotificationRestrictionChecker blockChecker;
    public final Context context;
    /**
     * Obtained from the context in the constructor; every notify and cancel in this class goes
     * through it with the same id.
     */
    public final NotificationManager notificationManager;
    /**
     * Supplies the screen width used as the width of every full-width image, both when rendering
     * and when prefetching.
     */
    public final NotificationRefreshHelper layoutHelper;
    /**
     * Created on first use by getPicasso and shut down by releasePicasso, which sets it back to
     * null so the next use builds a fresh instance.
     */
    @Nullable
    public Picasso picasso;
    /**
     * Created on first use by getReadMorePicasso and used only for read-more notifications, so its
     * failure broadcasts can carry the read-more flag.
     */
    @Nullable
    public Picasso readMorePicasso;
    /**
     * Receives the ui mode string on each show call and holds the sponsored ratio counter that the
     * native builder updates.
     */
    public final NotificationPreferences preferenceStore;
    public final LocalizationStrings localizationStrings;
    /**
     * Shared list handed to every DefaultLayoutProvider.loadImage call of the native flow; the
     * same instance serves all loads for the poster's lifetime.
     */
    public final ArrayList<Target> targets = new ArrayList<>(1);

    /**
     * Outcome of one post attempt. Successful results carry a null message. Failures carry a
     * reason, which may itself be null when it comes from an exception's getLocalizedMessage.
     */
    public static final class SendResult {
        @Nullable
        public final String message;
        public final boolean success;

        public SendResult(boolean success, @Nullable String message) {
            this.success = success;
            this.message = message;
        }

        public boolean isSuccess() {
            return this.success;
        }

        @Nullable
        public String getMessage() {
            return this.message;
        }
    }

    /**
     * Creates the channel right away so it exists before the first notify on Android 8 and later;
     * on older versions that step does nothing.
     */
    public ScheduledNotificationPoster(@NonNull NotificationAnalyticsManager notificationAnalyticsManager, @NonNull NotificationPreferences notificationPreferences, @NonNull NotificationRefreshHelper notificationRefreshHelper, @NonNull NotificationRestrictionChecker notificationRestrictionChecker, @NonNull Context context, @NonNull LocalizationStrings localizationStrings) {
        this.eventTracker = notificationAnalyticsManager;
        this.preferenceStore = notificationPreferences;
        this.layoutHelper = notificationRefreshHelper;
        this.context = context;
        this.localizationStrings = localizationStrings;
        this.blockChecker = notificationRestrictionChecker;
        // The string is the value of Context.NOTIFICATION_SERVICE.
        this.notificationManager = (NotificationManager) context.getSystemService("notification");
        createNotificationChannel();
    }

    /**
     * Posts the single-item trending notification synchronously. The ui mode and the before-render
     * event are recorded before the build, so they are stored even when the build then returns
     * null or throws. A blocked check returns before either happens.
     */
    public SendResult showTrendingNotification(@NonNull ContentPayload contentPayload, @NonNull SingleNotificationLayoutModel.TrendingNotificationLayoutModel trendingNotificationLayoutModel) {
        if (this.blockChecker.syncSchedulingState()) {
            return new SendResult(false, "User has blocked notifications for app or channel");
        }
        try {
            // A missing layout or icon throws here, and the catch below turns it into a failed
            // result that carries the exception message instead of letting it escape.
            if (!resourcesExist(this.context, contentPayload.getPosition())) {
                throw new IllegalStateException("Not all resource files exist (is the app being updated?)");
            }
            // The model joins the collapsed and expanded layout keys into one JSON string, and
            // that string becomes the stored ui mode.
            String trendingUiMode = trendingNotificationLayoutModel.buildLayoutJson(trendingNotificationLayoutModel.getCollapsedLayout().getLayoutStringKey(), trendingNotificationLayoutModel.getExpandedLayout().getLayoutStringKey());
            this.preferenceStore.setUiMode(trendingUiMode);
            this.eventTracker.sendBeforeRenderEvent(contentPayload, trendingNotificationLayoutModel.toJsonString());
            Notification buildTrendingNotification = buildTrendingNotification(contentPayload, trendingNotificationLayoutModel);
            // Null comes from createNotification when the first item has no title and no image
            // request has a URL.
            if (buildTrendingNotification == null) {
                return new SendResult(false, "Failed to build Trending notification with error: missing data for creating notification");
            }
            // Every variant uses this id, so posting replaces whatever scheduled notification is
            // showing, and image loads re-post under the same id.
            this.notificationManager.notify(64879717, buildTrendingNotification);
            return new SendResult(true, null);
        } catch (Exception e) {
            return new SendResult(false, "Failed to build Trending notification with error: " + e.getLocalizedMessage());
        }
    }

    /**
     * Same steps and failure handling as showTrendingNotification, with the sponsored collapsed
     * and expanded variants chosen by the sponsored model.
     */
    public SendResult showSponsoredNotification(@NonNull ContentPayload contentPayload, @NonNull SingleNotificationLayoutModel.SponsoredNotificationLayoutModel sponsoredNotificationLayoutModel) {
        if (this.blockChecker.syncSchedulingState()) {
            return new SendResult(false, "User has blocked notifications for app or channel");
        }
        try {
            if (!resourcesExist(this.context, contentPayload.getPosition())) {
                throw new IllegalStateException("Not all resource files exist (is the app being updated?)");
            }
            String sponsoredUiMode = sponsoredNotificationLayoutModel.buildLayoutJson(sponsoredNotificationLayoutModel.getCollapsedLayout().getLayoutStringKey(), sponsoredNotificationLayoutModel.getExpandedLayout().getLayoutStringKey());
            this.preferenceStore.setUiMode(sponsoredUiMode);
            this.eventTracker.sendBeforeRenderEvent(contentPayload, sponsoredNotificationLayoutModel.toJsonString());
            Notification buildSponsoredNotification = buildSponsoredNotification(contentPayload, sponsoredNotificationLayoutModel);
            if (buildSponsoredNotification == null) {
                return new SendResult(false, "Failed to build Sponsored notification with error: missing data for creating notification");
            }
            this.notificationManager.notify(64879717, buildSponsoredNotification);
            return new SendResult(true, null);
        } catch (Exception e) {
            return new SendResult(false, "Failed to build Sponsored notification with error: " + e.getLocalizedMessage());
        }
    }

    /**
     * Shuts down the main Picasso instance and clears the field, so getPicasso builds a new one on
     * the next load or prefetch.
     */
    public void releasePicasso() {
        Picasso picasso = this.picasso;
        if (picasso != null) {
            picasso.shutdown();
            this.picasso = null;
        }
    }

    // Warms the image cache for the thumbnails the single-item layouts will show.
    public void preloadTrendingImages(TBContent tBContent, SingleNotificationLayoutModel singleNotificationLayoutModel) {
        // Prefetching needs more than one placement; with zero or one, nothing is loaded. When it
        // runs, placements are visited in order from the first.
        ArrayList<TBPlacement> placements = tBContent.getPlacements();
        if (placements.size() > 1) {
            for (TBPlacement placement : placements) {
                // Only the first item of each placement is used; a placement with no items throws
                // here.
                TBRecommendationItem tBRecommendationItem = (TBRecommendationItem) placement.getItems().get(0);
                // Sponsored items never reach the trending switch below, because each of their
                // paths either continues to the next placement or returns.
                if (NotificationRefreshHelper.isSponsoredItem(tBRecommendationItem)) {
                    // The six numbered sponsored collapsed variants all use the stream-sized
                    // image. Any other variant, including the default, returns and leaves the
                    // remaining placements unfetched.
                    switch (singleNotificationLayoutModel.getSponsoredLayoutModel().getCollapsedLayout()) {
                        case SponsoredCollapsedLayout_1:
                        case SponsoredCollapsedLayout_2:
                        case SponsoredCollapsedLayout_3:
                        case SponsoredCollapsedLayout_4:
                        case SponsoredCollapsedLayout_5:
                        case SponsoredCollapsedLayout_6:
                            // Passes the same size arguments that createCollapsedImageRequest uses
                            // at render time.
                            prefetchImage(NotificationRendererBase.getResizedThumbnailUrl(tBRecommendationItem, (int) this.context.getResources().getDimension(Dimens.tbn_collapsed_stream_image_width), (int) this.context.getResources().getDimension(Dimens.tbn_collapsed_stream_image_height)));
                            // After the collapsed image, a numbered expanded variant adds a
                            // full-width image and moves on to the next placement; any other
                            // expanded variant returns.
                            switch (singleNotificationLayoutModel.getSponsoredLayoutModel().getExpandedLayout()) {
                                case SponsoredExpandedLayout_1:
                                case SponsoredExpandedLayout_2:
                                case SponsoredExpandedLayout_3:
                                case SponsoredExpandedLayout_4:
                                case SponsoredExpandedLayout_5:
                                case SponsoredExpandedLayout_6:
                                    // Screen width by expanded image height, matching the
                                    // arguments of createExpandedImageRequest and
                                    // createTrendingExpandedViews.
                                    prefetchImage(NotificationRendererBase.getResizedThumbnailUrl(tBRecommendationItem, this.layoutHelper.getScreenWidth(), (int) this.context.getResources().getDimension(Dimens.tbn_expanded_img_height)));
                                    continue;
                                default:
                                    return;
                            }
                        default:
                            return;
                    }
                }
                // Each trending collapsed variant prefetches at the size its view builder
                // requests: V1 a square thumbnail, V2 screen width by the V2 thumbnail height, and
                // SingleDefault the stream size used by createTrendingHintViews. Other variants,
                // such as the test-invalid one, return.
                switch (singleNotificationLayoutModel.getTrendingLayoutModel().getCollapsedLayout()) {
                    case SingleItemV1:
                        prefetchImage(NotificationRendererBase.getResizedThumbnailUrl(tBRecommendationItem, (int) this.context.getResources().getDimension(Dimens.single_collapsed_v1_thumbnail_size), (int) this.context.getResources().getDimension(Dimens.single_collapsed_v1_thumbnail_size)));
                        break;
                    case SingleItemV2:
                        prefetchImage(NotificationRendererBase.getResizedThumbnailUrl(tBRecommendationItem, this.layoutHelper.getScreenWidth(), (int) this.context.getResources().getDimension(Dimens.single_collapsed_v2_thumbnail_size)));
                        break;
                    case SingleDefault:
                        prefetchImage(NotificationRendererBase.getResizedThumbnailUrl(tBRecommendationItem, (int) this.context.getResources().getDimension(Dimens.tbn_collapsed_stream_image_width), (int) this.context.getResources().getDimension(Dimens.tbn_collapsed_stream_image_height)));
                        break;
                    default:
                        return;
                }
                // Only the default expanded layout gets a full-width prefetch. With any other
                // expanded variant, the method returns after this placement's collapsed image.
                if (singleNotificationLayoutModel.getTrendingLayoutModel().getExpandedLayout() == SingleNotificationLayoutModel.TrendingNotificationLayoutModel.TrendingExpandedLayout.SingleDefault) {
                    prefetchImage(NotificationRendererBase.getResizedThumbnailUrl(tBRecommendationItem, this.layoutHelper.getScreenWidth(), (int) this.context.getResources().getDimension(Dimens.tbn_expanded_img_height)));
                    continue;
                }
                return;
            }
        }
    }

    /**
     * Prefetches read-more thumbnails for every placement when there are at least two. Unlike
     * preloadTrendingImages, the collapsed and expanded checks are independent, so an unmatched
     * variant only skips that image and never ends the loop.
     */
    public void preloadReadMoreImages(TBContent tBContent, ReadMoreLayoutModel readMoreLayoutModel) {
        ArrayList<TBPlacement> placements = tBContent.getPlacements();
        if (placements.size() > 1) {
            for (TBPlacement placement : placements) {
                // Each placement's first item is the one warmed; a placement with no items throws.
                TBRecommendationItem tBRecommendationItem = (TBRecommendationItem) placement.getItems().get(0);
                if (readMoreLayoutModel.getCollapsedLayout() == ReadMoreLayoutModel.CollapsedLayout.ReadMoreCollapsed) {
                    prefetchImage(NotificationRendererBase.getResizedThumbnailUrl(tBRecommendationItem, (int) this.context.getResources().getDimension(Dimens.img_single_collapsed_read_more_widht), (int) this.context.getResources().getDimension(Dimens.img_single_collapsed_read_more_height)));
                }
                if (readMoreLayoutModel.getExpandedLayout() == ReadMoreLayoutModel.ExpandedLayout.ReadMoreExpanded) {
                    prefetchImage(NotificationRendererBase.getResizedThumbnailUrl(tBRecommendationItem, this.layoutHelper.getScreenWidth(), (int) this.context.getResources().getDimension(Dimens.img_single_expanded_read_more_height)));
                }
            }
        }
    }

    /**
     * Builds the sponsored notification from two image requests, collapsed first and expanded
     * second, and two activity intents. The list-level intent with request code 4000 becomes the
     * delete intent, and the intent for the first placement with code 5000 becomes the content
     * intent. The final false selects the main Picasso instance.
     */
    @Nullable
    public final Notification buildSponsoredNotification(@NonNull ContentPayload contentPayload, @NonNull SingleNotificationLayoutModel.SponsoredNotificationLayoutModel sponsoredNotificationLayoutModel) {
        ArrayList<ImageRequest> arrayList = new ArrayList<>();
        Pair<RemoteViews, ImageRequest> createSponsoredCollapsedViews = createSponsoredCollapsedViews(contentPayload, sponsoredNotificationLayoutModel);
        RemoteViews first = createSponsoredCollapsedViews.first;
        arrayList.add(createSponsoredCollapsedViews.second);
        Pair<RemoteViews, ImageRequest> createSponsoredExpandedViews = createSponsoredExpandedViews(contentPayload, sponsoredNotificationLayoutModel);
        RemoteViews second = createSponsoredExpandedViews.first;
        ImageRequest third = createSponsoredExpandedViews.second;
        arrayList.add(third);
        return createNotification(arrayList, first, second, contentPayload, createActivityIntentForPlacements(this.context, 4000, contentPayload.getPlacements(), sponsoredNotificationLayoutModel.getCollapsedLayout().getLayoutStringKey(), sponsoredNotificationLayoutModel.getExpandedLayout().getLayoutStringKey()), createPlacementActivityIntent(this.context, 5000, contentPayload.getPlacements().get(0), 0, contentPayload.getPlacements(), sponsoredNotificationLayoutModel.getCollapsedLayout().getLayoutStringKey(), sponsoredNotificationLayoutModel.getExpandedLayout().getLayoutStringKey()), false);
    }

    /**
     * Like buildSponsoredNotification, but the collapsed view may contribute more than one image
     * request (two for SingleItemV1), and both intents carry the payload's hot-item flag.
     */
    @Nullable
    public final Notification buildTrendingNotification(@NonNull ContentPayload contentPayload, @NonNull SingleNotificationLayoutModel.TrendingNotificationLayoutModel trendingNotificationLayoutModel) {
        Pair<RemoteViews, List<ImageRequest>> createTrendingCollapsedViews = createTrendingCollapsedViews(contentPayload, trendingNotificationLayoutModel);
        RemoteViews first = createTrendingCollapsedViews.first;
        ArrayList<ImageRequest> arrayList = new ArrayList<>(createTrendingCollapsedViews.second);
        Pair<RemoteViews, ImageRequest> createTrendingExpandedPair = createTrendingExpandedPair(contentPayload, trendingNotificationLayoutModel);
        RemoteViews second = createTrendingExpandedPair.first;
        ImageRequest third = createTrendingExpandedPair.second;
        arrayList.add(third);
        return createNotification(arrayList, first, second, contentPayload, createHotItemActivityIntent(this.context, 4000, contentPayload.getPlacements(), trendingNotificationLayoutModel.getCollapsedLayout().getLayoutStringKey(), trendingNotificationLayoutModel.getExpandedLayout().getLayoutStringKey(), Boolean.valueOf(contentPayload.isHotItem())), createPlacementActivityIntent(this.context, 5000, contentPayload.getPlacements().get(0), 0, contentPayload.getPlacements(), trendingNotificationLayoutModel.getCollapsedLayout().getLayoutStringKey(), trendingNotificationLayoutModel.getExpandedLayout().getLayoutStringKey(), Boolean.valueOf(contentPayload.isHotItem())), false);
    }

    /**
     * Returns a new Pair holding the same views and image request that createTrendingExpandedViews
     * produced.
     */
    @NonNull
    public final Pair<RemoteViews, ImageRequest> createTrendingExpandedPair(@NonNull ContentPayload contentPayload, @NonNull SingleNotificationLayoutModel.TrendingNotificationLayoutModel trendingNotificationLayoutModel) {
        Pair<RemoteViews, ImageRequest> createTrendingExpandedViews = createTrendingExpandedViews(contentPayload, trendingNotificationLayoutModel);
        RemoteViews first = createTrendingExpandedViews.first;
        ImageRequest second = createTrendingExpandedViews.second;
        return new Pair<>(first, second);
    }

    /**
     * Native counterpart of the show methods. The result is reported only through the callback,
     * never returned: from the block check, from a resource failure, from a failed image load, or
     * from a built notification. Unlike the show methods, it stores no ui mode and sends no
     * before-render event.
     */
    public void buildNativeNotification(@NonNull final ContentPayload contentPayload, @NonNull final NativeNotificationCallback nativeNotificationCallback, final boolean loadLargeIcon, final boolean skipCounterUpdate) {
        if (this.blockChecker.syncSchedulingState()) {
            nativeNotificationCallback.onRendered(new SendResult(false, "User has blocked notification for app or channel"));
            return;
        }
        try {
            // A throw here, or anything thrown synchronously while starting the image load, is
            // reported through the catch below.
            if (!resourcesExist(this.context, contentPayload.getPosition())) {
                throw new IllegalStateException("Not all resource files exist (is the app being updated?)");
            }
            loadNativeImage(contentPayload, new NotificationCallback() {
                @Override
                public void onNotification(Notification notification) {
                    // A null notification means createNotification found a missing bitmap or an
                    // empty title.
                    if (notification == null) {
                        SendResult sendResult = new SendResult(false, "Failed to build native notification with error, missing data for creating notification");
                        nativeNotificationCallback.onRendered(sendResult);
                    } else {
                        // Posting happens only here, after the needed bitmaps have loaded; nothing
                        // is shown while the loads are pending.
                        ScheduledNotificationPoster.this.notificationManager.notify(64879717, notification);
                        SendResult sendResult = new SendResult(true, null);
                        nativeNotificationCallback.onRendered(sendResult);
                    }
                }

                @Override
                public void onError(Exception exc) {
                    SendResult sendResult = new SendResult(false, exc.getLocalizedMessage());
                    nativeNotificationCallback.onRendered(sendResult);
                }
            }, loadLargeIcon, skipCounterUpdate);
        } catch (Exception e) {
            nativeNotificationCallback.onRendered(new SendResult(false, "Failed to build Native notification, with error " + e.getLocalizedMessage()));
        }
    }

    /**
     * Builds the multiple-item notification. The collapsed row's image requests come first, then
     * those from both expanded rows, and all of them go to the main Picasso instance. Request
     * codes 4000 and 5000 give the delete and content intents, as in the single-item builders.
     */
    @Nullable
    public final Notification buildMultipleNotification(@NonNull ContentPayload contentPayload, @NonNull MultipleNotificationsLayoutModel multipleNotificationsLayoutModel) {
        Pair<RemoteViews, List<ImageRequest>> createMultipleCollapsedViews = createMultipleCollapsedViews(contentPayload, multipleNotificationsLayoutModel);
        RemoteViews first = createMultipleCollapsedViews.first;
        ArrayList<ImageRequest> arrayList = new ArrayList<>(createMultipleCollapsedViews.second);
        Pair<RemoteViews, List<ImageRequest>> createMultipleExpandedViews = createMultipleExpandedViews(contentPayload, multipleNotificationsLayoutModel);
        RemoteViews second = createMultipleExpandedViews.first;
        arrayList.addAll(createMultipleExpandedViews.second);
        String collapsedLayoutKey = multipleNotificationsLayoutModel.getCollapsedLayout().getLayoutStringKey();
        String expandedLayoutKey = multipleNotificationsLayoutModel.getExpandedLayout().getLayoutStringKey();
        return createNotification(arrayList, first, second, contentPayload, createActivityIntentForPlacements(this.context, 4000, contentPayload.getPlacements(), collapsedLayoutKey, expandedLayoutKey), createPlacementActivityIntent(this.context, 5000, contentPayload.getPlacements().get(0), 0, contentPayload.getPlacements(), collapsedLayoutKey, expandedLayoutKey), false);
    }

    /**
     * Same steps and failure handling as showTrendingNotification, for the multiple-item layouts.
     */
    public SendResult showMultipleNotification(@NonNull ContentPayload contentPayload, @NonNull MultipleNotificationsLayoutModel multipleNotificationsLayoutModel) {
        if (this.blockChecker.syncSchedulingState()) {
            return new SendResult(false, "User has blocked notifications for app or channel");
        }
        try {
            if (!resourcesExist(this.context, contentPayload.getPosition())) {
                throw new IllegalStateException("Not all resource files exist (is the app being updated?)");
            }
            String multipleUiMode = multipleNotificationsLayoutModel.buildLayoutJson(multipleNotificationsLayoutModel.getCollapsedLayout().getLayoutStringKey(), multipleNotificationsLayoutModel.getExpandedLayout().getLayoutStringKey());
            this.preferenceStore.setUiMode(multipleUiMode);
            this.eventTracker.sendBeforeRenderEvent(contentPayload, multipleNotificationsLayoutModel.toJsonString());
            Notification buildMultipleNotification = buildMultipleNotification(contentPayload, multipleNotificationsLayoutModel);
            if (buildMultipleNotification == null) {
                return new SendResult(false, "Failed to build Notification with error: missing data for creating notification");
            }
            this.notificationManager.notify(64879717, buildMultipleNotification);
            return new SendResult(true, null);
        } catch (Exception e) {
            return new SendResult(false, "Failed to build Notification with error: " + e.getLocalizedMessage());
        }
    }

    /**
     * Same steps as the other show methods. randomCounter is shown as text in both views and
     * passed on in the read-more intents. The payload needs at least two placements; otherwise the
     * build throws and a failed result comes back.
     */
    public SendResult showReadMoreNotification(@NonNull ContentPayload contentPayload, ReadMoreLayoutModel readMoreLayoutModel, String randomCounter) {
        if (this.blockChecker.syncSchedulingState()) {
            return new SendResult(false, "User has blocked notifications for app or channel");
        }
        try {
            if (!resourcesExist(this.context, contentPayload.getPosition())) {
                throw new IllegalStateException("Not all resource files exist (is the app being updated?)");
            }
            String readMoreBuildUiMode = readMoreLayoutModel.buildLayoutJson(readMoreLayoutModel.getCollapsedLayout().getLayoutStringKey(), readMoreLayoutModel.getExpandedLayout().getLayoutStringKey());
            this.preferenceStore.setUiMode(readMoreBuildUiMode);
            this.eventTracker.sendBeforeRenderEvent(contentPayload, readMoreLayoutModel.toJsonString());
            Notification buildReadMoreNotification = buildReadMoreNotification(contentPayload, readMoreLayoutModel, randomCounter);
            if (buildReadMoreNotification == null) {
                return new SendResult(false, "Failed to build Read More Notification with error: missing data for creating notification");
            }
            this.notificationManager.notify(64879717, buildReadMoreNotification);
            return new SendResult(true, null);
        } catch (Exception e) {
            return new SendResult(false, "Failed to build Notification with error: " + e.getLocalizedMessage());
        }
    }

    @Nullable
    public final Notification buildReadMoreNotification(@NonNull ContentPayload contentPayload, @NonNull ReadMoreLayoutModel readMoreLayoutModel, String randomCounter) {
        ArrayList<ImageRequest> arrayList = new ArrayList<>();
        Pair<RemoteViews, ImageRequest> createReadMoreCollapsedViews = createReadMoreCollapsedViews(contentPayload, readMoreLayoutModel, randomCounter);
        RemoteViews first = createReadMoreCollapsedViews.first;
        arrayList.add(createReadMoreCollapsedViews.second);
        Pair<RemoteViews, ImageRequest> createReadMoreExpandedViews = createReadMoreExpandedViews(contentPayload, readMoreLayoutModel, randomCounter);
        RemoteViews second = createReadMoreExpandedViews.first;
        ImageRequest third = createReadMoreExpandedViews.second;
        arrayList.add(third);
        // Both intents carry a list holding only the second placement.
        ArrayList<TBPlacement> arrayList2 = new ArrayList<>();
        arrayList2.add(contentPayload.getPlacements().get(1));
        return createNotification(arrayList, first, second, contentPayload, createReadMoreListIntent(this.context, 4000, arrayList2, readMoreLayoutModel, randomCounter), createReadMoreActivityIntent(this.context, 5000, contentPayload.getPlacements().get(1), 0, arrayList2, readMoreLayoutModel, randomCounter), true);
    }

    /**
     * Removes whichever variant is showing, since all of them share this id.
     */
    public void cancelNotification() {
        this.notificationManager.cancel(64879717);
    }

    /**
     * Importance 3 is the default level and lockscreen visibility 1 is public; sound, vibration
     * and lights are switched off. Registering the same channel id again on each construction is
     * accepted by Android.
     */
    public final void createNotificationChannel() {
        if (DeviceStateUtils.isAndroidOreoOrHigher()) {
            NotificationChannel notificationChannel = new NotificationChannel("Scheduled News", "Scheduled News", 3);
            notificationChannel.setLockscreenVisibility(1);
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);
            notificationChannel.enableLights(false);
            this.notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Starts the first native image load: the big picture for the first item of the first
     * placement, sized to screen width by the native expanded height. Both pending intents are
     * made before the load so the callbacks can reuse them. On success, either a second load
     * fetches the large icon or the same bitmap serves as both picture and icon.
     */
    public final void loadNativeImage(@NonNull ContentPayload contentPayload, @NonNull NotificationCallback notificationCallback, boolean loadLargeIcon, boolean skipCounterUpdate) {
        // Final copies so the anonymous callback can capture the arguments.
        final ContentPayload contentPayload2 = contentPayload;
        final NotificationCallback notificationCallback2 = notificationCallback;
        final boolean loadLargeIcon2 = loadLargeIcon;
        final boolean skipCounterUpdate2 = skipCounterUpdate;
        // Both layout extras are the literal native, as this path has no layout model.
        final PendingIntent deleteIntent = createActivityIntentForPlacements(this.context, 4000, contentPayload2.getPlacements(), "native", "native");
        final PendingIntent contentIntent = createPlacementActivityIntent(this.context, 5000, contentPayload2.getPlacements().get(0), 0, contentPayload2.getPlacements(), "native", "native");
        int imageHeight = (int) this.context.getResources().getDimension(Dimens.tbn_native_expanded_img_height);
        DefaultLayoutProvider.loadImage(NotificationRendererBase.getResizedThumbnailUrl((TBRecommendationItem) contentPayload2.getPlacements().get(0).getItems().get(0), this.layoutHelper.getScreenWidth(), imageHeight), new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // The large icon URL is the plain thumbnail URL, without resizing. An empty URL,
                // or loadLargeIcon set to false, skips the second load.
                String imageUrl = NotificationRendererBase.getThumbnailUrl((TBRecommendationItem) contentPayload2.getPlacements().get(0).getItems().get(0));
                if (loadLargeIcon2 && !TextUtils.isEmpty(imageUrl)) {
                    loadImageAndBuild(contentPayload2, notificationCallback2, bitmap, deleteIntent, contentIntent, imageUrl, skipCounterUpdate2);
                    return;
                }
                // Passing the big picture as the large icon as well means only one download is
                // needed.
                Notification createNotification = createNotification(contentPayload2, bitmap, deleteIntent, contentIntent, bitmap, skipCounterUpdate2);
                if (createNotification != null) {
                    notificationCallback2.onNotification(createNotification);
                } else {
                    notificationCallback2.onError(new IllegalStateException("Failed to build Notification"));
                }
            }

            @Override
            public void onError(Exception exc) {
                // A failed first load skips the build entirely and reaches the caller's onError.
                notificationCallback2.onError(exc);
            }
        }, this.targets);
    }

    /**
     * Second step of the native flow. bigPicture is the big picture already loaded, and largeIcon from
     * the new download becomes the large icon. A failure here drops the whole notification, even
     * though the big picture was loaded.
     */
    public final void loadImageAndBuild(@NonNull final ContentPayload contentPayload, @NonNull final NotificationCallback notificationCallback, final Bitmap bigPicture, final PendingIntent deleteIntent, final PendingIntent contentIntent, String largeIconUrl, final boolean skipCounterUpdate) {
        DefaultLayoutProvider.loadImage(largeIconUrl, new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap largeIcon) {
                Notification createNotification = createNotification(contentPayload, bigPicture, deleteIntent, contentIntent, largeIcon, skipCounterUpdate);
                if (createNotification != null) {
                    notificationCallback.onNotification(createNotification);
                } else {
                    notificationCallback.onError(new IllegalStateException("Failed to build Notification"));
                }
            }

            @Override
            public void onError(Exception exc) {
                notificationCallback.onError(exc);
            }
        }, this.targets);
    }

    /**
     * Builds the native big-picture notification. Unless skipCounterUpdate is set, the sponsored
     * ratio counter is reset to -1 for a sponsored item and raised by one otherwise, so 2 becomes
     * 3. This happens before the null checks, so the counter changes even when no notification is
     * built.
     */
    public final Notification createNotification(@NonNull ContentPayload contentPayload, @Nullable Bitmap bigPicture, @NonNull PendingIntent deleteIntent, @NonNull PendingIntent contentIntent, @Nullable Bitmap largeIconBitmap, boolean skipCounterUpdate) {
        TBRecommendationItem tBRecommendationItem = (TBRecommendationItem) contentPayload.getPlacements().get(0).getItems().get(0);
        boolean isSponsoredItem = NotificationRefreshHelper.isSponsoredItem(tBRecommendationItem);
        if (!skipCounterUpdate) {
            if (isSponsoredItem) {
                this.preferenceStore.setSponsoredNotificationRatioCounter(-1);
            } else {
                this.preferenceStore.setSponsoredNotificationRatioCounter(this.preferenceStore.getSponsoredNotificationRatioCounter() + 1);
            }
        }
        String title = NotificationRendererBase.getName(tBRecommendationItem);
        String description = NotificationRendererBase.getDescription(tBRecommendationItem);
        // Returns null when either bitmap is missing or the title is empty; the description may be
        // empty.
        if (bigPicture == null || largeIconBitmap == null || TextUtils.isEmpty(title)) {
            return null;
        }
        // getPosition() serves as the small icon resource id, the same id that resourcesExist
        // checks. Auto-cancel is off, sound is cleared, the vibration pattern holds a single zero
        // delay, visibility 1 is public and priority 0 is the default.
        NotificationCompat.Builder largeIcon = new NotificationCompat.Builder(this.context, "Scheduled News").setSmallIcon(contentPayload.getPosition()).setAutoCancel(false).setSound(null).setContentIntent(contentIntent).setContentTitle(title).setContentText(description).setVisibility(1).setOnlyAlertOnce(true).setVibrate(new long[]{0L}).setLargeIcon(largeIconBitmap).setDeleteIntent(deleteIntent).setPriority(0);
        if (isSponsoredItem) {
            // Sponsored items get the localized sponsored word as subtext and the sponsored badge
            // drawn onto the big picture.
            largeIcon.setSubText(this.localizationStrings.getSponsored());
            // bigLargeIcon(null) hides the large icon while the notification is expanded, so only
            // the picture shows.
            largeIcon.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(applySponsoredIcon(bigPicture)).bigLargeIcon(null));
        } else {
            largeIcon.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bigPicture).bigLargeIcon(null));
        }
        return largeIcon.build();
    }

    /**
     * Builds a notification from the custom views and starts every image load into it before
     * returning. The loads run asynchronously; as each finishes, Picasso re-posts the notification
     * under the fixed id, and setOnlyAlertOnce keeps those re-posts from alerting again.
     */
    public final Notification createNotification(@NonNull List<ImageRequest> list, @NonNull RemoteViews collapsedView, @NonNull RemoteViews expandedView, @NonNull ContentPayload contentPayload, @NonNull PendingIntent deleteIntent, @NonNull PendingIntent contentIntent, boolean isReadMore) {
        TBRecommendationItem tBRecommendationItem = (TBRecommendationItem) contentPayload.getPlacements().get(0).getItems().get(0);
        String title = NotificationRendererBase.getName(tBRecommendationItem);
        String description = NotificationRendererBase.getDescription(tBRecommendationItem);
        // True when at least one image request has a URL to load.
        boolean hasImageUrl = false;
        Iterator<ImageRequest> it = list.iterator();
        while (it.hasNext()) {
            if (!TextUtils.isEmpty(it.next().getUrl())) {
                hasImageUrl = true;
                break;
            }
        }
        // A notification is dropped only when both the title and every image URL are missing. An
        // empty title with one URL, or a title with no URLs, still builds.
        if (TextUtils.isEmpty(title) && !hasImageUrl) {
            return null;
        }
        Notification build = new NotificationCompat.Builder(this.context, "Scheduled News").setSmallIcon(contentPayload.getPosition()).setAutoCancel(false).setSound(null).setContentIntent(contentIntent).setContentTitle(title).setContentText(description).setCustomContentView(collapsedView).setCustomBigContentView(expandedView).setVisibility(1).setOnlyAlertOnce(true).setVibrate(new long[]{0L}).setDeleteIntent(deleteIntent).setPriority(0).build();
        // Each request targets its own RemoteViews and view id; isReadMore picks which Picasso
        // instance performs the loads.
        for (ImageRequest imageRequest : list) {
            loadIntoNotification(imageRequest, build, isReadMore);
        }
        return build;
    }

    /**
     * Only a language equal to es picks the Spanish badge; any other value, including null, picks
     * the default one. The chosen drawable is overlaid onto the bitmap by DefaultLayoutProvider.
     */
    public Bitmap applySponsoredIcon(@NonNull Bitmap bitmap) {
        String language = this.localizationStrings.getLanguage();
        return DefaultLayoutProvider.overlayDrawable(bitmap, this.context.getResources().getDrawable("es".equals(language) ? DrawableIds.ic_sponsored_spanish : DrawableIds.ic_sponsored));
    }

    /**
     * The request code is the base plus the item index, and the same value goes into the bundle.
     * For example, the third item of an expanded multiple layout gets 5200 + 2 = 5202, so each
     * item has its own code.
     */
    public final PendingIntent createPlacementActivityIntent(@NonNull Context context, int requestCode, @NonNull TBPlacement tBPlacement, int index, @NonNull ArrayList<TBPlacement> arrayList, @NonNull String collapsedLayout, @NonNull String expandedLayout) {
        Intent intent = new Intent(context, ScheduledNotificationsTransparentActivity.class);
        int itemRequestCode = requestCode + index;
        intent.putExtras(createPlacementBundle(tBPlacement, itemRequestCode, arrayList, collapsedLayout, expandedLayout));
        return PendingIntentFactory.getActivity(context, itemRequestCode, intent);
    }

    /**
     * Same as the other overload, plus the hot-item flag in the extras.
     */
    public final PendingIntent createPlacementActivityIntent(@NonNull Context context, int requestCode, @NonNull TBPlacement tBPlacement, int index, @NonNull ArrayList<TBPlacement> arrayList, @NonNull String collapsedLayout, @NonNull String expandedLayout, @NonNull Boolean isHot) {
        Intent intent = new Intent(context, ScheduledNotificationsTransparentActivity.class);
        int itemRequestCode = requestCode + index;
        Bundle createPlacementBundle = createPlacementBundle(tBPlacement, itemRequestCode, arrayList, collapsedLayout, expandedLayout);
        createPlacementBundle.putBoolean("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_IS_HOT_ITEM", isHot);
        intent.putExtras(createPlacementBundle);
        return PendingIntentFactory.getActivity(context, itemRequestCode, intent);
    }

    /**
     * The layout extras come from the toString values of the read-more model's enums, and the
     * random counter and a read-more flag of true are added.
     */
    public final PendingIntent createReadMoreActivityIntent(@NonNull Context context, int requestCode, @NonNull TBPlacement tBPlacement, int index, @NonNull ArrayList<TBPlacement> arrayList, @NonNull ReadMoreLayoutModel readMoreLayoutModel, String randomCounter) {
        Intent intent = new Intent(context, ScheduledNotificationsTransparentActivity.class);
        int itemRequestCode = requestCode + index;
        Bundle createPlacementBundle = createPlacementBundle(tBPlacement, itemRequestCode, arrayList, readMoreLayoutModel.getCollapsedLayout().toString(), readMoreLayoutModel.getExpandedLayout().toString());
        createPlacementBundle.putString("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_READ_MORE_RANDOM_COUNTER", randomCounter);
        createPlacementBundle.putBoolean("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_IS_READ_MORE", true);
        intent.putExtras(createPlacementBundle);
        return PendingIntentFactory.getActivity(context, itemRequestCode, intent);
    }

    /**
     * Holds the clicked placement, the placement list, the request code and both layout names. The
     * two layout keys end with a space, so any reader must look them up with the identical
     * strings.
     */
    public final Bundle createPlacementBundle(@NonNull TBPlacement tBPlacement, int requestCode, @NonNull ArrayList<TBPlacement> arrayList, @NonNull String collapsedLayout, @NonNull String expandedLayout) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_key_request_code", requestCode);
        bundle.putParcelable("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_PLACEMENT", tBPlacement);
        bundle.putParcelableArrayList("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_PLACEMENT_LIST", arrayList);
        bundle.putString("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_COLLAPSED_NOTIFICATION_LAYOUT ", collapsedLayout);
        bundle.putString("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_EXPANDED_NOTIFICATION_LAYOUT ", expandedLayout);
        return bundle;
    }

    /**
     * List-level intent without a single placement; unlike createPlacementActivityIntent, the
     * request code is not offset.
     */
    public final PendingIntent createActivityIntentForPlacements(@NonNull Context context, int requestCode, @NonNull ArrayList<TBPlacement> arrayList, @NonNull String collapsedLayout, @NonNull String expandedLayout) {
        Intent intent = new Intent(context, ScheduledNotificationsTransparentActivity.class);
        intent.putExtras(createListBundle(requestCode, arrayList, collapsedLayout, expandedLayout));
        return PendingIntentFactory.getActivity(context, requestCode, intent);
    }

    /**
     * Broadcasts to the state receiver instead of opening an activity; the sponsored previous and
     * next controls use it with codes 2200 and 3200.
     */
    public final PendingIntent createStateReceiverIntent(@NonNull Context context, int requestCode, @NonNull ArrayList<TBPlacement> arrayList, @NonNull String collapsedLayout, @NonNull String expandedLayout) {
        Intent intent = new Intent(context, ScheduledNotificationStateReceiver.class);
        intent.putExtras(createListBundle(requestCode, arrayList, collapsedLayout, expandedLayout));
        return PendingIntentFactory.getBroadcast(context, requestCode, intent);
    }

    /**
     * List-level activity intent with the hot-item flag; the trending notification uses it as its
     * delete intent with code 4000.
     */
    public final PendingIntent createHotItemActivityIntent(@NonNull Context context, int requestCode, @NonNull ArrayList<TBPlacement> arrayList, @NonNull String collapsedLayout, @NonNull String expandedLayout, @NonNull Boolean isHot) {
        Intent intent = new Intent(context, ScheduledNotificationsTransparentActivity.class);
        Bundle createListBundle = createListBundle(requestCode, arrayList, collapsedLayout, expandedLayout);
        createListBundle.putBoolean("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_IS_HOT_ITEM", isHot);
        intent.putExtras(createListBundle);
        return PendingIntentFactory.getActivity(context, requestCode, intent);
    }

    /**
     * Broadcast twin of createHotItemActivityIntent, used by the trending previous, next and V1
     * next-action controls.
     */
    public final PendingIntent createHotItemReceiverIntent(@NonNull Context context, int requestCode, @NonNull ArrayList<TBPlacement> arrayList, @NonNull String collapsedLayout, @NonNull String expandedLayout, @NonNull Boolean isHot) {
        Intent intent = new Intent(context, ScheduledNotificationStateReceiver.class);
        Bundle createListBundle = createListBundle(requestCode, arrayList, collapsedLayout, expandedLayout);
        createListBundle.putBoolean("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_IS_HOT_ITEM", isHot);
        intent.putExtras(createListBundle);
        return PendingIntentFactory.getBroadcast(context, requestCode, intent);
    }

    /**
     * List-level read-more intent. It adds the layout extras from the enums' toString values and
     * the random counter, but no read-more flag.
     */
    public final PendingIntent createReadMoreListIntent(@NonNull Context context, int requestCode, @NonNull ArrayList<TBPlacement> arrayList, @NonNull ReadMoreLayoutModel readMoreLayoutModel, String randomCounter) {
        Intent intent = new Intent(context, ScheduledNotificationsTransparentActivity.class);
        Bundle createListBundle = createListBundle(requestCode, arrayList, readMoreLayoutModel.getCollapsedLayout().toString(), readMoreLayoutModel.getExpandedLayout().toString());
        createListBundle.putString("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_READ_MORE_RANDOM_COUNTER", randomCounter);
        intent.putExtras(createListBundle);
        return PendingIntentFactory.getActivity(context, requestCode, intent);
    }

    /**
     * Shared by all list-level intents; createPlacementBundle writes the same keys plus the single
     * placement.
     */
    public final Bundle createListBundle(int requestCode, @NonNull ArrayList<TBPlacement> arrayList, @NonNull String collapsedLayout, @NonNull String expandedLayout) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_key_request_code", requestCode);
        bundle.putParcelableArrayList("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_PLACEMENT_LIST", arrayList);
        bundle.putString("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_COLLAPSED_NOTIFICATION_LAYOUT ", collapsedLayout);
        bundle.putString("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_EXPANDED_NOTIFICATION_LAYOUT ", expandedLayout);
        return bundle;
    }

    /**
     * An empty URL loads the request's placeholder resource directly; otherwise the URL is loaded
     * and the placeholder is shown on error. Both paths target the fixed notification id, so
     * Picasso re-posts the given notification once the view is filled.
     */
    public final void loadIntoNotification(ImageRequest imageRequest, Notification notification, boolean isReadMore) {
        Picasso readMorePicasso;
        if (isReadMore) {
            readMorePicasso = getReadMorePicasso();
        } else {
            readMorePicasso = getPicasso();
        }
        if (!TextUtils.isEmpty(imageRequest.getUrl())) {
            readMorePicasso.load(imageRequest.getUrl()).priority(imageRequest.getPriority()).error(imageRequest.getPlaceholderResId()).into(imageRequest.getViews(), imageRequest.getViewId(), 64879717, notification);
        } else {
            readMorePicasso.load(imageRequest.getPlaceholderResId()).priority(imageRequest.getPriority()).into(imageRequest.getViews(), imageRequest.getViewId(), 64879717, notification);
        }
    }

    /**
     * fetch() only warms Picasso's cache, with no target; null or empty URLs are skipped.
     * Prefetches always go through the main instance.
     */
    public final void prefetchImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            getPicasso().load(url).fetch();
        }
    }

    @NonNull
    public final Pair<RemoteViews, ImageRequest> createBrokenViews(@NonNull ContentPayload contentPayload) {
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), Layouts.broken_notification_layout);
        TBRecommendationItem recommendationItem = getRecommendationItem(contentPayload, 0);
        return new Pair<>(remoteViews, new ImageRequest(remoteViews, Ids.content_img_right, NotificationRendererBase.getResizedThumbnailUrl(recommendationItem, 64, 64), Picasso.Priority.HIGH));
    }

    @NonNull
    public final Pair<RemoteViews, List<ImageRequest>> createTrendingCollapsedViews(@NonNull ContentPayload contentPayload, @NonNull SingleNotificationLayoutModel.TrendingNotificationLayoutModel trendingNotificationLayoutModel) {
        RemoteViews collapsedViews;
        ArrayList<ImageRequest> arrayList = new ArrayList<>();
        switch (trendingNotificationLayoutModel.getCollapsedLayout()) {
            case SingleDefault: {
                Pair<RemoteViews, ImageRequest> createTrendingHintViews = createTrendingHintViews(contentPayload, trendingNotificationLayoutModel);
                collapsedViews = createTrendingHintViews.first;
                arrayList.add(createTrendingHintViews.second);
                break;
            }
            case SingleItemV1: {
                Pair<RemoteViews, List<ImageRequest>> createTrendingCollapsedV1Views = createTrendingCollapsedV1Views(contentPayload, trendingNotificationLayoutModel);
                collapsedViews = createTrendingCollapsedV1Views.first;
                arrayList.addAll(createTrendingCollapsedV1Views.second);
                break;
            }
            case SingleItemV2: {
                Pair<RemoteViews, ImageRequest> createTrendingCollapsedV2Views = createTrendingCollapsedV2Views(contentPayload, trendingNotificationLayoutModel);
                collapsedViews = createTrendingCollapsedV2Views.first;
                arrayList.add(createTrendingCollapsedV2Views.second);
                break;
            }
            case SingleTestInvalid: {
                Pair<RemoteViews, ImageRequest> createBrokenViews = createBrokenViews(contentPayload);
                collapsedViews = createBrokenViews.first;
                arrayList.add(createBrokenViews.second);
                break;
            }
            default:
                throw new IllegalArgumentException("Invalid collapsed layout variant");
        }
        return new Pair<>(collapsedViews, arrayList);
    }

    @NonNull
    public final Pair<RemoteViews, ImageRequest> createTrendingCollapsedV2Views(ContentPayload contentPayload, SingleNotificationLayoutModel.TrendingNotificationLayoutModel trendingNotificationLayoutModel) {
        LayoutCollapsedSingleItemV2 properties = trendingNotificationLayoutModel.getLayoutSpecificProperties().getLayoutCollapsedSingleItemV2();
        TBRecommendationItem recommendationItem = getRecommendationItem(contentPayload, 0);
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), Layouts.layout_notification_collapserd_v2);
        remoteViews.setTextViewText(Ids.branding, NotificationRendererBase.getBranding(recommendationItem));
        remoteViews.setTextViewText(Ids.application_name, contentPayload.getLabel());
        remoteViews.setImageViewResource(Ids.application_icon, contentPayload.getPosition());
        if (properties.isShouldHideTime()) {
            remoteViews.setViewVisibility(Ids.time, 8);
            remoteViews.setViewVisibility(Ids.time_divider, 8);
        } else {
            remoteViews.setTextViewText(Ids.time, NotificationRendererBase.getRelativeCreated(recommendationItem, this.localizationStrings.getNowLabel()));
            remoteViews.setViewVisibility(Ids.time_divider, 0);
            remoteViews.setViewVisibility(Ids.time, 0);
        }
        if (properties.isShouldHideDescription()) {
            remoteViews.setViewVisibility(Ids.description, 8);
            remoteViews.setViewVisibility(Ids.title_single_line, 8);
            remoteViews.setViewVisibility(Ids.title_multi_line, 0);
            remoteViews.setTextViewText(Ids.title_multi_line, NotificationRendererBase.getName(recommendationItem));
        } else {
            remoteViews.setViewVisibility(Ids.description, 0);
            remoteViews.setViewVisibility(Ids.title_single_line, 0);
            remoteViews.setViewVisibility(Ids.title_multi_line, 8);
            remoteViews.setTextViewText(Ids.description, NotificationRendererBase.getDescription(recommendationItem));
            remoteViews.setTextViewText(Ids.title_single_line, NotificationRendererBase.getName(recommendationItem));
        }
        if (contentPayload.isHotItem()) {
            remoteViews.setViewVisibility(Ids.fire_icon, 0);
        } else {
            remoteViews.setViewVisibility(Ids.fire_icon, 8);
        }
        // The label text comes from the localized map by the configured string id; a missing entry
        // falls back to the default open text.
        String actionText = this.localizationStrings.getLocalizationStringsMap().get(properties.getOpenButtonTextStringId());
        if (actionText == null) {
            actionText = this.localizationStrings.getDefaultNotificationActionOpenText();
        }
        remoteViews.setTextViewText(Ids.action_tv, actionText);
        if (properties.isShouldActionButtonBeTransparent()) {
            remoteViews.setImageViewResource(Ids.action_iv, DrawableIds.round_corners_transparent);
        } else {
            remoteViews.setImageViewResource(Ids.action_iv, DrawableIds.round_corners_blue);
        }
        // Full-width image at the V2 thumbnail height, loaded with high priority and the default
        // placeholder.
        return new Pair<>(remoteViews, new ImageRequest(remoteViews, Ids.content_img, NotificationRendererBase.getResizedThumbnailUrl(recommendationItem, this.layoutHelper.getScreenWidth(), (int) this.context.getResources().getDimension(Dimens.single_collapsed_v2_thumbnail_size)), Picasso.Priority.HIGH));
    }

    @NonNull
    public final Pair<RemoteViews, List<ImageRequest>> createTrendingCollapsedV1Views(ContentPayload contentPayload, SingleNotificationLayoutModel.TrendingNotificationLayoutModel trendingNotificationLayoutModel) {
        LayoutCollapsedSingleItemV1 properties = trendingNotificationLayoutModel.getLayoutSpecificProperties().getLayoutCollapsedSingleItemV1();
        TBRecommendationItem recommendationItem = getRecommendationItem(contentPayload, 0);
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), Layouts.layout_notification_collapsed_v1);
        remoteViews.setTextViewText(Ids.application_name, contentPayload.getLabel());
        remoteViews.setImageViewResource(Ids.application_icon, contentPayload.getPosition());
        String actionText = this.localizationStrings.getLocalizationStringsMap().get(properties.getActionNextTextStringId());
        if (actionText == null) {
            actionText = this.localizationStrings.getDefaultNotificationActionNextText();
        }
        remoteViews.setTextViewText(Ids.action_next_text, actionText);
        if (properties.isShouldHideTime()) {
            remoteViews.setViewVisibility(Ids.time_divider, 8);
            remoteViews.setViewVisibility(Ids.time, 8);
        } else {
            remoteViews.setTextViewText(Ids.time, NotificationRendererBase.getRelativeCreated(recommendationItem, this.localizationStrings.getNowLabel()));
            remoteViews.setViewVisibility(Ids.time_divider, 0);
            remoteViews.setViewVisibility(Ids.time, 0);
        }
        if (contentPayload.isHotItem()) {
            remoteViews.setViewVisibility(Ids.fire_icon, 0);
        } else {
            remoteViews.setViewVisibility(Ids.fire_icon, 8);
        }
        // The brand text is always hidden in this layout.
        remoteViews.setViewVisibility(Ids.brand, 8);
        if (properties.isShouldHideDescription()) {
            remoteViews.setViewVisibility(Ids.description, 8);
            remoteViews.setViewVisibility(Ids.title_single_line, 8);
            remoteViews.setViewVisibility(Ids.title_two_lines, 0);
            remoteViews.setTextViewText(Ids.title_two_lines, NotificationRendererBase.getName(recommendationItem));
        } else {
            remoteViews.setViewVisibility(Ids.description, 0);
            remoteViews.setTextViewText(Ids.description, NotificationRendererBase.getDescription(recommendationItem));
            remoteViews.setViewVisibility(Ids.title_single_line, 0);
            remoteViews.setViewVisibility(Ids.title_two_lines, 8);
            remoteViews.setTextViewText(Ids.title_single_line, NotificationRendererBase.getName(recommendationItem));
        }
        // The next action appears only on the first page, where it broadcasts to the state
        // receiver with request code 3100; on later pages its container is removed.
        if (contentPayload.isFirstPage()) {
            remoteViews.setOnClickPendingIntent(Ids.action_next_container, createHotItemReceiverIntent(this.context, 3100, contentPayload.getPlacements(), trendingNotificationLayoutModel.getCollapsedLayout().getLayoutStringKey(), trendingNotificationLayoutModel.getExpandedLayout().getLayoutStringKey(), Boolean.valueOf(contentPayload.isHotItem())));
        } else {
            remoteViews.setViewVisibility(Ids.action_next_container, 8);
        }
        ImageRequest imageRequest = new ImageRequest(remoteViews, Ids.content_img, NotificationRendererBase.getResizedThumbnailUrl(recommendationItem, (int) this.context.getResources().getDimension(Dimens.single_collapsed_v1_thumbnail_size), (int) this.context.getResources().getDimension(Dimens.single_collapsed_v1_thumbnail_size)), Picasso.Priority.HIGH);
        ImageRequest imageRequest2 = new ImageRequest(remoteViews, Ids.action_next_icon, properties.getActionNextIconUrl(), Picasso.Priority.HIGH, NotificationIcons.ic_notification_action_change);
        ArrayList<ImageRequest> arrayList = new ArrayList<>(2);
        arrayList.add(imageRequest);
        arrayList.add(imageRequest2);
        return new Pair<>(remoteViews, arrayList);
    }

    @NonNull
    public final Pair<RemoteViews, ImageRequest> createReadMoreExpandedViews(@NonNull ContentPayload contentPayload, @NonNull ReadMoreLayoutModel readMoreLayoutModel, String randomCounter) {
        TBRecommendationItem recommendationItem = getRecommendationItem(contentPayload, 1);
        TBRecommendationItem imageItem = getRecommendationItem(contentPayload, 0);
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), Layouts.layout_notification_read_more_expanded);
        remoteViews.setTextViewText(Ids.title, NotificationRendererBase.getName(recommendationItem));
        remoteViews.setTextViewText(Ids.application_name, contentPayload.getLabel());
        remoteViews.setTextViewText(Ids.description, NotificationRendererBase.getDescription(recommendationItem));
        remoteViews.setImageViewResource(Ids.application_icon, contentPayload.getPosition());
        remoteViews.setTextViewText(Ids.random_number_tv, randomCounter);
        // Localized label by configured id, with the default read-more text when the map has no
        // entry.
        String actionText = this.localizationStrings.getLocalizationStringsMap().get(readMoreLayoutModel.getLayoutSpecificProperties().getExpandedReadMore().getActionReadMoreTextStringId());
        if (actionText == null) {
            actionText = this.localizationStrings.getDefaultNotificationActionReadMoreText();
        }
        remoteViews.setTextViewText(Ids.action_next_button, actionText);
        ArrayList<TBPlacement> arrayList = new ArrayList<>();
        arrayList.add(contentPayload.getPlacements().get(1));
        PendingIntent readMoreIntent = createReadMoreActivityIntent(this.context, 5000, contentPayload.getPlacements().get(0), 0, arrayList, readMoreLayoutModel, randomCounter);
        remoteViews.setOnClickPendingIntent(Ids.action_next_button, readMoreIntent);
        int imageHeight = (int) this.context.getResources().getDimension(Dimens.tbn_expanded_img_height);
        ImageRequest imageRequest = new ImageRequest(remoteViews, Ids.content_img, NotificationRendererBase.getResizedThumbnailUrl(imageItem, this.layoutHelper.getScreenWidth(), imageHeight), Picasso.Priority.HIGH, DrawableIds.thumbnail_read_more_expanded_default);
        return new Pair<>(remoteViews, imageRequest);
    }

    @NonNull
    public final Pair<RemoteViews, ImageRequest> createReadMoreCollapsedViews(@NonNull ContentPayload contentPayload, ReadMoreLayoutModel readMoreLayoutModel, String randomCounter) {
        TBRecommendationItem recommendationItem = getRecommendationItem(contentPayload, 1);
        TBRecommendationItem imageItem = getRecommendationItem(contentPayload, 0);
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), Layouts.layout_notification_read_more_collapsed);
        remoteViews.setTextViewText(Ids.application_name, contentPayload.getLabel());
        remoteViews.setImageViewResource(Ids.application_icon, contentPayload.getPosition());
        remoteViews.setTextViewText(Ids.content_title, NotificationRendererBase.getName(recommendationItem));
        remoteViews.setTextViewText(Ids.content_description, NotificationRendererBase.getDescription(recommendationItem));
        remoteViews.setTextViewText(Ids.random_number_tv, randomCounter);
        String actionText = this.localizationStrings.getLocalizationStringsMap().get(readMoreLayoutModel.getLayoutSpecificProperties().getCollapsedReadMore().getActionReadMoreTextStringId());
        if (actionText == null) {
            actionText = this.localizationStrings.getDefaultNotificationActionReadMoreText();
        }
        remoteViews.setTextViewText(Ids.action_next_button, actionText);
        int imageWidth = (int) this.context.getResources().getDimension(Dimens.img_single_collapsed_read_more_widht);
        int imageHeight = (int) this.context.getResources().getDimension(Dimens.img_single_collapsed_read_more_widht);
        ImageRequest imageRequest = new ImageRequest(remoteViews, Ids.content_img, NotificationRendererBase.getResizedThumbnailUrl(imageItem, imageWidth, imageHeight), Picasso.Priority.HIGH, DrawableIds.thumbnail_read_more_collapsed_default);
        ArrayList<TBPlacement> arrayList = new ArrayList<>();
        arrayList.add(contentPayload.getPlacements().get(1));
        PendingIntent readMoreIntent = createReadMoreActivityIntent(this.context, 5100, contentPayload.getPlacements().get(1), 0, arrayList, readMoreLayoutModel, randomCounter);
        remoteViews.setOnClickPendingIntent(Ids.action_next_button, readMoreIntent);
        return new Pair<>(remoteViews, imageRequest);
    }

    @NonNull
    public final Pair<RemoteViews, ImageRequest> createSponsoredCollapsedViews(@NonNull ContentPayload contentPayload, SingleNotificationLayoutModel.SponsoredNotificationLayoutModel sponsoredNotificationLayoutModel) {
        switch (sponsoredNotificationLayoutModel.getCollapsedLayout()) {
            case SponsoredCollapsedLayoutDefault: {
                RemoteViews views = createSponsoredCollapsedRemoteViews(contentPayload, sponsoredNotificationLayoutModel, 0, Layouts.layout_sponsored_content_collapsed_default);
                ImageRequest request = createCollapsedImageRequest(contentPayload, 0, views);
                views.setViewVisibility(Ids.sponsored_content_title_blue, 8);
                views.setViewVisibility(Ids.sponsored_content_title_gray, 0);
                // The sponsored word is followed by two spaces and a bar.
                views.setTextViewText(Ids.sponsored_content_title_gray, this.localizationStrings.getSponsored() + "  | ");
                return new Pair<>(views, request);
            }
            case SponsoredCollapsedLayout_1: {
                RemoteViews views = createSponsoredCollapsedRemoteViews(contentPayload, sponsoredNotificationLayoutModel, 0, Layouts.layout_sponsored_content_collapsed_1);
                ImageRequest request = createCollapsedImageRequest(contentPayload, 0, views);
                // Swaps the plain brand for the margin version, filled with the same branding.
                showSponsoredLabel(contentPayload, 0, views, Ids.brand, Ids.brand_with_margin);
                return new Pair<>(views, request);
            }
            case SponsoredCollapsedLayout_2: {
                RemoteViews views = createSponsoredCollapsedRemoteViews(contentPayload, sponsoredNotificationLayoutModel, 0, Layouts.layout_sponsored_content_collapsed_2);
                ImageRequest request = createCollapsedImageRequest(contentPayload, 0, views);
                showSponsoredLabel(contentPayload, 0, views, Ids.brand, Ids.brand_with_margin);
                return new Pair<>(views, request);
            }
            case SponsoredCollapsedLayout_3: {
                RemoteViews views = createSponsoredCollapsedRemoteViews(contentPayload, sponsoredNotificationLayoutModel, 0, Layouts.layout_sponsored_content_collapsed_3);
                ImageRequest request = createCollapsedImageRequest(contentPayload, 0, views);
                showSponsoredLabel(contentPayload, 0, views, Ids.brand, Ids.brand_with_margin);
                return new Pair<>(views, request);
            }
            case SponsoredCollapsedLayout_4: {
                RemoteViews views = createSponsoredCollapsedRemoteViews(contentPayload, sponsoredNotificationLayoutModel, 0, Layouts.layout_sponsored_content_collapsed_4);
                ImageRequest request = createCollapsedImageRequest(contentPayload, 0, views);
                views.setViewVisibility(Ids.sponsored_content_title_gray, 8);
                views.setViewVisibility(Ids.sponsored_content_title_blue, 0);
                views.setTextViewText(Ids.sponsored_content_title_blue, this.localizationStrings.getSponsored() + "  | ");
                return new Pair<>(views, request);
            }
            case SponsoredCollapsedLayout_5: {
                RemoteViews views = createSponsoredCollapsedRemoteViews(contentPayload, sponsoredNotificationLayoutModel, 0, Layouts.layout_sponsored_content_collapsed_5);
                ImageRequest request = createCollapsedImageRequest(contentPayload, 0, views);
                return new Pair<>(views, request);
            }
            case SponsoredCollapsedLayout_6: {
                RemoteViews views = createSponsoredCollapsedRemoteViews(contentPayload, sponsoredNotificationLayoutModel, 0, Layouts.layout_sponsored_content_collapsed_6);
                ImageRequest request = createCollapsedImageRequest(contentPayload, 0, views);
                views.setViewVisibility(Ids.sponsored_content_title_bottom, 0);
                views.setTextViewText(Ids.sponsored_content_title_bottom, this.localizationStrings.getSponsored());
                return new Pair<>(views, request);
            }
            default:
                throw new IllegalArgumentException("Invalid sponsored collapsed layout variant");
        }
    }

    @NonNull
    public final Pair<RemoteViews, ImageRequest> createSponsoredExpandedViews(@NonNull ContentPayload contentPayload, @NonNull SingleNotificationLayoutModel.SponsoredNotificationLayoutModel sponsoredNotificationLayoutModel) {
        switch (sponsoredNotificationLayoutModel.getExpandedLayout()) {
            case SponsoredExpandedLayoutDefault: {
                RemoteViews views = createSponsoredRemoteViews(contentPayload, sponsoredNotificationLayoutModel, Layouts.layout_sponsored_content_expanded_default, 0);
                ImageRequest request = createExpandedImageRequest(contentPayload, 0, views);
                views.setViewVisibility(Ids.sponsored_content_title_blue, 8);
                views.setViewVisibility(Ids.sponsored_label_gray, 0);
                views.setTextViewText(Ids.sponsored_label_gray, this.localizationStrings.getSponsored() + "  | ");
                views.setTextViewText(Ids.sponsored_label_gray, "| " + this.localizationStrings.getSponsored());
                return new Pair<>(views, request);
            }
            case SponsoredExpandedLayout_1: {
                RemoteViews views = createSponsoredRemoteViews(contentPayload, sponsoredNotificationLayoutModel, Layouts.layout_sponsored_content_expanded_1, 0);
                ImageRequest request = createExpandedImageRequest(contentPayload, 0, views);
                return new Pair<>(views, request);
            }
            case SponsoredExpandedLayout_2: {
                RemoteViews views = createSponsoredRemoteViews(contentPayload, sponsoredNotificationLayoutModel, Layouts.layout_sponsored_content_expanded_2, 0);
                ImageRequest request = createExpandedImageRequest(contentPayload, 0, views);
                return new Pair<>(views, request);
            }
            case SponsoredExpandedLayout_3: {
                RemoteViews views = createSponsoredRemoteViews(contentPayload, sponsoredNotificationLayoutModel, Layouts.layout_sponsored_content_expanded_3, 0);
                ImageRequest request = createExpandedImageRequest(contentPayload, 0, views);
                return new Pair<>(views, request);
            }
            case SponsoredExpandedLayout_4: {
                RemoteViews views = createSponsoredRemoteViews(contentPayload, sponsoredNotificationLayoutModel, Layouts.layout_sponsored_content_expanded_4, 0);
                ImageRequest request = createExpandedImageRequest(contentPayload, 0, views);
                views.setViewVisibility(Ids.sponsored_content_title_gray, 8);
                // The expanded labels put the bar before the word.
                views.setTextViewText(Ids.sponsored_label_blue, "| " + this.localizationStrings.getSponsored());
                views.setViewVisibility(Ids.sponsored_label_blue, 0);
                return new Pair<>(views, request);
            }
            case SponsoredExpandedLayout_5: {
                RemoteViews views = createSponsoredRemoteViews(contentPayload, sponsoredNotificationLayoutModel, Layouts.layout_sponsored_content_expanded_5, 0);
                ImageRequest request = createExpandedImageRequest(contentPayload, 0, views);
                return new Pair<>(views, request);
            }
            case SponsoredExpandedLayout_6: {
                RemoteViews views = createSponsoredRemoteViews(contentPayload, sponsoredNotificationLayoutModel, Layouts.layout_sponsored_content_expanded_6, 0);
                ImageRequest request = createExpandedImageRequest(contentPayload, 0, views);
                return new Pair<>(views, request);
            }
            default:
                throw new IllegalArgumentException("Invalid sponsored expanded layout variant");
        }
    }

    /**
     * Fills the shared parts of a sponsored expanded view for the item at itemIndex. The argument
     * order, layout before index, is the reverse of createSponsoredCollapsedRemoteViews.
     */
    public final RemoteViews createSponsoredRemoteViews(ContentPayload contentPayload, SingleNotificationLayoutModel.SponsoredNotificationLayoutModel sponsoredNotificationLayoutModel, int layoutId, int itemIndex) {
        TBRecommendationItem recommendationItem = getRecommendationItem(contentPayload, itemIndex);
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), layoutId);
        remoteViews.setTextViewText(Ids.title, NotificationRendererBase.getName(recommendationItem));
        remoteViews.setTextViewText(Ids.brand, NotificationRendererBase.getBranding(recommendationItem));
        remoteViews.setTextViewText(Ids.description, NotificationRendererBase.getDescription(recommendationItem));
        remoteViews.setTextViewText(Ids.application_name, contentPayload.getLabel());
        remoteViews.setImageViewResource(Ids.application_icon, contentPayload.getPosition());
        remoteViews.setTextViewText(Ids.sponsored_content_title, this.localizationStrings.getSponsored());
        // Adds one pixel of top padding to the brand text.
        remoteViews.setViewPadding(Ids.brand, 0, 1, 0, 0);
        String collapsedLayoutKey = sponsoredNotificationLayoutModel.getCollapsedLayout().getLayoutStringKey();
        String expandedLayoutKey = sponsoredNotificationLayoutModel.getExpandedLayout().getLayoutStringKey();
        // All three sponsored label views open the list activity with request code 6200, the
        // expanded counterpart of the collapsed 6100.
        PendingIntent createActivityIntentForPlacements = createActivityIntentForPlacements(this.context, 6200, contentPayload.getPlacements(), collapsedLayoutKey, expandedLayoutKey);
        remoteViews.setOnClickPendingIntent(Ids.sponsored_content_title, createActivityIntentForPlacements);
        remoteViews.setOnClickPendingIntent(Ids.sponsored_label_gray, createActivityIntentForPlacements);
        remoteViews.setOnClickPendingIntent(Ids.sponsored_label_blue, createActivityIntentForPlacements);
        // On the first page, previous and next broadcast with codes 2200 and 3200. On later pages
        // they become invisible (4), which keeps their space instead of removing them.
        if (contentPayload.isFirstPage()) {
            PendingIntent previousIntent = createStateReceiverIntent(this.context, 2200, contentPayload.getPlacements(), collapsedLayoutKey, expandedLayoutKey);
            PendingIntent nextIntent = createStateReceiverIntent(this.context, 3200, contentPayload.getPlacements(), collapsedLayoutKey, expandedLayoutKey);
            remoteViews.setOnClickPendingIntent(Ids.prev_layout, previousIntent);
            remoteViews.setOnClickPendingIntent(Ids.next_layout, nextIntent);
        } else {
            remoteViews.setViewVisibility(Ids.prev_layout, 4);
            remoteViews.setViewVisibility(Ids.next_layout, 4);
        }
        return remoteViews;
    }

    /**
     * Full-width image at the expanded height; the three-argument constructor leaves normal
     * priority and the default placeholder.
     */
    public final ImageRequest createExpandedImageRequest(ContentPayload contentPayload, int itemIndex, RemoteViews remoteViews) {
        TBRecommendationItem recommendationItem = getRecommendationItem(contentPayload, itemIndex);
        return new ImageRequest(remoteViews, Ids.content_img, NotificationRendererBase.getResizedThumbnailUrl(recommendationItem, this.layoutHelper.getScreenWidth(), (int) this.context.getResources().getDimension(Dimens.tbn_expanded_img_height)));
    }

    @NonNull
    public final Pair<RemoteViews, ImageRequest> createTrendingExpandedViews(@NonNull ContentPayload contentPayload, @NonNull SingleNotificationLayoutModel.TrendingNotificationLayoutModel trendingNotificationLayoutModel) {
        TBRecommendationItem recommendationItem = getRecommendationItem(contentPayload, 0);
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), Layouts.layout_notification_expanded);
        remoteViews.setTextViewText(Ids.title, NotificationRendererBase.getName(recommendationItem));
        remoteViews.setTextViewText(Ids.brand, NotificationRendererBase.getBranding(recommendationItem));
        remoteViews.setTextViewText(Ids.application_name, contentPayload.getLabel());
        remoteViews.setImageViewResource(Ids.application_icon, contentPayload.getPosition());
        LayoutExpandedSingleDefault properties = trendingNotificationLayoutModel.getLayoutSpecificProperties().getLayoutExpandedSingleDefault();
        if (properties.isShouldHideTime()) {
            remoteViews.setViewVisibility(Ids.time_divider, 8);
            remoteViews.setViewVisibility(Ids.time_img, 8);
            remoteViews.setViewVisibility(Ids.time_txt, 8);
        } else {
            remoteViews.setTextViewText(Ids.time_txt, NotificationRendererBase.getRelativeCreated(recommendationItem, this.localizationStrings.getNowLabel()));
            remoteViews.setViewVisibility(Ids.time_divider, 0);
            remoteViews.setViewVisibility(Ids.time_img, 0);
            remoteViews.setViewVisibility(Ids.time_txt, 0);
        }
        if (properties.isShouldHideDescription()) {
            remoteViews.setViewVisibility(Ids.description, 8);
        } else {
            remoteViews.setTextViewText(Ids.description, NotificationRendererBase.getDescription(recommendationItem));
        }
        if (contentPayload.isHotItem()) {
            remoteViews.setViewVisibility(Ids.fire_icon, 0);
        } else {
            remoteViews.setViewVisibility(Ids.fire_icon, 8);
        }
        if (contentPayload.isFirstPage()) {
            remoteViews.setOnClickPendingIntent(Ids.prev_layout, createHotItemReceiverIntent(this.context, 2200, contentPayload.getPlacements(), trendingNotificationLayoutModel.getCollapsedLayout().getLayoutStringKey(), trendingNotificationLayoutModel.getExpandedLayout().getLayoutStringKey(), Boolean.valueOf(contentPayload.isHotItem())));
            remoteViews.setOnClickPendingIntent(Ids.next_layout, createHotItemReceiverIntent(this.context, 3200, contentPayload.getPlacements(), trendingNotificationLayoutModel.getCollapsedLayout().getLayoutStringKey(), trendingNotificationLayoutModel.getExpandedLayout().getLayoutStringKey(), Boolean.valueOf(contentPayload.isHotItem())));
        } else {
            remoteViews.setViewVisibility(Ids.prev_layout, 4);
            remoteViews.setViewVisibility(Ids.next_layout, 4);
        }
        // Unlike the collapsed requests, this one keeps normal priority.
        return new Pair<>(remoteViews, new ImageRequest(remoteViews, Ids.content_img, NotificationRendererBase.getResizedThumbnailUrl(recommendationItem, this.layoutHelper.getScreenWidth(), (int) this.context.getResources().getDimension(Dimens.tbn_expanded_img_height))));
    }

    @NonNull
    public final Pair<RemoteViews, ImageRequest> createTrendingHintViews(@NonNull ContentPayload contentPayload, SingleNotificationLayoutModel.TrendingNotificationLayoutModel trendingNotificationLayoutModel) {
        ImageRequest imageRequest;
        LayoutCollapsedSingleDefault properties = trendingNotificationLayoutModel.getLayoutSpecificProperties().getLayoutCollapsedSingleDefault();
        TBRecommendationItem recommendationItem = getRecommendationItem(contentPayload, 0);
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), Layouts.layout_notification_hint_collapsed);
        remoteViews.setTextViewText(Ids.title, NotificationRendererBase.getName(recommendationItem));
        remoteViews.setTextViewText(Ids.brand, NotificationRendererBase.getBranding(recommendationItem));
        remoteViews.setTextViewText(Ids.application_name, contentPayload.getLabel());
        remoteViews.setImageViewResource(Ids.application_icon, contentPayload.getPosition());
        if (contentPayload.isHotItem()) {
            remoteViews.setViewVisibility(Ids.fire_icon, 0);
        } else {
            remoteViews.setViewVisibility(Ids.fire_icon, 8);
        }
        int dimension = (int) this.context.getResources().getDimension(Dimens.tbn_collapsed_stream_image_width);
        int dimension2 = (int) this.context.getResources().getDimension(Dimens.tbn_collapsed_stream_image_height);
        if (properties.isShouldImagePlacedRight()) {
            remoteViews.setViewVisibility(Ids.content_image_container, 8);
            remoteViews.setViewVisibility(Ids.content_image_container_right, 0);
            imageRequest = new ImageRequest(remoteViews, Ids.content_img_right, NotificationRendererBase.getResizedThumbnailUrl(recommendationItem, dimension, dimension2), Picasso.Priority.HIGH);
        } else {
            remoteViews.setViewVisibility(Ids.content_image_container, 0);
            remoteViews.setViewVisibility(Ids.content_image_container_right, 8);
            imageRequest = new ImageRequest(remoteViews, Ids.content_img, NotificationRendererBase.getResizedThumbnailUrl(recommendationItem, dimension, dimension2), Picasso.Priority.HIGH);
        }
        return new Pair<>(remoteViews, imageRequest);
    }

    /**
     * Hides hiddenViewId and shows labelViewId, filled with the branding of the item at itemIndex.
     */
    public final void showSponsoredLabel(@NonNull ContentPayload contentPayload, int itemIndex, RemoteViews remoteViews, int hiddenViewId, int labelViewId) {
        TBRecommendationItem recommendationItem = getRecommendationItem(contentPayload, itemIndex);
        remoteViews.setViewVisibility(hiddenViewId, 8);
        remoteViews.setViewVisibility(labelViewId, 0);
        remoteViews.setTextViewText(labelViewId, NotificationRendererBase.getBranding(recommendationItem));
    }

    /**
     * Shared base for sponsored collapsed views. It sets the item texts, hides the margin brand
     * and both colored sponsored labels so each variant can reveal its own, and points all four
     * sponsored label views at the list activity with request code 6100.
     */
    public final RemoteViews createSponsoredCollapsedRemoteViews(@NonNull ContentPayload contentPayload, @NonNull SingleNotificationLayoutModel.SponsoredNotificationLayoutModel sponsoredNotificationLayoutModel, int itemIndex, int layoutId) {
        TBRecommendationItem recommendationItem = getRecommendationItem(contentPayload, itemIndex);
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), layoutId);
        remoteViews.setTextViewText(Ids.title, NotificationRendererBase.getName(recommendationItem));
        remoteViews.setTextViewText(Ids.brand, NotificationRendererBase.getBranding(recommendationItem));
        remoteViews.setTextViewText(Ids.application_name, contentPayload.getLabel());
        remoteViews.setImageViewResource(Ids.application_icon, contentPayload.getPosition());
        remoteViews.setTextViewText(Ids.sponsored_content_title, this.localizationStrings.getSponsored());
        remoteViews.setViewVisibility(Ids.brand_with_margin, 8);
        remoteViews.setViewVisibility(Ids.sponsored_content_title_blue, 8);
        remoteViews.setViewVisibility(Ids.sponsored_content_title_gray, 8);
        PendingIntent createActivityIntentForPlacements = createActivityIntentForPlacements(this.context, 6100, contentPayload.getPlacements(), sponsoredNotificationLayoutModel.getCollapsedLayout().getLayoutStringKey(), sponsoredNotificationLayoutModel.getExpandedLayout().getLayoutStringKey());
        remoteViews.setOnClickPendingIntent(Ids.sponsored_content_title, createActivityIntentForPlacements);
        remoteViews.setOnClickPendingIntent(Ids.sponsored_content_title_bottom, createActivityIntentForPlacements);
        remoteViews.setOnClickPendingIntent(Ids.sponsored_content_title_blue, createActivityIntentForPlacements);
        remoteViews.setOnClickPendingIntent(Ids.sponsored_content_title_gray, createActivityIntentForPlacements);
        return remoteViews;
    }

    /**
     * Stream-sized image for the item at itemIndex with high priority, the same size that
     * preloadTrendingImages warms for sponsored collapsed variants.
     */
    public final ImageRequest createCollapsedImageRequest(@NonNull ContentPayload contentPayload, int itemIndex, RemoteViews remoteViews) {
        TBRecommendationItem recommendationItem = getRecommendationItem(contentPayload, itemIndex);
        return new ImageRequest(remoteViews, Ids.content_img, NotificationRendererBase.getResizedThumbnailUrl(recommendationItem, (int) this.context.getResources().getDimension(Dimens.tbn_collapsed_stream_image_width), (int) this.context.getResources().getDimension(Dimens.tbn_collapsed_stream_image_height)), Picasso.Priority.HIGH);
    }

    @NonNull
    public final Pair<RemoteViews, List<ImageRequest>> createMultipleCollapsedViews(ContentPayload contentPayload, MultipleNotificationsLayoutModel multipleNotificationsLayoutModel) {
        int min = Math.min(contentPayload.getPlacements().size(), multipleNotificationsLayoutModel.getCollapsedLayout().getMaxNumberOfItems());
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), Layouts.layout_multiple_notification_collapsed);
        // Clears any children the layout resource brings, so only the added items appear.
        remoteViews.removeAllViews(Ids.items_container);
        remoteViews.setImageViewResource(Ids.application_icon, contentPayload.getPosition());
        ArrayList<ImageRequest> arrayList = new ArrayList<>(min);
        // Each item's intents carry only the placements actually shown.
        ArrayList<TBPlacement> arrayList2 = new ArrayList<>(contentPayload.getPlacements().subList(0, min));
        int dimension = (int) this.context.getResources().getDimension(Dimens.tbn_collapsed_stream_image_height);
        for (int i = 0; i < min; i++) {
            Pair<RemoteViews, ImageRequest> createItemViews = createItemViews(contentPayload.getPlacements().get(i), arrayList2, i, min, dimension, false, multipleNotificationsLayoutModel);
            remoteViews.addView(Ids.items_container, createItemViews.first);
            arrayList.add(createItemViews.second);
        }
        return new Pair<>(remoteViews, arrayList);
    }

    @NonNull
    public final Pair<RemoteViews, List<ImageRequest>> createMultipleExpandedViews(ContentPayload contentPayload, MultipleNotificationsLayoutModel multipleNotificationsLayoutModel) {
        ArrayList<TBPlacement> placements = contentPayload.getPlacements();
        int min = Math.min(placements.size(), multipleNotificationsLayoutModel.getExpandedLayout().getMaxNumberOfItems());
        Pair<Integer, Integer> splitItemsIntoRows = splitItemsIntoRows(min);
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), Layouts.layout_multiple_notification_expanded);
        remoteViews.setImageViewResource(Ids.application_icon, contentPayload.getPosition());
        remoteViews.removeAllViews(Ids.top_notification_container);
        remoteViews.removeAllViews(Ids.bottom_notification_container);
        ArrayList<ImageRequest> arrayList = new ArrayList<>();
        int dimension = (int) this.context.getResources().getDimension(Dimens.row_height_expanded_multiple_thumbnails);
        // Top items are sized for the top row's count.
        for (int i = 0; i < splitItemsIntoRows.first.intValue(); i++) {
            Pair<RemoteViews, ImageRequest> createItemViews = createItemViews(placements.get(i), placements, i, splitItemsIntoRows.first.intValue(), dimension, true, multipleNotificationsLayoutModel);
            remoteViews.addView(Ids.top_notification_container, createItemViews.first);
            arrayList.add(createItemViews.second);
        }
        // A count of 2 leaves the bottom row empty, so its container is removed. A count outside 2
        // to 6 gives zero for both rows and an empty expanded view.
        if (splitItemsIntoRows.second.intValue() == 0) {
            remoteViews.setViewVisibility(Ids.bottom_notification_container, 8);
        } else {
            // Bottom items keep their overall index, so their numbering and request codes continue
            // from the top row.
            for (int index = splitItemsIntoRows.first.intValue(); index < min; index++) {
                Pair<RemoteViews, ImageRequest> createItemViews2 = createItemViews(placements.get(index), placements, index, splitItemsIntoRows.second.intValue(), dimension, true, multipleNotificationsLayoutModel);
                remoteViews.addView(Ids.bottom_notification_container, createItemViews2.first);
                arrayList.add(createItemViews2.second);
            }
        }
        return new Pair<>(remoteViews, arrayList);
    }

    @NonNull
    public final Pair<RemoteViews, ImageRequest> createItemViews(TBPlacement tBPlacement, ArrayList<TBPlacement> arrayList, int index, int itemsInRow, int imageHeight, boolean expanded, MultipleNotificationsLayoutModel multipleNotificationsLayoutModel) {
        TBRecommendationItem tBRecommendationItem = (TBRecommendationItem) tBPlacement.getItems().get(0);
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), Layouts.layout_notification_item);
        remoteViews.setTextViewText(Ids.content_title, NotificationRendererBase.getName(tBRecommendationItem));
        remoteViews.setTextViewText(Ids.branding, NotificationRendererBase.getBranding(tBRecommendationItem));
        remoteViews.setTextViewText(Ids.notification_index, String.valueOf(index + 1));
        int sponsoredRequestCode = !expanded ? 6100 : 6200;
        int itemRequestCode = !expanded ? 5100 : 5200;
        // Only sponsored items show the sponsored label, which opens the list activity; for other
        // items it is removed.
        if (NotificationRefreshHelper.isSponsoredItem(tBRecommendationItem)) {
            PendingIntent createActivityIntentForPlacements = createActivityIntentForPlacements(this.context, sponsoredRequestCode, arrayList, multipleNotificationsLayoutModel.getCollapsedLayout().getLayoutStringKey(), multipleNotificationsLayoutModel.getExpandedLayout().getLayoutStringKey());
            remoteViews.setViewVisibility(Ids.sponsored_content_title, 0);
            remoteViews.setTextViewText(Ids.sponsored_content_title, this.localizationStrings.getSponsored());
            remoteViews.setOnClickPendingIntent(Ids.sponsored_content_title, createActivityIntentForPlacements);
        } else {
            remoteViews.setViewVisibility(Ids.sponsored_content_title, 8);
        }
        // The whole tile opens the activity for this placement, with the request code offset by
        // index.
        remoteViews.setOnClickPendingIntent(Ids.item_root, createPlacementActivityIntent(this.context, itemRequestCode, tBPlacement, index, arrayList, multipleNotificationsLayoutModel.getCollapsedLayout().getLayoutStringKey(), multipleNotificationsLayoutModel.getExpandedLayout().getLayoutStringKey()));
        return new Pair<>(remoteViews, new ImageRequest(remoteViews, Ids.content_image, NotificationRendererBase.getResizedThumbnailUrl(tBRecommendationItem, this.layoutHelper.getScreenWidth() / itemsInRow, imageHeight), Picasso.Priority.HIGH));
    }

    @NonNull
    public final Picasso getPicasso() {
        if (this.picasso == null) {
            Picasso.Builder builder = new Picasso.Builder(this.context);
            builder.listener(new Picasso.Listener() {
                @Override
                public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exc) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("onImageLoadFailed() called with: uri = [");
                    sb.append(uri);
                    sb.append("], exception = [");
                    sb.append(exc.getMessage());
                    sb.append("]");
                    exc.printStackTrace();
                    Intent intent = new Intent(ScheduledNotificationPoster.this.context, ScheduledNotificationStateReceiver.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("intent_key_request_code", 3600);
                    bundle.putString("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_IMAGE_URI", uri != null ? uri.toString() : "null");
                    bundle.putSerializable("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_EXCEPTION", exc);
                    intent.putExtras(bundle);
                    ScheduledNotificationPoster.this.context.sendBroadcast(intent);
                }
            });
            this.picasso = builder.build();
        }
        return this.picasso;
    }

    @NonNull
    public final Picasso getReadMorePicasso() {
        if (this.readMorePicasso == null) {
            Picasso.Builder builder = new Picasso.Builder(this.context);
            builder.listener(new Picasso.Listener() {
                @Override
                public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exc) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("onImageLoadFailed() called with: uri = [");
                    sb.append(uri);
                    sb.append("], exception = [");
                    sb.append(exc.getMessage());
                    sb.append("]");
                    exc.printStackTrace();
                    Intent intent = new Intent(ScheduledNotificationPoster.this.context, ScheduledNotificationStateReceiver.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("intent_key_request_code", 3600);
                    bundle.putBoolean("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_IS_READ_MORE", true);
                    bundle.putString("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_IMAGE_URI", uri != null ? uri.toString() : "null");
                    bundle.putSerializable("com.cyratra.android.plus.notifications.scheduled.NOTIFICATION_INTENT_EXTRA_KEY_EXCEPTION", exc);
                    intent.putExtras(bundle);
                    ScheduledNotificationPoster.this.context.sendBroadcast(intent);
                }
            });
            this.readMorePicasso = builder.build();
        }
        return this.readMorePicasso;
    }

    /**
     * Checks that each listed layout and the icon drawable can be loaded. A missing resource
     * throws NotFoundException and gives false; other exceptions are not caught here and reach the
     * caller's catch.
     */
    public final boolean resourcesExist(@NonNull Context context, int appIconResId) {
        int[] iArr = {Layouts.layout_multiple_notification_collapsed, Layouts.layout_multiple_notification_expanded, Layouts.layout_notification_collapsed_v1, Layouts.layout_notification_expanded, Layouts.layout_notification_hint_collapsed, Layouts.layout_notification_item, Layouts.placeholder_notification_arrow, Layouts.layout_notification_read_more_collapsed, Layouts.layout_notification_read_more_expanded, Layouts.layout_sponsored_content_collapsed, Layouts.layout_sponsored_content_collapsed_default, Layouts.layout_sponsored_content_collapsed_1, Layouts.layout_sponsored_content_collapsed_2, Layouts.layout_sponsored_content_collapsed_3, Layouts.layout_sponsored_content_collapsed_4, Layouts.layout_sponsored_content_collapsed_5, Layouts.layout_sponsored_content_collapsed_6, Layouts.layout_sponsored_content_expanded, Layouts.layout_sponsored_content_expanded_default, Layouts.layout_sponsored_content_expanded_1, Layouts.layout_sponsored_content_expanded_2, Layouts.layout_sponsored_content_expanded_3, Layouts.layout_sponsored_content_expanded_4, Layouts.layout_sponsored_content_expanded_5, Layouts.layout_sponsored_content_expanded_6};
        try {
            for (int layoutId : iArr) {
                context.getResources().getLayout(layoutId);
            }
            // appIconResId is the payload's getPosition() value, the same resource the
            // notifications use as their icon.
            context.getResources().getDrawable(appIconResId, null);
            return true;
        } catch (Resources.NotFoundException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("doAllResourcesExist: ");
            sb.append(e.getMessage());
            return false;
        }
    }

    /**
     * Returns the first item of the placement at index. Too few placements, or a placement with no
     * items, throws IndexOutOfBoundsException.
     */
    public final TBRecommendationItem getRecommendationItem(ContentPayload contentPayload, int index) {
        return (TBRecommendationItem) contentPayload.getPlacements().get(index).getItems().get(0);
    }

    // Returns the number of items in the top row (first) and the bottom row (second).
    public final Pair<Integer, Integer> splitItemsIntoRows(@IntRange(from = 2, to = 6) int totalItemCount) {
        int topRowCount;
        int bottomRowCount;
        // Counts outside 2 to 6 fall to the default, giving 0 and 0.
        switch (totalItemCount) {
            case 2:
                topRowCount = 2;
                bottomRowCount = 0;
                break;
            // Three items put one full-width tile on top and two half-width tiles below.
            case 3:
                topRowCount = 1;
                bottomRowCount = 2;
                break;
            case 4:
                topRowCount = 2;
                bottomRowCount = 2;
                break;
            case 5:
                topRowCount = 2;
                bottomRowCount = 3;
                break;
            case 6:
                topRowCount = 3;
                bottomRowCount = 3;
                break;
            default:
                StringBuilder sb = new StringBuilder();
                sb.append("getItemCountInRows: totalItemCount is invalid :");
                sb.append(totalItemCount);
                topRowCount = 0;
                bottomRowCount = 0;
                break;
        }
        return new Pair<>(topRowCount, bottomRowCount);
    }

    /**
     * Describes one pending image: the RemoteViews and view id to fill, the URL, the load
     * priority, and the resource shown when the URL is empty or the load fails. Without a priority
     * or placeholder argument, it uses normal priority and the default placeholder.
     */
    public static class ImageRequest {
        public String url;
        public final int viewId;
        public final RemoteViews views;
        public Picasso.Priority priority = Picasso.Priority.NORMAL;
        public int placeholderResId = DrawableIds.placeholder;

        public final String getUrl() {
            return this.url;
        }

        public int getPlaceholderResId() {
            return this.placeholderResId;
        }

        public final int getViewId() {
            return this.viewId;
        }

        public Picasso.Priority getPriority() {
            return this.priority;
        }

        public final RemoteViews getViews() {
            return this.views;
        }

        /**
         * Keeps normal priority and the default placeholder.
         */
        public ImageRequest(RemoteViews remoteViews, int viewId, String url) {
            this.views = remoteViews;
            this.viewId = viewId;
            this.url = url;
        }

        public ImageRequest(RemoteViews remoteViews, int viewId, String url, Picasso.Priority priority) {
            this.views = remoteViews;
            this.viewId = viewId;
            this.url = url;
            this.priority = priority;
        }

        /**
         * Replaces the default placeholder; used where a view has its own fallback image.
         */
        public ImageRequest(RemoteViews remoteViews, int viewId, String url, Picasso.Priority priority, int placeholderResId) {
            this(remoteViews, viewId, url, priority);
            this.placeholderResId = placeholderResId;
        }
    }
}
