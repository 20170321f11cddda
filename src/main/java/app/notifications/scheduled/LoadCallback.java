package app.notifications.scheduled;

/**
 * Callback for asynchronous content loading operations.
 */
public interface LoadCallback {
    /**
     * onSuccess is also called when the loaded content is empty and nothing was rendered.
     */
    void onSuccess();
    void onError(Throwable error);
}
