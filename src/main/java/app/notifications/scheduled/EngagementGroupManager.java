/*
 * Moves the user between engagement groups configured in SmartNotificationFrequency, keeping the
 * current group name and the engaged and unengaged counters in NotificationPreferences.
 * checkPromotion counts an engaged action and follows the group's upgradeTo link once its
 * threshold is met. incrementViewCount counts unengaged notifications, which evaluateEngagement
 * compares with the group's threshold before following the downgradeTo link. Each move is reported
 * through NotificationAnalyticsManager and resets the counters.
 */
package app.notifications.scheduled;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.notifications.delivery.NotificationRestrictionChecker;

import com.cyratra.android.plus.notifications.scheduled.ScheduledNotificationsConfig.SmartNotificationFrequency;
import com.cyratra.android.plus.notifications.scheduled.ScheduledNotificationsConfig.SmartNotificationFrequency.EngagementGroups;

/**
 * Manages engagement group promotions based on user behavior.
 * Tracks engagement/unengagement counts and promotes/demotes users between
 * engagement groups with different notification frequencies.
 */
public class EngagementGroupManager {

    private final NotificationAnalyticsManager presenter;
    private final NotificationPreferences state;
    private final SmartNotificationFrequency frequency;

    public EngagementGroupManager(@NonNull NotificationAnalyticsManager presenter,
                                  @NonNull NotificationPreferences state,
                                  @NonNull SmartNotificationFrequency frequency) {
        this.presenter = presenter;
        this.state = state;
        this.frequency = frequency;
    }

    /**
     * Linear scan with case-insensitive comparison; the first matching group wins, and null means
     * no group has that name.
     */
    @Nullable
    private EngagementGroups findGroupByName(@NonNull String groupName) {
        for (EngagementGroups group : frequency.getEngagementGroups()) {
            if (group.getGroupName().equalsIgnoreCase(groupName)) {
                return group;
            }
        }
        return null;
    }

    /**
     * Get the current engagement group for this user.
     */
    @NonNull
    public EngagementGroups getCurrentGroup() {
        // An unknown stored name falls back to the group named Default in any letter case; if that
        // is missing too, an IllegalArgumentException is thrown, so the method never returns null.
        String currentGroupType = state.getCurrentEngagedGroupType();
        EngagementGroups group = findGroupByName(currentGroupType);

        if (group != null) {
            return group;
        }

        EngagementGroups defaultGroup = findGroupByName("Default");
        if (defaultGroup == null) {
            throw new IllegalArgumentException("default engagement group is missing");
        }
        return defaultGroup;
    }

    /**
     * Check if user should be promoted to next engagement group.
     */
    public void checkPromotion() {
        EngagementGroups group = getCurrentGroup();
        if (group == null) return;

        // The count includes this action before the check: with a threshold of 3 and 2 stored, 3
        // reaches it and promotes, which resets the counters; with 1 stored, 2 is saved instead.
        int engagedActions = state.getEngagedActionsCount() + 1;

        if (isThresholdReached(engagedActions, group.getEngagedNotificationThreshold())) {
            promoteToNextGroup(group);
        } else {
            state.setEngagedActionsCount(engagedActions);
        }
    }

    /**
     * Increment unengaged notification count.
     */
    public void incrementViewCount() {
        int unengagedCount = state.getUnengagedActionsCount() + 1;
        state.setUnengagedActionsCount(unengagedCount);
    }

    /**
     * Evaluate if user should be demoted to lower engagement group.
     */
    public void evaluateEngagement() {
        EngagementGroups group = getCurrentGroup();
        if (group == null) return;

        long lastActionTime = state.getLastActionsCountTimestamp();
        long withinMs = group.getUserActionsCountIntervalMs();
        long now = System.currentTimeMillis();

        // Nothing changes unless this check returns true; then the counters and timestamp are
        // reset in both branches, starting a new count window from now.
        boolean withinInterval = NotificationRestrictionChecker.isIntervalExceeded(
                lastActionTime, withinMs, now);

        // Example: with an unengaged threshold of 5 and 5 stored views, the user moves to the
        // group's downgradeTo target.
        boolean shouldDemote = isThresholdReached(
                state.getUnengagedActionsCount(),
                group.getUnengagedNotificationThreshold());

        if (withinInterval) {
            if (shouldDemote) {
                promoteToGroup(group);
            } else {
                resetCounters(true);
            }
        }
    }

    private void promoteToNextGroup(@NonNull EngagementGroups currentGroup) {
        String nextGroupName = currentGroup.getUpgradeTo();

        // An empty upgradeTo keeps the user in the same group, but the promotion event is still
        // sent and the counters are still reset.
        if (TextUtils.isEmpty(nextGroupName)) {
            nextGroupName = currentGroup.getGroupName();
        }

        String message = "promoteUserToNextGroup: promoted to "
                + nextGroupName;

        // Send promotion event
        presenter.sendEngagementPromotion(
                currentGroup.getGroupName(),
                nextGroupName);

        // Update state
        state.setEngagedGroupType(nextGroupName);

        // The timestamp is left alone on promotion, so the current evaluation window keeps
        // running.
        resetCounters(false);
    }

    private void promoteToGroup(@NonNull EngagementGroups currentGroup) {
        String nextGroupName = currentGroup.getDowngradeTo();

        // Same fallback as promotion: an empty downgradeTo keeps the current group name.
        if (TextUtils.isEmpty(nextGroupName)) {
            nextGroupName = currentGroup.getGroupName();
        }

        // Send demotion event
        presenter.sendEngagementDemotion(
                currentGroup.getGroupName(),
                nextGroupName);

        state.setEngagedGroupType(nextGroupName);

        resetCounters(true);
    }

    private void resetCounters(boolean resetTimestamp) {
        if (resetTimestamp) {
            state.setLastActionsCountTimestamp(System.currentTimeMillis());
        }

        // Reset counters
        state.setEngagedActionsCount(0);
        state.setUnengagedActionsCount(0);
    }

    /**
     * A threshold of -1 disables the check; a threshold of 0 is met by any non-negative count.
     */
    private static boolean isThresholdReached(int current, int threshold) {
        if (threshold == -1) return false;
        return current >= threshold;
    }
}
