/*
 * Holds one static list of video sources shared across the app, guarded by lock; clearVideos
 * empties it while holding that lock.
 */
package app.video;

import java.util.ArrayList;

public class ScriptHelper {
    public static ArrayList<VideoSource> videos = new ArrayList<>();
    public static final Object lock = new Object();

    public static void clearVideos() {
        synchronized (lock) {
            videos.clear();
        }
    }
}
