/*
 * Wraps ContentLoader and NotificationPreferences. loadNewContent fetches content, flags a random
 * subset of it as hot items, records analytics and saves it, and the other methods read or change
 * the cached content. Each cache read and write is posted to callbackExecutor, and the results of
 * the removal methods and persistState reach their callbacks on backgroundExecutor, so callers may
 * call from any thread. saveContent posts its write as a new task, so a call made from a task
 * already running on callbackExecutor takes effect only after that task finishes. The removal
 * methods delete the first matching item from the cached TBContent, save the result and report it
 * through RemovalCallback.
 */
package app.notification.recommendation;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.cyratra.android.api.TBPlacement;
import com.cyratra.android.api.TBRecommendationItem;
import com.cyratra.android.api.TaboolaApi;
import com.cyratra.android.plus.notifications.scheduled.NotificationItem;
import com.cyratra.android.plus.notifications.scheduled.ScheduledNotificationsConfig;
import com.cyratra.android.plus.notifications.scheduled.TBContent;
import com.cyratra.android.plus.notifications.scheduled.layout_model.ScheduledNotificationsLayoutModel;

import app.notifications.delivery.NotificationRefreshHelper;
import app.notifications.scheduled.NotificationAnalyticsManager;
import app.notifications.scheduled.NotificationContentState;
import app.notifications.scheduled.NotificationPreferences;
import app.sdk.core.EventParams;
import app.sdk.core.NotificationRendererBase;
import d.p.a.util.ImageUrlUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * A repository that keeps the current {@link TBContent} and
 * {@link NotificationContentState} via {@link NotificationPreferences} and runs its work
 * on injected executors.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class NotificationRepository {

    public static final String TAG = NotificationRepository.class.getSimpleName();

    /* ---------- public callbacks ---------- */

    public interface LoadCallback {
        /** Called when fresh content is ready. */
        void onContentLoaded(@NonNull TBContent content);

        /** Called when fetching fails. */
        void onLoadFailed(@NonNull Throwable throwable);
    }

    /* ---------- injected dependencies ---------- */

    public final NotificationAnalyticsManager store;
    public final ContentLoader              contentLoader;
    public final NotificationPreferences       cache;
    public final EventParams application;
    /**
     * Only result deliveries to RemovalCallback and ContentConsumer run on this executor.
     */
    public final Executor                   backgroundExecutor;
    /**
     * Every read and write of cache made by this class runs on this executor.
     */
    public final Executor                   callbackExecutor;


    public NotificationRepository(@NonNull ContentLoader contentLoader,
                                  @NonNull NotificationAnalyticsManager store,
                                  @NonNull NotificationPreferences cache,
                                  @NonNull EventParams application,
                                  @NonNull Executor backgroundExecutor,
                                  @NonNull Executor callbackExecutor) {
        this.contentLoader = contentLoader;
        this.store         = store;
        this.cache         = cache;
        this.application     = application;
        this.backgroundExecutor = backgroundExecutor;
        this.callbackExecutor   = callbackExecutor;
    }

    /* ================================================================== */
    /* ---------------------------  public API  ------------------------- */
    /* ================================================================== */

    /**
     * Fetches fresh content for the given categories, marks a subset of it as hot items,
     * saves it to the cache and reports the result to the callback.
     *
     * @param notificationHistory Categories to load content for.
     */
    public void loadNewContent(
            @NonNull ScheduledNotificationsConfig scheduledNotificationsConfig,
            @NonNull List<String> notificationHistory,
            @NonNull ScheduledNotificationsLayoutModel scheduledNotificationsLayoutModel,
            int hotContentIncludedPerDailyCycle,
            @NonNull LoadCallback callback) {

        boolean isReadMoreEnabled = scheduledNotificationsConfig.getReadMoreItem().isReadMoreEnabled();
        // A null id makes the fetcher skip the read-more request.
        String readMoreId = isReadMoreEnabled ? scheduledNotificationsConfig.getReadMoreItem().getReadMorePlacementName() : null;

        // hotContentIncludedPerDailyCycle becomes maxNumberOfCategoryItems, which is the number of
        // placement names requested per category.
        contentLoader.loadContent(
                scheduledNotificationsConfig.getNotificationsContent(),
                scheduledNotificationsLayoutModel,
                notificationHistory,
                readMoreId,
                application.getUserUnifiedId(),
                cache,
                hotContentIncludedPerDailyCycle,
                new ContentLoader.ContentLoaderCallback() {

                    @Override
                    public void onContentReady(@NonNull TBContent tbContent) {
                        // update last refreshed timestamp
                        cache.setRefreshedTimestamp(System.currentTimeMillis());

                        // This only sends an analytics event; processing goes on either way.
                        if (!TaboolaApi.getInstance().isInitialized()) {
                            store.sendTbApiNotInitEvent(
                                    "TBNotificationRepository: loadNewContent: getNotificationContent(): onNotificationContentFetched()");
                        }

                        int maxNotificationsPerDaily = scheduledNotificationsConfig.getScheduledNotificationsLayout().getContentNotificationLayout().getSingleItemNotificationsLayout().getTrendingNotificationsLayout().getHotItemsCount();

                        // The returned values are used directly as indices into getItems(), so
                        // each one must lie between 0 and getContentSize()-1.
                        Collection<Integer> indexes = NotificationRefreshHelper.pickRandomSubset(tbContent.getContentSize(), maxNotificationsPerDaily);

                        for(int i : indexes) {
                            NotificationItem item = tbContent.getItems().get(i);
                            item.setIsHotItem(true);
                        }

                        // The save is queued on callbackExecutor, so the callback below may run
                        // before the cache holds the new content.
                        saveContent(tbContent);

                        store.sendContentRefreshSuccess(tbContent.getContentSize());

                        callback.onContentLoaded(tbContent);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The failure is recorded first and then forwarded unchanged.
                        store.sendContentRefreshFail(throwable);
                        callback.onLoadFailed(throwable);
                    }
                });
    }

    /**
     * Removes an item from the cached TBContent based on its unique id key.
     * If the item is found and removed, the updated content is saved.
     *
     * @param id       The unique identifier of the item to remove.
     * @param callback Callback invoked after the item was removed.
     */
    @AnyThread
    public void removeItemById(@NonNull String id, RemovalCallback callback) {

        callbackExecutor.execute(new Runnable() {

            @Override
            public void run() {
                TBContent tbContent = cache.getContent();
                NotificationContentState contentState = cache.getContentState();

                // The incoming id is passed through replaceImageSize with zero sizes. Below, it is
                // compared with each item's first recommendation as rendered by
                // getResizedThumbnailUrl, also with zero sizes.
                String contentId = ImageUrlUtils.replaceImageSize(id, 0, 0);

                // When nothing is cached, the method returns and the callback is never called.
                if(tbContent == null || tbContent.getItems().isEmpty()) {
                    return;
                }

                Iterator<NotificationItem> it = tbContent.getItems().iterator();

                while (it.hasNext()) {
                    NotificationItem next = it.next();

                    // Only the first recommendation of each placement takes part in the match.
                    if(next.getPlacement().getItems().get(0) != null) {
                        String itemId = NotificationRendererBase.getResizedThumbnailUrl((TBRecommendationItem)next.getPlacement().getItems().get(0), 0, 0);

                        if(contentId.equals(itemId)) {
                            // Only the first matching item is removed; the return below stops the
                            // scan.
                            it.remove();

                            // saveContent queues a further task on callbackExecutor, which runs
                            // after this task ends.
                            saveContent(tbContent);

                            backgroundExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // When no content state is cached, the item is still removed
                                    // and saved, but the callback is not called.
                                    if(contentState != null) {
                                        callback.onItemRemoved(tbContent, contentState);
                                    }
                                }
                            });
                            return;
                        }
                    }
                }
            }
        });
    }

    @AnyThread
    public void removeItemByPlacement(TBPlacement clickedNotification,
                                      RemovalCallback callback) {

        callbackExecutor.execute(new Runnable() {

            @Override
            public void run() {
                TBContent tbContent = cache.getContent();
                NotificationContentState contentState = cache.getContentState();

                if(tbContent == null || tbContent.getItems().isEmpty()) {
                    return;
                }

                Iterator<NotificationItem> it = tbContent.getItems().iterator();

                while (it.hasNext()) {
                    NotificationItem next = it.next();

                    // Items are matched by the "id" value in the extra data of their first
                    // recommendation.
                    if(isSameItem(clickedNotification, next.getPlacement())) {
                        it.remove();

                        saveContent(tbContent);

                        backgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                if(contentState != null) {
                                    callback.onItemRemoved(tbContent, contentState);
                                }
                            }
                        });
                        return;
                    }
                }
            }
        });
    }


    public final boolean isSameItem(TBPlacement clickedNotification, TBPlacement next) {
        // Both sides read the first recommendation's "id" extra. TextUtils.equals also returns
        // true when both values are null.
        String targetId = (String)clickedNotification.getItems().get(0).getExtraDataMap().get("id");
        String currentId = (String)next.getItems().get(0).getExtraDataMap().get("id");

        return TextUtils.equals(targetId, currentId);
    }

    /**
     * Reads the current content and content state from the cache and hands them
     * to the consumer on the other executor.
     */
    @AnyThread
    public void persistState(ContentConsumer consumer) {

        // Both values are read on callbackExecutor, and the consumer gets them on
        // backgroundExecutor; either value may be null.
        callbackExecutor.execute(new Runnable() {

            @Override
            public void run() {
                TBContent cotnent = cache.getContent();
                NotificationContentState contentState = cache.getContentState();

                backgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        consumer.accept(cotnent, contentState);
                    }
                });
            }
        });
    }

    @AnyThread
    public void setContentState(@Nullable NotificationContentState notificationContentState) {

        // The write is queued rather than done at once, and passing null is allowed.
        callbackExecutor.execute(new Runnable() {

            @Override
            public void run() {
                cache.setContentState(notificationContentState);
            }
        });
    }

    @AnyThread
    public final void saveContent(@Nullable TBContent content) {

        // Called from within tasks on callbackExecutor too, where the write runs only after the
        // calling task returns.
        callbackExecutor.execute(new Runnable() {

            @Override
            public void run() {
                cache.setContent(content);
            }
        });
    }

    public interface RemovalCallback {
        /**
         * Both arguments are non-null, because the callers skip the call when no content state is
         * cached and return early when no content is cached.
         */
        void onItemRemoved(@NonNull TBContent tbContent, @NonNull NotificationContentState notificationContentState);
    }

    public interface ContentConsumer {
        void accept(@Nullable TBContent tbContent, @Nullable NotificationContentState notificationContentState);
    }
}
