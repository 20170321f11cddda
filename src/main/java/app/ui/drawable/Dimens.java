package app.ui.drawable;

import com.braranor.browser.northamerica.R;

/**
 * Dimen ids the code uses, over the generated R (callers: BreakingNotificationManager.java, ScheduledNotificationPoster.java, WidgetRemoteViewsFactory.java).
 */
public final class Dimens {

}
