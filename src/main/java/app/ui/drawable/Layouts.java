package app.ui.drawable;

import com.braranor.browser.northamerica.R;

/**
 * Layout ids the code uses, over the generated R (callers: BreakingNotificationManager.java, ScheduledNotificationPoster.java, TBHomeScreenWidget.java, WidgetRemoteViewsFactory.java).
 */
public final class Layouts {

}
