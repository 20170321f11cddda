package app.plus.bridge;

/**
 * Receives a title and an icon resource id as separate calls.
 */
public abstract class EventListener implements Initializable {
    public abstract void setTitle(String name);
    public abstract void setIconId(int count);
}
