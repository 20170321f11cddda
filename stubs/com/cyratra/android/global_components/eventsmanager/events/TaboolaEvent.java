// Stand-in for the outer recommendations SDK's event base type (SDK not served).
package com.cyratra.android.global_components.eventsmanager.events;

public abstract class TaboolaEvent {

    public abstract String getEventType();
}
