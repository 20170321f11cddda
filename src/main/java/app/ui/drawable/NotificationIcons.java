package app.ui.drawable;

public final class NotificationIcons {

    /**
     * Its 0x7f0f prefix differs from DrawableIds, so this is a resource of another type.
     */
    public static final int ic_notification_action_change;

    // Assigned here rather than inline so it is not a compile-time constant.
    static {
        // A blank final, so assigning it here keeps callers from inlining the value.
        ic_notification_action_change = 0x7f0f009b;
    }

}
