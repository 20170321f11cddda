/*
 * Home screen analytics event that adds nothing to EventBase; the self-typed builder keeps
 * inherited builder calls returning HomeScreenEventBuilder, and build creates the event from it.
 */
package app.homescreen;

import app.sdk.core.EventBase;

public class HomeScreenEvent extends EventBase {

    public HomeScreenEvent(HomeScreenEventBuilder builder) {
        super(builder);
    }

    public static class HomeScreenEventBuilder extends EventBase.EventBaseBuilder<HomeScreenEventBuilder> {

        public HomeScreenEventBuilder(String eventName, boolean requiresSession) {
            super(eventName, requiresSession);
        }

        public HomeScreenEvent build() {
            return new HomeScreenEvent(this);
        }

    }

}
