/*
 * Holds a stream segment's path and its duration in seconds, derives a file name and a numeric id
 * from the path, and orders items by path.
 */
package app.download.model;

import androidx.annotation.NonNull;

public class StreamItem implements Comparable<StreamItem> {

    public String path;
    public float duration;

    public StreamItem(String path, float duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getUrl() {
        return path;
    }

    /**
     * Keeps the text after the last slash and drops any query, so "a/b/12.ts?t=1" gives "12.ts".
     */
    public String getFileName() {
        String filename = path.substring(path.lastIndexOf("/") + 1);
        if (filename.contains("?")) {
            filename = filename.substring(0, filename.indexOf("?"));
        }
        return filename;
    }

    /**
     * Parses everything before the last dot, so "12.ts" gives 12, while "a/12.ts" or a path
     * without a dot yields 0.
     */
    public long getId() {
        try {
            String id = path.substring(0, path.lastIndexOf("."));
            return Long.parseLong(id);
        } catch (Exception e) {
            return 0;
        }
    }

    public float getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return path + " (" + duration + "sec)";
    }

    @Override
    public int compareTo(@NonNull StreamItem target) {
        return path.compareTo(target.path);
    }
}
