package com.cyratra.android.plus.notifications.scheduled.layout_model;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cyratra.android.plus.notifications.scheduled.ScheduledNotificationsConfig;

import app.notifications.payload.JsonLayoutBase;

/**
 * Model for the content layout of a multiple notification in {@link ScheduledNotificationsConfig.ScheduledNotificationsLayout.MultipleItemNotificationsLayout}<br>
 * <b>This model is built to be parsed to a Json payload - not to parse from a Json payload.</b>
 */
public class MultipleNotificationsLayoutModel extends JsonLayoutBase {
    public final static String TAG = MultipleNotificationsLayoutModel.class.getSimpleName();

    public MultipleCollapsedLayout collapsedLayout;
    public MultipleExpandedLayout expandedLayout;
    public ScheduledNotificationsConfig.ScheduledNotificationsLayout.MultipleItemNotificationsLayout.LayoutSpecificProperties layoutSpecificProperties;

    /**
     * Get the log tag
     * @return  the log tag
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * Create a model for the content layout of a multiple notification (the configuration of the {@link MultipleNotificationsLayoutModel}
     * used in the notification's payload data as {@link JsonLayoutBase}).<br>
     * This model is built to be parsed to a Json payload - not to parse from a Json payload.
     * @param notificationsLayoutConfig     the multiple item notification layout configuration
     * @param itemCount                     the number of items in the notification, must be at least 1
     */
    public static MultipleNotificationsLayoutModel create(@NonNull final ScheduledNotificationsConfig.ScheduledNotificationsLayout.MultipleItemNotificationsLayout notificationsLayoutConfig,
                                                          @IntRange(from = 1) final int     itemCount) {

        // Validate
        if (itemCount < 1) {
            // Rejects only counts below 1, so a count of 1 passes even though both multiple
            // layouts need at least 2 items. Callers check that with supportsItemCount.
            throw new IllegalArgumentException("Item count must be greater than 0");
        }


        final MultipleNotificationsLayoutModel layoutModel = new MultipleNotificationsLayoutModel();

        // Set layout specific properties
        layoutModel.setLayoutSpecificProperties(notificationsLayoutConfig.getLayoutSpecificProperties());


        // Parse layouts from config
        MultipleCollapsedLayout multipleCollapsedLayout = MultipleCollapsedLayout.parseLayout(
                notificationsLayoutConfig.getPreferredCollapsedMultipleItemLayout()
        );
        // parseLayout never returns null: an unknown or null string yields the default thumbnails
        // layout. That means both layouts are always set by create.
        MultipleExpandedLayout multipleExpandedLayout = MultipleExpandedLayout.parseLayout(
                notificationsLayoutConfig.getPreferredExpandedMultipleItemLayout()
        );

        // Assign layouts to the model
        layoutModel.setCollapsedLayout(multipleCollapsedLayout);
        layoutModel.setExpandedLayout(multipleExpandedLayout);

        return layoutModel;
    }

    /**
     * Get the 'Multiple' collapsed layout
     * @return the multiple collapsed layout
     */
    public MultipleCollapsedLayout getCollapsedLayout() {
        return collapsedLayout;
    }

    /**
     * Get the 'Multiple' expanded layout
     * @return the multiple expanded layout
     */
    public MultipleExpandedLayout getExpandedLayout() {
        return expandedLayout;
    }

    /**
     * Get the json object for this multiple notification layout model as {@link JsonObject}.
     * Note: The model is built to be parsed to a json payload - not to parse from a json payload
     *
     * @return  the json object as {@link JsonObject}
     */
    @Override
    @NonNull
    public JsonElement toJsonElement() {
        JsonObject jsonObject = new JsonObject();

        // Requires both layouts to be set. create always sets them, but a model built with the
        // no-arg constructor and no setters would fail here.
        jsonObject.add("collapsedLayout", collapsedLayout.getJsonObject());
        jsonObject.add("expandedLayout", expandedLayout.getJsonObject());

        return jsonObject;
    }


    /**
     * Set the 'Multiple' collapsed layout.
     * @param   collapsedLayout     the multiple collapsed layout to set
     */
    public final void setCollapsedLayout(final MultipleCollapsedLayout collapsedLayout) {
        this.collapsedLayout = collapsedLayout;
    }

    /**
     * Set the 'Multiple' expanded layout.
     * @param   expandedLayout     the multiple expanded layout to set
     */
    public final void setExpandedLayout(final MultipleExpandedLayout expandedLayout) {
        this.expandedLayout = expandedLayout;
    }

    /**
     * Set the layout specific properties
     * @param   layoutSpecificProperties     the layout specific properties
     */
    public final void setLayoutSpecificProperties(final ScheduledNotificationsConfig.ScheduledNotificationsLayout.MultipleItemNotificationsLayout.LayoutSpecificProperties layoutSpecificProperties) {
        this.layoutSpecificProperties = layoutSpecificProperties;
    }

    /**
     * Check if the given item count reaches the minimum item count of both layouts.
     * @param   itemCount   the item count to check
     * @return  true if both layouts support the item count, false otherwise
     */
    public boolean supportsItemCount(final int itemCount) {
        // Checks only the minimums, which are 2 for both layouts. Counts 0 and 1 return false and
        // any count of 2 or more returns true, including counts above the maximums of 3 and 6,
        // such as 7.
        return (
                collapsedLayout.getMinNumberOfItems() <= itemCount &&
                expandedLayout.getMinNumberOfItems() <= itemCount
        );
    }

    /**
     * Enum for the multiple collapsed layout.
     */
    public enum MultipleCollapsedLayout {
        MultipleThumbnails("layout_collapsed_multiple_thumbnails");

        public final String layoutStringKey;
        public final int minNumberOfItems;
        public final int maxNumberOfItems;

        MultipleCollapsedLayout(final String layoutStringKey) {
            this.layoutStringKey = layoutStringKey;
            // The range is fixed for every constant rather than passed in: the collapsed layout
            // takes 2 to 3 items. These numbers are also written into the payload by
            // getJsonObject.
            this.minNumberOfItems = 2;
            this.maxNumberOfItems = 3;
        }

        /**
         * Get the json object for this multiple collapsed layout as {@link JsonObject}.
         * @return  the json object as {@link JsonObject}
         */
        @NonNull
        public JsonElement getJsonObject() {
            JsonObject jsonObject = new JsonObject();

            jsonObject.addProperty("layout", layoutStringKey);
            jsonObject.addProperty("minNumberOfItems", minNumberOfItems);
            jsonObject.addProperty("maxNumberOfItems", maxNumberOfItems);

            return jsonObject;
        }

        /**
         * Get the layout string key. This key is used to identify the layout in the configuration.
         * @return  the layout string key
         */
        public String getLayoutStringKey() {
            return layoutStringKey;
        }

        /**
         * Get the min number of items that this layout supports.
         * @return  the min number of items that this layout supports
         */
        public int getMinNumberOfItems() {
            return minNumberOfItems;
        }

        /**
         * Get the max number of items that this layout supports.
         * @return  the max number of items that this layout supports
         */
        public int getMaxNumberOfItems() {
            return maxNumberOfItems;
        }

        /**
         * Get the layout string key as string.
         * @return  the layout string key as string
         */
        @NonNull
        @Override
        public String toString() {
            return getLayoutStringKey();
        }

        /**
         * Get the default multiple collapsed layout.
         * @return  the default multiple collapsed layout
         */
        public static MultipleCollapsedLayout getDefaultLayout() {
            return MultipleCollapsedLayout.MultipleThumbnails;
        }

        /**
         * Parse the layout string and return the corresponding multiple collapsed layout.
         * @param   layoutString    the layout string to parse for a multiple collapsed layout - should be
         *                           "layout_collapsed_multiple_thumbnails"
         * @return  the corresponding {@link MultipleCollapsedLayout} for the given layout string, or the default layout if the layout string is not recognized
         */
        public static MultipleCollapsedLayout parseLayout(final String layoutString) {
            // Calling equals on the literal makes a null layoutString fall through to the default
            // instead of throwing.
            if ("layout_collapsed_multiple_thumbnails".equals(layoutString)) {
                return MultipleCollapsedLayout.MultipleThumbnails;
            }
            MultipleNotificationsLayoutModel.getTag();
            // With a single constant, the match and the fallback return the same value. The check
            // only matters once more layouts are added.
            return MultipleCollapsedLayout.getDefaultLayout();
        }
    }

    /**
     * Enum for the multiple expanded layout.
     */
    public enum MultipleExpandedLayout {
        MultipleThumbnails("layout_expanded_multiple_thumbnails");

        public final String layoutStringKey;
        public final int minNumberOfItems;
        public final int maxNumberOfItems;

        MultipleExpandedLayout(final String layoutStringKey) {
            this.layoutStringKey = layoutStringKey;
            this.minNumberOfItems = 2;
            // The expanded layout takes 2 to 6 items, a wider range than the collapsed one's 2 to
            // 3. supportsItemCount still compares only the minimums.
            this.maxNumberOfItems = 6;
        }

        /**
         * Get the json object for this multiple expanded layout as {@link JsonObject}.
         * @return  the json object as {@link JsonObject}
         */
        @NonNull
        public JsonElement getJsonObject() {
            JsonObject jsonObject = new JsonObject();

            jsonObject.addProperty("layout", layoutStringKey);
            jsonObject.addProperty("minNumberOfItems", minNumberOfItems);
            jsonObject.addProperty("maxNumberOfItems", maxNumberOfItems);

            return jsonObject;
        }

        /**
         * Get the layout string key. This key is used to identify the layout in the configuration.
         * @return  the layout string key
         */
        public String getLayoutStringKey() {
            return layoutStringKey;
        }

        /**
         * Get the min number of items that this layout supports.
         * @return  the min number of items that this layout supports
         */
        public int getMinNumberOfItems() {
            return minNumberOfItems;
        }

        /**
         * Get the max number of items that this layout supports.
         * @return  the max number of items that this layout supports
         */
        public int getMaxNumberOfItems() {
            return maxNumberOfItems;
        }

        /**
         * Get the layout string key as string.
         * @return  the layout string key as string
         */
        @NonNull
        @Override
        public String toString() {
            return getLayoutStringKey();
        }


        /**
         * Get the default multiple expanded layout.
         * @return  the default multiple expanded layout
         */
        public static MultipleExpandedLayout getDefaultLayout() {
            return MultipleExpandedLayout.MultipleThumbnails;
        }

        /**
         * Parse the layout string and return the corresponding multiple expanded layout.
         * @param   layoutString    the layout string to parse for a multiple expanded layout - should be
         *                           "layout_expanded_multiple_thumbnails"
         * @return  the corresponding {@link MultipleExpandedLayout} for the given layout string, or the default layout if the layout string is not recognized
         */
        public static MultipleExpandedLayout parseLayout(final String layoutString) {
            // A null or unrecognized string falls through to the default expanded layout. This
            // method never returns null.
            if ("layout_expanded_multiple_thumbnails".equals(layoutString)) {
                return MultipleExpandedLayout.MultipleThumbnails;
            }
            MultipleNotificationsLayoutModel.getTag();
            return MultipleExpandedLayout.getDefaultLayout();
        }
    }
}
