// Stand-in for the outer recommendations SDK's fetch callback (SDK not served); called on the
// main thread.
package com.cyratra.android.api;

public interface TBRecommendationRequestCallback {
    void onRecommendationsFetched(TBRecommendationsResponse response);

    void onRecommendationsFailed(Throwable throwable);
}
