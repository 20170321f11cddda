/*
 * Builds and posts the re-engagement notification. renderEngagedNotification ensures the channel
 * exists and optionally fetches a large-icon bitmap with Picasso. It then builds the notification
 * from the config and the localized strings, and posts it whether or not the image loaded. Posting
 * reports a received event and increments the stored render count. The tap and delete actions
 * carry their request codes in the extras, where GaldeFenIntentHandler reads them.
 */
package galdefen;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.cyratra.android.plus.common.LocalizationStrings;
import com.cyratra.android.plus.notifications.reEngaged.GaldeFenNotificationReceiver;
import com.cyratra.android.plus.notifications.reEngaged.GaldeFenNotificationsTransparentActivity;

import app.sdk.core.IconResolver;
import app.sdk.core.PendingIntentFactory;
import d.p.a.util.Logger;

import java.util.ArrayList;
import java.util.Map;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class NotificationRenderer {

    public static final String TAG = "j";

    public Context context;
    public ReEngagedStorage storage;
    public NotificationManager notificationManager;
    public ReEngagedEventTracker tracker;
    public ReEngagedConfig config;
    /**
     * Keeps the Picasso target referenced while a load is pending; each load adds one entry, and
     * either outcome clears the whole list.
     */
    public ArrayList<Target> targets = new ArrayList<>(1);
    public LocalizationStrings localization;

    public interface BitmapCallback {
        void onBitmapLoaded(@Nullable final Bitmap bitmap);

        void onBitmapFailed(final Exception e);
    }

    public NotificationRenderer(final Context context,
                                final ReEngagedStorage storage,
                                final ReEngagedConfig config,
                                final LocalizationStrings localization,
                                final ReEngagedEventTracker tracker) {
        this.context = context;
        this.storage = storage;
        this.config = config;
        this.localization = localization;
        this.tracker = tracker;
        // The service is looked up once and reused by postNotification for every post.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void renderEngagedNotification() {
        createNotificationChannel(context);
        final String imageUrl = config.getImageUrl();
        // A null or empty URL skips the network load and posts at once without a large icon. A
        // failed load posts the same icon-less notification, so a bad URL still produces a
        // notification.
        if (!TextUtils.isEmpty(imageUrl)) {
            loadBitmap(imageUrl, new BitmapCallback() {
                @Override
                public void onBitmapLoaded(@Nullable final Bitmap bitmap) {
                    final Notification notification = buildNotification(context, bitmap);
                    postNotification(notification);
                }

                @Override
                public void onBitmapFailed(final Exception e) {
                    Logger.error(TAG, "renderEngagedNotification, failed to load notification bitmap with error: " + e.getMessage());
                    final Notification notification = buildNotification(context, null);
                    postNotification(notification);
                }
            });
        } else {
            final Notification notification = buildNotification(context, null);
            postNotification(notification);
        }
    }

    public final void createNotificationChannel(@NonNull final Context context) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            CharSequence name = "Weekly Updates";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The channel id and its display name are the same string, and buildNotification
            // passes that id to the builder, so the two must change together. Creating a channel
            // whose id already exists keeps the existing channel, so repeating this on every
            // render does not reset user settings.
            NotificationChannel channel = new NotificationChannel(name.toString(), name, importance);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Picasso delivers Target callbacks on the main thread, so the notification is built and
     * posted there; the list is cleared only after the callback returns.
     */
    public final void loadBitmap(final String imageUrl, final BitmapCallback bitmapCallback) {
        final Target target = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom from) {
                bitmapCallback.onBitmapLoaded(bitmap);
                targets.clear();
            }

            @Override
            public void onBitmapFailed(final Exception e, final Drawable errorDrawable) {
                bitmapCallback.onBitmapFailed(e);
                targets.clear();
            }

            @Override
            public void onPrepareLoad(final Drawable placeHolderDrawable) {
            }
        };
        // the target is held in the list until the load finishes
        targets.add(target);
        Picasso.get().load(imageUrl).into(targets.get(0));
    }

    /**
     * Resolves the icon, title and message, then wires the tap and delete actions. Title and
     * message in the config are keys into the localization map, not display text. A missing key or
     * an empty value falls back to the default string; for example, a title key absent from the
     * map yields the default title.
     */
    public final Notification buildNotification(@NonNull final Context context, @Nullable final Bitmap bitmap) {
        final int smallIcon = resolveIconId(storage, context);

        final Map<String, String> localizationStringsMap = this.localization.getLocalizationStringsMap();

        final String titleKey = config.getTitle();
        final String messageKey = config.getMessage();

        String renderTitle = localizationStringsMap.get(titleKey);
        String renderMessage = localizationStringsMap.get(messageKey);

        if(TextUtils.isEmpty(renderTitle)){
            renderTitle = LocalizationStrings.getDefaultGaldeFenNotificationTitle();
        }

        if(TextUtils.isEmpty(renderMessage)){
            renderMessage = LocalizationStrings.getDefaultGaldeFenNotificationMessage();
        }

        // 7000 and 7100 are the codes GaldeFenIntentHandler dispatches on; they also keep the
        // two PendingIntents distinct.
        final PendingIntent bodyPendingIntent = createActivityPendingIntent(context, 7000);
        final PendingIntent deletePendingIntent = createReceiverPendingIntent(context, 7100);
        // The channel id matches createNotificationChannel. Sound is cleared, and the vibration
        // pattern holds only a zero-length wait, so no vibration is defined. Alerting only once
        // keeps a repost under the same id quiet.
        final NotificationCompat.Builder reproductionNotificationBuilder = new NotificationCompat.Builder(context, "Weekly Updates")
                .setSmallIcon(smallIcon)
                .setContentTitle(renderTitle)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(renderMessage))
                .setSound(null)
                .setVibrate(new long[]{0L})
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .setDeleteIntent(deletePendingIntent)
                .setContentIntent(bodyPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        // Without a bitmap the notification has no large icon; the small icon is set in every
        // case.
        if (bitmap != null) {
            reproductionNotificationBuilder.setLargeIcon(bitmap);
        }
        return reproductionNotificationBuilder.build();
    }

    public final void postNotification(final Notification notification) {
        if (notification != null) {
            // The id is fixed, so each post replaces any earlier re-engagement notification still
            // showing instead of adding another.
            notificationManager.notify(67493667, notification);
            tracker.sendReceivedEvent();
            // The stored count goes up by one per post, for example 2 becomes 3. With nothing
            // stored the read yields 0, so the first post stores 1.
            final int updatedRenderCount = storage.getRenderedNotificationCount() + 1;
            storage.setRenderedNotificationCount(updatedRenderCount);
        }
    }

    /**
     * The tap action opens the transparent activity; the same request code goes into the extras
     * and into PendingIntentFactory.
     */
    public final PendingIntent createActivityPendingIntent(Context context, int requestCode) {
        Intent intent = new Intent(context, GaldeFenNotificationsTransparentActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putInt("intent_request_code", requestCode);
        bundle.putString("notification_layout", "engaged_notification_layout");
        intent.putExtras(bundle);
        return PendingIntentFactory.getActivity(context, requestCode, intent);
    }


    /**
     * Mirrors createActivityPendingIntent but targets the broadcast receiver, so a dismissal is
     * delivered without opening any screen.
     */
    public final PendingIntent createReceiverPendingIntent(Context context, int requestCode) {
        Intent intent = new Intent(context, GaldeFenNotificationReceiver.class);
        final Bundle bundle = new Bundle();
        bundle.putInt("intent_request_code", requestCode);
        bundle.putString("notification_layout", "engaged_notification_layout");
        intent.putExtras(bundle);
        return PendingIntentFactory.getBroadcast(context, requestCode, intent);
    }

    /**
     * Prefers the icon id kept in storage, and falls back to the application icon when
     * IconResolver rejects it. With nothing stored, the id read is -1.
     */
    public final int resolveIconId(final ReEngagedStorage storage, final Context context) {
        final int iconId = storage.getEngagedNotificationIconId();
        return IconResolver.hasResource(context, iconId) ? iconId : context.getApplicationInfo().icon;
    }
}
