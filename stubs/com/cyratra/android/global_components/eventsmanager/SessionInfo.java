// Stand-in for the outer recommendations SDK's session info (SDK not served).
package com.cyratra.android.global_components.eventsmanager;

public class SessionInfo {

    public final String sessionId;

    public SessionInfo(String sessionId) {
        this.sessionId = sessionId;
    }
}
