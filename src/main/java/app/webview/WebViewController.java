/*
 * Connects one WebView to the script running in its page. Native code sends events to the page by
 * building taboolaBridge.emit(...) calls and running them through evaluateJs. The page calls back
 * through an InjectedObject that is exposed under the name taboolaNative. Events emitted before
 * onJsReady are held in pendingEmits and replayed once the script reports ready. attachWebView
 * starts the sequence: it installs the interface and then calls registerWebView, which hooks up
 * the scroll observer and announces registration. Layout, scroll and a trailing runnable push
 * visible-bounds JSON to the page. When the SDK monitor is enabled, per-placement UUIDs, a
 * Messenger and main-thread posts forward monitor reports. release tears all of this down and
 * nulls the WebView.
 */
package app.webview;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import app.config.model.ExtraPropertyMapper;

import com.cyratra.android.Taboola;
import com.cyratra.android.api.TaboolaOnClickListener;
import com.cyratra.android.global_components.advertisingid.AdvertisingIdInfo;
import com.cyratra.android.global_components.network.NetworkManager;
import com.cyratra.android.js.InjectedObject;
import com.cyratra.android.js.OnRenderListener;
import com.cyratra.android.js.OnResizeListener;
import com.cyratra.android.js.TaboolaJs;
import com.cyratra.android.listeners.TaboolaUpdateContentListener;
import com.cyratra.android.utils.ExtraProperty;
import com.cyratra.android.utils.SdkDetailsHelper;

import app.taboola.bridge.WebViewObserver;
import d.p.a.util.DataUtils;
import d.p.a.util.GdprUtils;
import d.p.a.util.Logger;
import d.p.a.util.MapUtils;
import d.p.a.util.ViewRectUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Its onScrollChanged is reached through the WebViewObserver that initWebViewObserver creates and
 * passes this instance to.
 */
public class WebViewController implements ViewTreeObserver.OnScrollChangedListener {

    public static final String TAG = WebViewController.class.getSimpleName();
    public WebViewObserver webViewObserver;
    public InjectedObject jsInterface;
    public WebView webView;
    /**
     * Set true by registerWebView and false again by release.
     */
    public boolean webViewRegistered;
    public String pageUrl;
    /**
     * Overwritten with a freshly loaded configuration on every getDeviceData call.
     */
    public String taboolaConfig;
    /**
     * Gates notifyExternalRects; while this is false, layout and scroll changes send nothing to
     * the page.
     */
    public boolean externalRectsEnabled;
    // cache last rect json
    public JSONObject nativeWindowRect;
    public boolean enableHorizontalScroll; // from App - extra params
    public boolean usedInTaboolaWidget = false; // from App - extra params
    public String mediatedVia; // from App - extra params
    /**
     * Copied key by key into the device data JSON after device and user_opt_out, so a param with
     * either name replaces them. taboolaConfig and the consent keys are written later and win over
     * params with the same names.
     */
    public Map<String, String> extraParams; // from App - extra params
    public boolean disableLocationCollection;
    public boolean visibleCheckHiddenWidget;

    public NetworkManager networkManager;
    public AdvertisingIdInfo advertisingIdInfo;
    public TaboolaOnClickListener clickListener;
    public OnResizeListener resizeListener;
    public OnRenderListener renderListener;
    public TaboolaUpdateContentListener updateContentListener;

    /**
     * Once true, emitEvent runs script directly instead of queueing.
     */
    public boolean jsReady;
    /**
     * Queue of events sent before the page was ready. It is keyed by event name, so a second emit
     * of the same event replaces the earlier args. Replay follows HashMap order, not call order.
     */
    public Map<String, String> pendingEmits;
    /**
     * Bound to the main looper, so every posted report and runnable runs on the UI thread. release
     * clears everything still queued on it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Gives each placement name one stable random UUID for all monitor reports about it.
     */
    public HashMap<String, String> placementUuids = new HashMap<>();
    /**
     * Time of the last scroll that was forwarded, in milliseconds, used by onScrollChanged to
     * throttle.
     */
    public long lastScrollTime = 0L;

    /**
     * Stays null unless the monitor is enabled; the monitor calls receive it as is either way.
     */
    public Messenger messenger;
    public Runnable scrollRunnable;
    /**
     * Null until applyPlacementParams first runs; after that it holds the parsed flag.
     */
    public Boolean allowNonOrganicClickOverride = null;

    public WebViewController(WebView webView,
                      NetworkManager networkManager, AdvertisingIdInfo advertisingIdInfo) {
        this.webView = webView;
        this.networkManager = networkManager;
        this.advertisingIdInfo = advertisingIdInfo;
        webView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A layout reported at all-zero coordinates sends nothing; any non-zero edge, for
                // example right 1080, triggers a bounds event.
                if (left != 0 || top != 0 || right != 0 || bottom != 0) {
                    notifyExternalRects();
                }
            }
        });
        // Trailing update that sends the resting position after onScrollChanged has throttled
        // intermediate scrolls.
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                if (WebViewController.this.webView != null) {
                    notifyExternalRects();
                }
            }
        };
        if (isSdkMonitorEnabled()) {
            // Creating the handler inside a main-looper post binds the no-argument Handler
            // constructor to the main looper even when this constructor runs on another thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    messenger = new Messenger(new WebViewMessageHandler(WebViewController.this));
                }
            });
        }
    }

    /**
     * Holds the controller weakly, so a messenger kept elsewhere does not keep it alive; messages
     * arriving after collection are dropped.
     */
    public static class WebViewMessageHandler extends Handler {
        public final WeakReference<WebViewController> webViewRef;

        public WebViewMessageHandler(WebViewController webViewController) {
            webViewRef = new WeakReference<>(webViewController);
        }

        @Override
        public void handleMessage(Message msg) {
            WebViewController controller = webViewRef.get();
            if (controller != null) {
                switch (msg.what) {
                    case 291: {
                        String placementName = msg.getData().getString("PLACEMENT_NAME_BUNDLE_KEY");
                        // A null name emits the event with no argument rather than a null literal.
                        controller.emitEvent("highlightPlacement", placementName == null ? null : JSONObject.quote(placementName));
                        break;
                    }
                    case 231: {
                        // Sends two script arguments: the placement name as a quoted string or
                        // null, then the properties as a literal.
                        controller.emitEvent("editProperties", toJsStringLiteral(msg.getData().getString("PLACEMENT_NAME_BUNDLE_KEY")) + "," + toJsJsonLiteral(msg.getData().getString("WEB_NEW_PROPERTIES_JSON_BUNDLE_KEY")));
                        break;
                    }
                }
            }
        }

        private static String toJsStringLiteral(String value) {
            return value == null ? "null" : JSONObject.quote(value);
        }

        /**
         * Objects and arrays pass through as script literals; anything else becomes a quoted
         * string. For example '{"a":1}' stays as written, while '5' becomes "5" in quotes, and
         * text that fails to parse is logged and then quoted.
         */
        private static String toJsJsonLiteral(String json) {
            if (json == null) {
                return "null";
            }
            try {
                Object value = new JSONTokener(json).nextValue();
                if (value instanceof JSONObject || value instanceof JSONArray) {
                    return value.toString();
                }
            } catch (JSONException e) {
                Logger.error(TAG, "editProperties :: " + e.toString());
            }
            return JSONObject.quote(json);
        }
    }

    public OnRenderListener getRenderListener() {
        return renderListener;
    }

    public OnResizeListener getResizeListener() {
        return resizeListener;
    }

    public TaboolaUpdateContentListener getUpdateContentListener() {
        return updateContentListener;
    }

    /**
     * Picks one of two fixed SDK names from usedInTaboolaWidget. The name feeds device data and
     * every monitor report.
     */
    public String getSdkName() {
        return usedInTaboolaWidget ? "Taboola Android SDK" : "Taboola Android SDK - JS";
    }

    public String getPageUrl() {
        return pageUrl;
    }

    /**
     * Produces {"webViewRect":..., "nativeWindowRect":...}. On a JSONException it logs and returns
     * whatever was added so far, possibly "{}".
     */
    public String getVisibleBounds() {
        JSONObject rects = new JSONObject();
        try {
            rects.put("webViewRect", ViewRectUtils.getViewRect(webView));
            if (nativeWindowRect == null) {
                nativeWindowRect = ViewRectUtils.getScreenRect();
            }
            rects.put("nativeWindowRect", nativeWindowRect);
        } catch (JSONException e) {
            Logger.error(TAG, "getVisibleBounds :: " + e.toString());
        }
        return rects.toString();
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Creates the observer at most once, so repeated registrations do not add this listener twice.
     */
    public final void initWebViewObserver() {
        if (webViewObserver == null) {
            webViewObserver = new WebViewObserver(webView);
            webViewObserver.addListener(this);
        }
    }

    public boolean isWebViewRegistered() {
        return webViewRegistered;
    }

    public boolean isSdkMonitorEnabled() {
        return TaboolaJs.getInstance().isSdkMonitorEnabled();
    }

    public final void notifyExternalRects() {
        if (webView != null && externalRectsEnabled) {
            emitEvent("notifyExternalRects", getVisibleBounds());
        }
    }

    /**
     * Example: a scroll at t=1000 (last 0) is sent, sets last to 1000 and schedules the trailing
     * update for 1500. Scrolls at 1300 or exactly 1500 are skipped, and one at 1501 sends again.
     */
    @Override
    public void onScrollChanged() {
        long currentTime = System.currentTimeMillis();
        // allow one update within 0.5s maximum
        if (lastScrollTime + 500 < currentTime) {
            notifyExternalRects();
            lastScrollTime = currentTime;
            // Removing before posting keeps at most one trailing runnable queued.
            handler.removeCallbacks(scrollRunnable);
            handler.postDelayed(scrollRunnable, 500);
        }
    }

    public void notifyAttachedToWindow() {
        emitEvent("onAttachedToWindow", null);
    }

    /**
     * The observer is created before the page is told it is registered.
     */
    public final void registerWebView() {
        initWebViewObserver();
        webViewRegistered = true;
        emitEvent("webviewRegistered", null);
    }

    public void refreshContent() {
        emitEvent("refreshContent", null);
    }

    /**
     * Must run before registration. If the WebView has no context, it logs and returns without
     * installing the interface, and registerWebView is never reached.
     */
    public void attachWebView() {
        Context webViewContext = webView.getContext();

        if(webViewContext == null) {
            Logger.logException(TAG, "registerWebView, WebView is not attached ", new Exception());
            return;
        }

        jsInterface = new InjectedObject(webViewContext, this, networkManager);
        webView.addJavascriptInterface(jsInterface, "taboolaNative");

        // When a() returns null or empty, a lookup runs first and either callback registers.
        // Otherwise registration happens immediately.
        if (TextUtils.isEmpty(advertisingIdInfo.a())) {
            advertisingIdInfo.a(webViewContext, new AdvertisingIdInfo.AdvertisingIdCallback() {
                @Override
                public void onIdRetrieved(String advertisingId) {
                    // The WebView may have been released while the lookup was running.
                    if (webView != null) {
                        registerWebView();
                    }
                }

                @Override
                public void onIdUnavailable() {
                    if (webView != null) {
                        registerWebView();
                    }
                }
            });
        }

        else {
            registerWebView();
        }
    }

    public void scrollToTop() {
        evaluateJs("document.body.scrollTop = 0;");
    }

    public Boolean getAllowNonOrganicClickOverride () {
        return allowNonOrganicClickOverride;
    }

    public void showProgressBar() {
        evaluateJs("taboolaProgressBarShow()");
    }

    /**
     * The handler is cleared before webView is nulled, which drops pending scroll runnables,
     * monitor posts and the delayed device-data report. Afterwards emitEvent and evaluateJs do
     * nothing. attachWebView, fetchContent and getDeviceData read webView without a check, so they
     * require a call before this.
     */
    public void release() {
        webViewRegistered = false;
        if (webViewObserver != null) {
            webViewObserver.detach();
            webViewObserver = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        webView.removeJavascriptInterface("taboolaNative");
        if (jsInterface != null) {
            jsInterface.clearDependencies();
            jsInterface = null;
        }
        scrollRunnable = null;
        resizeListener = null;
        renderListener = null;
        webView = null;
    }

    public void updateContent() {
        emitEvent("updateContent", null);
    }

    public void notifyUpdateContentCompleted() {
        // Posted so the completion callback runs on the main looper whatever thread calls this.
        handler.post(new Runnable() {
            @Override
            public void run() {
                TaboolaJs.getInstance().updateContentCompleted(WebViewController.this);
            }
        });
    }

    /**
     * Checks for a context before emitting, in the same way attachWebView does.
     */
    public void fetchContent() {
        Context webViewContext = webView.getContext();

        if (webViewContext == null) {
            Logger.logException(TAG, "fetchContent, WebView is not attached ", new Exception());
            return;
        }

        emitEvent("fetchRbox", null);
    }

    /**
     * Builds the JSON that the page reads at startup: SDK details, the a() value ("undefined" when
     * empty), extra params, the current config, consent data and the scroll flag. A JSONException
     * stops filling but still returns what was built.
     */
    public String getDeviceData() {
        final JSONObject json = new JSONObject();
        Context webViewContext = webView.getContext();
        final JSONObject sdkDetailsJson = SdkDetailsHelper.createSdkDetailsJSON(webViewContext, mediatedVia, getSdkName(), disableLocationCollection);
        String device = advertisingIdInfo.a();
        try {
            json.put("additional_data", sdkDetailsJson);
            json.put("device", TextUtils.isEmpty(device) ? "undefined" : device);
            json.put("user_opt_out", advertisingIdInfo.b());

            if (extraParams != null) {
                for (Map.Entry<String, String> stringEntry : extraParams.entrySet()) {
                    json.put(stringEntry.getKey(), stringEntry.getValue());
                }
            }

            taboolaConfig = Taboola.getTaboolaImpl().loadAndGetConfigManager().getConfigurationAsJsonString();

            json.put("taboolaConfig", taboolaConfig);

            addGdprData(json);
            addCcpaData(json);
            addHorizontalScroll(json);
        } catch (JSONException e) {
            Logger.logException(TAG, "getDeviceData: fail " + e.toString(), e);
        }

        // The report runs a second later on the same object and adds mobileLoaderVersion, so the
        // string returned below never contains that key.
        if (isSdkMonitorEnabled()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reportDeviceData(json);
                }
            }, 1000);
        }
        return json.toString();
    }

    /**
     * The two checks are independent, so gdpr and gdprV2 can both appear. Any exception is logged
     * and swallowed so device data is still returned.
     */
    public final void addGdprData(JSONObject jsonObject) {
        try {
            if (webView != null) {
                Context context = webView.getContext().getApplicationContext();

                if (GdprUtils.isCmpPresent(context)) {
                    JSONObject gdprData = buildGdprJson(GdprUtils.isSubjectToGdpr(context), GdprUtils.getConsentString(context));
                    jsonObject.put("gdpr", gdprData);

                    String consentValue = "GDPRInfo | v1 detected | json = " + gdprData.toString();
                }

                if (GdprUtils.hasCmpSdkId(context)) {
                    JSONObject gdprData = buildGdprJson(GdprUtils.isGdprApplies(context), GdprUtils.getTcString(context));
                    jsonObject.put("gdprV2", gdprData);

                    String consentValue = "GDPRInfo | v2 detected | json = " + gdprData.toString();
                }
            }
        } catch (Exception e) {
            Logger.logException(TAG, e.getMessage(), e);
        }
    }

    public final JSONObject buildGdprJson(boolean gdprApplies, String consentData) throws JSONException {
        JSONObject json = new JSONObject();
        // cmpStatus is always the string "0" for both consent versions.
        json.put("cmpStatus", "0");
        json.put("gdprApplies", gdprApplies);
        json.put("consentData", consentData);
        return json;
    }

    /**
     * Adds ccpaPs only when the stored string is non-empty.
     */
    public final void addCcpaData(JSONObject jsonObject) throws JSONException {
        if (webView != null) {
            Context context = webView.getContext().getApplicationContext();
            String ccpaConsent = DataUtils.getUsPrivacyString(context);
            if (!TextUtils.isEmpty(ccpaConsent)) {
                jsonObject.put("ccpaPs", ccpaConsent);
            }
        }
    }

    /**
     * Does nothing once release has nulled webView. On KitKat and later the script result is
     * discarded; older versions run the script through a javascript: URL.
     */
    public void evaluateJs(final String js) {
        if(webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(js, null);
            } else {
                webView.loadUrl("javascript:" + js);
            }
        }
    }

    public void onJsReady() {
        // Set before the replay so the replayed emits go straight to evaluateJs instead of back
        // into the map being iterated.
        jsReady = true;
        if (pendingEmits != null) {
            for (Map.Entry<String, String> eventData : pendingEmits.entrySet()) {
                emitEvent(eventData.getKey(), eventData.getValue());
            }
        }
        pendingEmits = null;
    }

    public void updateAction(int activity, String jsonData) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", activity);
            // jsonData is stored as a string value, so action 2 with '{"x":1}' yields
            // {"action":2,"data":"{\"x\":1}"}, and the page must parse data itself.
            jsonObject.put("data", jsonData);
            emitEvent("updateAction", jsonObject.toString());
        } catch (JSONException e) {
            Logger.error(TAG, "UpdatePassedAction : " + e.getMessage());
        }
    }

    public void setPageUrl(String url) {
        pageUrl = url;
    }

    public void setExternalRectsEnabled(boolean enabled) {
        externalRectsEnabled = enabled;
    }

    /**
     * args is appended raw and must already be valid script text, while the event name goes inside
     * single quotes unescaped. For example refreshContent with null args becomes
     * taboolaBridge.emit('refreshContent').
     */
    public void emitEvent(String event, String args) {
        if (!jsReady) {
            if (pendingEmits == null) {
                pendingEmits = new HashMap<>();
            }
            pendingEmits.put(event, args);
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("taboolaBridge.emit('").append(event).append("'");
        if (args != null) {
            builder.append(",").append(args);
        }
        builder.append(")");
        evaluateJs(builder.toString());
    }

    /**
     * Changes the caller's map: cdns is reformatted, and two keys are removed so they do not reach
     * device data. Each flag keeps its current value when its key is absent. The first map is kept
     * by reference, and later maps are merged into it.
     */
    public void applyPlacementParams(Map<String, String> params) {
        // App Params
        usedInTaboolaWidget = MapUtils.getBooleanParam(params, "isUsedInTaboolaWidget", usedInTaboolaWidget);
        enableHorizontalScroll = MapUtils.getBooleanParam(params, "enableHorizontalScroll", enableHorizontalScroll);
        disableLocationCollection = MapUtils.getBooleanParam(params, ExtraPropertyMapper.toConfigKey(ExtraProperty.DISABLE_LOCATION_COLLECTION), disableLocationCollection);
        visibleCheckHiddenWidget = MapUtils.getBooleanParam(params, ExtraPropertyMapper.toConfigKey(ExtraProperty.VISIBLE_CHECK_HIDDEN_WIDGET), visibleCheckHiddenWidget);
        String cdns = params.get("cdns");
        if (cdns != null) {
            params.put("cdns", DataUtils.formatCdns(cdns));
        }
        params.remove(ExtraPropertyMapper.toConfigKey(ExtraProperty.DISABLE_LOCATION_COLLECTION));
        params.remove("enableHorizontalScroll");

        if (usedInTaboolaWidget) {
            // mediatedVia keeps its previous value when the widget flag is off.
            mediatedVia = params.get("mediatedVia");
        }

        // A missing key keeps the previous override, with null treated as false.
        allowNonOrganicClickOverride = MapUtils.getBooleanParam(params, "allowNonOrganicClickOverride", allowNonOrganicClickOverride != null && allowNonOrganicClickOverride.booleanValue());

        if (extraParams != null) {
            extraParams.putAll(params);
        } else {
            extraParams = params;
        }

    }

    public void reportMonitorStarted(final String placementName) {
        // Resolving the UUID on the caller's thread means the posted report and any later ones use
        // the same id.
        final String placeUuid = getPlacementUuid(placementName);
        handler.post(new Runnable() {
            @Override
            public void run() {
                TaboolaJs.getInstance().getSdkMonitorManager().b(placeUuid, getSdkName(), placementName, messenger);
            }
        });
    }

    public void reportMonitorFinished(final String placementName) {
        final String placeUuid = getPlacementUuid(placementName);
        handler.post(new Runnable() {
            @Override
            public void run() {
                TaboolaJs.getInstance().getSdkMonitorManager().a(placeUuid, getSdkName(), placementName, messenger);
            }
        });
    }

    /**
     * Runs synchronously and only when the monitor is enabled, unlike the posted monitor reports.
     */
    public void fetchPlacement(String placementName, HashMap<String, String> customFeedMap) {
        if (isSdkMonitorEnabled()) {
            String placeUuid = getPlacementUuid(placementName);
            TaboolaJs.getInstance().sendWebPlacementFetchContent(placeUuid, getSdkName(), placementName, customFeedMap);
        }
    }

    public void reportMonitorClosed(final String placementName) {
        final String placeUuid = getPlacementUuid(placementName);
        handler.post(new Runnable() {
            @Override
            public void run() {
                TaboolaJs.getInstance().getSdkMonitorManager().e(placeUuid);
            }
        });
    }

    public void reportMonitorInfo(final String placementName, final String type, final String info) {
        // Uses get rather than getPlacementUuid, so a placement seen for the first time reports a
        // null id.
        final String placeUuid = placementUuids.get(placementName);
        handler.post(new Runnable() {
            @Override
            public void run() {
                TaboolaJs.getInstance().getSdkMonitorManager().a(placeUuid, type, info);
            }
        });
    }

    public final void addHorizontalScroll(JSONObject jsonObject) throws JSONException {
        // Requires the WebView, the widget flag and the scroll flag to be true together.
        if (webView != null && usedInTaboolaWidget && enableHorizontalScroll) {
            jsonObject.put("enableHorizontalScroll", true);
        }
    }

    public final String getPlacementUuid(String placementName) {
        String placeUuid = placementUuids.get(placementName);
        if (placeUuid == null) {
            placeUuid = UUID.randomUUID().toString();
            placementUuids.put(placementName, placeUuid);
        }
        return placeUuid;
    }

    /**
     * Reads MOBILE_LOADER_VERSION from the page, stores "undefined" when the result is empty, then
     * reports. Before KitKat it reports without a version.
     */
    public final void reportDeviceData(final JSONObject json) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && webView != null) {
            webView.evaluateJavascript("(function() { return MOBILE_LOADER_VERSION; })();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String version) {
                    try {
                        json.put("mobileLoaderVersion", TextUtils.isEmpty(version) ? "undefined" : version);
                        TaboolaJs.getInstance().reportDeviceDataToMonitor(json.toString());
                    } catch (Exception e) {
                        Logger.logException(TAG, e.toString(), e);
                    }
                }
            });
        } else {
            TaboolaJs.getInstance().reportDeviceDataToMonitor(json.toString());
        }
    }

    public TaboolaOnClickListener getClickListener() {
        return clickListener;
    }

    public void reportUserAction2(final int userAction, final String userActionData) {
        // Posted so the report reaches the monitor on the main looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                TaboolaJs.getInstance().reportUserAction(userAction, userActionData);
            }
        });
    }

    public void setRenderListener(@Nullable OnRenderListener renderListener) {
        this.renderListener = renderListener;
    }

    public void setResizeListener(@Nullable OnResizeListener resizeListener) {
        this.resizeListener = resizeListener;
    }

    public void setClickListener(TaboolaOnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Silently ignored before attachWebView has created the interface and after release.
     */
    public void addJsInitObserver(JsInitDataObserver observer) {
        if (jsInterface != null) {
            jsInterface.addJsInitDataObserver(observer);
        }
    }

    public void setUpdateContentListener(TaboolaUpdateContentListener updateContentListener) {
        this.updateContentListener = updateContentListener;
    }
}
