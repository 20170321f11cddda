/*
 * Builds and posts Android notifications from BeltaraNotificationObject payloads in two forms. One
 * is a single message drawn with custom collapsed and expanded RemoteViews plus optional action
 * buttons. The other is a multi-message carousel whose arrows send broadcasts to
 * BeltaraNotificationActions carrying the message list and a target index. Both paths resolve a
 * channel id, attach content and delete PendingIntents, and end in showNotification. Sounds,
 * colors and icons are looked up by name in the host app, with SDK drawables as fallback. Instance
 * fields are shared across calls: multiMessageCount drives arrow wrap-around, and two bitmap
 * fields cache loaded images.
 */
package beltara.notification.render;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.beltara.hoood.BeltaraHoood;
import com.beltara.hoood.BeltaraNotificationActivity;
import com.beltara.hoood.notifications.BeltaraNotificationActions;
import com.beltara.hoood.notifications.BeltaraNotificationObject;

import beltara.sdk.ColorIds;
import app.resource.drawable.DrawableIds;
import beltara.sdk.LayoutIds;
import beltara.sdk.BackendApi;
import app.resource.drawable.StringIds;
import beltara.sdk.UserPrefs;
import beltara.sdk.ViewIds;
import d.p.a.util.Logger;
import app.util.SdkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One renderer holds per-instance image caches and a carousel size, so values left by one render
 * carry into later renders on the same instance.
 */
public class NotificationRenderer {

    public static final String logTag = "a";
    public final Context context;
    /**
     * Stays null until showNotification assigns it. cancelNotificationByTag uses this field, so it
     * relies on being called from showNotification after that assignment.
     */
    public NotificationManager notificationManager;
    /**
     * Filled by the first successful loadLargeIcon call. After that it is returned for every later
     * call on this instance, whatever URL is passed.
     */
    public Bitmap cachedIcon;
    /**
     * Same caching rule as cachedIcon, but for banner images loaded through getBigIcon with loader
     * type 1.
     */
    public Bitmap cachedBigIcon;
    /**
     * Number of pages in the carousel, used as the modulus for previous and next indexes. It is
     * set from sumOfItemsLeft in createMultiMessageNotification2, or from the bundle's list size
     * in getMultiMessageObject.
     */
    public int multiMessageCount;
    public String packageName;
    public Resources resources;

    /**
     * With a null ctx, resources and packageName stay null. Most builder helpers check context
     * first, but the resource lookups rely on these fields being set.
     */
    public NotificationRenderer(Context ctx) {
        context = ctx;
        if (context != null) {
            resources = context.getResources();
            packageName = SdkUtils.getPackageName(context);
        }
    }


    /**
     * Starts a carousel at index 0. The first object is passed in directly, so
     * getMultiMessageObject is skipped and multiMessageCount has to come from sumOfItemsLeft
     * instead. Any exception is printed, reported through BackendApi.reportCrash and logged, not
     * rethrown.
     */
    public void createMultiMessageNotification2(@NonNull final ArrayList<BeltaraNotificationObject> multiMessageList, @Nullable final BeltaraNotificationObject beltaraNotificationObject, final int sumOfItemsLeft) {
        Logger.debug(logTag, "createMultiMessageNotification() called with: multiMessageList size = [" + multiMessageList.size() + "]");
        try {
            multiMessageCount = sumOfItemsLeft;
            // buildMultiMessageBundle reads element 0, so an empty list throws here and ends in
            // the catch below without posting anything.
            Bundle multiMessageBundle = buildMultiMessageBundle(multiMessageList);
            renderMultiMessageNotification2(multiMessageBundle, beltaraNotificationObject, 0);
        } catch (Exception e) {
            e.printStackTrace();
            BackendApi.reportCrash(e.getMessage());
            Logger.error(logTag, e.getMessage());
        }
    }

    /**
     * Entry point for rendering a page by index from an existing bundle. Passing null makes
     * renderMultiMessageNotification2 pull the object at duplicateSearch from the bundle, which
     * also resets multiMessageCount to the list size.
     */
    public void renderMultiMessage(Bundle multiMessageBundle, int duplicateSearch) {
        renderMultiMessageNotification2(multiMessageBundle, null, duplicateSearch);
    }

    public void renderSingleNotification2(@NonNull BeltaraNotificationObject beltaraNotificationObject, boolean canShowNotification) {
        Logger.debug(logTag, "renderSingleNotification() called with: beltaraNotificationObject = [" + beltaraNotificationObject + "]");
        // Check that trackManual is false and the URL is valid
        if (!BeltaraHoood.notification().isTrackManual() && URLUtil.isValidUrl(beltaraNotificationObject.getTrackingUrl())) {
            // The tracking call runs before the render-disabled check, so tracking still fires
            // when rendering is turned off.
            BackendApi.getTracker(beltaraNotificationObject.getTrackingUrl());
        }
        if (!BeltaraHoood.notification().isRenderDisabled()) {
            // The object's own id serves both as the notify id and as the request code for the
            // content, delete and action PendingIntents.
            int smallIconNotificationId = beltaraNotificationObject.getNotificationId();
            NotificationCompat.Builder notificationBuilder = buildNotification2(smallIconNotificationId, beltaraNotificationObject);
            // Passing canShowNotification as false makes showNotification cancel other
            // notifications with the same tag before posting this one.
            showNotification(notificationBuilder, smallIconNotificationId, beltaraNotificationObject, canShowNotification);
        }
    }


    /**
     * Renders one carousel page: it picks the object, tracks it, builds a builder on the resolved
     * channel with content, delete, icon, text and color, applies media or decorated style, then
     * posts. Failures are logged, printed and reported, not rethrown.
     */
    public final void renderMultiMessageNotification2(@NonNull Bundle multiMessageBundle, @Nullable BeltaraNotificationObject beltaraNotificationObject, int duplicateSearch) {
        Logger.debug(logTag, "renderMultiMessageNotification() called with: position = [" + duplicateSearch + "]");
        try {
            BeltaraNotificationObject beltaraObj = beltaraNotificationObject;

            if (beltaraNotificationObject == null) {
                // duplicateSearch indexes into the bundled list. An out-of-range value throws
                // IndexOutOfBoundsException, which the catch below absorbs.
                beltaraObj = getMultiMessageObject(multiMessageBundle, duplicateSearch);
            }

            if (beltaraObj == null) {
                Logger.error(logTag, "BeltaraNotificationObject not created!");
                return;
            }
            // Check that trackManual is false and the URL is valid
            if (!BeltaraHoood.notification().isTrackManual() && URLUtil.isValidUrl(beltaraObj.getTrackingUrl())) {
                BackendApi.getTracker(beltaraObj.getTrackingUrl());
            }

            // Placed after tracking, so a renderer without context still sends the tracking
            // request but posts nothing.
            if (context == null) return;

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, getOrCreateChannelId(beltaraObj)).setAutoCancel(true);
            // An id stored in the bundle at build time wins over the object's own id, so every
            // page replaces one notification instead of stacking. Example: with a three-item list
            // whose first id is 41, showing page 2 still posts under 41.
            int notificationId = getNotificationId(multiMessageBundle, beltaraObj);
            // Request code 0 makes createPendingIntentWith pick a random request code, so each
            // page gets a distinct content PendingIntent.
            notificationBuilder.setContentIntent(createContentIntent(0, beltaraObj));
            notificationBuilder.setDeleteIntent(createDeleteIntent(notificationId));
            notificationBuilder.setSmallIcon(getSmallIconRes());
            notificationBuilder.setContentTitle(beltaraObj.getTitle());
            notificationBuilder.setContentText(beltaraObj.getText());
            notificationBuilder.setColor(resolveColor(beltaraObj.getColor()));

            applyStyle(beltaraObj, multiMessageBundle, notificationBuilder);

            showNotification(notificationBuilder, notificationId, beltaraObj, true);
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage());
            e.printStackTrace();
            BackendApi.reportCrash(e.toString());
        }
    }

    public final void applyStyle(BeltaraNotificationObject beltaraNotificationObject, Bundle multiMessageBundle, NotificationCompat.Builder notificationBuilder) {
        // Media style needs all three conditions: a non-empty mediaStyle value, SdkUtils reporting
        // it available, and API 21 or higher. Otherwise the decorated custom-view path is used.
        if (!beltaraNotificationObject.getMediaStyle().equals("") && SdkUtils.isMediaStyleAvailable() && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
            applyMediaStyle(beltaraNotificationObject, multiMessageBundle, notificationBuilder);
        } else {
            NotificationCompat.DecoratedCustomViewStyle customViewStyle = createDecoratedStyle(beltaraNotificationObject, multiMessageBundle, notificationBuilder);
            // The style object is empty; createDecoratedStyle has already put the views, sound and
            // vibration on the builder as side effects.
            notificationBuilder.setStyle(customViewStyle);
        }
    }

    public final RemoteViews createSingleCollapsedView(@NonNull BeltaraNotificationObject beltaraNotificationObject) {
        // Layout index 1 or 2 picks a variant; any other value, including out-of-range ones, falls
        // back to layout 0.
        int viewLayoutId = LayoutIds.single_notify_collapsed_0;
        if (beltaraNotificationObject.getCollapsedLayout() == 1) {
            viewLayoutId = LayoutIds.single_notify_collapsed_1;
        } else if (beltaraNotificationObject.getCollapsedLayout() == 2) {
            viewLayoutId = LayoutIds.single_notify_collapsed_2;
        }
        return new RemoteViews(packageName, viewLayoutId);
    }

    public final RemoteViews createSingleExpandedView(@NonNull BeltaraNotificationObject beltaraNotificationObject) {
        // Expanded layouts 1 to 3 pick a variant; every other value uses layout 0.
        int viewLayoutId = LayoutIds.single_notify_expanded_0;
        if (beltaraNotificationObject.getExpandedLayout() == 1) {
            viewLayoutId = LayoutIds.single_notify_expanded_1;
        } else if (beltaraNotificationObject.getExpandedLayout() == 2) {
            viewLayoutId = LayoutIds.single_notify_expanded_2;
        } else if (beltaraNotificationObject.getExpandedLayout() == 3) {
            viewLayoutId = LayoutIds.single_notify_expanded_3;
        }

        return new RemoteViews(packageName, viewLayoutId);
    }

    public final Uri getNotificationSound(BeltaraNotificationObject beltaraNotificationObject) {
        // Sound mode 1 means silent. A null Uri leaves the builder and the channel without sound.
        if (beltaraNotificationObject.getSoundMode() == 1) return null;
        String name = beltaraNotificationObject.getSoundName();
        int resourceSound = getResourceId(name, "raw");
        if (resourceSound == 0) {
            return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        } else {
            return Uri.parse("android.resource://" + packageName + "/" + resourceSound);
        }
    }

    public final long[] getVibrationPattern(BeltaraNotificationObject beltaraNotificationObject) {
        // Only mode 0 returns the object's pattern. Any other mode returns null, so silent mode 1
        // and every other value get no vibration pattern.
        if (beltaraNotificationObject.getSoundMode() == 0) {
            return beltaraNotificationObject.getVibratePattern();
        }
        return null;
    }

    public final void preloadImages(ArrayList<BeltaraNotificationObject> multiMessageList) {
        // Each banner is fetched through the LRU loader with type 1 and the result is dropped.
        // This warms the loader's cache so later getBigIcon calls can find the image.
        for (BeltaraNotificationObject beltaraNotificationObject : multiMessageList) {
            BeltaraHoood.getBeltaraLruImageLoader().getBitmap(context, beltaraNotificationObject.getBigImageUrl(), 1); // 1 = big icon
        }
    }

    /**
     * Builds the carousel's expanded view with the current page's text, banner and arrow targets,
     * then sets the collapsed view, sound and vibration directly on the builder. Without context
     * it returns an empty style and the builder stays unchanged.
     */
    public final NotificationCompat.DecoratedCustomViewStyle createDecoratedStyle(@NonNull BeltaraNotificationObject beltaraNotificationObject, Bundle multiMessageBundle, NotificationCompat.Builder notificationBuilder) {
        NotificationCompat.DecoratedCustomViewStyle customViewStyle = new NotificationCompat.DecoratedCustomViewStyle();

        if (context != null) {
            int currentIndex = getMultiMessageIndex(multiMessageBundle);
            RemoteViews collapsedView = createMultiMessageExpandedView(context, beltaraNotificationObject);
            Bitmap bigIcon = getBigIcon(beltaraNotificationObject.getBigImageUrl());
            bindMessageViews(collapsedView, beltaraNotificationObject, bigIcon);

            // Adding multiMessageCount before the modulo keeps the dividend non-negative, since
            // Java's % keeps the sign of the dividend. Example: count 3 and index 0 give previous
            // (0-1+3)%3 = 2 and next (0+1)%3 = 1, so the carousel wraps both ways.
            PendingIntent leftArrowPendingIntent = createMultiMessageIntent(context, multiMessageBundle, (currentIndex - 1 + multiMessageCount) % multiMessageCount, 1);
            collapsedView.setOnClickPendingIntent(ViewIds.previous_message, leftArrowPendingIntent);

            PendingIntent rightArrowPendingIntent = createMultiMessageIntent(context, multiMessageBundle, (currentIndex + 1) % multiMessageCount, 2);
            collapsedView.setOnClickPendingIntent(ViewIds.next_message, rightArrowPendingIntent);

            // The expanded carousel view becomes the big content. applyCollapsedContentView then
            // supplies the small content view from a separate layout.
            notificationBuilder.setCustomBigContentView(collapsedView);
            applyCollapsedContentView(context, notificationBuilder, beltaraNotificationObject);
            notificationBuilder.setOnlyAlertOnce(true); // if any message in notification center refresh expand cannot play sound and vibrate again
            notificationBuilder.setSound(getNotificationSound(beltaraNotificationObject));
            notificationBuilder.setVibrate(getVibrationPattern(beltaraNotificationObject));
            setNavigationIcons(collapsedView, beltaraNotificationObject);
        }

        return customViewStyle;
    }


    /**
     * Keeps two channels per package, normal and silent, chosen by sound mode 1. An existing
     * channel is returned unchanged, and Android does not let an app change a channel's sound or
     * vibration after creation, so the object that first creates a channel fixes those settings
     * for all later notifications on API 26+.
     */
    public final String getOrCreateChannelId(BeltaraNotificationObject beltaraNotificationObject) {
        Logger.debug(logTag, "createNotificationChannel()");
        // Without a context no package prefix can be read, so the bare suffix is returned.
        if (context == null) return ".beltara.notification.channel.id";
        try {
            // Below API 26 channels do not exist. The id string is only passed to the builder,
            // which ignores it there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return packageName + ".beltara.notification.channel.id";
            boolean isSilent = beltaraNotificationObject.getSoundMode() == 1;

            NotificationChannel notificationChannel = context.getSystemService(NotificationManager.class).getNotificationChannel((isSilent ? packageName + ".beltara.notification.channel.id.silent" : packageName + ".beltara.notification.channel.id"));
            if (notificationChannel != null) {
                return notificationChannel.getId();
            }
            notificationChannel = new NotificationChannel((isSilent ? packageName + ".beltara.notification.channel.id.silent" : packageName + ".beltara.notification.channel.id"), isSilent ? "Beltara Push Silent" : "Beltara Push", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(isSilent ? "Beltara push notification silent channel" : "Beltara push notification channel");

            AudioAttributes notificationAudioAttr = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            Uri notificationSound = getNotificationSound(beltaraNotificationObject);
            long[] vibrationPattern = getVibrationPattern(beltaraNotificationObject);

            // configure the notification channel.
            notificationChannel.enableVibration(!isSilent);
            // For a silent object both the pattern and the sound are null here, which matches
            // enableVibration(false) above.
            notificationChannel.setVibrationPattern(vibrationPattern);
            notificationChannel.setSound(notificationSound, notificationAudioAttr);
            // The badge setting is read when the channel is created. A later change to
            // isBadgeDisabled does not reach an existing channel.
            notificationChannel.setShowBadge(!BeltaraHoood.getBuilder().isBadgeDisabled());

            context.getSystemService(NotificationManager.class).createNotificationChannel(notificationChannel);
            return notificationChannel.getId();

        } catch (Exception e) {
            // On any failure the normal channel id is returned, even for a silent object.
            e.printStackTrace();
        }
        return packageName + ".beltara.notification.channel.id";
    }

    @Nullable
    public final BeltaraNotificationObject getMultiMessageObject(Bundle multiMessageBundle, int duplicateSearch) {
        // Returns null when the bundle has no list under this key, and the caller then logs and
        // skips rendering.
        ArrayList<BeltaraNotificationObject> beltaraNotificationObjects = multiMessageBundle.getParcelableArrayList("beltara_m_m_extras");
        if (beltaraNotificationObjects != null) {
            // Side effect: the carousel size is reset from the bundle, overriding any value set by
            // createMultiMessageNotification2.
            multiMessageCount = beltaraNotificationObjects.size();
            return beltaraNotificationObjects.get(duplicateSearch);
        }
        return null;
    }

    @NonNull
    public final Bundle buildMultiMessageBundle(@NonNull ArrayList<BeltaraNotificationObject> multiMessageList) {
        // The bundle carries three keys: the current index, starting at 0; the message list; and
        // the notification id that all pages will share.
        Bundle multiMessageBundle = new Bundle();
        multiMessageBundle.putInt("beltara_m_m_index", 0);
        multiMessageBundle.putParcelableArrayList("beltara_m_m_extras", multiMessageList);
        // The id key is not in the bundle yet when getNotificationId runs, so it falls back to the
        // first message's own id, which is then stored for every page.
        multiMessageBundle.putInt(".BELTARA_NOTIFICATION_ID", getNotificationId(multiMessageBundle, multiMessageList.get(0)));
        // Images are warmed after the bundle is filled, so the first page's banner is likely
        // already cached when the builder asks for it.
        preloadImages(multiMessageList);
        return multiMessageBundle;
    }


    /**
     * The carousel's collapsed view uses the cached small icon from getIconUrl, not the banner,
     * and adds the multi-message indicator through bindMainIcon. Nothing happens when ctx is null.
     */
    public final void applyCollapsedContentView(@Nullable Context ctx, NotificationCompat.Builder notificationBuilder, @NonNull BeltaraNotificationObject beltaraNotificationObject) {
        if (ctx != null) {
            Bitmap largeIcon = loadLargeIcon(beltaraNotificationObject.getIconUrl());
            RemoteViews collapsedView = createMultiMessageCollapsedView(ctx, beltaraNotificationObject);
            bindMessageViews(collapsedView, beltaraNotificationObject, largeIcon);
            bindMainIcon(collapsedView, beltaraNotificationObject);
            notificationBuilder.setCustomContentView(collapsedView);
        }
    }

    /**
     * Each arrow is resolved in turn. A value that isResourceName accepts is treated as a drawable
     * name; otherwise it is loaded as an image URL, and a failed load falls back to the SDK's
     * bundled arrow drawable. Any exception is printed and leaves the layout's own arrow image.
     */
    public final void setNavigationIcons(RemoteViews collapsedView, BeltaraNotificationObject beltaraNotificationObject) {
        try {
            if (beltaraNotificationObject.isResourceName(beltaraNotificationObject.getPreviousArrowIcon())) {
                collapsedView.setImageViewResource(ViewIds.previous_message, getResourceId(beltaraNotificationObject.getPreviousArrowIcon(), "drawable"));
            } else {
                // Loaded with type 0 and no placeholder, so a failed or empty URL yields null and
                // triggers the bundled drawable below.
                Bitmap navigationIcon = loadBitmapOrPlaceholder(beltaraNotificationObject.getPreviousArrowIcon(), 0, false);
                if (navigationIcon != null) {
                    collapsedView.setImageViewBitmap(ViewIds.previous_message, navigationIcon);
                } else {
                    int arrowPreviousDrawable = getResourceId("beltara_multimessage_arrow_previous", "drawable");
                    collapsedView.setImageViewResource(ViewIds.previous_message, arrowPreviousDrawable);
                }
            }

            if (beltaraNotificationObject.isResourceName(beltaraNotificationObject.getNextArrowIcon())) {
                collapsedView.setImageViewResource(ViewIds.next_message, getResourceId(beltaraNotificationObject.getNextArrowIcon(), "drawable"));
            } else {
                Bitmap navigationIcon = loadBitmapOrPlaceholder(beltaraNotificationObject.getNextArrowIcon(), 0, false);
                if (navigationIcon != null) {
                    collapsedView.setImageViewBitmap(ViewIds.next_message, navigationIcon);
                } else {
                    int arrowNextDrawable = getResourceId("beltara_multimessage_arrow_next", "drawable");
                    collapsedView.setImageViewResource(ViewIds.next_message, arrowNextDrawable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each part is shown only when its source string is non-empty; otherwise the view is set to
     * GONE so the layout closes the gap. The icon and banner come from the per-instance caches.
     */
    public final RemoteViews createExpandedView(@NonNull BeltaraNotificationObject beltaraNotificationObject) {
        Logger.debug(logTag, "buildExpandedView()");
        RemoteViews expandedView = createSingleExpandedView(beltaraNotificationObject);
        if (beltaraNotificationObject.getIconUrl().length() > 0) {
            Bitmap ocIcon = loadLargeIcon(beltaraNotificationObject.getIconUrl());
            expandedView.setImageViewBitmap(ViewIds.nc_icon, ocIcon);
        } else {
            expandedView.setViewVisibility(ViewIds.nc_icon, View.GONE);
        }

        if (beltaraNotificationObject.getTitle().length() > 0) {
            setTextColorFromResource(expandedView, ViewIds.nc_title, beltaraNotificationObject.getTitleColor(), "beltara_nc_title_color");
            expandedView.setTextViewText(ViewIds.nc_title, beltaraNotificationObject.getTitle());
        } else {
            expandedView.setViewVisibility(ViewIds.nc_title, View.GONE);
        }

        if (beltaraNotificationObject.getText().length() > 0) {
            setTextColorFromResource(expandedView, ViewIds.nc_text, beltaraNotificationObject.getTextColor(), "beltara_nc_text_color");
            expandedView.setTextViewText(ViewIds.nc_text, beltaraNotificationObject.getText());
        } else {
            expandedView.setViewVisibility(ViewIds.nc_text, View.GONE);
        }

        if (beltaraNotificationObject.getBigImageUrl().length() > 0) {
            Bitmap bigIcon = getBigIcon(beltaraNotificationObject.getBigImageUrl());
            expandedView.setImageViewBitmap(ViewIds.nc_banner, bigIcon);
        } else {
            expandedView.setViewVisibility(ViewIds.nc_banner, View.GONE);
        }
        return expandedView;
    }

    /**
     * A bundle without an index key counts as the first page.
     */
    public final int getMultiMessageIndex(@NonNull Bundle multiMessageBundle) {
        if (!multiMessageBundle.containsKey("beltara_m_m_index")) return 0;
        return multiMessageBundle.getInt("beltara_m_m_index");
    }

    /**
     * Fills the title, subtitle and big image of a carousel view. Colors come from the object's
     * "#" strings or the named host color resources, and a null bitmap shows the SDK placeholder
     * drawable.
     */
    public final void bindMessageViews(RemoteViews collapsedView, BeltaraNotificationObject beltaraNotificationObject, Bitmap bigIcon) {
        String title = beltaraNotificationObject.getTitle();
        String subTitle = beltaraNotificationObject.getText();
        collapsedView.setTextViewText(ViewIds.message_title, title);
        setTextColorFromResource(collapsedView, ViewIds.message_title, beltaraNotificationObject.getTitleColor(), "beltara_nc_title_color");
        collapsedView.setTextViewText(ViewIds.message_subtitle, subTitle);
        setTextColorFromResource(collapsedView, ViewIds.message_subtitle, beltaraNotificationObject.getTextColor(), "beltara_nc_text_color");
        if (bigIcon == null) {
            collapsedView.setImageViewResource(ViewIds.message_big_icon, DrawableIds.placeholder);
        } else {
            collapsedView.setImageViewBitmap(ViewIds.message_big_icon, bigIcon);
        }
    }

    /**
     * Only layouts 1 and 2 have variants here; any other value uses layout 0. The package comes
     * from the passed context, not from the packageName field.
     */
    public final RemoteViews createMultiMessageExpandedView(@NonNull Context context, @NonNull BeltaraNotificationObject beltaraNotificationObject) {
        int viewLayoutId = LayoutIds.multi_notify_expanded_0;
        if (beltaraNotificationObject.getExpandedLayout() == 1) {
            viewLayoutId = LayoutIds.multi_notify_expanded_1;
        } else if (beltaraNotificationObject.getExpandedLayout() == 2) {
            viewLayoutId = LayoutIds.multi_notify_expanded_2;
        }
        return new RemoteViews(context.getPackageName(), viewLayoutId);
    }

    /**
     * Sets the indicator icon using the same fallback order as the arrows: resource name first,
     * then URL without placeholder, then the bundled indicator drawable.
     */
    public final void bindMainIcon(RemoteViews collapsedView, BeltaraNotificationObject beltaraNotificationObject) {
        String iconName = beltaraNotificationObject.getMultiMessageIcon();
        if (beltaraNotificationObject.isResourceName(beltaraNotificationObject.getMultiMessageIcon())) {
            collapsedView.setImageViewResource(ViewIds.mm_icon, getResourceId(iconName, "drawable"));
        } else {
            Bitmap mmIconBitmap = loadBitmapOrPlaceholder(beltaraNotificationObject.getMultiMessageIcon(), 0, false);
            if (mmIconBitmap != null) {
                collapsedView.setImageViewBitmap(ViewIds.mm_icon, mmIconBitmap);
            } else {
                int intentDrawable = getResourceId("beltara_multimessage_indicator", "drawable");
                collapsedView.setImageViewResource(ViewIds.mm_icon, intentDrawable);
            }
        }
    }

    public final RemoteViews createMultiMessageCollapsedView(@NonNull Context context, @NonNull BeltaraNotificationObject beltaraNotificationObject) {
        int viewLayoutId = LayoutIds.multi_notify_collapsed_0;
        if (beltaraNotificationObject.getCollapsedLayout() == 1) {
            viewLayoutId = LayoutIds.multi_notify_collapsed_1;
        } else if (beltaraNotificationObject.getCollapsedLayout() == 2) {
            viewLayoutId = LayoutIds.multi_notify_collapsed_2;
        }
        return new RemoteViews(context.getPackageName(), viewLayoutId);
    }

    /**
     * Tags live in UserPrefs as a JSON object mapping notification id strings to tag names. Every
     * stored entry whose tag equals the new object's tag is cancelled, dropped and taken off the
     * notification count; the rest are kept, and the new id is added. Example: stored
     * {"5":"promo","7":"news"}, new id 9 with tag "promo" cancels 5 and writes
     * {"7":"news","9":"promo"}.
     */
    public final void cancelNotificationByTag(BeltaraNotificationObject beltaraNotificationObject, int notificationId) {
        Logger.debug(logTag, "cancel() called with: beltaraNotificationObject notificationId = [" + notificationId + "]");
        // An object with an empty tag returns here without cancelling anything and without being
        // recorded.
        if (beltaraNotificationObject == null || beltaraNotificationObject.getTag().equals("")) return;
        // Cancel stored notifications that carry the same tag and keep the others
        Map<String, String> tagMap = new HashMap<>();
        try {
            // An empty preference string means no tags are stored yet, so only the new entry is
            // written.
            if (!UserPrefs.getNotificationTags().equals("")) {
                JSONObject jsonPrefTag = new JSONObject(UserPrefs.getNotificationTags());
                Iterator<String> iterator = jsonPrefTag.keys();
                Logger.info(logTag, "Notification Tag: " + beltaraNotificationObject.getTag());
                while (iterator.hasNext()) {
                    String storeId = iterator.next();
                    String tagName = String.valueOf(jsonPrefTag.get(storeId));
                    Logger.debug(logTag, "store id: " + storeId);
                    Logger.debug(logTag, "store tag: " + tagName);
                    if (beltaraNotificationObject.getTag().equals(tagName)) {
                        // storeId is parsed as an int. A NumberFormatException is not a
                        // JSONException, so it would not be caught by the handler below.
                        notificationManager.cancel(Integer.parseInt(storeId));
                        tagMap.remove(storeId);
                        SdkUtils.setNotificationCount(context, UserPrefs.getNotificationCount() - 1);
                    } else {
                        tagMap.put(storeId, tagName);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The current notification is recorded after the scan, so later notifications with the
        // same tag will cancel this one.
        tagMap.put(String.valueOf(notificationId), beltaraNotificationObject.getTag());
        UserPrefs.setNotificationTags(new JSONObject(tagMap).toString());
    }

    /**
     * A color string is used only when it starts with "#". Otherwise the app's
     * beltara_nc_name_color resource is used, and 0 is returned when that resource is absent. A
     * malformed string after "#" makes parseColor throw IllegalArgumentException.
     */
    public final int resolveColor(@NonNull String beltaraColor) {
        if (!beltaraColor.equals("") && beltaraColor.length() != 0 && beltaraColor.startsWith("#")) {
            return Color.parseColor(beltaraColor);
        }
        int nameColorId = resources.getIdentifier("beltara_nc_name_color", "color", packageName);
        if (nameColorId != 0) {
            return resources.getColor(nameColorId);
        }
        return 0;
    }

    @RequiresApi(api = 21)
    public final void applyMediaStyle(BeltaraNotificationObject beltaraNotificationObject, Bundle multiMessageBundle, NotificationCompat.Builder notificationBuilder) {
        // The index is read before the context check, but it is only used inside the check;
        // without context the builder stays unchanged.
        int currentIndex = getMultiMessageIndex(multiMessageBundle);
        if (context != null) {
            PendingIntent leftArrowPendingIntent = createMultiMessageIntent(context, multiMessageBundle, (currentIndex - 1 + multiMessageCount) % multiMessageCount, 1);
            PendingIntent rightArrowPendingIntent = createMultiMessageIntent(context, multiMessageBundle, (currentIndex + 1) % multiMessageCount, 2);
            notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            notificationBuilder.addAction(DrawableIds.beltara_multimessage_arrow_previous, context.getString(StringIds.beltara_nc_media_previous), leftArrowPendingIntent);
            notificationBuilder.addAction(DrawableIds.beltara_multimessage_arrow_next, context.getString(StringIds.beltara_nc_media_next), rightArrowPendingIntent);
            notificationBuilder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                    .setShowActionsInCompactView(0, 1)
                    .setMediaSession(MediaSessionCompat.Token.fromToken(BeltaraHoood.getMediaSessionCompat().getSessionToken()))
            );
            notificationBuilder.setLargeIcon(getBigIcon(beltaraNotificationObject.getBigImageUrl()));
            notificationBuilder.setOnlyAlertOnce(true); // if any message in notification center refresh expand cannot play sound and vibrate again
            notificationBuilder.setSound(getNotificationSound(beltaraNotificationObject));
            notificationBuilder.setVibrate(getVibrationPattern(beltaraNotificationObject));
        }
    }

    @Nullable
    public final Bitmap getBigIcon(@NonNull String beltaraLargeIcon) {
        if (context != null) {
            if (cachedBigIcon == null) {
                cachedBigIcon = loadBitmap(beltaraLargeIcon, 1);
            }
            return cachedBigIcon;
        }
        return null;
    }

    public final int getSmallIconRes() {
        // Resolution chain through getResourceId: the host's beltara_nc_icon, then the host's
        // ic_launcher_background, then the SDK's own small icon.
        return getResourceId("beltara_nc_icon", "drawable");
    }

    public final int getNotificationId(Bundle multiMessageBundle, BeltaraNotificationObject beltaraNotificationObject) {
        // Carousel bundles always hold this key after buildMultiMessageBundle; other bundles fall
        // back to the object's own id.
        return (multiMessageBundle.containsKey(".BELTARA_NOTIFICATION_ID"))
                ? multiMessageBundle.getInt(".BELTARA_NOTIFICATION_ID")
                : beltaraNotificationObject.getNotificationId();
    }

    public final Bitmap loadLargeIcon(String beltaraLargeIcon) {
        // Same caching rule as getBigIcon, but with loader type 0 and the cachedIcon field.
        if (context != null) {
            if (cachedIcon == null) {
                cachedIcon = loadBitmap(beltaraLargeIcon, 0);
            }
            return cachedIcon;
        }
        return null;
    }

    public final Bitmap loadBitmap(String imgUrl, int type) {
        // Always asks for the placeholder when the loader returns nothing for a non-empty URL.
        return loadBitmapOrPlaceholder(imgUrl, type, true);
    }

    @Nullable
    public final Bitmap loadBitmapOrPlaceholder(String imgUrl, int type, boolean addPlaceHolder) {
        Bitmap bitmap = null;
        if (context != null && !imgUrl.equals("")) {
            Bitmap imgBitmap = BeltaraHoood.getBeltaraLruImageLoader().getBitmap(context, imgUrl, type);
            if (imgBitmap != null) {
                bitmap = imgBitmap;
            } else if (addPlaceHolder) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.placeholder);
            }
        }
        return bitmap;
    }

    /**
     * The color parameter is a host color resource name. A value without a leading "#" uses that
     * resource when it exists, and otherwise leaves the layout's own color. A malformed value
     * after "#" makes parseColor throw IllegalArgumentException.
     */
    public final void setTextColorFromResource(RemoteViews view, int viewId, String beltaraColor, String color) {
        if (beltaraColor.equals("") || beltaraColor.length() == 0 || !beltaraColor.startsWith("#")) {
            int nameColorId = resources.getIdentifier(color, "color", packageName);
            if (nameColorId != 0) {
                view.setTextColor(viewId, resources.getColor(nameColorId));
            }
            return;
        }
        view.setTextColor(viewId, Color.parseColor(beltaraColor));
    }

    public final int getResourceId(String name, String drawableType) {
        // Looks up the name in the host package; 0 means not found.
        int resourceId = resources.getIdentifier(name, drawableType, packageName);

        // Raw lookups get no fallback, so getNotificationSound sees 0 and uses the default sound.
        // Drawable names fall back to SDK drawables. beltara_nc_icon first tries
        // ic_launcher_background, which in turn falls back to the bundled small icon.
        if (resourceId == 0 && !drawableType.equals("raw")) {
            if (name.startsWith("beltara_multimessage_indicator")) {
                resourceId = DrawableIds.beltara_multimessage_indicator;
            } else if (name.startsWith("beltara_multimessage_arrow_next")) {
                resourceId = DrawableIds.beltara_multimessage_arrow_next;
            } else if (name.startsWith("beltara_multimessage_arrow_previous")) {
                resourceId = DrawableIds.beltara_multimessage_arrow_previous;
            } else if (name.startsWith("beltara_nc_icon")) {
                // The recursive call looks up ic_launcher_background in the host. If that is
                // missing too, the next branch maps it to the SDK small icon, so the recursion is
                // at most two levels deep.
                resourceId = getResourceId("ic_launcher_background", "drawable");
            } else if (name.startsWith("ic_launcher_background")) {
                resourceId = DrawableIds.ic_notification_small;
            }
        }
        return resourceId;
    }

    /**
     * The field is assigned before cancellation because cancelNotificationByTag cancels through
     * it. Posting with an id that is already shown replaces that notification.
     */
    public final void showNotification(NotificationCompat.Builder notificationBuilder, int notificationId, BeltaraNotificationObject beltaraNotificationObject, boolean canShowNotification) {
        Logger.debug(logTag, "buildNotification() [" + canShowNotification + "]");
        if (context != null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (!canShowNotification) {
                // A false flag only triggers tag cleanup and recording; the notification below is
                // still posted either way.
                cancelNotificationByTag(beltaraNotificationObject, notificationId);
            }
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }

    /**
     * On API 26+ an empty id gives false, a channel that does not exist yet counts as enabled, and
     * only a channel set to IMPORTANCE_NONE gives false. Below 26 it uses the app-wide setting.
     */
    public static boolean isChannelEnabled(Context context, @Nullable String channelId) {
        boolean r;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            r = !TextUtils.isEmpty(channelId);
            if (r) {
                NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel channel = mgr.getNotificationChannel(channelId);

                if (channel == null) {
                    r = true;
                } else if (channel.getImportance() != NotificationManager.IMPORTANCE_NONE) {
                    r = true;
                } else {
                    r = false;
                }
            }
        } else {
            // for below api 26 `channelId` are not used. so call direct
            r = areNotificationsEnabled2(context);
        }

        return r;
    }

    public static boolean areNotificationsEnabled2(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }


    /**
     * Checks only the normal channel, not the silent one, and also requires the app-wide switch.
     */
    public static boolean canShowNotifications2(@Nullable Context context) {
        if (context == null) {
            Logger.warn(logTag, "canShowNotifications() called, but context is null!");
            return false;
        }
        return isChannelEnabled(context, SdkUtils.getPackageName(context) + ".beltara.notification.channel.id") && areNotificationsEnabled2(context);
    }


    /**
     * Same show-or-hide rule as createExpandedView for icon, title and text, but without the
     * banner and with the collapsed layout variant.
     */
    public final RemoteViews createCollapsedView(BeltaraNotificationObject beltaraNotificationObject) {
        Logger.debug(logTag, "buildCollapsedView()");
        RemoteViews collapsedView = createSingleCollapsedView(beltaraNotificationObject);
        if (beltaraNotificationObject.getIconUrl().length() > 0) {
            Bitmap ocIcon = loadLargeIcon(beltaraNotificationObject.getIconUrl());
            collapsedView.setImageViewBitmap(ViewIds.nc_icon, ocIcon);
        } else {
            collapsedView.setViewVisibility(ViewIds.nc_icon, View.GONE);
        }

        if (beltaraNotificationObject.getTitle().length() > 0) {
            setTextColorFromResource(collapsedView, ViewIds.nc_title, beltaraNotificationObject.getTitleColor(), "beltara_nc_title_color");
            collapsedView.setTextViewText(ViewIds.nc_title, beltaraNotificationObject.getTitle());
        } else {
            collapsedView.setViewVisibility(ViewIds.nc_title, View.GONE);
        }

        if (beltaraNotificationObject.getText().length() > 0) {
            setTextColorFromResource(collapsedView, ViewIds.nc_text, beltaraNotificationObject.getTextColor(), "beltara_nc_text_color");
            collapsedView.setTextViewText(ViewIds.nc_text, beltaraNotificationObject.getText());
        } else {
            collapsedView.setViewVisibility(ViewIds.nc_text, View.GONE);
        }
        return collapsedView;
    }

    /**
     * Builds a single-message builder with the collapsed and expanded custom views, content and
     * delete intents, sound, vibration and color, then adds one button per entry in the actions
     * JSON. Notification id 0 makes each PendingIntent use a random request code.
     */
    public final NotificationCompat.Builder buildNotification2(int notificationId, BeltaraNotificationObject beltaraNotificationObject) {
        Logger.debug(logTag, "buildNotification() notificationId: " + notificationId);
        RemoteViews collapseView = createCollapsedView(beltaraNotificationObject);
        RemoteViews expandedView = createExpandedView(beltaraNotificationObject);

        // Runs after both views are filled, so on API 21 and below it replaces any per-object
        // title and text colors with the SDK's color resources.
        colorNotificationText(collapseView, expandedView);

        PendingIntent contentIntent = createContentIntent(notificationId, beltaraNotificationObject);

        PendingIntent deleteIntent = createDeleteIntent(notificationId);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, getOrCreateChannelId(beltaraNotificationObject))
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setContentTitle(beltaraNotificationObject.getTitle())
                .setSmallIcon(getSmallIconRes())
                .setAutoCancel(true)
                .setColor(resolveColor(beltaraNotificationObject.getColor()))
                .setCustomContentView(collapseView)
                .setCustomBigContentView(expandedView)
                .setContentIntent(contentIntent)
                .setDeleteIntent(deleteIntent)
                .setOnlyAlertOnce(true) // if any message in notification center refresh expand cannot play sound and vibrate again
                .setSound(getNotificationSound(beltaraNotificationObject))
                .setVibrate(getVibrationPattern(beltaraNotificationObject));

        // Add an action button for each entry of the actions JSON array
        String actionSingle = beltaraNotificationObject.getActions();
        // Each array entry may carry "title", "action" and "url", each defaulting to "" when
        // missing. The position i picks the intent action: 0 is yes, 1 is no, and 2 or higher is
        // custom. A JSON error stops the loop, keeping buttons already added.
        if (actionSingle.length() > 0) {
            try {
                JSONArray actionArray = new JSONArray(actionSingle);
                for (int i = 0; i < actionArray.length(); i++) {
                    String nameWebTitle = "";
                    String nameAction = "";
                    String urlName = "";

                    if (actionArray.getJSONObject(i).has("title"))
                        nameWebTitle = actionArray.getJSONObject(i).getString("title");
                    if (actionArray.getJSONObject(i).has("action"))
                        nameAction = actionArray.getJSONObject(i).getString("action");
                    if (actionArray.getJSONObject(i).has("url"))
                        urlName = actionArray.getJSONObject(i).getString("url");
                    // Add available button

                    PendingIntent pendingActionClickIntent = createActionIntent(notificationId, i, beltaraNotificationObject, nameAction, urlName);

                    // Every button uses the SDK small icon.
                    int smallIconId = DrawableIds.ic_notification_small;
                    notificationBuilder.addAction(smallIconId, nameWebTitle, pendingActionClickIntent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return notificationBuilder;
    }

    public final void colorNotificationText(RemoteViews collapseView, RemoteViews expandedView) {
        Logger.debug(logTag, "colorNotificationIfNeed()");
        // Only API 21 and below are affected; newer versions keep the colors already set on the
        // views.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            collapseView.setTextColor(ViewIds.nc_title, resources.getColor(ColorIds.nc_color_title));
            collapseView.setTextColor(ViewIds.nc_text, resources.getColor(ColorIds.nc_color_text));

            expandedView.setTextColor(ViewIds.nc_title, resources.getColor(ColorIds.nc_color_title));
            expandedView.setTextColor(ViewIds.nc_text, resources.getColor(ColorIds.nc_color_text));
        }
    }

    /**
     * Tapping the body sends the click action with the whole object attached. Returns null without
     * a context, and the builder then has no content intent.
     */
    public final PendingIntent createContentIntent(int notificationId, BeltaraNotificationObject beltaraNotificationObject) {
        if (context != null) {
            Intent contentIntent = createBaseIntent();
            contentIntent.setAction(SdkUtils.getActionPrefix(context) + ".BELTARA_NOTIFICATION_ACTION_CLICK");
            contentIntent.putExtra("beltara_object", beltaraNotificationObject);
            return createPendingIntent(notificationId, contentIntent);
        }
        return null;
    }

    public final PendingIntent createActionIntent(int notificationId, int actionKey, BeltaraNotificationObject beltaraNotificationObject, String actionSingle, String url) {
        Logger.debug(logTag, "getPendingIntentForButtonClickAction() called with: notificationId = [" + notificationId + "], index = [" + actionKey + "], singleAction = [" + actionSingle + "], url = [" + url + "]");
        PendingIntent pendingActionClickIntent = null;
        if (context != null) {
            Intent actionClickIntent = createBaseIntent();
            // Example: actions at positions 0, 1 and 3 map to YES, NO and CUSTOM.
            String intentAction = actionKey == 0 ? ".BELTARA_NOTIFICATION_BUTTON_ACTION_YES" : actionKey == 1 ? ".BELTARA_NOTIFICATION_BUTTON_ACTION_NO" : ".BELTARA_NOTIFICATION_BUTTON_ACTION_CUSTOM";
            actionClickIntent.setAction(SdkUtils.getActionPrefix(context) + intentAction);
            actionClickIntent.putExtra(".BELTARA_NOTIFICATION_ID", notificationId);
            // Only the first button carries the object; the others carry just the id, action
            // string and URL.
            if (actionKey == 0) {
                actionClickIntent.putExtra("beltara_object", beltaraNotificationObject);
            }
            actionClickIntent.putExtra("actions", actionSingle);
            actionClickIntent.putExtra("url", url);
            pendingActionClickIntent = createPendingIntent(notificationId, actionClickIntent);
        }
        return pendingActionClickIntent;
    }

    /**
     * Both helpers are called with true, so the delete intent always goes as a broadcast to
     * BeltaraNotificationActions, whatever the target SDK.
     */
    public final PendingIntent createDeleteIntent(int notificationId) {
        Logger.debug(logTag, "getIntentDeleteAction()");
        if (context != null) {
            Intent deleteAction = createIntent(true);
            deleteAction.setAction(SdkUtils.getActionPrefix(context) + ".BELTARA_NOTIFICATION_ACTION_DELETE");
            return createPendingIntentWith(notificationId, deleteAction, true);
        }
        return null;
    }

    /**
     * Writes the direction (callers pass 1 for previous and 2 for next) and the target index into
     * the shared bundle just before creating the PendingIntent. Each call overwrites the same
     * keys, so the bundle keeps the values of the last call.
     */
    public final PendingIntent createMultiMessageIntent(Context ctx, Bundle multiMessageBundle, int index, int direction) {
        PendingIntent openPendingIntent = null;
        if (context != null) {
            Intent arrowIntent = new Intent(SdkUtils.getActionPrefix(context) + ".BELTARA_NOTIFICATION_ACTION_MULTI_MESSAGE").setClass(ctx, BeltaraNotificationActions.class);
            multiMessageBundle.putInt("beltara_m_m_direction", direction);
            multiMessageBundle.putInt("beltara_m_m_index", index);
            arrowIntent.putExtra("beltara_m_m_extras", multiMessageBundle);
            // A random request code keeps the previous and next PendingIntents apart. They share
            // component and action, and PendingIntent matching ignores extras.
            int id = new Random().nextInt();
            openPendingIntent = PendingIntent.getBroadcast(ctx, id, arrowIntent, getPendingIntentFlags(PendingIntent.FLAG_ONE_SHOT));
        }
        return openPendingIntent;
    }

    /**
     * Default intent for taps and buttons: routed by target SDK through createIntent.
     */
    public final Intent createBaseIntent() {
        return createIntent(false);
    }

    public final Intent createIntent(boolean forBroadcast) {
        // Builds an activity intent only for non-broadcast use on apps that target S or later.
        // Every other case goes to the BeltaraNotificationActions receiver, so this must match the
        // branch in createPendingIntentWith.
        return !forBroadcast && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.S
                ? new Intent(context, BeltaraNotificationActivity.class)
                : new Intent(context, BeltaraNotificationActions.class);
    }

    public final PendingIntent createPendingIntent(int notificationId, Intent intent) {
        return createPendingIntentWith(notificationId, intent, false);
    }

    public final PendingIntent createPendingIntentWith(int notificationId, Intent intent, boolean forBroadcast) {
        // The activity-or-broadcast choice must match the branch in createIntent, or an activity
        // intent would be sent as a broadcast or the other way round. Request code 0 is replaced
        // by a random one.
        return !forBroadcast && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.S
                ? PendingIntent.getActivity(context, notificationId == 0 ? new Random().nextInt() : notificationId, intent, getPendingIntentFlags(26))
                : PendingIntent.getBroadcast(context, notificationId == 0 ? new Random().nextInt() : notificationId, intent, getPendingIntentFlags(26));
    }

    // On API 23+ every pending intent is immutable; below that 26 maps to no flags
    public final int getPendingIntentFlags(int flag) {
        int flags = flag;
        // Any requested flag is dropped on API 23+. Example: FLAG_ONE_SHOT from
        // createMultiMessageIntent becomes only FLAG_IMMUTABLE there, but stays FLAG_ONE_SHOT
        // below 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = PendingIntent.FLAG_IMMUTABLE;
        } else if (flags == 26) {
            flags = 0;
        }
        return flags;
    }
}
