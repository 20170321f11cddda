/*
 * Builds and posts the destination notification. renderNotification creates the channel, then
 * either loads the configured image with Picasso and builds the notification in the callback, or
 * builds it at once without a large icon. Both paths end in showNotification, which posts under
 * one fixed id, reports a received event and adds one to the rendered count in storage. Title and
 * message are looked up in the localization map by the keys from config. The content and delete
 * intents carry codes 8000 and 8100, which DestinationNotificationIntentHandler routes.
 */
package app.sdk.plus.features.notifications.destination;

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
import com.cyratra.android.plus.notifications.destination.DestinationNotificationReceiver;
import com.cyratra.android.plus.notifications.destination.DestinationNotificationsTransparentActivity;

import app.sdk.core.IconResolver;
import app.sdk.core.PendingIntentFactory;
import d.p.a.util.Logger;

import java.util.ArrayList;
import java.util.Map;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class DestinationNotificationRenderer {
    public static final String TAG = "j";

    /**
     * Obtained once in the constructor and used for every post.
     */
    public NotificationManager notificationManager;

    public LocalizationStrings localizationStrings;

    public DestinationNotificationEventTracker eventTracker;

    /**
     * Cleared each time a load ends, whether it succeeds or fails.
     */
    public ArrayList<Target> bitmapTargets = new ArrayList<>(1);

    public DestinationNotificationConfig config;

    public DestinationNotificationStorage storage;

    public Context context;

    public DestinationNotificationRenderer(Context context, DestinationNotificationStorage storage, DestinationNotificationConfig config, LocalizationStrings localizationStrings, DestinationNotificationEventTracker eventTracker) {
        this.context = context;
        this.storage = storage;
        this.config = config;
        this.localizationStrings = localizationStrings;
        this.eventTracker = eventTracker;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void renderNotification() {
        // On API 26 and up a notification needs its channel to exist before posting. Calling
        // create again with the same id does not add a second channel.
        createChannel(context);

        String imageUrl = config.getNotificationImageUrl();

        // A null or empty URL skips the download. A failed download still posts the notification,
        // only without a large icon.
        if (!TextUtils.isEmpty(imageUrl)) {
            loadBitmap(imageUrl, new BitmapLoadCallback() {
                @Override
                public void onBitmapLoaded2(@Nullable Bitmap bitmap) {
                    Notification notification = buildNotification(context, bitmap);
                    showNotification(notification);
                }

                @Override
                public void onBitmapFailed2(Exception exception) {
                    Logger.error(TAG, "renderDestinationNotification, failed to load notification bitmap with error: " + exception.getMessage());

                    Notification notification = buildNotification(context, null);
                    showNotification(notification);
                }
            });
        } else {
            Notification notification = buildNotification(context, null);
            showNotification(notification);
        }
    }

    public final void createChannel(@NonNull Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This same string is the channel id, the user-visible channel name, and the id given
            // to NotificationCompat.Builder in buildNotification, so all three must match.
            CharSequence name = "Daily Updates";

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel("Daily Updates", name, importance);

            // This local manager shadows the field. Both come from the notification system
            // service.
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    public final void loadBitmap(String bitmapUrl, BitmapLoadCallback callback) {
        // Each result callback forwards to the BitmapLoadCallback first and then clears
        // bitmapTargets, which drops the reference held for this load.
        Target target = new Target() {
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                callback.onBitmapFailed2(e);
                bitmapTargets.clear();
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                callback.onBitmapLoaded2(bitmap);
                bitmapTargets.clear();
            }
        };

        // Keep a strong reference to the target while Picasso loads the image
        bitmapTargets.add(target);

        Picasso.get().load(bitmapUrl).into(bitmapTargets.get(0));
    }

    public final void showNotification(Notification notification) {
        if (notification != null) {
            // Every post uses the same id, so a second render replaces the first notification
            // rather than adding another.
            notificationManager.notify(67031921, notification);
            eventTracker.sendReceivedEvent();
            // Read, add one, write back: a stored 2 becomes 3, and with nothing stored the default
            // 0 becomes 1.
            int renderedNotificationCount = storage.getRenderedNotificationCount();
            renderedNotificationCount++;
            storage.setRenderedNotificationCount(renderedNotificationCount);
        }
    }

    public final Notification buildNotification(@NonNull Context context, @Nullable Bitmap bitmap) {
        int iconId = getIconId(storage, context);

        Map<String, String> localizationsMap = localizationStrings.getLocalizationStringsMap();

        // A key missing from the map gives null, and null or empty text is replaced below by the
        // LocalizationStrings defaults.
        String notificationTitle = localizationsMap.get(config.getNotificationTitle());
        String notificationMessage = localizationsMap.get(config.getNotificationMessage());

        notificationTitle = TextUtils.isEmpty(notificationTitle) ? LocalizationStrings.getDefaultDestinationNotificationTitle() : notificationTitle;
        notificationMessage = TextUtils.isEmpty(notificationMessage) ? LocalizationStrings.getDefaultDestinationNotificationMessage() : notificationMessage;

        // A tap opens the transparent activity with code 8000, and a dismissal sends the receiver
        // broadcast with code 8100. The code is also given to PendingIntentFactory, which keeps
        // the two pending intents apart.
        PendingIntent contentIntent = createActivityIntent(context, 8000);
        PendingIntent deleteIntent = createReceiverIntent(context, 8100);

        // A null sound, a single zero vibration value and setOnlyAlertOnce keep the post quiet. On
        // API 26 and up, sound and vibration are set by the channel instead.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Daily Updates")
                .setSmallIcon(iconId)
                .setContentTitle(notificationTitle)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationMessage))
                .setSound(null)
                .setVibrate(new long[]{0L})
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .setDeleteIntent(deleteIntent)
                .setContentIntent(contentIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        // A null bitmap, from a skipped or failed load, leaves the notification without a large
        // icon.
        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
        }

        return builder.build();
    }

    public final int getIconId(DestinationNotificationStorage storage, Context context) {
        // The stored id, -1 when none was saved, is used only if IconResolver.hasResource accepts
        // it. Otherwise the application's icon is used.
        int iconId = storage.getNotificationIconId();
        if (IconResolver.hasResource(context, iconId)) {
            return iconId;
        } else {
            return context.getApplicationInfo().icon;
        }
    }

    public final PendingIntent createActivityIntent(Context context, int intentRequestCode) {
        Intent intent = new Intent(context, DestinationNotificationsTransparentActivity.class);
        Bundle extras = new Bundle();
        extras.putInt("intent_request_code", intentRequestCode);
        // Both intents carry the destination URL, but only the click path in the intent handler
        // reads it.
        extras.putString("destination_url", config.getDestinationUrl());
        intent.putExtras(extras);

        return PendingIntentFactory.getActivity(context, intentRequestCode, intent);
    }

    public final PendingIntent createReceiverIntent(Context context, int intentRequestCode) {
        // Dismissal goes to a broadcast receiver, not an activity, so swiping the notification
        // away does not launch an activity.
        Intent intent = new Intent(context, DestinationNotificationReceiver.class);
        Bundle extras = new Bundle();
        extras.putInt("intent_request_code", intentRequestCode);
        extras.putString("destination_url", config.getDestinationUrl());
        intent.putExtras(extras);

        return PendingIntentFactory.getBroadcast(context, intentRequestCode, intent);
    }

    /**
     * Passes Picasso's Target results on to renderNotification. A failure hands over the exception
     * so the notification can still be built without an image.
     */
    public interface BitmapLoadCallback {
        void onBitmapLoaded2(@Nullable Bitmap bitmap);

        void onBitmapFailed2(Exception exception);
    }
}
