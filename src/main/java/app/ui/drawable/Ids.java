package app.ui.drawable;

import com.braranor.browser.northamerica.R;

/**
 * Id ids the code uses, over the generated R (callers: BreakingNotificationManager.java, ScheduledNotificationPoster.java, TBHomeScreenWidget.java, WidgetRemoteViewsFactory.java).
 */
public final class Ids {
    public static final int item_root = R.id.item_root;
    public static final int time = R.id.time;
    public static final int title = R.id.title;
}
