package com.cyratra.android.plus.notifications.scheduled;

import androidx.annotation.NonNull;

import com.cyratra.android.api.TBPlacement;

/**
 * One placement of the scheduled content, with the flag that marks it as a hot item.
 */
public class NotificationItem {

    public TBPlacement placement;
    /**
     * Starts as false and changes only through setIsHotItem.
     */
    public boolean isHotItem;

    /**
     * The placement field is public and can be reassigned after construction.
     */
    public NotificationItem(@NonNull TBPlacement placement) {
        this.placement = placement;
    }

    public TBPlacement getPlacement() {
        return placement;
    }

    public boolean isHotItem() {
        return isHotItem;
    }

    public void setIsHotItem(boolean isHotItem) {
        this.isHotItem = isHotItem;
    }
}
