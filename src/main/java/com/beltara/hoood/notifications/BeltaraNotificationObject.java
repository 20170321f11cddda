/*
 * Holds the fields of one push notification, mostly display and tracking strings plus a few int
 * flags, and carries them across Android components as a Parcelable. Most fields default to "" or
 * 0 and are filled by setters or read back from a Parcel. Several getters are second names for the
 * same field, such as getText for description. writeToParcel and the private Parcel constructor
 * must handle the fields in the same order, and CREATOR is how the platform rebuilds an instance,
 * for example from an intent extra.
 */
package com.beltara.hoood.notifications;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class BeltaraNotificationObject implements Parcelable {

    /**
     * Parcelable requires this static CREATOR; createFromParcel calls the private constructor,
     * which reads the fields in write order.
     */
    public static final Creator<BeltaraNotificationObject> CREATOR = new Creator<BeltaraNotificationObject>() {

        @Override
        public BeltaraNotificationObject createFromParcel(Parcel in) {
            return new BeltaraNotificationObject(in);
        }

        @Override
        public BeltaraNotificationObject[] newArray(int size) {
            return new BeltaraNotificationObject[size];
        }
    };

    /**
     * The "" defaults mean a freshly built object returns empty strings, not null, until a setter
     * or a Parcel supplies null.
     */
    public String channelId = "";
    public String title = "";

    public String image = "";
    public String icon = "";
    public String description = "";
    public String action = "";

    public String url = "";
    /**
     * Unlike the other fields these start null; getClickTracker and getImpTracker fall back to ""
     * when a list is null or empty.
     */
    public ArrayList<String> clickTrackers;
    public ArrayList<String> impTrackers;

    public int silent = 0;
    /**
     * The default pattern has three entries; setVibratePattern replaces the array reference, and
     * the Parcel path rebuilds it with createLongArray.
     */
    public long[] vibratePattern = {0, 1000, 1000};
    public String tag = "";

    /**
     * renotify, channelId and category have setters but no getters, so they are read only through
     * the fields, the Parcel and, for renotify, toString.
     */
    public int renotify = 0;
    public String largeIcon = "";
    public String subtext = "";
    public String group = "";

    public int priority = 0;
    public int visibility = 0;

    public String sound = "";

    public String style = "";
    public String ticker = "";

    public String multiMessageNext = "";
    public String multiMessagePrevious = "";

    public String summary = "";
    public int count = 0;
    public String category = "";
    public String bigPicture = "";

    /**
     * notificationId, the three color fields, both layout ids, multiMessageIcon and customData
     * have getters but no setters, so only the Parcel constructor or direct field access changes
     * them.
     */
    public int notificationId = 0;
    public String color = "";
    public String titleColor = "";
    public String textColor = "";
    public int collapsedLayout = 0;
    public int expandedLayout = 0;
    public String multiMessageIcon = "";
    public String customData = "";

    /**
     * Only keys with the exact, case-sensitive prefix "beltara_" count. A null key throws
     * NullPointerException.
     */
    public boolean isSdkKey(String key) {
        return key.startsWith("beltara_");
    }


    public String getTitle() {
        return title;
    }

    public String getSubtext() {
        return subtext;
    }

    public String getTag() {
        return tag;
    }

    public int getSilent() {
        return silent;
    }

    public String getImage() {
        return image;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public String getAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }

    public ArrayList<String> getClickTrackers() {
        return clickTrackers;
    }

    /**
     * Stores the list reference, not a copy; getClickTrackers returns that same list.
     */
    public void setClickTrackers(ArrayList<String> clickTrackers) {
        this.clickTrackers = clickTrackers;
    }

    public void setImpTrackers(ArrayList<String> impTrackers) {
        this.impTrackers = impTrackers;
    }

    public long[] getVibratePattern() {
        return vibratePattern;
    }

    public String getLargeIcon() {
        return largeIcon;
    }

    public String getGroup() {
        return group;
    }

    public int getPriority() {
        return priority;
    }

    public int getVisibility() {
        return visibility;
    }

    public String getSound() {
        return sound;
    }

    public String getStyle() {
        return style;
    }

    public String getTicker() {
        return ticker;
    }

    public String getMultiMessageNext() {
        return multiMessageNext;
    }

    public String getMultiMessagePrevious() {
        return multiMessagePrevious;
    }

    public String getSummary() {
        return summary;
    }

    public int getCount() {
        return count;
    }

    public String getBigPicture() {
        return bigPicture;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getColor() {
        return color;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public int getCollapsedLayout() {
        return collapsedLayout;
    }

    public int getExpandedLayout() {
        return expandedLayout;
    }

    public String getMultiMessageIcon() {
        return multiMessageIcon;
    }

    /** The host's custom data, a JSON object text ("" when none). */
    public String getCustomData() {
        return customData;
    }

    /**
     * From here to getActions the getters are second names over existing fields: getText is
     * description, getIconUrl is icon, getSoundName is sound, getMediaStyle is style, and so on;
     * changing a field changes both names.
     */
    public String getText() {
        return description;
    }

    public String getIconUrl() {
        return icon;
    }

    /** The image, or the big picture when no image is set. */
    public String getBigImageUrl() {
        // Example: image "" and bigPicture "b.png" gives "b.png"; a null image also falls back to
        // bigPicture.
        return image != null && image.length() > 0 ? image : bigPicture;
    }

    /** 1 = silent. */
    public int getSoundMode() {
        return silent;
    }

    public String getSoundName() {
        return sound;
    }

    public String getNextArrowIcon() {
        return multiMessageNext;
    }

    public String getPreviousArrowIcon() {
        return multiMessagePrevious;
    }

    public String getMediaStyle() {
        return style;
    }

    /**
     * Returns the first impression tracker, or "" when there is none.
     */
    public String getTrackingUrl() {
        return getImpTracker();
    }

    /** The action buttons, a JSON array of {title, action, url}. */
    public String getActions() {
        return action;
    }

    /** True for a drawable name (e.g. "ic_arrow"), false for a URL or an empty value. */
    public boolean isResourceName(String value) {
        // The match covers the whole string: a lowercase ASCII letter first, then only lowercase
        // letters, digits or underscores, so "Ic_arrow" and "icon-1" both fail.
        return value != null && value.matches("[a-z][a-z0-9_]*");
    }

    /**
     * Get first click tracker for the notification.
     */
    public String getClickTracker() {
        // Only the first element is used; a null list and an empty list both give "" rather than
        // null.
        return (clickTrackers != null && clickTrackers.size() > 0) ? clickTrackers.get(0) : "";
    }

    /**
     * Get first impression tracker for the notification.
     */
    public String getImpTracker() {
        return (impTrackers != null && impTrackers.size() > 0) ? impTrackers.get(0) : "";
    }

    /**
     * Leaves every field at its declared default, so clickTrackers and impTrackers start null.
     */
    public BeltaraNotificationObject() {

    }

    /**
     * Must read in exactly the order and types writeToParcel writes; a shifted or missing read
     * misaligns every later field.
     */
    private BeltaraNotificationObject(Parcel in) {
        // readString returns null for a string written as null, so after a round trip a field is
        // null only if it was null when written.
        channelId = in.readString();
        title = in.readString();
        image = in.readString();
        icon = in.readString();
        description = in.readString();
        action = in.readString();
        url = in.readString();
        // createStringArrayList returns null when a null list was written, so a tracker list's
        // null state survives the Parcel.
        clickTrackers = in.createStringArrayList();
        impTrackers = in.createStringArrayList();
        silent = in.readInt();
        // Likewise a null pattern comes back as null rather than the default array.
        vibratePattern = in.createLongArray();
        tag = in.readString();
        renotify = in.readInt();
        largeIcon = in.readString();
        subtext = in.readString();
        group = in.readString();
        priority = in.readInt();
        visibility = in.readInt();
        sound = in.readString();
        style = in.readString();
        ticker = in.readString();
        multiMessageNext = in.readString();
        multiMessagePrevious = in.readString();
        summary = in.readString();
        count = in.readInt();
        category = in.readString();
        bigPicture = in.readString();
        notificationId = in.readInt();
        color = in.readString();
        titleColor = in.readString();
        textColor = in.readString();
        collapsedLayout = in.readInt();
        expandedLayout = in.readInt();
        multiMessageIcon = in.readString();
        customData = in.readString();
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSilent(int silent) {
        this.silent = silent;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show through
     * getVibratePattern.
     */
    public void setVibratePattern(long[] vibratePattern) {
        this.vibratePattern = vibratePattern;
    }

    public void setRenotify(int renotify) {
        this.renotify = renotify;
    }

    public void setLargeIcon(String largeIcon) {
        this.largeIcon = largeIcon;
    }

    public void setSubtext(String subtext) {
        this.subtext = subtext;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public void setMultiMessageNext(String multiMessageNext) {
        this.multiMessageNext = multiMessageNext;
    }

    public void setMultiMessagePrevious(String multiMessagePrevious) {
        this.multiMessagePrevious = multiMessagePrevious;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setBigPicture(String bigPicture) {
        this.bigPicture = bigPicture;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @NonNull
    @Override
    public String toString() {
        // Builds a multi-line, JSON-like text of a subset of the fields; ints such as silent and
        // renotify are written as quoted strings, trackers appear only as their first entries, and
        // values are appended unescaped.
        StringBuilder strBuilder = new StringBuilder();

        strBuilder.append("\n{\"title\":\"").append(title).append("\",");
        strBuilder.append("\n\"description\":\"").append(description).append("\",");
        strBuilder.append("\n\"image\":\"").append(image).append("\",");
        strBuilder.append("\n\"icon\":\"").append(icon).append("\",");
        strBuilder.append("\n\"action\":\"").append(action).append("\",");
        strBuilder.append("\n\"url\":\"").append(url).append("\",");
        strBuilder.append("\n\"imp tracker\":\"").append(getImpTracker()).append("\",");
        strBuilder.append("\n\"click tracker\":\"").append(getClickTracker()).append("\",");
        strBuilder.append("\n\"silent\":\"").append(silent).append("\",");
        strBuilder.append("\n\"sound\":\"").append(sound).append("\",");
        strBuilder.append("\n\"tag\":\"").append(tag).append("\",");
        strBuilder.append("\n\"renotify\":\"").append(renotify).append("\",");
        strBuilder.append("\n\"style\":\"").append(style).append("\",");
        strBuilder.append("\n\"mMultiMessageNext\":\"").append(multiMessageNext).append("\",");
        strBuilder.append("\n\"mMultiMessagePrevious\":\"").append(multiMessagePrevious).append("\",");


        strBuilder.append("\n\"}");
        return strBuilder.toString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the fields in the order the Parcel constructor reads them; a new field must be
        // added at the same position in both.
        parcel.writeString(channelId);
        parcel.writeString(title);
        parcel.writeString(image);
        parcel.writeString(icon);
        parcel.writeString(description);
        parcel.writeString(action);
        parcel.writeString(url);
        // writeStringList accepts a null list, which is why trackers that were never set come back
        // as null.
        parcel.writeStringList(clickTrackers);
        parcel.writeStringList(impTrackers);
        parcel.writeInt(silent);
        parcel.writeLongArray(vibratePattern);
        parcel.writeString(tag);
        parcel.writeInt(renotify);
        parcel.writeString(largeIcon);
        parcel.writeString(subtext);
        parcel.writeString(group);
        parcel.writeInt(priority);
        parcel.writeInt(visibility);
        parcel.writeString(sound);
        parcel.writeString(style);
        parcel.writeString(ticker);
        parcel.writeString(multiMessageNext);
        parcel.writeString(multiMessagePrevious);
        parcel.writeString(summary);
        parcel.writeInt(count);
        parcel.writeString(category);
        parcel.writeString(bigPicture);
        parcel.writeInt(notificationId);
        parcel.writeString(color);
        parcel.writeString(titleColor);
        parcel.writeString(textColor);
        parcel.writeInt(collapsedLayout);
        parcel.writeInt(expandedLayout);
        parcel.writeString(multiMessageIcon);
        parcel.writeString(customData);
    }
}
