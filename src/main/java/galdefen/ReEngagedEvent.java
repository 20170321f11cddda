/*
 * Analytics event type for re-engagement notifications; its Builder passes the event name and
 * validation flag to the base builder, and build wraps the builder in an event.
 */
package galdefen;

import app.sdk.core.EventBase;

public class ReEngagedEvent extends EventBase {

    public ReEngagedEvent(Builder builder) {
        super(builder);
    }

    public static class Builder extends EventBaseBuilder<Builder> {
        public Builder(String eventName, boolean doValidations) {
            super(eventName, doValidations);
        }

        public ReEngagedEvent build() {
            return new ReEngagedEvent(this);
        }
    }
}
