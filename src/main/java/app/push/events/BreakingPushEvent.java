/*
 * Packages the display fields of a push notification into an analytics event. The nested Builder
 * collects optional strings through chained setters. build() passes the builder to the
 * constructor, which lets the base class take its fields and then copies each value here through
 * the Builder's static getters. Every field is final except channelId, and the event itself only
 * exposes getters.
 */
package app.push.events;

import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.sdk.core.EventBase;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class BreakingPushEvent extends EventBase {

    @Nullable
    public final String title;
    @Nullable
    public final String description;
    @Nullable
    public final String image;
    @Nullable
    public final String url;
    @Nullable
    public final String brand;
    @Nullable
    public final String customData;

    @Nullable
    public final String messageId;
    @Nullable
    public final String pushType;
    /**
     * Not final, unlike the other fields, and the Builder has no setter for it, so a built event
     * carries the Builder's default channel unless the builder's public field was assigned
     * directly.
     */
    @Nullable
    public String channelId;

    /**
     * super(builder) runs first so the base class reads its own builder fields. The values are
     * copied as they stand at this moment, so changing the builder afterwards never alters an
     * event already built.
     */
    public BreakingPushEvent(BreakingPushEvent.Builder builder) {
        super(builder);
        title = BreakingPushEvent.Builder.getTitle(builder);
        description = BreakingPushEvent.Builder.getDescription(builder);
        image = BreakingPushEvent.Builder.getImage(builder);
        url = BreakingPushEvent.Builder.getUrl(builder);
        brand = BreakingPushEvent.Builder.getBrand(builder);
        customData = BreakingPushEvent.Builder.getCustomData(builder);
        messageId = BreakingPushEvent.Builder.getMessageId(builder);
        pushType = BreakingPushEvent.Builder.getPushType(builder);
        channelId = BreakingPushEvent.Builder.getChannelId(builder);
    }

    @Nullable
    public String getChannelId() {
        return channelId;
    }

    @Nullable
    public String getCustomData() {
        return customData;
    }

    @Nullable
    public String getMessageId() {
        return messageId;
    }

    @Nullable
    public String getBrand() {
        return brand;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public String getImage() {
        return image;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    @Nullable
    public String getPushType() {
        return pushType;
    }

    public static class Builder extends EventBaseBuilder<BreakingPushEvent.Builder> {

        public String title = null;
        public String description = null;
        public String image = null;
        public String url = null;
        public String brand = null;
        /**
         * Starts as an empty string rather than null, so an event built without setCustomData
         * carries "". BreakingPushTracker.getEventCategory returns this value as the category.
         */
        public String customData = "";
        public String messageId = null;
        public String pushType = null;
        /**
         * Used for every built event unless the field is overwritten.
         * BreakingPushTracker.buildKustoEvent only emits a non-empty channelId, so by default the
         * key is present.
         */
        public String channelId = "Breaking News";

        /**
         * Both arguments go straight to the base builder. The base builder is typed on this
         * Builder, which lets inherited setters such as setDeviceLocked return Builder and sit in
         * the same chain as the setters below.
         */
        public Builder(String eventName, boolean isNewSessionEvent) {
            super(eventName, isNewSessionEvent);
        }

        /**
         * The static accessors read the public fields as they are, so an unset value stays null,
         * or the default for customData and channelId.
         */
        public static String getTitle(Builder builder) {
            return builder.title;
        }

        public static String getDescription(Builder builder) {
            return builder.description;
        }

        public static String getImage(Builder builder) {
            return builder.image;
        }

        public static String getUrl(Builder builder) {
            return builder.url;
        }

        public static String getBrand(Builder builder) {
            return builder.brand;
        }

        public static String getCustomData(Builder builder) {
            return builder.customData;
        }

        public static String getMessageId(Builder builder) {
            return builder.messageId;
        }

        public static String getPushType(Builder builder) {
            return builder.pushType;
        }

        public static String getChannelId(Builder builder) {
            return builder.channelId;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }


        public Builder setPushType(String pushType) {
            this.pushType = pushType;
            return this;
        }

        /**
         * Each call makes a new event from the current values, so calling a setter after build
         * only affects later builds.
         */
        public BreakingPushEvent build() {
            return new BreakingPushEvent(this);
        }

        /**
         * Accepts null, which replaces the "" default. trackPushReceived passes its argument
         * straight through, so a null there ends up null in the event.
         */
        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public Builder setMessageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder setBrand(String brand) {
            this.brand = brand;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setImage(String image) {
            this.image = image;
            return this;
        }


    }


}
