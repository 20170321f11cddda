package app.plus.bridge;

/**
 * Listener that receives an event's name and count as separate calls.
 */
public abstract class EventListener implements Initializable {
    public abstract void onEventName(String name);
    public abstract void onEventCount(int count);
}
