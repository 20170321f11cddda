// Stand-in for the outer recommendations SDK's recommendations request (SDK not served).
package com.cyratra.android.api;

import java.util.ArrayList;
import java.util.List;

public class TBRecommendationsRequest {

    public final String sourceUrl;
    public final String sourceType;
    public final List<TBPlacementRequest> placementRequests = new ArrayList<>();
    public String userUnifiedId;
    public String viewId;

    public TBRecommendationsRequest(String sourceUrl, String sourceType) {
        this.sourceUrl = sourceUrl;
        this.sourceType = sourceType;
    }

    public TBRecommendationsRequest setUserUnifiedId(String userUnifiedId) {
        this.userUnifiedId = userUnifiedId;
        return this;
    }

    public TBRecommendationsRequest addPlacementRequest(TBPlacementRequest placementRequest) {
        placementRequests.add(placementRequest);
        return this;
    }

    public TBRecommendationsRequest setViewId(String viewId) {
        this.viewId = viewId;
        return this;
    }
}
