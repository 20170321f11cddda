package app.webview.api;

/**
 * Clears what browsing leaves behind, one kind of data per call.
 */
public interface BrowsingDataManager {

    void clearFormData();

    void clearHttpAuthCredentials();

    /**
     * Listed beside the single kinds. Which of them it covers is up to the implementation.
     */
    void clearAllData();

    void clearUsernamePassword();

    void clearGeolocationPermissions();

    void clearHistory();
}
