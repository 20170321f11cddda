/*
 * Decides whether a time falls outside every allowed daily window. Each window's hour and minute
 * strings are applied to the current date in the default time zone, and the time counts as outside
 * only if no window contains it. An empty list, or a window whose start equals its end, means no
 * restriction.
 */
package app.notifications.schedule;

import androidx.annotation.NonNull;
import androidx.annotation.Size;

import com.cyratra.android.plus.notifications.scheduled.time_window.AllowedTimeWindows;

import java.util.Calendar;
import java.util.List;

public class TimeWindowChecker {

    public static boolean isNowOutsideWindows(@NonNull List<AllowedTimeWindows> allowedTimeWindows) {
        final long scheduledCurrentDate = System.currentTimeMillis();
        return isOutsideWindows(allowedTimeWindows, scheduledCurrentDate);
    }

    public static boolean isOutsideWindows(@NonNull @Size(min = 0) List<AllowedTimeWindows> allowedTimeWindowsList, long currentTimeMillis) {

        //empty list meaning no time-frame restriction
        if (allowedTimeWindowsList.isEmpty()) {
            return false;
        }

        for (AllowedTimeWindows timeWindows : allowedTimeWindowsList) {
            final boolean situationDontExist = timeWindows.getStartHour().equals(timeWindows.getEndHour()) && timeWindows.getStartMin().equals(timeWindows.getEndMin());
            // Returns false at once, before later windows are examined, so a single zero-length
            // window lifts the restriction for the whole list.
            if (situationDontExist) {
                return false;
            }
            // Each calendar starts from the current instant and only its hour and minute are
            // replaced, so the window is placed on the current date; a non-numeric string makes
            // parseInt throw NumberFormatException.
            final Calendar startCal = Calendar.getInstance();
            final Calendar endCal = Calendar.getInstance();
            startCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeWindows.getStartHour()));
            startCal.set(Calendar.MINUTE, Integer.parseInt(timeWindows.getStartMin()));
            endCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeWindows.getEndHour()));
            endCal.set(Calendar.MINUTE, Integer.parseInt(timeWindows.getEndMin()));
            // Both bounds are exclusive. A window with an end earlier than its start, such as
            // 22:00 to 06:00, spans midnight and matches after its start or before its end. With
            // 09:00 to 17:00, 12:30 is inside, while exactly 17:00:00.000 is outside.
            final boolean spansMidnight = endCal.getTimeInMillis() < startCal.getTimeInMillis();
            final boolean isTimeLegal = spansMidnight
                    ? (currentTimeMillis > startCal.getTimeInMillis() || currentTimeMillis < endCal.getTimeInMillis())
                    : (currentTimeMillis > startCal.getTimeInMillis() && currentTimeMillis < endCal.getTimeInMillis());
            if (isTimeLegal) {
                return false;
            }
        }
        // Reached only when the list is non-empty and every window rejected the time.
        return true;
    }
}
