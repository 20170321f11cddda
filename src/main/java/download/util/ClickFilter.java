package download.util;

public class ClickFilter {
    /**
     * Shared by all callers. Every call resets it, so repeated calls keep returning true.
     */
    public static long lastClickTime;

    // True when called again within 800 ms of the previous call
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= 800L) {
            lastClickTime = currentTime;
            return false;
        } else {
            lastClickTime = currentTime;
            return true;
        }
    }
}
