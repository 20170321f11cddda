/*
 * Holds the scheduled-notification settings as a tree of plain objects that Gson fills from JSON
 * by the key in each @SerializedName, and that can be written to and rebuilt from an Android
 * Parcel. When Gson builds these objects it calls the no-argument constructor each class declares,
 * so a key missing from the JSON keeps its field initializer. SmartNotificationFrequency carries
 * an adapter whose deserialize finds the engagement group named Default, copies its missing keys
 * into every group, and only then maps the merged array onto objects. Each Parcelable writes its
 * fields in a fixed order that its Parcel constructor reads back in the same order, so the two
 * must change together. Static lists name the JSON keys treated as required, or as the full key
 * set, at several levels.
 */
package com.cyratra.android.plus.notifications.scheduled;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.cyratra.android.plus.notifications.scheduled.content.NotificationContentConfig;
import com.cyratra.android.plus.notifications.scheduled.read_more.ReadMoreItemConfig;
import com.cyratra.android.plus.notifications.scheduled.read_more.ReadMoreNotificationsLayoutConfig;
import com.cyratra.android.plus.notifications.scheduled.time_window.AllowedTimeWindows;

import app.sdk.core.EmptyHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/**
 * Root of the settings tree. Its eight serialized fields cover the feature switch, two scheduling
 * values, content, smart frequency, layout and the read-more item. The four nested-object fields
 * start as fresh default instances, so a parse that omits them still leaves non-null children. The
 * Parcel form covers exactly these eight fields, in the order used by writeToParcel.
 */
public class ScheduledNotificationsConfig extends EmptyHolder implements Parcelable {

    /* Feature Enable Status */
    @SerializedName("isScheduledNotificationsFeatureEnabled")
    public boolean isScheduledNotificationsFeatureEnabled = true;

    /* Notifications Scheduling */
    @SerializedName("jobTriggerIntervalMs")
    public long jobTriggerIntervalMs = 15 * 60 * 1000; //15min
    /**
     * Starts at 0 and is copied unchanged by JSON and Parcel; nothing in this class reads it or
     * attaches a unit to it.
     */
    @SerializedName("showScheduledNotificationAfterTime")
    public long showScheduledNotificationAfterTime = 0;

    /* Notification Content */
    @SerializedName("rplScheduledNotificationImageWithLogo")
    public boolean isRplScheduledNotificationImageWithLogo = false;
    /**
     * Listed by getRequiredFields together with smartNotificationFrequency. Its type is
     * Parcelable, as writeToParcel requires, and it is written and read as a nested Parcelable.
     */
    @SerializedName("notificationsContent")
    public NotificationContentConfig notificationsContent = new NotificationContentConfig();

    /* Smart Notifications */
    @SuppressWarnings("Annotator")
    @SerializedName("smartNotificationFrequency")
    public SmartNotificationFrequency smartNotificationFrequency = new SmartNotificationFrequency();

    /* Notifications Layout */
    @SerializedName("scheduledNotificationsLayout")
    public ScheduledNotificationsLayout scheduledNotificationsLayout = new ScheduledNotificationsLayout();

    /**
     * Not among the required fields, so a JSON without readMoreItem leaves the default instance
     * built here. It is the last value written to and read from the Parcel.
     */
    @SerializedName("readMoreItem")
    public ReadMoreItemConfig readMoreItem = new ReadMoreItemConfig();

    /**
     * The getter name drops the word Scheduled. The field's own JSON key is
     * isScheduledNotificationsFeatureEnabled, and its default is true, so the feature reads as on
     * when the key is absent.
     */
    public boolean isNotificationsFeatureEnabled() {
        return isScheduledNotificationsFeatureEnabled;
    }

    /**
     * Defaults to 15 * 60 * 1000 = 900000 ms. The product is computed in int and then widened,
     * which fits easily below the int limit.
     */
    public long getJobTriggerIntervalMs() {
        return jobTriggerIntervalMs;
    }

    public long getShowScheduledNotificationAfterTime() {
        return showScheduledNotificationAfterTime;
    }

    /**
     * The JSON key for this flag is rplScheduledNotificationImageWithLogo, without the is prefix,
     * even though the Java field has it. Renaming the field leaves the JSON untouched, but
     * changing the annotation does not.
     */
    public boolean isRplScheduledNotificationImageWithLogo() {
        return isRplScheduledNotificationImageWithLogo;
    }

    public NotificationContentConfig getNotificationsContent() {
        return notificationsContent;
    }

    public SmartNotificationFrequency getSmartNotificationFrequency() {
        return smartNotificationFrequency;
    }

    public ScheduledNotificationsLayout getScheduledNotificationsLayout() {
        return scheduledNotificationsLayout;
    }

    public ReadMoreItemConfig getReadMoreItem() {
        return readMoreItem;
    }

    public static ArrayList<String> getRequiredFields() {
        return new ArrayList<>(
                Arrays.asList(
                        "notificationsContent",
                        "smartNotificationFrequency"
                )
        );
    }


    /**
     * Gson calls this constructor, so every field initializer above runs before the JSON values
     * are applied over it.
     */
    public ScheduledNotificationsConfig() {
    }

    /**
     * Wraps the list of engagement groups. Its nested adapter rewrites the JSON so that every
     * group inherits the values of the group named Default that it does not set itself.
     */
    public static class SmartNotificationFrequency implements Parcelable {
        @SerializedName("engagementGroups")
        public ArrayList<EngagementGroups> engagementGroups = new ArrayList<>();

        /**
         * Returns the live list, not a copy, so changes made through the result are seen by every
         * holder of this config.
         */
        public ArrayList<EngagementGroups> getEngagementGroups() {
            return engagementGroups;
        }

        /**
         * Same contract as the outer getRequiredFields: a fresh mutable list holding one JSON key.
         */
        public static ArrayList<String> getRequiredFields() {
            return new ArrayList<>(Collections.singletonList("engagementGroups"));
        }

        /**
         * Used by buildFrequency to replace the list Gson parsed from the raw JSON with the list
         * parsed from the merged groups.
         */
        public void setEngagementGroups(ArrayList<EngagementGroups> engagementGroups) {
            this.engagementGroups = engagementGroups;
        }

        /**
         * Pairs a reflective serializer with a deserializer that fills each engagement group's
         * gaps from Default. The class has no state, so one instance can serve any number of
         * calls.
         */
        public static class SmartNotificationFrequencyAdapter implements JsonDeserializer<SmartNotificationFrequency>,
                JsonSerializer<SmartNotificationFrequency> {

            @Override
            public JsonElement serialize(SmartNotificationFrequency src, Type typeOfSrc, JsonSerializationContext context) {
                // A new Gson with no custom adapters writes the object by reflection over its
                // fields, so this call does not loop back into this serializer. Because
                // deserialization already filled every group, the output repeats the Default
                // values inside each group rather than leaving them out.
                Gson gson = new Gson();
                // getRawType gives plain SmartNotificationFrequency.class. Static fields such as
                // CREATOR are left out, because Gson skips statics by default.
                return gson.toJsonTree(src, new TypeToken<SmartNotificationFrequency>() {
                }.getRawType());
            }

            /**
             * Deserialize the engagementGroups array by "Default" item and by merging each item with its values.
             */
            @Override
            public SmartNotificationFrequency deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                // The element must be a JSON object; for any other kind getAsJsonObject throws
                // IllegalStateException.
                JsonObject jsonObject = json.getAsJsonObject();

                // The engagementGroups key must be present and hold an array. A missing key makes
                // get return null, and the chained call then fails before the Default check. The
                // group objects in this array are the same instances the merge below changes, so
                // the caller's JSON tree ends up holding the merged groups.
                JsonArray outdated = jsonObject.get("engagementGroups").getAsJsonArray();
                // Collects the merged groups in input order, Default included, for buildFrequency.
                JsonArray result = new JsonArray();

                // Matching is case-insensitive, so a group named default or DEFAULT also serves as
                // the source of fallback values. If several groups match, the first one in the
                // array is used.
                JsonObject defaultEngagementGroup = findGroupByName(outdated, "Default");
                // With no Default group there is nothing to fill gaps from, so the whole
                // SmartNotificationFrequency parse stops with a JsonParseException.
                if (defaultEngagementGroup == null) {
                    throw new JsonParseException("Invalid config, \"Default\" engagement group is missing ");
                }

                // Default is merged with itself as well. Every key it holds is already present,
                // and an empty array is replaced by that same array, so its own entry comes
                // through unchanged.
                for (JsonElement element : outdated) {
                    JsonObject jsonObj = element.getAsJsonObject();
                    // mergeJsonObjects changes its second argument in place and returns it. The
                    // element in outdated and the object added to result are therefore one
                    // instance.
                    jsonObj = mergeJsonObjects(defaultEngagementGroup, jsonObj);
                    result.add(jsonObj);
                }

                // Passes the original element and the merged array. The original element is needed
                // so that any other top-level SmartNotificationFrequency keys are parsed too.
                return buildFrequency(json, result);
            }

            /**
             * Scans the array in order and returns the first object whose groupName equals the
             * given name, ignoring case, or null when none does. An empty array gives null at
             * once.
             */
            @Nullable
            public final JsonObject findGroupByName(@NonNull JsonArray engagementGroups, @NonNull String groupName) {
                for (JsonElement element : engagementGroups) {
                    // Each element must be an object with a groupName key. A non-object element
                    // throws IllegalStateException, and a missing groupName gives null and then a
                    // NullPointerException, which ends the whole deserialize call.
                    String currentGroupName = element.getAsJsonObject().get("groupName").getAsString();
                    if (currentGroupName.equalsIgnoreCase(groupName)) return element.getAsJsonObject();
                }
                return null;
            }

            /**
             * Fills keys missing from currentVals with those of defaultVals, then returns
             * currentVals. Example: default {upgradeTo: A, notificationsConfig:
             * {maxRenderCountPerDay: 3, autoNextIntervalMs: 60000}} with current {groupName: Low,
             * notificationsConfig: {maxRenderCountPerDay: 1}} gives Low with maxRenderCountPerDay
             * 1 (its own value wins), autoNextIntervalMs 60000 and upgradeTo A (both taken from
             * the default).
             */
            @NonNull
            public final JsonObject mergeJsonObjects(@NonNull JsonObject defaultVals, @NonNull JsonObject currentVals) {
                // Only keys of the default are visited, so keys found only in the group are kept
                // as they are. A default value that is JSON null matches none of the three
                // branches and is skipped.
                for (Map.Entry<String, JsonElement> entry : defaultVals.entrySet()) {
                    // Primitive defaults (strings, numbers, booleans) are copied only when the key
                    // is absent. A key the group sets to an explicit JSON null counts as present
                    // and keeps its null.
                    if (entry.getValue().isJsonPrimitive()) {
                        if (!currentVals.has(entry.getKey())) {
                            currentVals.add(entry.getKey(), entry.getValue());
                        }
                    } else if (entry.getValue().isJsonObject()) {
                        // A nested object missing from the group is added as the default's own
                        // JsonElement, not a copy. Several groups can therefore end up sharing one
                        // subtree, and a later change to it shows in all of them.
                        if (!currentVals.has(entry.getKey())) {
                            currentVals.add(entry.getKey(), entry.getValue());
                        } else {
                            // When both sides hold the key, the two objects are merged
                            // recursively, so nested keys fall back one by one. The group's value
                            // must then be an object as well, or getAsJsonObject throws
                            // ClassCastException.
                            JsonObject mergedJsonObject = mergeJsonObjects(entry.getValue().getAsJsonObject(),
                                    currentVals.getAsJsonObject(entry.getKey()));
                            // Stores again the object the recursive call returned, which is the
                            // same instance already held under this key.
                            currentVals.add(entry.getKey(), mergedJsonObject);
                        }
                    } else if (entry.getValue().isJsonArray()) {
                        // Arrays are replaced whole, never merged element by element. The default
                        // array is used only when the key is absent or the group's array is empty.
                        // So a group listing one allowedTimeWindows entry keeps just that entry,
                        // while one listing none inherits all of Default's.
                        if (!currentVals.has(entry.getKey()) || currentVals.getAsJsonArray(entry.getKey()).size() == 0) {
                            currentVals.add(entry.getKey(), entry.getValue());
                        }
                    }
                }
                // The same instance that was passed in, now holding the filled-in keys.
                return currentVals;
            }

            /**
             * Turns the merged array into EngagementGroups objects and the original element into a
             * SmartNotificationFrequency, then puts the merged list on that object. Any other
             * top-level fields come from the second parse, though engagementGroups is the only
             * serialized field the class declares.
             */
            @NonNull
            public final SmartNotificationFrequency buildFrequency(@NonNull JsonElement originalJsonElement, @NonNull JsonArray modifierJson) {
                // A plain Gson without this adapter, so neither parse below re-enters deserialize.
                Gson gson = new Gson();

                // The TypeToken keeps the element type, so Gson builds EngagementGroups instances
                // rather than maps. A key absent from both the group and Default keeps its field
                // initializer, such as -1 for the two thresholds.
                ArrayList<EngagementGroups> engagementGroups = gson.fromJson(modifierJson, new TypeToken<ArrayList<EngagementGroups>>() {
                }.getType());

                // This parse reads engagementGroups once more; that list is dropped by the next
                // line and replaced with the one from modifierJson.
                SmartNotificationFrequency frequency = gson.fromJson(originalJsonElement, SmartNotificationFrequency.class);
                frequency.setEngagementGroups(engagementGroups);

                return frequency;
            }
        }


        /**
         * Gson's entry point: it leaves engagementGroups as an empty list when the key is absent,
         * though deserialize rejects such input before that matters.
         */
        public SmartNotificationFrequency() {
        }


        /**
         * Returns 0 because no file descriptors are written. The same holds for every
         * describeContents in this file.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeTypedList writes the list size, or -1 for a null list, and then each element
            // through its own writeToParcel. The reading constructor must use createTypedArrayList
            // with the same element type.
            dest.writeTypedList(this.engagementGroups);
        }

        public SmartNotificationFrequency(Parcel in) {
            // A list written as null comes back null, and an empty list comes back as an empty
            // ArrayList.
            this.engagementGroups = in.createTypedArrayList(EngagementGroups.CREATOR);
        }

        /**
         * Android finds this field by its name CREATOR to rebuild the object from a Parcel, so it
         * has to stay public, static and final under that name. Gson skips it because it is
         * static.
         */
        public static final Parcelable.Creator<SmartNotificationFrequency> CREATOR = new Parcelable.Creator<SmartNotificationFrequency>() {
            @Override
            public SmartNotificationFrequency createFromParcel(Parcel source) {
                return new SmartNotificationFrequency(source);
            }

            @Override
            public SmartNotificationFrequency[] newArray(int size) {
                return new SmartNotificationFrequency[size];
            }
        };

        /**
         * One entry of the engagementGroups array. After the adapter's merge, each instance
         * carries its own values with the gaps filled from the Default group.
         */
        public static class EngagementGroups implements Parcelable {
            /**
             * groupName is what findGroupByName compares, ignoring case, to pick the Default
             * group. It defaults to an empty string.
             */
            @SuppressWarnings("unused")
            @SerializedName("groupName")
            public String groupName = "";
            /**
             * downgradeTo and upgradeTo are read as plain strings. The merge copies them from
             * Default when a group omits them, and this class does not check them against the
             * names of other groups.
             */
            @SerializedName("downgradeTo")
            public String downgradeTo = "";
            @SerializedName("upgradeTo")
            public String upgradeTo = "";
            /**
             * 24 * 60 * 60 * 1000 = 86400000 ms. The product is computed in int before widening to
             * long and stays below the int limit of about 2.1 billion.
             */
            @SerializedName("userActionsCountIntervalMs")
            public long userActionsCountIntervalMs = 24 * 60 * 60 * 1000;
            /**
             * Both thresholds start at -1. That value survives only when neither the group nor
             * Default sets the key.
             */
            @SerializedName("unengagedNotificationThreshold")
            public int unengagedNotificationThreshold = -1;
            @SerializedName("engagedNotificationThreshold")
            public int engagedNotificationThreshold = -1;
            /**
             * Nested object, so the merge fills its keys one by one from Default's
             * notificationsConfig rather than replacing it whole.
             */
            @SerializedName("notificationsConfig")
            public NotificationsConfig notificationsConfig = new NotificationsConfig();

            public String getGroupName() {
                return groupName;
            }

            public int getUnengagedNotificationThreshold() {
                return unengagedNotificationThreshold;
            }

            public String getDowngradeTo() {
                return downgradeTo;
            }

            public String getUpgradeTo() {
                return upgradeTo;
            }

            public long getUserActionsCountIntervalMs() {
                return userActionsCountIntervalMs;
            }

            public int getEngagedNotificationThreshold() {
                return engagedNotificationThreshold;
            }

            public NotificationsConfig getNotificationsConfig() {
                return notificationsConfig;
            }

            /**
             * Per-group delivery settings. All seven fields are serialized by Gson and all seven
             * go through the Parcel.
             */
            public static class NotificationsConfig implements Parcelable {
                /**
                 * Stored as one byte in the Parcel: 1 for true, 0 for false.
                 */
                @SuppressWarnings("unused")
                @SerializedName("shouldFetchOnlyOverWifi")
                public boolean shouldFetchOnlyOverWifi = false;
                /**
                 * Defaults to -1, left unchanged unless JSON or the Default group supplies a
                 * value.
                 */
                @SerializedName("maxRenderCountPerDay")
                public int maxRenderCountPerDay = -1;
                /**
                 * 15 * 60 * 1000 = 900000 ms by default, the same length as the top-level job
                 * trigger interval.
                 */
                @SuppressWarnings("unused")
                @SerializedName("minIntervalBetweenRenderMs")
                public long minIntervalBetweenRenderMs = 15 * 60 * 1000; // 15 minutes
                /**
                 * 60 * 1000 = 60000 ms by default.
                 */
                @SerializedName("autoNextIntervalMs")
                public long autoNextIntervalMs = 60 * 1000; // 60 seconds
                /**
                 * Also 900000 ms by default.
                 */
                @SerializedName("minNotificationDismissDelayMs")
                public long minNotificationDismissDelayMs = 15 * 60 * 1000;
                /**
                 * Defaults to -1. It is written and read between minNotificationDismissDelayMs and
                 * allowedTimeWindows.
                 */
                @SerializedName("idleNotificationTimeoutMs")
                public long idleNotificationTimeoutMs = -1;
                /**
                 * An array, so the merge takes Default's windows only when the group's list is
                 * missing or empty, and never combines the two lists.
                 */
                @SerializedName("allowedTimeWindows")
                public ArrayList<AllowedTimeWindows> allowedTimeWindows = new ArrayList<>();

                public int getMaxRenderCountPerDay() {
                    return maxRenderCountPerDay;
                }

                public long getMinIntervalBetweenRenderMs() {
                    return minIntervalBetweenRenderMs;
                }

                public long getAutoNextIntervalMs() {
                    return autoNextIntervalMs;
                }

                public long getMinNotificationDismissDelayMs() {
                    return minNotificationDismissDelayMs;
                }

                public boolean isShouldFetchOnlyOverWifi() {
                    return shouldFetchOnlyOverWifi;
                }

                public ArrayList<AllowedTimeWindows> getAllowedTimeWindows() {
                    return allowedTimeWindows;
                }

                public long getIdleNotificationTimeoutMs() {
                    return idleNotificationTimeoutMs;
                }

                /**
                 * A fresh mutable list of JSON keys on each call. It holds five keys;
                 * minNotificationDismissDelayMs and idleNotificationTimeoutMs are not among them.
                 */
                public static ArrayList<String> getAllFieldNames() {
                    return new ArrayList<>(
                            Arrays.asList(
                                    "maxRenderCountPerDay",
                                    "minIntervalBetweenRenderMs",
                                    "autoNextIntervalMs",
                                    "shouldFetchOnlyOverWifi",
                                    "allowedTimeWindows"
                            )
                    );
                }

                public NotificationsConfig() {
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // The write order is the boolean byte, one int, four longs, then the typed
                    // list. The constructor below reads them in exactly this order, so inserting a
                    // field means changing both places at the same position.
                    dest.writeByte(this.shouldFetchOnlyOverWifi ? (byte) 1 : (byte) 0);
                    dest.writeInt(this.maxRenderCountPerDay);
                    dest.writeLong(this.minIntervalBetweenRenderMs);
                    dest.writeLong(this.autoNextIntervalMs);
                    dest.writeLong(this.minNotificationDismissDelayMs);
                    dest.writeLong(this.idleNotificationTimeoutMs);
                    dest.writeTypedList(this.allowedTimeWindows);
                }

                public NotificationsConfig(Parcel in) {
                    // Any non-zero byte reads as true, matching the 1 written for true.
                    this.shouldFetchOnlyOverWifi = in.readByte() != 0;
                    this.maxRenderCountPerDay = in.readInt();
                    this.minIntervalBetweenRenderMs = in.readLong();
                    this.autoNextIntervalMs = in.readLong();
                    this.minNotificationDismissDelayMs = in.readLong();
                    this.idleNotificationTimeoutMs = in.readLong();
                    // Needs AllowedTimeWindows.CREATOR to match the element type written by
                    // writeTypedList.
                    this.allowedTimeWindows = in.createTypedArrayList(AllowedTimeWindows.CREATOR);
                }

                public static final Parcelable.Creator<NotificationsConfig> CREATOR = new Parcelable.Creator<NotificationsConfig>() {
                    @Override
                    public NotificationsConfig createFromParcel(Parcel source) {
                        return new NotificationsConfig(source);
                    }

                    @Override
                    public NotificationsConfig[] newArray(int size) {
                        return new NotificationsConfig[size];
                    }
                };
            }

            /**
             * Lists all seven JSON keys of EngagementGroups in a fresh mutable list. The order
             * differs from the order the fields are declared in.
             */
            public static ArrayList<String> getAllFieldNames() {
                return new ArrayList<>(
                        Arrays.asList(
                                "groupName",
                                "downgradeTo",
                                "upgradeTo",
                                "userActionsCountIntervalMs",
                                "engagedNotificationThreshold",
                                "unengagedNotificationThreshold",
                                "notificationsConfig"
                        )
                );
            }

            /**
             * The three string keys. Their values come from Default when a group omits them, so
             * the merged groups can hold them even if the raw group did not.
             */
            public static ArrayList<String> getRequiredFieldNames() {
                return new ArrayList<>(
                        Arrays.asList(
                                "groupName",
                                "downgradeTo",
                                "upgradeTo"
                        )
                );
            }

            public EngagementGroups() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Order: three strings, one long, two ints, then the nested config. The unengaged
                // threshold comes before the engaged one here, unlike their declaration order, and
                // the constructor follows the same order.
                dest.writeString(this.groupName);
                dest.writeString(this.downgradeTo);
                dest.writeString(this.upgradeTo);
                dest.writeLong(this.userActionsCountIntervalMs);
                dest.writeInt(this.unengagedNotificationThreshold);
                dest.writeInt(this.engagedNotificationThreshold);
                dest.writeParcelable(this.notificationsConfig, flags);
            }

            public EngagementGroups(Parcel in) {
                this.groupName = in.readString();
                this.downgradeTo = in.readString();
                this.upgradeTo = in.readString();
                this.userActionsCountIntervalMs = in.readLong();
                this.unengagedNotificationThreshold = in.readInt();
                this.engagedNotificationThreshold = in.readInt();
                // The class loader lets readParcelable find NotificationsConfig.CREATOR. A null
                // written by writeParcelable comes back as null.
                this.notificationsConfig = in.readParcelable(NotificationsConfig.class.getClassLoader());
            }

            public static final Parcelable.Creator<EngagementGroups> CREATOR = new Parcelable.Creator<EngagementGroups>() {
                @Override
                public EngagementGroups createFromParcel(Parcel source) {
                    return new EngagementGroups(source);
                }

                @Override
                public EngagementGroups[] newArray(int size) {
                    return new EngagementGroups[size];
                }
            };
        }

    }

    /**
     * Picks which notification layouts to use and holds the settings for each. Its fields are
     * either layout names stored as strings or nested objects that carry per-layout options.
     */
    public static class ScheduledNotificationsLayout implements Parcelable {
        @SerializedName("readMoreNotificationsLayout")
        public ReadMoreNotificationsLayoutConfig readMoreNotificationsLayout = new ReadMoreNotificationsLayoutConfig();
        @SerializedName("applicationNameLabel")
        public String applicationNameLabel = "";
        /**
         * The default value equals the JSON key of
         * ContentNotificationLayout.singleItemNotificationsLayout, so it names one of that class's
         * two branches.
         */
        @SerializedName("preferredContentNotificationLayout")
        public String preferredContentNotificationLayout = "singleItemNotificationsLayout";
        @SerializedName("contentNotificationLayout")
        public ContentNotificationLayout contentNotificationLayout = new ContentNotificationLayout();


        /**
         * Only preferredContentNotificationLayout is listed; the other three keys are left out of
         * this list.
         */
        public static ArrayList<String> getRequiredFields() {
            return new ArrayList<>(Collections.singletonList("preferredContentNotificationLayout"));
        }

        public String getApplicationNameLabel() {
            return applicationNameLabel;
        }

        public String getPreferredContentNotificationLayout() {
            return preferredContentNotificationLayout;
        }

        public ContentNotificationLayout getContentNotificationLayout() {
            return contentNotificationLayout;
        }

        public ReadMoreNotificationsLayoutConfig getReadMoreNotificationsLayout() {
            return readMoreNotificationsLayout;
        }

        public ScheduledNotificationsLayout() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The readMoreNotificationsLayout type comes from another package, and it must be
            // Parcelable for writeParcelable to accept it. The order here, two nested objects
            // around two strings, must match the constructor below.
            dest.writeParcelable(this.readMoreNotificationsLayout, flags);
            dest.writeString(this.applicationNameLabel);
            dest.writeString(this.preferredContentNotificationLayout);
            dest.writeParcelable(this.contentNotificationLayout, flags);
        }

        public ScheduledNotificationsLayout(Parcel in) {
            this.readMoreNotificationsLayout = in.readParcelable(ReadMoreNotificationsLayoutConfig.class.getClassLoader());
            this.applicationNameLabel = in.readString();
            this.preferredContentNotificationLayout = in.readString();
            this.contentNotificationLayout = in.readParcelable(ContentNotificationLayout.class.getClassLoader());
        }

        public static final Parcelable.Creator<ScheduledNotificationsLayout> CREATOR = new Parcelable.Creator<ScheduledNotificationsLayout>() {
            @Override
            public ScheduledNotificationsLayout createFromParcel(Parcel source) {
                return new ScheduledNotificationsLayout(source);
            }

            @Override
            public ScheduledNotificationsLayout[] newArray(int size) {
                return new ScheduledNotificationsLayout[size];
            }
        };

        /**
         * Holds one settings object for the single-item branch and one for the multiple-item
         * branch. Both are always built, whichever branch preferredContentNotificationLayout
         * names.
         */
        public static class ContentNotificationLayout implements Parcelable {
            @SerializedName("singleItemNotificationsLayout")
            public SingleItemNotificationsLayout singleItemNotificationsLayout = new SingleItemNotificationsLayout();
            @SerializedName("multipleItemNotificationsLayout")
            public MultipleItemNotificationsLayout multipleItemNotificationsLayout = new MultipleItemNotificationsLayout();

            public MultipleItemNotificationsLayout getMultipleItemNotificationsLayout() {
                return multipleItemNotificationsLayout;
            }

            public SingleItemNotificationsLayout getSingleItemNotificationsLayout() {
                return singleItemNotificationsLayout;
            }

            public ContentNotificationLayout() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Single before multiple, read back in the same order.
                dest.writeParcelable(this.singleItemNotificationsLayout, flags);
                dest.writeParcelable(this.multipleItemNotificationsLayout, flags);
            }

            public ContentNotificationLayout(Parcel in) {
                this.singleItemNotificationsLayout = in.readParcelable(SingleItemNotificationsLayout.class.getClassLoader());
                this.multipleItemNotificationsLayout = in.readParcelable(MultipleItemNotificationsLayout.class.getClassLoader());
            }

            public static final Parcelable.Creator<ContentNotificationLayout> CREATOR = new Parcelable.Creator<ContentNotificationLayout>() {
                @Override
                public ContentNotificationLayout createFromParcel(Parcel source) {
                    return new ContentNotificationLayout(source);
                }

                @Override
                public ContentNotificationLayout[] newArray(int size) {
                    return new ContentNotificationLayout[size];
                }
            };
        }

        /**
         * Settings for single-item content, split into a trending variant and a sponsored variant,
         * each with its own preferred layouts.
         */
        public static class SingleItemNotificationsLayout implements Parcelable {
            @SerializedName("trendingNotificationsLayout")
            public TrendingNotificationsLayout trendingNotificationsLayout = new TrendingNotificationsLayout();
            @SerializedName("sponsoredNotificationsLayout")
            public SponsoredNotificationsLayout sponsoredNotificationsLayout = new SponsoredNotificationsLayout();

            public SponsoredNotificationsLayout getSponsoredNotificationsLayout() {
                return sponsoredNotificationsLayout;
            }

            public TrendingNotificationsLayout getTrendingNotificationsLayout() {
                return trendingNotificationsLayout;
            }

            public SingleItemNotificationsLayout() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeParcelable(this.trendingNotificationsLayout, flags);
                dest.writeParcelable(this.sponsoredNotificationsLayout, flags);
            }

            public SingleItemNotificationsLayout(Parcel in) {
                this.trendingNotificationsLayout = in.readParcelable(TrendingNotificationsLayout.class.getClassLoader());
                this.sponsoredNotificationsLayout = in.readParcelable(SponsoredNotificationsLayout.class.getClassLoader());
            }

            public static final Parcelable.Creator<SingleItemNotificationsLayout> CREATOR = new Parcelable.Creator<SingleItemNotificationsLayout>() {
                @Override
                public SingleItemNotificationsLayout createFromParcel(Parcel source) {
                    return new SingleItemNotificationsLayout(source);
                }

                @Override
                public SingleItemNotificationsLayout[] newArray(int size) {
                    return new SingleItemNotificationsLayout[size];
                }
            };

            /**
             * Names the collapsed and expanded sponsored layouts as strings. The defaults end in
             * _default, and getRequiredFields lists both keys.
             */
            public static class SponsoredNotificationsLayout implements Parcelable {
                @SerializedName("preferredCollapsedSponsoredLayout")
                public String preferredCollapsedSponsoredLayout = "layout_sponsored_content_collapsed_default";
                @SerializedName("preferredExpandedSponsoredLayout")
                public String preferredExpandedSponsoredLayout = "layout_sponsored_content_expanded_default";
                /**
                 * This LayoutSpecificProperties resolves to the empty class nested just below, not
                 * to the trending one of the same name.
                 */
                @SerializedName("layoutSpecificProperties")
                public LayoutSpecificProperties layoutSpecificProperties = new LayoutSpecificProperties();

                public String getPreferredCollapsedSponsoredLayout() {
                    return preferredCollapsedSponsoredLayout;
                }

                public String getPreferredExpandedSponsoredLayout() {
                    return preferredExpandedSponsoredLayout;
                }

                public LayoutSpecificProperties getLayoutSpecificProperties() {
                    return layoutSpecificProperties;
                }

                /**
                 * A fresh mutable list with the two layout-name keys.
                 */
                public static ArrayList<String> getRequiredFields() {
                    return new ArrayList<>(
                            Arrays.asList(
                                    "preferredCollapsedSponsoredLayout",
                                    "preferredExpandedSponsoredLayout"
                            )
                    );
                }

                public SponsoredNotificationsLayout() {
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Two strings, then the nested properties, in the order the constructor reads
                    // them.
                    dest.writeString(this.preferredCollapsedSponsoredLayout);
                    dest.writeString(this.preferredExpandedSponsoredLayout);
                    dest.writeParcelable(this.layoutSpecificProperties, flags);
                }

                public SponsoredNotificationsLayout(Parcel in) {
                    this.preferredCollapsedSponsoredLayout = in.readString();
                    this.preferredExpandedSponsoredLayout = in.readString();
                    this.layoutSpecificProperties = in.readParcelable(LayoutSpecificProperties.class.getClassLoader());
                }

                public static final Parcelable.Creator<SponsoredNotificationsLayout> CREATOR = new Parcelable.Creator<SponsoredNotificationsLayout>() {
                    @Override
                    public SponsoredNotificationsLayout createFromParcel(Parcel source) {
                        return new SponsoredNotificationsLayout(source);
                    }

                    @Override
                    public SponsoredNotificationsLayout[] newArray(int size) {
                        return new SponsoredNotificationsLayout[size];
                    }
                };

                /**
                 * Declares no fields, so any keys given for it in JSON are ignored by Gson and the
                 * Parcel form is empty.
                 */
                public static class LayoutSpecificProperties implements Parcelable {

                    public LayoutSpecificProperties() {
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    /**
                     * Writes nothing, and the Parcel constructor reads nothing. Adding a field
                     * requires adding it to both.
                     */
                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                    }

                    public LayoutSpecificProperties(Parcel in) {
                    }

                    public static final Creator<LayoutSpecificProperties> CREATOR = new Creator<LayoutSpecificProperties>() {
                        @Override
                        public LayoutSpecificProperties createFromParcel(Parcel source) {
                            return new LayoutSpecificProperties(source);
                        }

                        @Override
                        public LayoutSpecificProperties[] newArray(int size) {
                            return new LayoutSpecificProperties[size];
                        }
                    };
                }
            }

            /**
             * Names the collapsed and expanded trending layouts. Its LayoutSpecificProperties
             * carries options keyed by those same layout names.
             */
            public static class TrendingNotificationsLayout implements Parcelable {
                @SerializedName("preferredCollapsedTrendingLayout")
                public String preferredCollapsedTrendingLayout = "layout_collapsed_single_default";
                @SerializedName("preferredExpandedTrendingLayout")
                public String preferredExpandedTrendingLayout = "layout_expanded_single_default";
                /**
                 * Defaults to 0 and is written as an int between the layout names and the nested
                 * properties.
                 */
                @SerializedName("hotItemsCount")
                public int hotItemsCount = 0;
                @SerializedName("layoutSpecificProperties")
                public LayoutSpecificProperties layoutSpecificProperties = new LayoutSpecificProperties();

                public int getHotItemsCount() {
                    return hotItemsCount;
                }

                public String getPreferredCollapsedTrendingLayout() {
                    return preferredCollapsedTrendingLayout;
                }

                public String getPreferredExpandedTrendingLayout() {
                    return preferredExpandedTrendingLayout;
                }

                public LayoutSpecificProperties getLayoutSpecificProperties() {
                    return layoutSpecificProperties;
                }

                /**
                 * A fresh mutable list with the two layout-name keys; hotItemsCount is not listed.
                 */
                public static ArrayList<String> getRequiredFields() {
                    return new ArrayList<>(
                            Arrays.asList(
                                    "preferredCollapsedTrendingLayout",
                                    "preferredExpandedTrendingLayout"
                            )
                    );
                }

                public TrendingNotificationsLayout() {
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Order: two strings, one int, then the nested object, matched exactly by the
                    // constructor below.
                    dest.writeString(this.preferredCollapsedTrendingLayout);
                    dest.writeString(this.preferredExpandedTrendingLayout);
                    dest.writeInt(this.hotItemsCount);
                    dest.writeParcelable(this.layoutSpecificProperties, flags);
                }

                public TrendingNotificationsLayout(Parcel in) {
                    this.preferredCollapsedTrendingLayout = in.readString();
                    this.preferredExpandedTrendingLayout = in.readString();
                    this.hotItemsCount = in.readInt();
                    this.layoutSpecificProperties = in.readParcelable(LayoutSpecificProperties.class.getClassLoader());
                }

                public static final Creator<TrendingNotificationsLayout> CREATOR = new Creator<TrendingNotificationsLayout>() {
                    @Override
                    public TrendingNotificationsLayout createFromParcel(Parcel source) {
                        return new TrendingNotificationsLayout(source);
                    }

                    @Override
                    public TrendingNotificationsLayout[] newArray(int size) {
                        return new TrendingNotificationsLayout[size];
                    }
                };


                /**
                 * Its JSON keys are layout names: layout_expanded_single_default and
                 * layout_collapsed_single_default equal the default values of
                 * preferredExpandedTrendingLayout and preferredCollapsedTrendingLayout. Each
                 * layout's options therefore sit under that layout's name.
                 */
                public static class LayoutSpecificProperties implements Parcelable {
                    @SerializedName("layout_expanded_single_default")
                    public LayoutExpandedSingleDefault layoutExpandedSingleDefault = new LayoutExpandedSingleDefault();
                    @SerializedName("layout_collapsed_single_default")
                    public LayoutCollapsedSingleDefault layoutCollapsedSingleDefault = new LayoutCollapsedSingleDefault();
                    @SerializedName("layout_collapsed_single_item_v1")
                    public LayoutCollapsedSingleItemV1 layoutCollapsedSingleItemV1 = new LayoutCollapsedSingleItemV1();
                    @SerializedName("layout_collapsed_single_item_v2")
                    public LayoutCollapsedSingleItemV2 layoutCollapsedSingleItemV2 = new LayoutCollapsedSingleItemV2();

                    public LayoutExpandedSingleDefault getLayoutExpandedSingleDefault() {
                        return layoutExpandedSingleDefault;
                    }

                    public LayoutCollapsedSingleDefault getLayoutCollapsedSingleDefault() {
                        return layoutCollapsedSingleDefault;
                    }

                    public LayoutCollapsedSingleItemV1 getLayoutCollapsedSingleItemV1() {
                        return layoutCollapsedSingleItemV1;
                    }

                    public LayoutCollapsedSingleItemV2 getLayoutCollapsedSingleItemV2() {
                        return layoutCollapsedSingleItemV2;
                    }

                    public LayoutSpecificProperties() {
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        // The Parcel order (collapsed default, v1, v2, expanded default) differs
                        // from the declaration order. The constructor reads in the written order,
                        // and that order is what must be kept.
                        dest.writeParcelable(this.layoutCollapsedSingleDefault, flags);
                        dest.writeParcelable(this.layoutCollapsedSingleItemV1, flags);
                        dest.writeParcelable(this.layoutCollapsedSingleItemV2, flags);
                        dest.writeParcelable(this.layoutExpandedSingleDefault, flags);
                    }

                    public LayoutSpecificProperties(Parcel in) {
                        // Each readParcelable gets the loader of its own class so the matching
                        // CREATOR is found.
                        this.layoutCollapsedSingleDefault = in.readParcelable(LayoutCollapsedSingleDefault.class.getClassLoader());
                        this.layoutCollapsedSingleItemV1 = in.readParcelable(LayoutCollapsedSingleItemV1.class.getClassLoader());
                        this.layoutCollapsedSingleItemV2 = in.readParcelable(LayoutCollapsedSingleItemV2.class.getClassLoader());
                        this.layoutExpandedSingleDefault = in.readParcelable(LayoutExpandedSingleDefault.class.getClassLoader());
                    }

                    public static final Creator<LayoutSpecificProperties> CREATOR = new Creator<LayoutSpecificProperties>() {
                        @Override
                        public LayoutSpecificProperties createFromParcel(Parcel source) {
                            return new LayoutSpecificProperties(source);
                        }

                        @Override
                        public LayoutSpecificProperties[] newArray(int size) {
                            return new LayoutSpecificProperties[size];
                        }
                    };

                    /**
                     * Two hide flags for the expanded default layout. Both are false unless the
                     * JSON sets them.
                     */
                    public static class LayoutExpandedSingleDefault implements Parcelable {
                        @SerializedName("shouldHideTime")
                        public boolean shouldHideTime = false;
                        @SerializedName("shouldHideDescription")
                        public boolean shouldHideDescription = false;

                        /**
                         * The return type is the boxed Boolean, autoboxed from the primitive
                         * field, so it is never null.
                         */
                        public Boolean isShouldHideTime() {
                            return this.shouldHideTime;
                        }

                        public Boolean isShouldHideDescription() {
                            return this.shouldHideDescription;
                        }

                        public LayoutExpandedSingleDefault() {
                        }

                        @Override
                        public int describeContents() {
                            return 0;
                        }

                        @Override
                        public void writeToParcel(Parcel dest, int flags) {
                            // Each flag takes one byte, time first and then description, matched
                            // by the constructor.
                            dest.writeByte(this.shouldHideTime ? (byte) 1 : (byte) 0);
                            dest.writeByte(this.shouldHideDescription ? (byte) 1 : (byte) 0);
                        }

                        public LayoutExpandedSingleDefault(Parcel in) {
                            this.shouldHideTime = in.readByte() != 0;
                            this.shouldHideDescription = in.readByte() != 0;
                        }

                        public static final Creator<LayoutExpandedSingleDefault> CREATOR = new Creator<LayoutExpandedSingleDefault>() {
                            @Override
                            public LayoutExpandedSingleDefault createFromParcel(Parcel source) {
                                return new LayoutExpandedSingleDefault(source);
                            }

                            @Override
                            public LayoutExpandedSingleDefault[] newArray(int size) {
                                return new LayoutExpandedSingleDefault[size];
                            }
                        };
                    }

                    /**
                     * A single flag, written as one byte. The getter is declared before the field,
                     * which does not affect Gson or the Parcel.
                     */
                    public static class LayoutCollapsedSingleDefault implements Parcelable {

                        public boolean isShouldImagePlacedRight() {
                            return this.shouldImagePlacedRight;
                        }

                        @SerializedName("shouldImagePlacedRight")
                        public boolean shouldImagePlacedRight = false;

                        public LayoutCollapsedSingleDefault() {
                        }

                        @Override
                        public int describeContents() {
                            return 0;
                        }

                        @Override
                        public void writeToParcel(Parcel dest, int flags) {
                            dest.writeByte(this.shouldImagePlacedRight ? (byte) 1 : (byte) 0);
                        }

                        public LayoutCollapsedSingleDefault(Parcel in) {
                            this.shouldImagePlacedRight = in.readByte() != 0;
                        }

                        public static final Creator<LayoutCollapsedSingleDefault> CREATOR = new Creator<LayoutCollapsedSingleDefault>() {
                            @Override
                            public LayoutCollapsedSingleDefault createFromParcel(Parcel source) {
                                return new LayoutCollapsedSingleDefault(source);
                            }

                            @Override
                            public LayoutCollapsedSingleDefault[] newArray(int size) {
                                return new LayoutCollapsedSingleDefault[size];
                            }
                        };
                    }

                    /**
                     * Options for layout_collapsed_single_item_v1: two hide flags and the text id
                     * and icon URL of a next action.
                     */
                    public static class LayoutCollapsedSingleItemV1 implements Parcelable {
                        @SerializedName("shouldHideTime")
                        public boolean shouldHideTime = false;
                        @SerializedName("shouldHideDescription")
                        public boolean shouldHideDescription = false;
                        /**
                         * Has no initializer, so it is null unless the JSON gives it. writeString
                         * and readString carry that null through the Parcel.
                         */
                        @SerializedName("actionNextTextStringId")
                        public String actionNextTextStringId;
                        /**
                         * Defaults to an empty string, unlike the text id above, which defaults to
                         * null.
                         */
                        @SerializedName("actionNextIconUrl")
                        public String actionNextIconUrl = "";

                        public boolean isShouldHideTime() {
                            return this.shouldHideTime;
                        }

                        public boolean isShouldHideDescription() {
                            return this.shouldHideDescription;
                        }

                        public String getActionNextTextStringId() {
                            return this.actionNextTextStringId;
                        }

                        public String getActionNextIconUrl() {
                            return this.actionNextIconUrl;
                        }

                        public LayoutCollapsedSingleItemV1() {
                        }

                        @Override
                        public int describeContents() {
                            return 0;
                        }

                        @Override
                        public void writeToParcel(Parcel dest, int flags) {
                            // The two strings are written before the two flags, unlike the
                            // declaration order. The constructor reads them the same way.
                            dest.writeString(this.actionNextTextStringId);
                            dest.writeString(this.actionNextIconUrl);
                            dest.writeByte(this.shouldHideTime ? (byte) 1 : (byte) 0);
                            dest.writeByte(this.shouldHideDescription ? (byte) 1 : (byte) 0);
                        }

                        public LayoutCollapsedSingleItemV1(Parcel in) {
                            this.actionNextTextStringId = in.readString();
                            this.actionNextIconUrl = in.readString();
                            this.shouldHideTime = in.readByte() != 0;
                            this.shouldHideDescription = in.readByte() != 0;
                        }

                        public static final Creator<LayoutCollapsedSingleItemV1> CREATOR = new Creator<LayoutCollapsedSingleItemV1>() {
                            @Override
                            public LayoutCollapsedSingleItemV1 createFromParcel(Parcel source) {
                                return new LayoutCollapsedSingleItemV1(source);
                            }

                            @Override
                            public LayoutCollapsedSingleItemV1[] newArray(int size) {
                                return new LayoutCollapsedSingleItemV1[size];
                            }
                        };
                    }

                    /**
                     * Options for layout_collapsed_single_item_v2: a transparency flag for the
                     * action button, two hide flags and the text id of an open button.
                     */
                    public static class LayoutCollapsedSingleItemV2 implements Parcelable {
                        @SerializedName("shouldActionButtonBeTransparent")
                        public boolean shouldActionButtonBeTransparent = false;
                        @SerializedName("shouldHideTime")
                        public boolean shouldHideTime = false;
                        @SerializedName("shouldHideDescription")
                        public boolean shouldHideDescription = false;
                        /**
                         * Has no initializer, so it stays null when the JSON omits it. The Parcel
                         * carries that null through.
                         */
                        @SerializedName("openButtonTextStringId")
                        public String openButtonTextStringId;

                        public boolean isShouldHideDescription() {
                            return shouldHideDescription;
                        }

                        public boolean isShouldHideTime() {
                            return shouldHideTime;
                        }

                        public boolean isShouldActionButtonBeTransparent() {
                            return shouldActionButtonBeTransparent;
                        }

                        public String getOpenButtonTextStringId() {
                            return this.openButtonTextStringId;
                        }

                        public LayoutCollapsedSingleItemV2() {
                        }

                        @Override
                        public int describeContents() {
                            return 0;
                        }

                        @Override
                        public void writeToParcel(Parcel dest, int flags) {
                            // Order: transparency byte, the string, then the two hide bytes, read
                            // back in that order.
                            dest.writeByte(this.shouldActionButtonBeTransparent ? (byte) 1 : (byte) 0);
                            dest.writeString(this.openButtonTextStringId);
                            dest.writeByte(this.shouldHideTime ? (byte) 1 : (byte) 0);
                            dest.writeByte(this.shouldHideDescription ? (byte) 1 : (byte) 0);
                        }

                        public LayoutCollapsedSingleItemV2(Parcel in) {
                            this.shouldActionButtonBeTransparent = in.readByte() != 0;
                            this.openButtonTextStringId = in.readString();
                            this.shouldHideTime = in.readByte() != 0;
                            this.shouldHideDescription = in.readByte() != 0;
                        }

                        public static final Creator<LayoutCollapsedSingleItemV2> CREATOR = new Creator<LayoutCollapsedSingleItemV2>() {
                            @Override
                            public LayoutCollapsedSingleItemV2 createFromParcel(Parcel source) {
                                return new LayoutCollapsedSingleItemV2(source);
                            }

                            @Override
                            public LayoutCollapsedSingleItemV2[] newArray(int size) {
                                return new LayoutCollapsedSingleItemV2[size];
                            }
                        };
                    }
                }
            }
        }

        /**
         * Names the collapsed and expanded multiple-item layouts as strings, with defaults ending
         * in _default.
         */
        public static class MultipleItemNotificationsLayout implements Parcelable {
            @SerializedName("preferredCollapsedMultipleItemLayout")
            public String preferredCollapsedMultipleItemLayout = "layout_collapsed_multiple_default";
            @SerializedName("preferredExpandedMultipleItemLayout")
            public String preferredExpandedMultipleItemLayout = "layout_expanded_multiple_default";
            /**
             * Resolves to the empty LayoutSpecificProperties nested in this class, separate from
             * the two classes of the same name under SingleItemNotificationsLayout.
             */
            @SerializedName("layoutSpecificProperties")
            public LayoutSpecificProperties layoutSpecificProperties = new LayoutSpecificProperties();

            public String getPreferredCollapsedMultipleItemLayout() {
                return preferredCollapsedMultipleItemLayout;
            }

            public String getPreferredExpandedMultipleItemLayout() {
                return preferredExpandedMultipleItemLayout;
            }

            public LayoutSpecificProperties getLayoutSpecificProperties() {
                return layoutSpecificProperties;
            }

            /**
             * A fresh mutable list with both layout-name keys.
             */
            public static ArrayList<String> getRequiredFields() {
                return new ArrayList<>(
                        Arrays.asList(
                                "preferredCollapsedMultipleItemLayout",
                                "preferredExpandedMultipleItemLayout"
                        )
                );
            }

            public MultipleItemNotificationsLayout() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Two strings, then the nested properties, matched by the constructor.
                dest.writeString(this.preferredCollapsedMultipleItemLayout);
                dest.writeString(this.preferredExpandedMultipleItemLayout);
                dest.writeParcelable(this.layoutSpecificProperties, flags);
            }

            public MultipleItemNotificationsLayout(Parcel in) {
                this.preferredCollapsedMultipleItemLayout = in.readString();
                this.preferredExpandedMultipleItemLayout = in.readString();
                this.layoutSpecificProperties = in.readParcelable(LayoutSpecificProperties.class.getClassLoader());
            }

            public static final Parcelable.Creator<MultipleItemNotificationsLayout> CREATOR = new Parcelable.Creator<MultipleItemNotificationsLayout>() {
                @Override
                public MultipleItemNotificationsLayout createFromParcel(Parcel source) {
                    return new MultipleItemNotificationsLayout(source);
                }

                @Override
                public MultipleItemNotificationsLayout[] newArray(int size) {
                    return new MultipleItemNotificationsLayout[size];
                }
            };

            /**
             * Declares no fields. Gson ignores any keys sent for it, and its Parcel form is empty.
             */
            public static class LayoutSpecificProperties implements Parcelable {


                public LayoutSpecificProperties() {
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                }

                public LayoutSpecificProperties(Parcel in) {
                }

                public static final Creator<LayoutSpecificProperties> CREATOR = new Creator<LayoutSpecificProperties>() {
                    @Override
                    public LayoutSpecificProperties createFromParcel(Parcel source) {
                        return new LayoutSpecificProperties(source);
                    }

                    @Override
                    public LayoutSpecificProperties[] newArray(int size) {
                        return new LayoutSpecificProperties[size];
                    }
                };
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two booleans go first as single bytes, then the two longs, then four nested
        // Parcelables. Any change to this order must be mirrored in the Parcel constructor below.
        dest.writeByte(this.isScheduledNotificationsFeatureEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRplScheduledNotificationImageWithLogo ? (byte) 1 : (byte) 0);
        dest.writeLong(this.jobTriggerIntervalMs);
        dest.writeLong(this.showScheduledNotificationAfterTime);
        dest.writeParcelable(this.notificationsContent, flags);
        dest.writeParcelable(this.smartNotificationFrequency, flags);
        dest.writeParcelable(this.scheduledNotificationsLayout, flags);
        dest.writeParcelable(this.readMoreItem, flags);
    }

    /**
     * Reads in the written order. A nested object written as null comes back null here, rather
     * than the default instance the field initializers would give.
     */
    public ScheduledNotificationsConfig(Parcel in) {
        this.isScheduledNotificationsFeatureEnabled = in.readByte() != 0;
        this.isRplScheduledNotificationImageWithLogo = in.readByte() != 0;
        this.jobTriggerIntervalMs = in.readLong();
        this.showScheduledNotificationAfterTime = in.readLong();
        this.notificationsContent = in.readParcelable(NotificationContentConfig.class.getClassLoader());
        this.smartNotificationFrequency = in.readParcelable(SmartNotificationFrequency.class.getClassLoader());
        this.scheduledNotificationsLayout = in.readParcelable(ScheduledNotificationsLayout.class.getClassLoader());
        this.readMoreItem = in.readParcelable(ReadMoreItemConfig.class.getClassLoader());
    }

    /**
     * Found by name when a ScheduledNotificationsConfig is read from a Parcel, and not serialized
     * by Gson because it is static.
     */
    public static final Parcelable.Creator<ScheduledNotificationsConfig> CREATOR = new Parcelable.Creator<ScheduledNotificationsConfig>() {
        @Override
        public ScheduledNotificationsConfig createFromParcel(Parcel source) {
            return new ScheduledNotificationsConfig(source);
        }

        @Override
        public ScheduledNotificationsConfig[] newArray(int size) {
            return new ScheduledNotificationsConfig[size];
        }
    };
}
