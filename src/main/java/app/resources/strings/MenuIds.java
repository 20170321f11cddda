/*
 * Names fixed integer ids for three menu resources.
 */
package app.resources.strings;

public final class MenuIds {
    /**
     * These values are compile-time constants and are inlined into their callers.
     */
    public final static int download_edit_menu = 2131623937;
    public final static int offline_menu = 2131623939;
    public final static int ume_context_menu = 2131623940;
}
