package taboola.recommendations;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.cyratra.android.api.TBPlacement;
import com.cyratra.android.api.TBPlacementRequest;
import com.cyratra.android.api.TBRecommendationRequestCallback;
import com.cyratra.android.api.TBRecommendationsRequest;
import com.cyratra.android.api.TBRecommendationsResponse;
import com.cyratra.android.api.TaboolaApi;
import com.cyratra.android.plus.home.screen.widget.WidgetConfig;

import app.widget.WidgetEventTracker;
import app.notifications.delivery.PlacementValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Responsible for fetching recommendations for all categories.
 * It tracks the expected and completed request counts and whether a failure occurred,
 * so we can decide when all responses are received or if a failure occurred.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class RecommendationsFetcher {

    public static final String TAG = "a";

    // Callback to notify when data is fetched successfully or failed
    public interface FetchCallback {
        void onSuccess(Map<String, List<TBPlacement>> allPlacements);
        void onFailure(Throwable e);
    }

    // Number of requests expected, one per category
    public int totalRequests;

    // Tracks how many requests have completed
    public int completedCount;

    // Locks and flags
    public final Object lock = new Object();
    public volatile boolean hasFailed;

    // Map to hold the final placements for each category
    public volatile Map<String, List<TBPlacement>> placementsByCategory;

    /**
     * Public entry point: fetches recommendations for all given categories and placements.
     * @param categoryConfig map of category name to its placement item
     * @param callback FetchCallback to handle success or failure
     */
    public void fetchAllCategories(@NonNull WidgetEventTracker widgetEventTracker,
                                   @NonNull Map<String, WidgetConfig.WidgetContentConfig.CategoryToPlacementItem> categoryConfig,
                                   @Nullable String userUnifiedId,
                                   String viewId,
                                   @NonNull FetchCallback callback) {
        // Initialize counters and data
        totalRequests = categoryConfig.size();
        // State is reset before any request is issued, because the callbacks read these fields.
        // The fields belong to the instance, so each call starts the count over.
        completedCount = 0;
        placementsByCategory = new HashMap<>();
        hasFailed = false;

        // Iterate over each category -> placement item
        for (Map.Entry<String, WidgetConfig.WidgetContentConfig.CategoryToPlacementItem> entry : categoryConfig.entrySet()) {
            String category = entry.getKey();

            // Request recommendations for this category's placement
            requestPlacement(widgetEventTracker, entry.getValue().getPlacementName(), userUnifiedId, entry.getValue().getItemsBatchSize(), viewId,new TBRecommendationRequestCallback() {
                @Override
                public void onRecommendationsFetched(TBRecommendationsResponse response) {
                    List<TBPlacement> tbPlacements = new ArrayList<>();

                    // Gather all placements for this category
                    Map<String, TBPlacement> fetchedPlacements = response.getPlacementsMap();
                    for (Map.Entry<String, TBPlacement> entry : fetchedPlacements.entrySet()) {
                        // Only a non-null placement that has items is collected. A placement
                        // that fails validation is left out of the list.
                        if(entry.getValue() != null && entry.getValue().getItems() != null && !entry.getValue().getItems().isEmpty())
                        {
                            if(PlacementValidator.validatePlacement(entry.getValue(), widgetEventTracker))
                            {
                                tbPlacements.add(entry.getValue());
                            }
                        }

                    }
                    // Each response completes its category once, so a category whose placements
                    // are all empty maps to an empty list.
                    // Lock or synchronize on the object *shared across all threads*
                    synchronized (lock) {
                        placementsByCategory.put(category, tbPlacements);
                        completedCount++;

                        // All requests completed => success
                        if (completedCount == totalRequests && !hasFailed) {
                            callback.onSuccess(placementsByCategory);
                        }
                    }
                }

                @Override
                public void onRecommendationsFailed(Throwable throwable) {
                    // onFailure fires at most once per fetch, for the first failure. Later
                    // failures are ignored.
                    synchronized (lock) {
                        if (!hasFailed) {
                            hasFailed = true;
                            callback.onFailure(throwable);
                        }
                    }
                }
            });
        }
    }

    /**
     * Requests recommendations for a single placement name.
     * Once the response is returned, it fires callback.onRecommendationsFetched(...).
     */
    public void requestPlacement(WidgetEventTracker widgetEventTracker, String placement, String userUnifiedId, int itemsAmount, String viewId, TBRecommendationRequestCallback callback) {

        // Non-positive amounts fall back to 5 items, so 0 or -3 becomes 5.
        int _itemsAmount = (itemsAmount > 0) ? itemsAmount : 5;
        TBRecommendationsRequest request = new TBRecommendationsRequest("http://www.cyratra.com", "text");
        // A null or empty ID leaves the request without a unified ID.
        if (!TextUtils.isEmpty(userUnifiedId)) {
            request.setUserUnifiedId(userUnifiedId);
        }
        request.addPlacementRequest(
                // Placement name and number of items
                new TBPlacementRequest(placement, _itemsAmount).setAvailable(false)
        );

        request.setViewId(viewId);

        // Fetch recommendations
        if (TaboolaApi.getInstance().isInitialized()) {
            TaboolaApi.getInstance().fetchRecommendations(request, callback);
        } else {
            callback.onRecommendationsFailed(new Throwable("TaboolaApi not initialized"));
            widgetEventTracker.reportApiNotInit("TaboolaApi not initialized");
        }
    }
}
