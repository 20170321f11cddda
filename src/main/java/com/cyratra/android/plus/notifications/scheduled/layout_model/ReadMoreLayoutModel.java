package com.cyratra.android.plus.notifications.scheduled.layout_model;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cyratra.android.plus.notifications.scheduled.read_more.ReadMoreNotificationsLayoutConfig;

import app.notifications.payload.JsonLayoutBase;

/**
 * Model for the read more layout of a read more notification. The read more layout is used to describe the notification's collapsed and expanded layouts.
 * <b>This model is built to be parsed to a Json payload - not to parse from a Json payload.</b>
 */
public class ReadMoreLayoutModel extends JsonLayoutBase {
    public static final String TAG = ReadMoreLayoutModel.class.getSimpleName();

    public CollapsedLayout collapsedLayout;
    public ExpandedLayout  expandedLayout;
    public ReadMoreNotificationsLayoutConfig.LayoutSpecificProperties layoutSpecificProperties;

    /**
     * Get the log tag
     * @return  the log tag
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * Create a model for the layout of a read more notification (the configuration of the {@link ReadMoreLayoutModel}
     * used in the notification's payload data).<br>
     * This model is built to be parsed to a Json payload - not to parse from a Json payload.
     * @param notificationsLayoutConfig     the read more notification layout configuration to use for creating the {@link ReadMoreLayoutModel}
     * @param itemCount                     the number of items in the read more notification
     * @param isReadMoreEnabled             the read more flag; not stored by the model
     */
    public static ReadMoreLayoutModel create(@NonNull final ReadMoreNotificationsLayoutConfig notificationsLayoutConfig,
                                             @IntRange(from = 1) final int    itemCount,
                                             final boolean                    isReadMoreEnabled) {

        // Validate
        if (itemCount < 1) {
            // This check is what keeps the minimum-item comparison below satisfiable, since both
            // read-more layouts need exactly 1 item.
            throw new IllegalArgumentException("Item count must be greater than 0");
        }

        final ReadMoreLayoutModel readMoreLayoutModel = new ReadMoreLayoutModel();

        // Set layout specific properties
        readMoreLayoutModel.setLayoutSpecificProperties(notificationsLayoutConfig.getLayoutSpecificProperties());

        // The flag goes to a setter that keeps nothing, so it has no effect on the model or its
        // JSON.
        readMoreLayoutModel.setReadMoreEnabled(isReadMoreEnabled);

        // Parse layouts from config
        CollapsedLayout collapsedLayout = CollapsedLayout.parseLayout(notificationsLayoutConfig.getPreferredCollapsedReadMoreLayout());
        // Both parses fall back to their defaults on a null or unknown string, so neither layout
        // is ever null.
        ExpandedLayout  expandedLayout  = ExpandedLayout.parseLayout(notificationsLayoutConfig.getPreferredExpandedReadMoreLayout());

        // Validate min number of items for the chosen collapsed and expanded layouts
        if (collapsedLayout.getMinNumberOfItems() <= itemCount && expandedLayout.getMinNumberOfItems() <= itemCount) {
            // Chose selected layouts
            readMoreLayoutModel.setCollapsedLayout(collapsedLayout);
            // Both minimums are 1 and itemCount has already been checked to be at least 1, so this
            // branch is always taken.
            readMoreLayoutModel.setExpandedLayout(expandedLayout);
        } else {
            // If the chosen layouts do not satisfy the current item count, fall back to the default layouts.
            readMoreLayoutModel.setCollapsedLayout(CollapsedLayout.getDefaultLayout());
            // Each enum has a single constant, so the defaults here are the same values the parses
            // return.
            readMoreLayoutModel.setExpandedLayout(ExpandedLayout.getDefaultLayout());
        }
        return readMoreLayoutModel;
    }

	/**
	 * Get the collapsed layout
	 * @return  the collapsed layout
	 */
    public CollapsedLayout getCollapsedLayout() {
        return collapsedLayout;
    }

	/**
	 * Get the expanded layout
	 * @return  the expanded layout
	 */
    public ExpandedLayout getExpandedLayout() {
        return expandedLayout;
    }

	/**
	 * Get the layout specific properties
	 * @return  the layout specific properties
	 */
    public ReadMoreNotificationsLayoutConfig.LayoutSpecificProperties getLayoutSpecificProperties() {
        return layoutSpecificProperties;
    }

    /**
     * Get the JSON object for this read more notification layout model as {@link JsonObject}.
     * Note: the model is built to be parsed to a json payload - not to parse from a json payload
     *
     * @return  the JSON object as {@link JsonObject}
     */
    @Override
    @NonNull
    public JsonElement toJsonElement() {
        JsonObject jsonObject = new JsonObject();

        jsonObject.add("collapsedLayout", collapsedLayout.getJsonObject());
        jsonObject.add("expandedLayout", expandedLayout.getJsonObject());

        // The two keys differ in spelling, "collapseLayoutSpecificConfig" versus
        // "expandedLayoutSpecificConfig". Payload readers depend on these exact names. Both lines
        // require layoutSpecificProperties to be non-null, so the config passed to create must
        // supply it.
        jsonObject.add("collapseLayoutSpecificConfig", gson.toJsonTree(getLayoutSpecificProperties().getCollapsedReadMore()));
        jsonObject.add("expandedLayoutSpecificConfig", gson.toJsonTree(getLayoutSpecificProperties().getExpandedReadMore()));

        return jsonObject;
    }

    /**
     * Set the collapsed layout.
     * @param   collapsedLayout     the collapsed layout to set
     */
    public final void setCollapsedLayout(final CollapsedLayout collapsedLayout) {
        this.collapsedLayout = collapsedLayout;
    }

    /**
     * Set the expanded layout.
     * @param   expandedLayout     the expanded layout to set
     */
    public final void setExpandedLayout(final ExpandedLayout expandedLayout) {
        this.expandedLayout = expandedLayout;
    }

    /**
     * Set the layout specific properties.
     * @param   layoutSpecificProperties     the layout specific properties to set
     */
    public final void setLayoutSpecificProperties(final ReadMoreNotificationsLayoutConfig.LayoutSpecificProperties layoutSpecificProperties) {
        this.layoutSpecificProperties = layoutSpecificProperties;
    }

    // The flag is accepted but not stored.
    public final void setReadMoreEnabled(boolean readMoreEnabled){
    }

    /**
     * Enum for the supported collapsed read more layouts.
     */
    public enum CollapsedLayout {
        ReadMoreCollapsed("layout_collapsed_read_more");

        public final String layoutStringKey;
        public final int minNumberOfItems;
        public final int maxNumberOfItems;

        CollapsedLayout(final String layoutStringKey) {
            this.layoutStringKey  = layoutStringKey;
            this.minNumberOfItems = 1;
            // The maximum is derived from the minimum, so this layout holds exactly one item. The
            // payload shows 1 for both bounds.
            this.maxNumberOfItems = minNumberOfItems;
        }

        /**
         * Get the json object for this collapsed layout as {@link JsonObject}.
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
         * Get the default collapsed read more layout.
         * @return  the default collapsed read more layout
         */
        public static CollapsedLayout getDefaultLayout() {
            return CollapsedLayout.ReadMoreCollapsed;
        }

        /**
         * Parse the layout string and return the corresponding collapsed read more layout.
         * @param   layoutString    the layout string to parse for a collapsed read more layout - should be
         *                           "layout_collapsed_read_more"
         * @return  the corresponding {@link CollapsedLayout} for the given layout string, or the default layout if the layout string is not recognized
         */
        public static CollapsedLayout parseLayout(final String layoutString) {
            // A null string does not throw here; it returns the default, which is this same
            // constant.
            if ("layout_collapsed_read_more".equals(layoutString)) {
                return ReadMoreCollapsed;
            }
            ReadMoreLayoutModel.getTag();
            return CollapsedLayout.getDefaultLayout();
        }
    }

    /**
     * Enum for the supported expanded read more layouts.
     */
    public enum ExpandedLayout {
        ReadMoreExpanded("layout_expanded_read_more");

        public final String layoutStringKey;
        public final int minNumberOfItems;
        public final int maxNumberOfItems;

        ExpandedLayout(final String layoutStringKey) {
            this.layoutStringKey  = layoutStringKey;
            this.minNumberOfItems = 1;
            // Like the collapsed layout, the expanded read-more layout is fixed at exactly one
            // item.
            this.maxNumberOfItems = minNumberOfItems;
        }

        /**
         * Get the json object for this expanded layout as {@link JsonObject}.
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
         * Get the default expanded read more layout.
         * @return  the default expanded read more layout
         */
        public static ExpandedLayout getDefaultLayout() {
            return ExpandedLayout.ReadMoreExpanded;
        }

        /**
         * Parse the layout string and return the corresponding expanded read more layout.
         * @param   layoutString    the layout string to parse for a expanded read more layout - should be
         *                           "layout_expanded_read_more"
         * @return  the corresponding {@link ExpandedLayout} for the given layout string, or the default layout if the layout string is not recognized
         */
        public static ExpandedLayout parseLayout(final String layoutString) {
            // Same null-tolerant match as the collapsed parse, with the same default.
            if ("layout_expanded_read_more".equals(layoutString)) {
                return ReadMoreExpanded;
            }
            ReadMoreLayoutModel.getTag();
            return ExpandedLayout.getDefaultLayout();
        }
    }
}
