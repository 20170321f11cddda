package app.download;

/**
 * Android menu resource ids, in the same 0xPPTTEEEE layout. Example: 2131623937 is 0x7F0C0001,
 * type byte 0x0C.
 */
public final class MenuIds {

    public static final int download_edit_menu;

    public static final int offline_menu;

    // Assigned here rather than inline, so these ids are not compile-time constants.
    static {
        // 2131623938 is skipped, so these two ids are not adjacent.
        download_edit_menu = 2131623937;
        offline_menu = 2131623939;
    }
}
