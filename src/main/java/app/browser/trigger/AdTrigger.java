package app.browser.trigger;

/**
 * Counts the pages opened in this run, which the web page ads are gated on: count is the pages
 * since the last ad was shown, pageCount all pages.
 */
public class AdTrigger {

    /**
     * Static fields, so both counts last for the whole process and restart at zero only with it.
     */
    public static int count;
    public static int pageCount;
    public static boolean showEnabled = true;

    public static void increment() {
        count++;
        pageCount++;
    }

    public static int getCount() {
        return count;
    }

    public static int getPageCount() {
        return pageCount;
    }

    public static void onAdShown() {
        // Resets only the count since the last ad. pageCount keeps growing.
        count = 0;
    }
}
