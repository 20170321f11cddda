/*
 * Start index into loaded content and how many entries the page shows; there are no setters, and
 * the one-argument constructor sets a count of one.
 */
package app.notifications.scheduled;

public class NotificationContentState {
    private int start;
    private int count;

    public NotificationContentState(int startIndex) {
        this.start = startIndex;
        this.count = 1;
    }

    public NotificationContentState(int startIndex, int count) {
        this.start = startIndex;
        this.count = count;
    }

    public int getStart() {
        return start;
    }

    public int getCount() {
        return count;
    }
}
