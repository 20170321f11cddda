package app.download.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed HLS playlist: the segment items in playlist order and the base URL that relative
 * segment paths are resolved against. The bounds select a sub-range of segment ids for
 * FileUtils.selectParts; -1 means unset, which selects every segment.
 */
public class DownloadRange {

    /**
     * This list is final and handed out as is, so getStreamItems and addStream share it. Callers
     * see later additions, and items stay in the order they were added.
     */
    public final List<StreamItem> streamItems = new ArrayList<>();
    public String baseUrl;
    /**
     * All four bounds start at -1, which means unset. No setter exists for them, so they are
     * written through the public fields.
     */
    public long lowerBound = -1L;
    public long upperBound = -1L;
    public long start = -1L;
    public long end = -1L;

    public List<StreamItem> getStreamItems() {
        return streamItems;
    }

    public void addStream(StreamItem item) {
        streamItems.add(item);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public long getLowerBound() {
        return lowerBound;
    }

    public long getUpperBound() {
        return upperBound;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}
