// Stand-in for the outer recommendations SDK's recommendations response (SDK not served).
package com.cyratra.android.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class TBRecommendationsResponse {

    private final Map<String, TBPlacement> placementsMap = new LinkedHashMap<>();

    public Map<String, TBPlacement> getPlacementsMap() {
        return placementsMap;
    }
}
