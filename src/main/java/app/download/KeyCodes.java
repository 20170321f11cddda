/*
 * Answers integer membership checks. Each isKeyGroup method compares its argument with one to five
 * fixed values, and the other methods either combine groups or expose a group under a status name.
 * Groups overlap: 120 belongs to both E and F, and 103 to both C and F. A value can therefore pass
 * several checks; for example, a status accepted by isPaused also passes isNavigationKey and
 * isActionKey. Every group in isNavigationKey also appears in isActionKey, so any value accepted
 * by the first is accepted by the second. Each test of the form x - i == 0 holds exactly when i
 * equals x, because int subtraction wraps around.
 */
package app.download;

public class KeyCodes {

    public static boolean isKeyGroupA(int i) {
        return 143 - i == 0;
    }

    public static boolean isKeyGroupC(int i) {
        return 103 - i == 0 || 104 - i == 0;
    }

    public static boolean isKeyGroupD(int i) {
        return 144 - i == 0;
    }

    public static boolean isKeyGroupE(int i) {
        return 120 - i == 0;
    }

    public static boolean isKeyGroupF(int i) {
        return 120 - i == 0 || 122 - i == 0 || 123 - i == 0 || 121 - i == 0 || 103 - i == 0;
    }

    public static boolean isKeyGroupG(int i) {
        return 106 - i == 0;
    }

    public static boolean isKeyGroupH(int i) {
        return 100 - i == 0;
    }

    public static boolean isKeyGroupI(int i) {
        return 101 - i == 0;
    }

    public static boolean isKeyGroupJ(int i) {
        return 130 - i == 0;
    }

    public static boolean isKeyGroupL(int i) {
        return 160 - i == 0;
    }

    public static boolean isKeyGroupM(int i) {
        return 107 - i == 0;
    }

    public static boolean isActionKey(int i) {
        return isKeyGroupF(i) || isKeyGroupC(i) || isKeyGroupG(i) || isKeyGroupL(i) || isKeyGroupA(i) || isKeyGroupD(i);
    }

    public static boolean isNavigationKey(int keyCode) {
        return isKeyGroupL(keyCode) || isKeyGroupD(keyCode) || isKeyGroupF(keyCode);
    }

    // Status checks under the names the engine, the notifier and DownloadManager call; each is
    // one of the groups above.

    public static boolean isCanceled(int status) {
        return isKeyGroupA(status);
    }

    public static boolean isCancelled(int status) {
        return isKeyGroupA(status);
    }

    public static boolean isPaused(int status) {
        return isKeyGroupE(status);
    }

    public static boolean isPending(int status) {
        return isKeyGroupH(status);
    }

    public static boolean isQueued(int status) {
        return isKeyGroupI(status);
    }

    public static boolean isRunning(int status) {
        return isKeyGroupJ(status);
    }

    public static boolean isSuccessful(int status) {
        return isKeyGroupL(status);
    }

    public static boolean isStatusCompleted(int status) {
        return isKeyGroupL(status);
    }

    public static boolean isRetryPending(int status) {
        return isKeyGroupG(status);
    }

    public static boolean isWaiting(int status) {
        return isKeyGroupG(status);
    }

    public static boolean isWaitingToRetry(int status) {
        return isKeyGroupG(status);
    }

    public static boolean isWaitingForNetwork(int status) {
        return isKeyGroupC(status);
    }

    /**
     * Matches only 103, which is one of the two values isWaitingForNetwork accepts.
     */
    public static boolean isWaitingForWifi(int status) {
        return 103 - status == 0;
    }

    /**
     * A retry (DownloadManager.retryDownload) is possible from a pending retry (106) or a final
     * failure (144).
     */
    public static boolean isStatusError(int status) {
        // Group G is also what isRetryPending, isWaiting and isWaitingToRetry test, so every
        // status they accept counts as an error here too.
        return isKeyGroupG(status) || isKeyGroupD(status);
    }
}
