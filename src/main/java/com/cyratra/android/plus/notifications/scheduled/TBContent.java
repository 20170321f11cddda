package com.cyratra.android.plus.notifications.scheduled;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyratra.android.api.TBPlacement;
import com.cyratra.android.plus.notifications.scheduled.read_more.ReadMoreNotificationItem;

import java.util.ArrayList;

/**
 * The content of the scheduled notifications: the fetched items in display order and the optional
 * read-more item. Stored as JSON in the notification preferences.
 */
public class TBContent {

    public ArrayList<NotificationItem> items;
    @Nullable
    public ReadMoreNotificationItem readMoreNotificationItem;

    /**
     * The list is kept as given, not copied, so later changes by the caller show up in this
     * content.
     */
    public TBContent(@NonNull ArrayList<NotificationItem> items, @Nullable ReadMoreNotificationItem readMoreNotificationItem) {
        this.items = items;
        this.readMoreNotificationItem = readMoreNotificationItem;
    }

    public ArrayList<NotificationItem> getItems() {
        return items;
    }

    @Nullable
    public ReadMoreNotificationItem getReadMoreNotificationItem() {
        return readMoreNotificationItem;
    }

    /** The placements of the items, in the same order. */
    public ArrayList<TBPlacement> getPlacements() {
        // Sized to the item count. An empty content gives an empty list.
        ArrayList<TBPlacement> placements = new ArrayList<>(items.size());
        for (NotificationItem item : items) {
            placements.add(item.getPlacement());
        }
        return placements;
    }

    public int getContentSize() {
        // Counts only the items. The read-more item is not included.
        return items.size();
    }

    public boolean isEmpty() {
        // A content that has only a read-more item still counts as empty.
        return items.isEmpty();
    }
}
