/*
 * Turns the single-item part of the scheduled-notification layout config into a model of two
 * halves, a trending and a sponsored one, each naming a collapsed and an expanded layout. The
 * outer create reads both sub-configs and hands each to its nested create. Each nested create maps
 * the config's layout key strings to enum constants with parseLayout, which falls back to a
 * default constant for unknown keys. toJsonElement then works top-down: the outer object nests
 * each half's JSON, and each half writes its enums' descriptors. The trending half also writes its
 * layout-specific property objects.
 */
package com.cyratra.android.plus.notifications.scheduled.layout_model;

import android.os.Parcelable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cyratra.android.plus.notifications.scheduled.ScheduledNotificationsConfig;

import app.notifications.payload.JsonLayoutBase;

/**
 * Instances come only from create, because the constructor and setters are private. So both halves
 * are always set before any getter or toJsonElement runs.
 */
public class SingleNotificationLayoutModel extends JsonLayoutBase {

    private final static String TAG = SingleNotificationLayoutModel.class.getSimpleName();

    /**
     * Both fields are filled once by create and never reassigned afterwards, so getters return the
     * same objects for the life of the model.
     */
    private TrendingNotificationLayoutModel trendingLayoutModel;
    private SponsoredNotificationLayoutModel sponsoredLayoutModel;

    public static SingleNotificationLayoutModel create(
            @NonNull ScheduledNotificationsConfig.ScheduledNotificationsLayout.SingleItemNotificationsLayout singleItemNotificationsLayout,
            @IntRange(from = 1) int itemsCount) {
        // Rejects zero and negative counts. For example, itemsCount 0 throws
        // IllegalArgumentException before any config getter is touched, while 1 passes.
        if (itemsCount < 1) {
            throw new IllegalArgumentException("Item count must be greater than 0");
        }

        //get both trending and sponsored layouts
        ScheduledNotificationsConfig.ScheduledNotificationsLayout.SingleItemNotificationsLayout.TrendingNotificationsLayout trendingNotificationsLayout =    singleItemNotificationsLayout.getTrendingNotificationsLayout();
        ScheduledNotificationsConfig.ScheduledNotificationsLayout.SingleItemNotificationsLayout.SponsoredNotificationsLayout sponsoredNotificationsLayout = singleItemNotificationsLayout.getSponsoredNotificationsLayout();

        //create a new layout model to represent the given layout config
        SingleNotificationLayoutModel layoutModel = new SingleNotificationLayoutModel();

        //parse the layout to trending and sponsored models
        TrendingNotificationLayoutModel trendingNotificationLayoutModel =
                TrendingNotificationLayoutModel.create(
                        trendingNotificationsLayout.getLayoutSpecificProperties(),
                        trendingNotificationsLayout.getPreferredCollapsedTrendingLayout(),
                        trendingNotificationsLayout.getPreferredExpandedTrendingLayout());
        // Same pattern as the trending half: the properties object is stored as given, and the two
        // preferred layout strings are parsed into sponsored enum constants.
        SponsoredNotificationLayoutModel sponsoredNotificationLayoutModel =
                SponsoredNotificationLayoutModel.create(
                        sponsoredNotificationsLayout.getLayoutSpecificProperties(),
                        sponsoredNotificationsLayout.getPreferredCollapsedSponsoredLayout(),
                        sponsoredNotificationsLayout.getPreferredExpandedSponsoredLayout());

        //set them to the parsed model
        layoutModel.setTrendingLayoutModel(trendingNotificationLayoutModel);
        layoutModel.setSponsoredLayoutModel(sponsoredNotificationLayoutModel);

        // Both setters have run by this point, so the returned model never has a null half when
        // built through this path.
        return layoutModel;
    }

    /**
     * Private so that create is the only way to build an instance, which keeps the both-halves-set
     * invariant.
     */
    private SingleNotificationLayoutModel() { }

    /**
     * Private setters are used only by create; the model is effectively immutable to outside
     * callers.
     */
    private void setTrendingLayoutModel(TrendingNotificationLayoutModel trendingLayoutModel) {
        this.trendingLayoutModel = trendingLayoutModel;
    }

    private void setSponsoredLayoutModel(SponsoredNotificationLayoutModel sponsoredLayoutModel) {
        this.sponsoredLayoutModel = sponsoredLayoutModel;
    }

    public SponsoredNotificationLayoutModel getSponsoredLayoutModel() {
        return sponsoredLayoutModel;
    }

    public TrendingNotificationLayoutModel getTrendingLayoutModel() {
        return trendingLayoutModel;
    }

    @NonNull
    @Override
    public JsonElement toJsonElement() {
        // Produces an object with two keys, trendingNotificationLayoutModel and
        // sponsoredNotificationLayoutModel, each holding the nested model's own JSON. It relies on
        // both fields being non-null, which create guarantees.
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("trendingNotificationLayoutModel", trendingLayoutModel.toJsonElement());
        jsonObject.add("sponsoredNotificationLayoutModel", sponsoredLayoutModel.toJsonElement());
        return jsonObject;
    }

    /**
     * Holds the trending notification layout & layout specific properties
     */
    public static class TrendingNotificationLayoutModel extends JsonLayoutBase {
        /**
         * Parsed from the config strings in create, so these are always one of the enum constants
         * and never null.
         */
        private TrendingCollapsedLayout collapsedLayout;
        private TrendingExpandedLayout expandedLayout;

        /**
         * Config object passed in unchanged. toJsonElement and getCollapsedLayoutSpecificConfig
         * read sub-objects from it to match the chosen layouts.
         */
        private ScheduledNotificationsConfig.ScheduledNotificationsLayout.SingleItemNotificationsLayout.TrendingNotificationsLayout.LayoutSpecificProperties layoutSpecificProperties;

        /**
         * The properties are stored first, then each layout string is parsed independently. An
         * unknown collapsed key yields SingleDefault and an unknown expanded key yields the
         * expanded SingleDefault, with no error raised.
         */
        public static TrendingNotificationLayoutModel create(
                @NonNull ScheduledNotificationsConfig.ScheduledNotificationsLayout.SingleItemNotificationsLayout.TrendingNotificationsLayout.LayoutSpecificProperties trendingLayoutSpecificProperties,
                @NonNull String collapsedLayout,
                @NonNull String expandedLayout) {
            TrendingNotificationLayoutModel layoutModel = new TrendingNotificationLayoutModel();
            layoutModel.setLayoutSpecificProperties(trendingLayoutSpecificProperties);

            // The collapsed and expanded parses do not depend on each other, so a valid expanded
            // key with an invalid collapsed key still gives a valid expanded layout.
            TrendingCollapsedLayout parsedCollapsedLayout = TrendingCollapsedLayout.parseLayout(collapsedLayout);
            TrendingExpandedLayout parsedExpandedLayout = TrendingExpandedLayout.parseLayout(expandedLayout);
            layoutModel.setCollapsedLayout(parsedCollapsedLayout);
            layoutModel.setExpandedLayout(parsedExpandedLayout);

            return layoutModel;
        }

        private TrendingNotificationLayoutModel() {
        }

        /**
         * Picks the properties sub-object that belongs to the current collapsed layout. For
         * example, SingleItemV1 returns getLayoutCollapsedSingleItemV1(). The result is used only
         * by toJsonElement to decide whether to emit the collapsed config.
         */
        @Nullable
        private Parcelable getCollapsedLayoutSpecificConfig() {
            Parcelable parcelable = null;
            // SingleTestInvalid has no case here, so for that layout the result stays null. The
            // JSON then has no collapseLayoutSpecificConfig key. Any new collapsed constant also
            // needs a case here to get its config written.
            switch (collapsedLayout) {
                case SingleDefault:
                    parcelable = layoutSpecificProperties.getLayoutCollapsedSingleDefault();
                    break;
                case SingleItemV1:
                    parcelable = layoutSpecificProperties.getLayoutCollapsedSingleItemV1();
                    break;
                case SingleItemV2:
                    parcelable = layoutSpecificProperties.getLayoutCollapsedSingleItemV2();
                    break;
            }
            return parcelable;
        }

        private void setCollapsedLayout(TrendingCollapsedLayout collapsedLayout) {
            this.collapsedLayout = collapsedLayout;
        }

        private void setExpandedLayout(TrendingExpandedLayout expandedLayout) {
            this.expandedLayout = expandedLayout;
        }

        private void setLayoutSpecificProperties(ScheduledNotificationsConfig.ScheduledNotificationsLayout.SingleItemNotificationsLayout.TrendingNotificationsLayout.LayoutSpecificProperties layoutSpecificProperties) {
            this.layoutSpecificProperties = layoutSpecificProperties;
        }

        public TrendingCollapsedLayout getCollapsedLayout() {
            return collapsedLayout;
        }

        public TrendingExpandedLayout getExpandedLayout() {
            return expandedLayout;
        }

        public ScheduledNotificationsConfig.ScheduledNotificationsLayout.SingleItemNotificationsLayout.TrendingNotificationsLayout.LayoutSpecificProperties getLayoutSpecificProperties() {
            return layoutSpecificProperties;
        }

        @NonNull
        @Override
        public JsonElement toJsonElement() {
            // Writes collapsedLayout and expandedLayout descriptors, an optional
            // collapseLayoutSpecificConfig, and expandedLayoutSpecificConfig, in that order.
            JsonObject jsonObject = new JsonObject();
            jsonObject.add("collapsedLayout",collapsedLayout.getJsonObject());
            jsonObject.add("expandedLayout",expandedLayout.getJsonObject());

            // The collapsed config key is added only when a matching properties object was found.
            // Consumers must therefore treat it as optional, unlike the expanded one.
            Parcelable parcelable = getCollapsedLayoutSpecificConfig();
            if (parcelable != null) {
                JsonElement collapseLayoutSpecificConfig = gson.toJsonTree(parcelable);
                jsonObject.add("collapseLayoutSpecificConfig",collapseLayoutSpecificConfig);
            }
            // The expanded side has a single constant, SingleDefault, so the
            // expanded-single-default properties are always the ones written, whatever
            // expandedLayout holds.
            JsonElement expandedLayoutSpecificConfig = gson.toJsonTree(layoutSpecificProperties.getLayoutExpandedSingleDefault());
            jsonObject.add("expandedLayoutSpecificConfig",expandedLayoutSpecificConfig);

            return jsonObject;
        }

        /**
         * Each constant binds a config key string to a collapsed trending layout. The key is what
         * parseLayout matches, what toString returns, and what getJsonObject writes.
         */
        public enum TrendingCollapsedLayout {
            SingleDefault("layout_collapsed_single_default"),
            SingleItemV1("layout_collapsed_single_item_v1"),
            SingleItemV2("layout_collapsed_single_item_v2"),
            /**
             * Has its own key, so parseLayout can return it explicitly. It is still handled
             * differently from the other three when layout-specific config is looked up.
             */
            SingleTestInvalid("test_layout_collapsed_invalid");

            private final String layoutStringKey;

            /**
             * The constructor sets both to 1 for every constant, so each collapsed trending layout
             * describes exactly one item.
             */
            private final int minNumberOfItems;
            private final int maxNumberOfItems;

            TrendingCollapsedLayout(String layoutStringKey) {
                this.layoutStringKey = layoutStringKey;
                minNumberOfItems = 1;
                maxNumberOfItems = 1;
            }

            public String getLayoutStringKey() {
                return layoutStringKey;
            }

            @NonNull
            public static TrendingCollapsedLayout getDefaultLayout() {
                return SingleDefault;
            }

            @NonNull
            public static TrendingCollapsedLayout parseLayout(String layout) {
                TrendingCollapsedLayout result;
                // A switch on a String calls hashCode on it, so a null argument throws
                // NullPointerException rather than reaching the default branch.
                switch (layout) {
                    case "layout_collapsed_single_default":
                        result = SingleDefault;
                        break;
                    case "layout_collapsed_single_item_v1":
                        result = SingleItemV1;
                        break;
                    case "layout_collapsed_single_item_v2":
                        result = SingleItemV2;
                        break;
                    case "test_layout_collapsed_invalid":
                        result = SingleTestInvalid;
                        break;
                    // Unknown keys from config degrade to SingleDefault instead of failing the
                    // whole model build.
                    default:
                        result = getDefaultLayout();
                        break;
                }
                return result;
            }

            @NonNull
            @Override
            public String toString() {
                return getLayoutStringKey();
            }

            public int getMinNumberOfItems() {
                return minNumberOfItems;
            }

            public int getMaxNumberOfItems() {
                return maxNumberOfItems;
            }

            @NonNull
            public JsonElement getJsonObject() {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("layout",layoutStringKey);
                jsonObject.addProperty("minNumberOfItems",minNumberOfItems);
                jsonObject.addProperty("maxNumberOfItems",maxNumberOfItems);

                return jsonObject;
            }
        }

        /**
         * A single constant, so parsing any string, known or not, yields SingleDefault.
         */
        public enum TrendingExpandedLayout {
            SingleDefault("layout_expanded_single_default");


            private final String layoutStringKey;

            private final int minNumberOfItems;
            private final int maxNumberOfItems;

            TrendingExpandedLayout(String layoutStringKey) {
                this.layoutStringKey = layoutStringKey;
                minNumberOfItems = 1;
                maxNumberOfItems = 1;
            }

            public String getLayoutStringKey() {
                return layoutStringKey;
            }

            @NonNull
            public static TrendingExpandedLayout getDefaultLayout() {
                return SingleDefault;
            }

            @NonNull
            public static TrendingExpandedLayout parseLayout(String layout) {
                TrendingExpandedLayout result;
                // The only recognised key. For example, "layout_expanded_single_item_v1" also ends
                // in the else branch and returns SingleDefault.
                if ("layout_expanded_single_default".equals(layout)) {
                    result = SingleDefault;
                } else {
                    result = getDefaultLayout();
                }
                return result;
            }

            @NonNull
            @Override
            public String toString() {
                return getLayoutStringKey();
            }

            public int getMinNumberOfItems() {
                return minNumberOfItems;
            }

            public int getMaxNumberOfItems() {
                return maxNumberOfItems;
            }

            @NonNull
            public JsonElement getJsonObject() {
                // Same three-field shape as the collapsed descriptor. Consumers can therefore read
                // layout, minNumberOfItems and maxNumberOfItems the same way for either side.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("layout",layoutStringKey);
                jsonObject.addProperty("minNumberOfItems",minNumberOfItems);
                jsonObject.addProperty("maxNumberOfItems",maxNumberOfItems);
                return jsonObject;
            }
        }
    }

    /**
     * Holds the sponsored notification layout & layout specific properties
     */
    public static class SponsoredNotificationLayoutModel extends JsonLayoutBase  {
        /**
         * Like the trending fields, these are set once in create from parsed strings and always
         * hold a constant.
         */
        private SponsoredCollapsedLayout collapsedLayout;
        private SponsoredExpandedLayout expandedLayout;

        private ScheduledNotificationsConfig.ScheduledNotificationsLayout.SingleItemNotificationsLayout.SponsoredNotificationsLayout.LayoutSpecificProperties layoutSpecificProperties;

        /**
         * Mirrors the trending create: it stores the properties, then parses each layout string
         * with the sponsored parsers. Unknown keys resolve to the two Default constants.
         */
        public static SponsoredNotificationLayoutModel create(@NonNull ScheduledNotificationsConfig.ScheduledNotificationsLayout.SingleItemNotificationsLayout.SponsoredNotificationsLayout.LayoutSpecificProperties sponsoredLayoutSpecificProperties, @NonNull String sponsoredCollapsedLayout, @NonNull String sponsoredExpandedLayout) {
            SponsoredNotificationLayoutModel sponsoredNotificationLayoutModel = new SponsoredNotificationLayoutModel();
            sponsoredNotificationLayoutModel.setLayoutSpecificProperties(sponsoredLayoutSpecificProperties);

            // Parsing happens after the properties are stored. Because neither step reads the
            // other, the order between them has no effect on the result.
            SponsoredCollapsedLayout parsedSponsoredCollapsedLayout = SponsoredCollapsedLayout.parseLayout(sponsoredCollapsedLayout);
            SponsoredExpandedLayout parsedSponsoredExpandedLayout = SponsoredExpandedLayout.parseLayout(sponsoredExpandedLayout);
            sponsoredNotificationLayoutModel.setCollapsedLayout(parsedSponsoredCollapsedLayout);
            sponsoredNotificationLayoutModel.setExpandedLayout(parsedSponsoredExpandedLayout);

            return sponsoredNotificationLayoutModel;
        }

        public SponsoredCollapsedLayout getCollapsedLayout() {
            return collapsedLayout;
        }

        public SponsoredExpandedLayout getExpandedLayout() {
            return expandedLayout;
        }

        @NonNull
        @Override
        public JsonElement toJsonElement() {
            // Writes only the two layout descriptors, under sponsoredCollapsedLayout and
            // sponsoredExpandedLayout. Unlike the trending half, no layout-specific properties
            // appear in this output.
            JsonObject jsonObject = new JsonObject();
            jsonObject.add("sponsoredCollapsedLayout", collapsedLayout.getJsonObject());
            jsonObject.add("sponsoredExpandedLayout", expandedLayout.getJsonObject());
            return jsonObject;
        }

        private void setCollapsedLayout(SponsoredCollapsedLayout collapsedLayout) {
            this.collapsedLayout = collapsedLayout;
        }

        private void setExpandedLayout(SponsoredExpandedLayout expandedLayout) {
            this.expandedLayout = expandedLayout;
        }

        private void setLayoutSpecificProperties(ScheduledNotificationsConfig.ScheduledNotificationsLayout.SingleItemNotificationsLayout.SponsoredNotificationsLayout.LayoutSpecificProperties layoutSpecificProperties) {
            this.layoutSpecificProperties = layoutSpecificProperties;
        }

        /**
         * Seven collapsed sponsored layouts. Each key is the string parseLayout accepts and
         * getJsonObject writes under "layout".
         */
        public enum SponsoredCollapsedLayout {
            SponsoredCollapsedLayoutDefault("layout_sponsored_content_collapsed_default"),
            SponsoredCollapsedLayout_1("layout_sponsored_content_collapsed_1"),
            SponsoredCollapsedLayout_2("layout_sponsored_content_collapsed_2"),
            SponsoredCollapsedLayout_3("layout_sponsored_content_collapsed_3"),
            SponsoredCollapsedLayout_4("layout_sponsored_content_collapsed_4"),
            SponsoredCollapsedLayout_5("layout_sponsored_content_collapsed_5"),
            SponsoredCollapsedLayout_6("layout_sponsored_content_collapsed_6");

            private final String layoutStringKey;

            private final int minNumberOfItems;
            private final int maxNumberOfItems;

            /**
             * Every constant gets min and max item counts of 1. Those values reach JSON through
             * getJsonObject.
             */
            SponsoredCollapsedLayout(String layoutStringKey) {
                this.layoutStringKey = layoutStringKey;
                this.minNumberOfItems = 1;
                this.maxNumberOfItems = 1;

            }

            public String getLayoutStringKey() {
                return layoutStringKey;
            }

            @NonNull
            @Override
            public String toString() {
                return getLayoutStringKey();
            }

            @NonNull
            public static SponsoredCollapsedLayout getDefault() {
                return SponsoredCollapsedLayoutDefault;
            }

            /**
             * Exact string match onto one of the seven constants. For example,
             * "layout_sponsored_content_collapsed_9" is not listed and yields
             * SponsoredCollapsedLayoutDefault. As with any String switch, null throws
             * NullPointerException.
             */
            @NonNull
            public static SponsoredCollapsedLayout parseLayout(@NonNull String layoutString) {
                SponsoredCollapsedLayout result;
                switch (layoutString) {
                    case "layout_sponsored_content_collapsed_default":
                        result = SponsoredCollapsedLayout.SponsoredCollapsedLayoutDefault;
                        break;
                    case "layout_sponsored_content_collapsed_1":
                        result = SponsoredCollapsedLayout.SponsoredCollapsedLayout_1;
                        break;
                    case "layout_sponsored_content_collapsed_2":
                        result = SponsoredCollapsedLayout.SponsoredCollapsedLayout_2;
                        break;
                    case "layout_sponsored_content_collapsed_3":
                        result = SponsoredCollapsedLayout.SponsoredCollapsedLayout_3;
                        break;
                    case "layout_sponsored_content_collapsed_4":
                        result = SponsoredCollapsedLayout.SponsoredCollapsedLayout_4;
                        break;
                    case "layout_sponsored_content_collapsed_5":
                        result = SponsoredCollapsedLayout.SponsoredCollapsedLayout_5;
                        break;
                    case "layout_sponsored_content_collapsed_6":
                        result = SponsoredCollapsedLayout.SponsoredCollapsedLayout_6;
                        break;
                    // Last branch of the switch, so no break is needed. Any unmatched key ends
                    // here with the default constant.
                    default:
                        result = getDefault();
                }
                return result;
            }

            @NonNull
            public JsonElement getJsonObject() {
                // Fresh object per call with the same layout/min/max fields as the trending
                // descriptors, for example
                // {"layout":"layout_sponsored_content_collapsed_3","minNumberOfItems":1,"maxNumberOfItems":1}.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("layout",layoutStringKey);
                jsonObject.addProperty("minNumberOfItems",minNumberOfItems);
                jsonObject.addProperty("maxNumberOfItems",maxNumberOfItems);
                return jsonObject;
            }
        }

        /**
         * Expanded counterpart of the collapsed sponsored enum, with the same numbering scheme,
         * default fallback and fixed item counts of 1.
         */
        public enum SponsoredExpandedLayout {
            SponsoredExpandedLayoutDefault("layout_sponsored_content_expanded_default"),
            SponsoredExpandedLayout_1("layout_sponsored_content_expanded_1"),
            SponsoredExpandedLayout_2("layout_sponsored_content_expanded_2"),
            SponsoredExpandedLayout_3("layout_sponsored_content_expanded_3"),
            SponsoredExpandedLayout_4("layout_sponsored_content_expanded_4"),
            SponsoredExpandedLayout_5("layout_sponsored_content_expanded_5"),
            SponsoredExpandedLayout_6("layout_sponsored_content_expanded_6");

            private final String layoutStringKey;
            private final int minNumberOfItems;
            private final int maxNumberOfItems;


            /**
             * Both counts are fixed at 1 for each constant, matching every other layout enum in
             * this model.
             */
            SponsoredExpandedLayout(String layoutStringKey) {
                this.layoutStringKey = layoutStringKey;
                this.minNumberOfItems = 1;
                this.maxNumberOfItems = 1;
            }

            public String getLayoutStringKey() {
                return layoutStringKey;
            }

            @NonNull
            @Override
            public String toString() {
                return getLayoutStringKey();
            }

            @NonNull
            public static SponsoredExpandedLayout getDefault() {
                return SponsoredExpandedLayoutDefault;
            }

            @NonNull
            public static SponsoredExpandedLayout parseLayout(@NonNull String layoutString) {
                SponsoredExpandedLayout result;
                switch (layoutString) {
                    case "layout_sponsored_content_expanded_default":
                        result = SponsoredExpandedLayout.SponsoredExpandedLayoutDefault;
                        break;
                    case "layout_sponsored_content_expanded_1":
                        result = SponsoredExpandedLayout.SponsoredExpandedLayout_1;
                        break;
                    case "layout_sponsored_content_expanded_2":
                        result = SponsoredExpandedLayout.SponsoredExpandedLayout_2;
                        break;
                    case "layout_sponsored_content_expanded_3":
                        result = SponsoredExpandedLayout.SponsoredExpandedLayout_3;
                        break;
                    case "layout_sponsored_content_expanded_4":
                        result = SponsoredExpandedLayout.SponsoredExpandedLayout_4;
                        break;
                    case "layout_sponsored_content_expanded_5":
                        result = SponsoredExpandedLayout.SponsoredExpandedLayout_5;
                        break;
                    case "layout_sponsored_content_expanded_6":
                        result = SponsoredExpandedLayout.SponsoredExpandedLayout_6;
                        break;
                    // Falls back to the default, so a misconfigured expanded key never aborts
                    // SponsoredNotificationLayoutModel.create.
                    default:
                        result = getDefault();
                }
                return result;
            }

            public int getMinNumberOfItems() {
                return minNumberOfItems;
            }

            public int getMaxNumberOfItems() {
                return maxNumberOfItems;
            }

            @NonNull
            public JsonElement getJsonObject() {
                // Emits layout, minNumberOfItems and maxNumberOfItems.
                // SponsoredNotificationLayoutModel.toJsonElement nests this under
                // sponsoredExpandedLayout.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("layout",layoutStringKey);
                jsonObject.addProperty("minNumberOfItems",minNumberOfItems);
                jsonObject.addProperty("maxNumberOfItems",maxNumberOfItems);
                return jsonObject;
            }
         }
    }
}
