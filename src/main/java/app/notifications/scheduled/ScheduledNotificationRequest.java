/*
 * Carries one scheduled-notification analytics event as final fields copied from a mutable nested
 * Builder that extends EventBase.EventBaseBuilder. The Builder starts with sentinels: -1 for
 * itemIndex, maxItems and delayMillis, "Scheduled News" for title, and null for every other
 * reference, including the boxed enabled flag. Its constructor passes the builder to the EventBase
 * constructor, then copies each field, some through the Builder's static accessors and the rest by
 * direct reads, to the same effect. build can be called repeatedly; each call snapshots the
 * Builder's values at that moment.
 */
package app.notifications.scheduled;

import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.cyratra.android.api.TBPlacement;

import app.sdk.core.EventBase;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ScheduledNotificationRequest extends EventBase {

    @Nullable public final String source;
    @Nullable public final String categoryId;
    public final int itemIndex;
    public final boolean optOut;
    @Nullable public final TBPlacement placement;
    public final String pageId;
    public final String pageType;
    public final String mode;
    public final String region;
    public final String channelId;
    @Nullable public final String titleText;
    @Nullable public final String clickUrl;
    @Nullable public final String imageUrl;
    /**
     * Boxed, so null means setEnabled was never called; unboxing it in that case throws
     * NullPointerException.
     */
    public final Boolean enabled;
    public final int maxItems;
    public final long delayMillis;
    /**
     * The only field not final, so it can be changed after construction.
     */
    @Nullable public String title;
    @Nullable public final String itemId;
    @Nullable public final String placementName;
    @Nullable public final String randomCounter;
    @Nullable public final String newGroupName;
    @Nullable public final String previousGroupName;
    @Nullable public final String notificationType;
    @Nullable public final String notificationLayoutConfig;
    @Nullable public final String invalidRecommendationItemId;

    public ScheduledNotificationRequest(Builder builder) {
        // The base event must be built from the same builder before this class copies its own
        // fields.
        super(builder);

        placement = Builder.getPlacement(builder);
        itemIndex = Builder.getItemIndex(builder);
        categoryId = Builder.getCategoryId(builder);
        optOut = Builder.isOptOut(builder);
        pageId = Builder.getPageId(builder);
        pageType = Builder.getPageType(builder);
        source = Builder.getSource(builder);
        enabled = Builder.getEnabled(builder);
        maxItems = Builder.getMaxItems(builder);
        delayMillis = Builder.getDelayMillis(builder);
        mode = Builder.getMode(builder);
        region = Builder.getRegion(builder);
        channelId = Builder.getChannelId(builder);
        clickUrl = Builder.getClickUrl(builder);
        imageUrl = Builder.getImageUrl(builder);
        titleText = Builder.getTitleText(builder);
        title = Builder.getTitle(builder);
        // Read straight from the public Builder fields; this gives the same values as the static
        // accessors used above.
        itemId = builder.itemId;
        placementName = builder.placementName;
        randomCounter = builder.randomCounter;
        newGroupName = builder.newGroupName;
        previousGroupName = builder.previousGroupName;
        notificationType = builder.notificationType;
        notificationLayoutConfig = builder.notificationLayoutConfig;
        invalidRecommendationItemId = builder.invalidRecommendationItemId;
    }

    /** The collapsed layout key of the notification the event is about. */
    @Nullable
    public String getItemId() {
        return itemId;
    }

    /** The expanded layout key of the notification the event is about. */
    @Nullable
    public String getPlacementName() {
        return placementName;
    }

    @Nullable
    public String getRandomCounter() {
        return randomCounter;
    }

    @Nullable
    public String getNewGroupName() {
        return newGroupName;
    }

    @Nullable
    public String getPreviousGroupName() {
        return previousGroupName;
    }

    @Nullable
    public String getNotificationType() {
        return notificationType;
    }

    @Nullable
    public String getNotificationLayoutConfig() {
        return notificationLayoutConfig;
    }

    @Nullable
    public String getInvalidRecommendationItemId() {
        return invalidRecommendationItemId;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    public String getPageId() {
        return pageId;
    }

    public int getMaxItems() {
        return maxItems;
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    public String getPageType() {
        return pageType;
    }

    public String getRegion() {
        return region;
    }

    @Nullable
    public String getTitleText() {
        return titleText;
    }

    @Nullable
    public String getImageUrl() {
        return imageUrl;
    }

    @Nullable
    public TBPlacement getPlacement() {
        return placement;
    }

    public String getMode() {
        return mode;
    }

    @Nullable
    public String getClickUrl() {
        return clickUrl;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getItemIndex() {
        // Holds -1 unless setItemIndex was called.
        return itemIndex;
    }

    @Nullable
    public String getSource() {
        return source;
    }

    @Nullable
    public String getCategoryId() {
        return categoryId;
    }

    /**
     * Returns the boxed value, so callers must handle null before unboxing.
     */
    public Boolean isEnabled() {
        return enabled;
    }

    public boolean isOptOut() {
        // False unless setOptOut was called.
        return optOut;
    }

    /**
     * Setters mutate and return this Builder for chaining; each field stays settable until build
     * and may be changed between builds.
     */
    public static class Builder extends EventBase.EventBaseBuilder<Builder> {

        public TBPlacement placement = null;
        /**
         * -1 marks that no item was chosen.
         */
        public int itemIndex = -1;
        public String categoryId = null;
        public boolean optOut = false;
        public String pageId = null;
        public String pageType = null;
        public Boolean enabled = null;
        public String source = null;
        /**
         * maxItems holds the response item count; there is no setter for delayMillis, so through
         * this Builder it always stays at -1.
         */
        public int maxItems = -1;
        public long delayMillis = -1;
        public String mode = null;
        public String region = null;
        public String channelId = null;
        public String clickUrl = null;
        public String imageUrl = null;
        public String titleText = null;
        /**
         * The only reference field with a non-null default; setting it to null is impossible since
         * no setter for title exists here.
         */
        public String title = "Scheduled News";
        public String itemId = null;
        public String placementName = null;
        public String randomCounter = null;
        public String newGroupName = null;
        public String previousGroupName = null;
        public String notificationType = null;
        public String notificationLayoutConfig = null;
        public String invalidRecommendationItemId = null;

        /**
         * Both arguments go unchanged to the EventBase builder.
         */
        public Builder(String eventName, boolean isBlocking) {
            super(eventName, isBlocking);
        }

        public Builder setPlacement(TBPlacement placement) {
            this.placement = placement;
            return this;
        }

        /**
         * Takes a primitive that is autoboxed, so once called the field can no longer return to
         * null.
         */
        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setPageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public Builder setPageType(String pageType) {
            this.pageType = pageType;
            return this;
        }

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setMode(String mode) {
            this.mode = mode;
            return this;
        }

        public Builder setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
            return this;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setCategoryId(String categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public Builder setItemIndex(int itemIndex) {
            this.itemIndex = itemIndex;
            return this;
        }

        public Builder setOptOut(boolean value) {
            this.optOut = value;
            return this;
        }

        public Builder setMaxItems(int maxItems) {
            this.maxItems = maxItems;
            return this;
        }

        public Builder setItemId(String itemId) {
            this.itemId = itemId;
            return this;
        }

        public Builder setPlacementName(String placementName) {
            this.placementName = placementName;
            return this;
        }

        public Builder setRandomCounter(String randomCounter) {
            this.randomCounter = randomCounter;
            return this;
        }

        public Builder setNewGroupName(String newGroupName) {
            this.newGroupName = newGroupName;
            return this;
        }

        public Builder setPreviousGroupName(String previousGroupName) {
            this.previousGroupName = previousGroupName;
            return this;
        }

        public Builder setNotificationType(String notificationType) {
            this.notificationType = notificationType;
            return this;
        }

        public Builder setNotificationLayoutConfig(String notificationLayoutConfig) {
            this.notificationLayoutConfig = notificationLayoutConfig;
            return this;
        }

        public Builder setInvalidRecommendationItemId(String invalidRecommendationItemId) {
            this.invalidRecommendationItemId = invalidRecommendationItemId;
            return this;
        }

        public ScheduledNotificationRequest build() {
            // Each call makes a new request from the Builder's current values.
            return new ScheduledNotificationRequest(this);
        }

        /**
         * These static accessors return the public fields unchanged and are used by the request
         * constructor.
         */
        public static TBPlacement getPlacement(Builder builder) {
            return builder.placement;
        }

        public static int getItemIndex(Builder builder) {
            return builder.itemIndex;
        }

        public static String getMode(Builder builder) {
            return builder.mode;
        }

        public static String getRegion(Builder builder) {
            return builder.region;
        }

        public static String getChannelId(Builder builder) {
            return builder.channelId;
        }

        public static String getClickUrl(Builder builder) {
            return builder.clickUrl;
        }

        public static String getImageUrl(Builder builder) {
            return builder.imageUrl;
        }

        public static String getTitleText(Builder builder) {
            return builder.titleText;
        }

        public static String getTitle(Builder builder) {
            return builder.title;
        }

        public static String getCategoryId(Builder builder) {
            return builder.categoryId;
        }

        public static boolean isOptOut(Builder builder) {
            return builder.optOut;
        }

        public static String getPageId(Builder builder) {
            return builder.pageId;
        }

        public static String getPageType(Builder builder) {
            return builder.pageType;
        }

        public static String getSource(Builder builder) {
            return builder.source;
        }

        /**
         * Returns the boxed flag, possibly null.
         */
        public static Boolean getEnabled(Builder builder) {
            return builder.enabled;
        }

        public static int getMaxItems(Builder builder) {
            return builder.maxItems;
        }

        public static long getDelayMillis(Builder builder) {
            // Stays -1 unless a caller writes the public field directly.
            return builder.delayMillis;
        }
    }
}
