// Stand-in for the outer recommendations SDK's events manager (SDK not served): keeps reported
// mobile events in a bounded queue while enabled; it sends them nowhere.
package events.dispatch;

import android.content.Context;

import com.cyratra.android.PublisherInfo;
import com.cyratra.android.global_components.eventsmanager.SessionInfo;
import com.cyratra.android.global_components.eventsmanager.events.TaboolaMobileEvent;
import com.cyratra.android.global_components.network.NetworkManager;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class EventReporter {

    private final Deque<TaboolaMobileEvent> queue = new ArrayDeque<>();
    private int maxQueueSize = 100;
    private boolean enabled = true;

    /**
     * Both arguments are ignored.
     */
    public EventReporter(Context context, NetworkManager networkManager) {
    }

    public synchronized void reportEvents(PublisherInfo publisherInfo, SessionInfo sessionInfo, TaboolaMobileEvent[] events) {
        if (!enabled) {
            return;
        }
        for (TaboolaMobileEvent event : events) {
            queue.addLast(event);
            // The oldest events are dropped first; with a max of zero or less, every event is
            // dropped right after it is added.
            while (queue.size() > maxQueueSize) {
                queue.removeFirst();
            }
        }
    }

    public synchronized List<TaboolaMobileEvent> getQueuedEvents() {
        return new ArrayList<>(queue);
    }

    public synchronized void setMaxQueueSize(int maxQueueSize) {
        this.maxQueueSize = maxQueueSize;
    }

    public synchronized int getMaxQueueSize() {
        return maxQueueSize;
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
