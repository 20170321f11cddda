// Stand-in for the outer recommendations SDK's placement request (SDK not served).
package com.cyratra.android.api;

public class TBPlacementRequest {

    public final String name;
    public final int recCount;
    public boolean available = true;

    public TBPlacementRequest(String name, int recCount) {
        this.name = name;
        this.recCount = recCount;
    }

    public TBPlacementRequest setAvailable(boolean available) {
        this.available = available;
        return this;
    }
}
