/*
 * Supplies the rows of the widget's collection view from the items list. loadItems gets the
 * session through WidgetSessionLoader, fetches recommendations, appends the first placement's
 * items of each category, and then asks TBHomeScreenWidget to redraw. onDataSetChanged clears the
 * list once the refresh interval has passed. It loads again only when the shared offline flag is
 * set, the list is empty and the network is up. Row 0 uses the big layout and the other rows use
 * the small one, with thumbnails loaded synchronously through Picasso.
 */
package app.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Binder;
import android.widget.AdapterView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.annotation.RequiresApi;

import com.squareup.picasso.Picasso;
import com.cyratra.android.api.TBPlacement;
import com.cyratra.android.api.TBRecommendationItem;
import com.cyratra.android.plus.home.screen.widget.TBHomeScreenWidget;
import com.cyratra.android.plus.home.screen.widget.WidgetConfig;
import com.cyratra.android.plus.home.screen.widget.util.RoundedCornersTransformation;

import app.sdk.core.DeviceStateUtils;
import app.sdk.core.NotificationRendererBase;
import app.ui.drawable.Dimens;
import app.ui.drawable.Ids;
import app.ui.drawable.Layouts;

import taboola.recommendations.RecommendationsFetcher.FetchCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RequiresApi(21)
public class WidgetRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    public static final String TAG = WidgetRemoteViewsFactory.class.getSimpleName();
    /**
     * Static, so all instances share it; it is set when the device is offline at creation and
     * after a fetch delivers placements or fails.
     */
    public static boolean offline = false;

    /**
     * Filled by fetch callbacks and read by the adapter methods; results are appended, and the
     * list empties only when onDataSetChanged finds it stale.
     */
    public List<TBRecommendationItem> items = new ArrayList<>();
    public Context context;

    public WidgetRemoteViewsFactory(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
        if (DeviceStateUtils.isNetworkConnected(context)) {
            offline = false;
            loadItems();
        } else {
            offline = true;
        }
    }

    @Override
    public void onDataSetChanged() {
        final long identityToken = Binder.clearCallingIdentity();
        Binder.restoreCallingIdentity(identityToken);
        WidgetSessionLoader.load(new WidgetSession.Callback() {
            @Override
            public void onLoaded(WidgetSession session) {
                WidgetPreferences preferences = session.getPreferences();
                WidgetConfig config = session.getConfig();
                long lastRefreshTimestamp = preferences.getLastRefreshTimestamp();

                // Example: last refresh 1,000 ms, interval 600,000 ms, now 700,000 ms gives
                // 699,000 > 600,000, so the list is cleared. A timestamp never stored reads back
                // as the current time, which does not count as stale.
                if (isStale(lastRefreshTimestamp, config.getRefreshIntervalMs(), System.currentTimeMillis())) {
                    items.clear();
                }

                // Continues only when the offline flag is set and the list is empty; otherwise the
                // current rows are kept.
                if (!isOffline() || !items.isEmpty()) {
                    return;
                }

                if (DeviceStateUtils.isNetworkConnected(context)) {
                    reload();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // no session available, nothing to refresh
            }
        });
    }

    @Override
    public void onDestroy() {
        // Called when the last RemoteViewsAdapter that is associated with this factory is unbound.
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // Positions with no matching item give no view; with three items, position 3 fails because
        // 3 < 3 + 1.
        if (position == AdapterView.INVALID_POSITION || items.isEmpty() || items.size() < position + 1) {
            return null;
        }

        final RemoteViews rv;
        final TBRecommendationItem item = items.get(position);
        final Map<String, String> attr = item.getExtraDataMap();
        if (position == 0) {
            rv = createBigView(position, item, attr);
        } else {
            rv = createSmallView(position, item, attr);
        }

        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // One type for the big first row, one for the small rows.
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * The image request uses the full system display width and the big height dimension. Picasso's
     * get blocks until the bitmap loads; on failure the stack trace is printed and the row shows
     * no image. The fill-in intent is merged into the collection's click template when the row is
     * tapped.
     */
    public final RemoteViews createBigView(int position, TBRecommendationItem item, Map<String, String> attr) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), Layouts.layout_widget_item_big);
        bindTexts(item, attr, rv, Ids.brandingTv, Ids.timeTv, Ids.titleTv);

        int height = (int) context.getResources().getDimension(Dimens.tbn_widget_item_image_big_height);
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(20, 7);
        int weight = Resources.getSystem().getDisplayMetrics().widthPixels;
        String imageUrl = NotificationRendererBase.getResizedThumbnailUrl(item, weight, height);

        try {
            Bitmap bitmap = Picasso.get().load(imageUrl).transform(transformation).get();
            rv.setImageViewBitmap(Ids.widget_itemIv, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent clickIntent = createClickIntent(position, item);
        rv.setOnClickFillInIntent(Ids.widget_item_bigContainer, clickIntent);
        return rv;
    }

    public final RemoteViews createSmallView(int position, TBRecommendationItem item, Map<String, String> attr) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), Layouts.layout_widget_item_small);
        bindTexts(item, attr, rv, Ids.brandingTv, Ids.timeTv, Ids.titleTv);

        int height = (int) context.getResources().getDimension(Dimens.tbn_widget_item_image_small_height);
        // Width also reads the small height dimension, so the requested thumbnail is square.
        int weight = (int) context.getResources().getDimension(Dimens.tbn_widget_item_image_small_height);
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(15, 2);
        String imageUrl = NotificationRendererBase.getResizedThumbnailUrl(item, weight, height);

        try {
            Bitmap bitmap = Picasso.get().load(imageUrl).transform(transformation).get();
            rv.setImageViewBitmap(Ids.widget_itemIv, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent clickIntent = createClickIntent(position, item);
        rv.setOnClickFillInIntent(Ids.widget_item_smallContainer, clickIntent);
        return rv;
    }

    /**
     * Each category contributes the items of its first placement; for example, categories with 3
     * and 2 items add 5 rows. With zero rows afterwards, the widget is told to show its
     * no-new-items message, and an update broadcast makes it redraw.
     */
    public final void loadItems() {
        WidgetSessionLoader.load(new WidgetSession.Callback() {
            @Override
            public void onLoaded(WidgetSession session) {
                session.fetchData(new FetchCallback() {
                    @Override
                    public void onSuccess(Map<String, List<TBPlacement>> tbPlacements) {
                        // Returns without changing the offline flag or notifying the widget.
                        if (tbPlacements == null || tbPlacements.isEmpty()) {
                            return;
                        }

                        List<TBPlacement> cachedTbPlacements = tbPlacements.entrySet().iterator().next().getValue();
                        for (Map.Entry<String, List<TBPlacement>> placements : tbPlacements.entrySet()) {
                            TBPlacement firstPlacement = placements.getValue().get(0);
                            items.addAll(firstPlacement.getItems());
                        }

                        TBHomeScreenWidget.showNoNewItemsMessage = items.size() < 1;
                        TBHomeScreenWidget.sendUpdateBroadcast(getContext());

                        setOffline(true);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        setOffline(true);
                    }
                });
            }

            @Override
            public void onError(Throwable throwable) {
                setOffline(true);
            }
        });
    }

    private void reload() {
        loadItems();
    }

    /**
     * Branding and title come from the extra-data entries branding and name; the time text is the
     * creation time formatted relative to now.
     */
    public final void bindTexts(TBRecommendationItem item, Map<String, String> attr, RemoteViews rv, int brandingId, int timesId, int textId) {
        rv.setTextViewText(brandingId, attr.get("branding"));
        CharSequence time = NotificationRendererBase.getRelativeCreated(item, attr.get("name"));
        rv.setTextViewText(timesId, time);
        rv.setTextViewText(textId, attr.get("name"));
    }

    /**
     * Carries the item's placement and the tapped row position, so a click can be traced to its
     * item.
     */
    public final Intent createClickIntent(int position, TBRecommendationItem item) {
        Intent intent = new Intent();
        intent.putExtra("widget_placement", item.getPlacement());
        intent.putExtra("widget_clicked_item_position", position);
        return intent;
    }

    /**
     * Strictly greater: a gap exactly equal to the interval is not yet stale.
     */
    public final boolean isStale(long lastRefreshTimestamp, long refreshIntervalMs, long currentTimeMillis) {
        return (currentTimeMillis - lastRefreshTimestamp) > refreshIntervalMs;
    }

    private Context getContext() {
        return context;
    }

    private static boolean setOffline(boolean value) {
        return offline = value;
    }

    private static boolean isOffline() {
        return offline;
    }
}
