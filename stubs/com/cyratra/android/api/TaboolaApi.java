// Stand-in for the outer recommendations SDK's native API (SDK not served). Recommendations are
// fetched over HTTP from https://trc.cyratra.com/{publisher}/trc/3/json (the stand-in server
// answers with what a run gives it) in the form
// {"placements":[{"name":"...","items":[{"id":"...","name":"...","url":"...",...}]}]}.
package com.cyratra.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import com.cyratra.android.TaboolaInterfaceComponent;
import com.cyratra.android.monitor.TBSdkFeature;
import com.cyratra.lightnetwork.protocols.http.HttpError;
import com.cyratra.lightnetwork.protocols.http.HttpManager;
import com.cyratra.lightnetwork.protocols.http.HttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;

public class TaboolaApi implements TaboolaInterfaceComponent {

    private static final Map<String, TaboolaApi> INSTANCES = new HashMap<>();

    private final HttpManager httpManager = new HttpManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Handler visibilityHandler;
    private boolean initialized;
    public Context context;
    public String publisherName;
    public String apiKey;
    public final Map<String, String> extraProperties = new HashMap<>();
    public TaboolaOnClickListener onClickListener;
    public SparseArray<TBSdkFeature> sdkFeatures = new SparseArray<>();
    public final List<String> reportedEvents = new CopyOnWriteArrayList<>();

    public static TaboolaApi getInstance() {
        return getInstance("");
    }

    public static synchronized TaboolaApi getInstance(String accountId) {
        TaboolaApi api = INSTANCES.get(accountId);
        if (api == null) {
            api = new TaboolaApi();
            INSTANCES.put(accountId, api);
        }
        return api;
    }

    public TaboolaApi init(Context context, String publisherName, String apiKey, Map<String, String> extraProperties) {
        this.context = context.getApplicationContext();
        this.publisherName = publisherName;
        this.apiKey = apiKey;
        if (extraProperties != null) {
            this.extraProperties.putAll(extraProperties);
        }
        initialized = true;
        return this;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setExtraProperties(Map<String, String> extraProperties) {
        this.extraProperties.putAll(extraProperties);
    }

    public void setOnClickListener(TaboolaOnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setSdkFeatures(SparseArray<TBSdkFeature> sdkFeatures) {
        this.sdkFeatures = sdkFeatures;
    }

    public synchronized Handler getVisibilityMonitoringHandler() {
        if (visibilityHandler == null) {
            HandlerThread thread = new HandlerThread("TaboolaApiVisibility");
            thread.start();
            visibilityHandler = new Handler(thread.getLooper());
        }
        return visibilityHandler;
    }

    public void fetchRecommendations(TBRecommendationsRequest request, final TBRecommendationRequestCallback callback) {
        if (!initialized) {
            callback.onRecommendationsFailed(new IllegalStateException("TaboolaApi not initialized"));
            return;
        }
        HttpUrl.Builder url = HttpUrl.parse("https://trc.cyratra.com/").newBuilder()
                .addPathSegment(publisherName).addPathSegments("trc/3/json")
                .addQueryParameter("apiKey", apiKey)
                .addQueryParameter("sourceUrl", request.sourceUrl)
                .addQueryParameter("sourceType", request.sourceType);
        for (TBPlacementRequest placementRequest : request.placementRequests) {
            url.addQueryParameter("placement", placementRequest.name + ":" + placementRequest.recCount);
        }
        if (request.userUnifiedId != null) {
            url.addQueryParameter("userUnifiedId", request.userUnifiedId);
        }
        if (request.viewId != null) {
            url.addQueryParameter("viewId", request.viewId);
        }
        httpManager.get(url.build().toString(), new HttpManager.NetworkResponse() {
            @Override
            public void onResponse(HttpResponse response) {
                try {
                    final TBRecommendationsResponse result = parse(response.mMessage);
                    mainHandler.post(() -> callback.onRecommendationsFetched(result));
                } catch (Exception e) {
                    mainHandler.post(() -> callback.onRecommendationsFailed(e));
                }
            }

            @Override
            public void onError(HttpError error) {
                mainHandler.post(() -> callback.onRecommendationsFailed(new Exception(error.toString())));
            }
        });
    }

    private static TBRecommendationsResponse parse(String body) throws Exception {
        TBRecommendationsResponse response = new TBRecommendationsResponse();
        JSONArray placements = new JSONObject(body).getJSONArray("placements");
        for (int i = 0; i < placements.length(); i++) {
            JSONObject placement = placements.getJSONObject(i);
            ArrayList<TBRecommendationItem> items = new ArrayList<>();
            JSONArray jsonItems = placement.optJSONArray("items");
            for (int j = 0; jsonItems != null && j < jsonItems.length(); j++) {
                JSONObject jsonItem = jsonItems.getJSONObject(j);
                HashMap<String, String> fields = new HashMap<>();
                for (Iterator<String> keys = jsonItem.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    fields.put(key, jsonItem.getString(key));
                }
                items.add(new TBRecommendationItem(fields));
            }
            String name = placement.getString("name");
            response.getPlacementsMap().put(name, new TBPlacement(name, items));
        }
        return response;
    }
}
