/*
 * Immutable analytics event for widget activity, extending EventBase with data about a clicked
 * item, its placement, a refresh reason and a timestamp. Instances come from the nested Builder,
 * whose build hands itself to the constructor. WidgetEventTracker reads the values back through
 * the getters when it builds the broadcast properties and the server JSON.
 */
package app.widget;

import androidx.annotation.Nullable;

import app.sdk.core.EventBase;

import com.cyratra.android.api.TBPlacement;

public class WidgetEvent extends EventBase {

    @Nullable
    public final TBPlacement placement;
    @Nullable
    public final String clickUrl;
    @Nullable
    public final String itemId;
    @Nullable
    public final String articleTitle;
    @Nullable
    public final String reason;
    /**
     * Carries no Nullable mark, yet it is null when a caller passes null to setIsOrganic; the
     * tracker checks for null before writing it.
     */
    public final Boolean isOrganic;
    @Nullable
    public final String widgetLayoutTitle;
    @Nullable
    public final String timestamp;

    /**
     * Copies the builder's values at construction, so later changes to the builder do not reach an
     * event already built.
     */
    public WidgetEvent(Builder builder) {
        super(builder);
        this.placement = builder.placement;
        this.clickUrl = builder.clickUrl;
        this.itemId = builder.itemId;
        this.articleTitle = builder.articleTitle;
        this.isOrganic = builder.isOrganic;
        this.widgetLayoutTitle = builder.widgetLayoutTitle;
        this.timestamp = builder.timestamp;
        this.reason = builder.reason;
    }

    @Nullable
    public TBPlacement getPlacement() {
        return placement;
    }

    @Nullable
    public String getClickUrl() {
        return clickUrl;
    }

    @Nullable
    public String getItemId() {
        return itemId;
    }

    @Nullable
    public String getArticleTitle() {
        return articleTitle;
    }

    @Nullable
    public String getReason() {
        return reason;
    }

    public Boolean isOrganic() {
        return isOrganic;
    }

    @Nullable
    public String getWidgetLayoutTitle() {
        return widgetLayoutTitle;
    }

    @Nullable
    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Each field starts null except isOrganic, which starts false; an event built without
     * setIsOrganic therefore still reports isOrganic as false.
     */
    public static class Builder extends EventBaseBuilder<Builder> {
        public TBPlacement placement = null;
        public String clickUrl = null;
        public String itemId = null;
        public String articleTitle = null;
        public String reason = null;
        public Boolean isOrganic = false;
        public String widgetLayoutTitle = null;
        public String timestamp = null;

        public Builder(String eventName, boolean requiresSession) {
            super(eventName, requiresSession);
        }

        public Builder setPlacement(TBPlacement placement) {
            this.placement = placement;
            return this;
        }

        public Builder setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
            return this;
        }

        public Builder setItemId(String itemId) {
            this.itemId = itemId;
            return this;
        }

        public Builder setArticleTitle(String articleTitle) {
            this.articleTitle = articleTitle;
            return this;
        }

        public Builder setReason(String reason) {
            this.reason = reason;
            return this;
        }

        public Builder setIsOrganic(Boolean isOrganic) {
            this.isOrganic = isOrganic;
            return this;
        }

        public Builder setTimestamp(String timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public WidgetEvent build() {
            return new WidgetEvent(this);
        }
    }

}
