/*
 * Sends one request per category tag, plus an optional read-more request, and gathers the
 * validated placements under each key in a shared map. FetchCallback is called once every request
 * has answered, or at the first failure. The counters and the results map are instance fields that
 * fetchRecommendations2 resets and that response callbacks update under lock, so one instance
 * serves one fetch at a time. buildCategoryQueries expands each category into numbered placement
 * names, and requestPlacements builds and sends one request for each list.
 */
package app.notification.recommendation;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.Size;

import com.cyratra.android.api.TBPlacement;
import com.cyratra.android.api.TBPlacementRequest;
import com.cyratra.android.api.TBRecommendationRequestCallback;
import com.cyratra.android.api.TBRecommendationsRequest;
import com.cyratra.android.api.TBRecommendationsResponse;
import com.cyratra.android.api.TaboolaApi;

import app.notifications.delivery.PlacementValidator;
import app.notifications.scheduled.NotificationAnalyticsManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class handles fetching recommendations from the Taboola API.
 * It splits the request by category, fetches the recommendations asynchronously, and merges the results back into a single map.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class RecommendationFetcher {

    public static final String TAG = RecommendationFetcher.class.getSimpleName();

    // Lock object for synchronizing access to shared variables
    public final Object lock = new Object();

    /**
     * The number of responses that must arrive before onSuccess fires.
     */
    public int requestCount;
    public volatile int completedCount;
    public volatile Map<String, List<TBPlacement>> results;
    public volatile boolean failed;

    public void fetchRecommendations2(@NonNull final NotificationAnalyticsManager applicationAnalytics,
                                                   @NonNull Collection<String> categories,
                                                  @Nullable String readMoreId,
                                                  @Nullable String userId,
                                                  int pageSize,
                                                  @NonNull final FetchCallback callback) {

        // This value is replaced once the query map is built, because the map size counts distinct
        // keys: duplicate categories collapse into one request and one result key.
        requestCount = categories.size();
        completedCount = 0;
        results = new HashMap<>();
        failed = false;

        Map<String, List<String>> placementsToCategory = new HashMap<>();

        if(readMoreId != null) {
            // With read-more on, every category asks for one extra placement. ContentLoader later
            // moves one category's last placement into the read-more item.
            pageSize++;
            List<String> readMoreList = new ArrayList<>();
            readMoreList.add(readMoreId);
            placementsToCategory.put("read_more", readMoreList);
            requestCount++;
        }

        // Category keys are put after "read_more", so a category literally named "read_more" would
        // replace the read-more request.
        placementsToCategory.putAll(buildCategoryQueries(categories, pageSize));
        requestCount = placementsToCategory.size();
        // With no categories and no read-more id, onSuccess fires at once, on the caller's thread,
        // with an empty map.
        if (requestCount == 0) {
            callback.onSuccess(results);
            return;
        }

        for (Map.Entry<String, List<String>> entry : placementsToCategory.entrySet()) {
            final String type = entry.getKey();
            List<String> placements = entry.getValue();

            // type is captured per request and becomes that request's key in results.
            requestPlacements(applicationAnalytics, placements, userId, new TBRecommendationRequestCallback() {

                @Override
                public void onRecommendationsFetched(TBRecommendationsResponse tbRecommendations) {
                    List<TBPlacement> placementsList = new ArrayList<>();

                    for (Map.Entry<String, TBPlacement> entry : tbRecommendations.getPlacementsMap().entrySet()) {
                        // Null placements are skipped and invalid ones are dropped, so a key may
                        // map to an empty list.
                        if(entry.getValue() == null) {
                            continue;
                        }

                        if(PlacementValidator.validatePlacement(entry.getValue(), applicationAnalytics)) {
                            placementsList.add(entry.getValue());
                        }
                    }

                    // The counter and the map change together under lock, so exactly one response
                    // sees the final count. For example, two categories plus read-more give a
                    // requestCount of 3, and the third successful response calls onSuccess.
                    synchronized (lock) {
                        results.put(type, placementsList);
                        completedCount++;
                        if (completedCount == requestCount && !failed) {
                            callback.onSuccess(results);
                        }
                    }
                }

                @Override
                public void onRecommendationsFailed(Throwable error) {
                    synchronized (lock) {
                        // Only the first failure is reported. A failed request never raises
                        // completedCount, so onSuccess cannot follow it.
                        if (!failed) {
                            failed = true;
                            callback.onFailure(error);
                        }
                    }
                }
            });
        }
    }

    @NonNull
    public static Map<String, List<String>> buildCategoryQueries(Collection<String> categories, int pageSize) {
        Map<String, List<String>> placementsToCategory = new HashMap<>();

        for (String category : categories) {
            // For example, category "news" with pageSize 3 yields "news 2", "news 1" and "news 0".
            List<String> placements = new ArrayList<>(pageSize);

            // one numbered placement name per requested item, highest number first
            for (int i = pageSize - 1; i >= 0; i--) {
                placements.add(category + " " + i);
            }

            // A duplicate category overwrites the earlier entry with an identical list.
            placementsToCategory.put(category, placements);
        }
        return placementsToCategory;
    }

    public static void requestPlacements(@NonNull final NotificationAnalyticsManager applicationAnalytics,
                                          @NonNull @Size(min = 1) List<String> placements,
                                          @Nullable String userId,
                                          @NonNull final  TBRecommendationRequestCallback callback) {
        TBRecommendationsRequest recommendationsRequest = new TBRecommendationsRequest("http://www.cyratra.com", "text");
        // The unified id is set only when it is non-empty.
        if(!TextUtils.isEmpty(userId)) {
            recommendationsRequest.setUserUnifiedId(userId);
        }

        for (String placement : placements) {
            // Each name becomes its own placement request for one item, so a list of n names can
            // yield up to n placements.
            recommendationsRequest.addPlacementRequest(new TBPlacementRequest(placement, 1).setAvailable(false));
        }

        // When the API is not initialized, the failure callback runs synchronously on the caller's
        // thread, before the analytics event is sent.
        if (TaboolaApi.getInstance().isInitialized()) {
            TaboolaApi.getInstance().fetchRecommendations(recommendationsRequest, callback);
        }
        else {
            callback.onRecommendationsFailed(new Throwable("TaboolaApi is not initialized"));

            applicationAnalytics.sendTbApiNotInitEvent("GetNewNotificationContentInteractor: getContentFromTrc: before fetchRecommendations()");
        }
    }

    public interface FetchCallback {
        void onSuccess(@NonNull Map<String, List<TBPlacement>> results);
        void onFailure(Throwable error);
    }
}
