package com.cyratra.android.plus.notifications.scheduled.read_more;

import androidx.annotation.NonNull;

import com.cyratra.android.api.TBPlacement;

/**
 * The read-more page: one content placement taken from a category and the "read_more" placement.
 */
public class ReadMoreNotificationItem {

    public TBPlacement placement;
    public TBPlacement readMorePlacement;

    /**
     * Both arguments have the same type, so the compiler does not catch a swap. The content
     * placement comes first and the read-more placement second.
     */
    public ReadMoreNotificationItem(@NonNull TBPlacement placement, @NonNull TBPlacement readMorePlacement) {
        this.placement = placement;
        this.readMorePlacement = readMorePlacement;
    }

    public TBPlacement getPlacement() {
        return placement;
    }

    public TBPlacement getReadMorePlacement() {
        return readMorePlacement;
    }
}
