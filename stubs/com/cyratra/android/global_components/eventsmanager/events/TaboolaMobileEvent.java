// Stand-in for the outer recommendations SDK's mobile event: a type and its string data (SDK not
// served).
package com.cyratra.android.global_components.eventsmanager.events;

import java.util.HashMap;
import java.util.Map;

public class TaboolaMobileEvent extends TaboolaEvent {

    private final String eventType;
    private final Map<String, String> data;

    public TaboolaMobileEvent(String eventType, Map<String, String> data) {
        this.eventType = eventType;
        this.data = data == null ? new HashMap<>() : data;
    }

    @Override
    public String getEventType() {
        return eventType;
    }

    public Map<String, String> getData() {
        return data;
    }
}
