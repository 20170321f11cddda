/*
 * Analytics event for the destination notification, built through a builder that passes the event
 * name and the universal-id flag to EventBase.
 */
package app.sdk.plus.features.notifications.destination;

import app.sdk.core.EventBase;

public class DestinationNotificationEvent extends EventBase {

    public DestinationNotificationEvent(DestinationNotificationEventBuilder builder) {
        super(builder);
    }

    public static class DestinationNotificationEventBuilder extends EventBase.EventBaseBuilder<DestinationNotificationEventBuilder> {

        public DestinationNotificationEventBuilder(String eventName, boolean requiresUniversalId) {
            super(eventName, requiresUniversalId);
        }

        /**
         * build passes the builder itself to the event constructor, which forwards it to
         * EventBase.
         */
        public DestinationNotificationEvent build() {
            return new DestinationNotificationEvent(this);
        }
    }
}
