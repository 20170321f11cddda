/*
 * Turns the user's categories into placement tags, starts an asynchronous fetch through a new
 * RecommendationFetcher, and converts the lists of placements it returns into one TBContent for
 * the caller's callback. The layout type and a sponsored-ratio counter read from
 * NotificationPreferences decide, for each category, whether the sponsored map or the regular map
 * supplies its tag. When the response holds a "read_more" entry, buildNotificationItems pairs it
 * with the last placement taken from one category's list to form the read-more item. Failures,
 * including a tag list that ends up empty, go to ContentLoaderCallback.onError.
 */
package app.notification.recommendation;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.Size;

import com.cyratra.android.api.TBPlacement;
import com.cyratra.android.plus.notifications.scheduled.NotificationItem;
import com.cyratra.android.plus.notifications.scheduled.TBContent;
import com.cyratra.android.plus.notifications.scheduled.content.NotificationContentConfig;
import com.cyratra.android.plus.notifications.scheduled.layout_model.ScheduledNotificationsLayoutModel;
import com.cyratra.android.plus.notifications.scheduled.layout_model.ScheduledNotificationsLayoutModel.ScheduledNotificationLayoutType;
import com.cyratra.android.plus.notifications.scheduled.read_more.ReadMoreNotificationItem;

import app.notifications.scheduled.NotificationAnalyticsManager;
import app.notifications.scheduled.NotificationPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** ────────────────────────────────────────────────────────────────────────────
 * Orchestrates fetching fresh content for notifications.
 * 1. Maps the user categories to placement names for the current layout.
 * 2. Asks {@link RecommendationFetcher} to hit Taboola for placements.
 * 3. Returns one {@link TBContent} – including the Read-More item when configured.
 * ───────────────────────────────────────────────────────────────────────────*/
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ContentLoader {

    /* ----------  dependencies  ---------- */
    public final NotificationAnalyticsManager store;

    /**
     * The analytics manager is not used here directly; it is handed to each RecommendationFetcher,
     * which uses it for placement validation and for not-initialized events.
     */
    public ContentLoader(@NonNull NotificationAnalyticsManager store) {
        this.store = store;
    }

    /* ----------  public types  ---------- */
    public interface ContentLoaderCallback {
        void onContentReady(@NonNull TBContent tbContent);
        void onError(Throwable throwable);
    }

    /* ====================================================================== */
    public void loadContent(
            @NonNull NotificationContentConfig config,
            @NonNull ScheduledNotificationsLayoutModel scheduledNotificationsLayoutModel,
            @NonNull @Size(min = 1) List<String> userCategories,
            @Nullable String readMoreId,
            @Nullable String unifiedUserId,
            NotificationPreferences cache,
            int maxNumberOfCategoryItems,
            @NonNull ContentLoaderCallback callback) {

        // Tags keep the order of userCategories, and a category with no mapping or an empty tag is
        // dropped without notice.
        List<String> categoryToPlacementTagsList = new ArrayList<>();

        Map<String, String> categorysToPlacementTags = config.getCategoryToPlacement();
        Map<String, String> sponsoredCategorysToPlacementTags = config.getSponsoredToPlacement();

        int sponsoredRatio = config.getSponsoredRatio();

        // The counter is read once, before the loop, and is not changed here. So in the native
        // layout every category in one call takes the same branch. For example, with a ratio of 3
        // and a counter of 2, 2+1 equals 3 and all categories use the sponsored map; with a
        // counter of 0 or 1 they all use the regular map.
        int currentSponsoredRatio = cache.getSponsoredNotificationRatioCounter();

        for (String userCategory : userCategories) {

            // A ratio of 0 or less skips this branch. The native layout then matches neither this
            // test nor the next, and falls through to the regular map.
            if(scheduledNotificationsLayoutModel.getLayoutType().equals(ScheduledNotificationLayoutType.NativeContentNotificationLayout)
                    && sponsoredRatio > 0) {
                String categoryPlacementTag;

                if((currentSponsoredRatio + 1) == sponsoredRatio) {
                    categoryPlacementTag = sponsoredCategorysToPlacementTags.get(userCategory);
                }
                else {
                    categoryPlacementTag = categorysToPlacementTags.get(userCategory);
                }

                if (!TextUtils.isEmpty(categoryPlacementTag)) {
                    categoryToPlacementTagsList.add(categoryPlacementTag);
                }
            }
            else if(scheduledNotificationsLayoutModel.getLayoutType().equals(ScheduledNotificationLayoutType.ScNativeContentNotificationLayout)){
                // The ScNative layout always takes sponsored tags, whatever the ratio is.
                String categoryPlacementTag = sponsoredCategorysToPlacementTags.get(userCategory);

                if (!TextUtils.isEmpty(categoryPlacementTag)) {
                    categoryToPlacementTagsList.add(categoryPlacementTag);
                }

            }
            else {
                // Covers every other layout type, and the native layout when its ratio is not
                // positive.
                String categoryPlacementTag = categorysToPlacementTags.get(userCategory);

                if (!TextUtils.isEmpty(categoryPlacementTag)) {
                    categoryToPlacementTagsList.add(categoryPlacementTag);
                }
            }
        }

        // The fetcher is never started when no category mapped to a tag.
        if (categoryToPlacementTagsList.isEmpty()) {
            callback.onError(new Throwable("No valid categories selected"));
            return;
        }

        /*----- fetch recommendations -----*/
        new RecommendationFetcher()
                .fetchRecommendations2(
                        store,
                        categoryToPlacementTagsList,
                        readMoreId,
                        unifiedUserId,
                        maxNumberOfCategoryItems,
                        new RecommendationFetcher.FetchCallback() {

                            @Override
                            public void onSuccess(@NonNull Map<String, List<TBPlacement>> responseMap) {
                                // The keys of responseMap are the placement tags collected above,
                                // plus "read_more" when a read-more id was passed.
                                buildNotificationItems(responseMap, callback);
                            }

                            @Override
                            public void onFailure(Throwable error) {
                                callback.onError(error);
                            }
                        });
    }

    /* ----------  internal helpers  ---------- */
    public final void buildNotificationItems(
            @NonNull Map<String, List<TBPlacement>> responseMap,
            @NonNull ContentLoaderCallback callback) {

        ReadMoreNotificationItem readMore = null;

        // Extract read_more placement if present
        List<TBPlacement> read_more = responseMap.get("read_more");
        if (read_more != null) {
            // Removed first, so the read-more placements are not flattened into the regular items
            // below.
            responseMap.remove("read_more");

            // This takes the first entry in the map's iteration order, so which category gives up
            // a placement depends on that order and not on the user's category order.
            List<TBPlacement> anyPlacementsFromMap = responseMap.entrySet().iterator().next().getValue();

            if(read_more.size() > 0 && anyPlacementsFromMap.size() > 0) {
                TBPlacement readMorePlacement = read_more.get(0);

                if(readMorePlacement != null) {
                    // Removal changes the list that is still held in responseMap, so the moved
                    // placement does not also show up as a regular item. For example, a category
                    // with three placements keeps two, and the one at index 2 joins the read-more
                    // item.
                    TBPlacement placementRemovedFromOtherList = anyPlacementsFromMap.get(anyPlacementsFromMap.size() - 1);
                    // the last placement of one category moves into the read-more item
                    anyPlacementsFromMap.remove(placementRemovedFromOtherList);

                    readMore = new ReadMoreNotificationItem(placementRemovedFromOtherList, readMorePlacement);
                }
            }
        }

        // Build regular placements list
        List<TBPlacement> recs = new ArrayList<>();
        // The flattened order follows the map's iteration order.
        for (Map.Entry<String, List<TBPlacement>> entry : responseMap.entrySet()) {
            recs.addAll(entry.getValue());
        }

        ArrayList<NotificationItem> items = new ArrayList<>();
        for (TBPlacement placement : recs) {
            items.add(new NotificationItem(placement));
        }

        // readMore stays null unless a non-empty read_more list and a non-empty category list were
        // both present.
        TBContent tbContent = new TBContent(items, readMore);

        callback.onContentReady(tbContent);
    }

}
