/*
 * Hands out tab ids from a singleton counter. The counter is seeded from the default
 * SharedPreferences and written back after each allocation, so ids keep rising across restarts.
 * BrowserTab calls allocateId in its constructor.
 */
package app.tab;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.concurrent.atomic.AtomicInteger;

public class TabIdManager {
    public static TabIdManager instance;
    public static final Object lock = new Object();
    public final Context context;
    public final AtomicInteger nextId = new AtomicInteger();

    public TabIdManager(Context context) {
        this.context = context;
        nextId.set(PreferenceManager.getDefaultSharedPreferences(context).getInt("org.chromium.chrome.browser.tab.TabIdManager.NEXT_ID", 0));
    }

    /**
     * The context from the first call is kept, and contexts passed later are ignored.
     */
    public static TabIdManager getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new TabIdManager(context);
            }
        }
        return instance;
    }

    // Moves the next free id up to the given value (never down) and persists it
    public final void updateNextId(int minimumNextId) {
        // With nextId at 5, updateNextId(3) gives a delta of -2 and changes nothing, while
        // updateNextId(8) adds 3.
        int delta = minimumNextId - nextId.get();
        if (delta >= 0) {
            nextId.addAndGet(delta);
            persistNextId();
        }
    }

    /**
     * With -1, the current counter value is taken and the counter is advanced. An explicit id such
     * as 12 is returned unchanged and raises the counter to at least 13, so later automatic ids
     * never reuse it. The counter is persisted even when it did not move.
     */
    public final int allocateId(int requestedId) {
        if (requestedId == -1) {
            requestedId = nextId.getAndIncrement();
        }
        updateNextId(requestedId + 1);
        return requestedId;
    }

    public final void persistNextId() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putInt("org.chromium.chrome.browser.tab.TabIdManager.NEXT_ID", nextId.get());
        // apply writes to disk asynchronously, so the caller is not blocked.
        edit.apply();
    }
}
