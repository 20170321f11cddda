/*
 * Keeps one shared BillingClient connection and uses it to load subscription and in-app product
 * details, launch purchases and acknowledge completed ones. Work asked for while the client isn't
 * ready is stored as a ConnectedAction and run by onBillingSetupFinished once setup succeeds; the
 * queued call re-enters the caller's method, which then finds the client ready. The first
 * successful setup also caches product details in productMap, which querySubscriptions and
 * queryRemoveAdsProducts read before falling back to a live query. Purchase updates are logged to
 * analytics, and each newly bought, unacknowledged purchase is acknowledged, which sets the static
 * paid flag and posts a bus event.
 */
package billing.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.braranor.commontools.analytics.UmeAnalytics;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.braranor.commontools.logger.UmeLogger;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import app.resources.strings.BrowserCore;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as both the purchase listener and the connection-state listener for the client built in
 * startConnection, so all of that client's callbacks come back to this object.
 */
public class BillingManager implements PurchasesUpdatedListener, BillingClientStateListener {
    /**
     * Null until startConnection builds a client, and set back to null after a failed setup or a
     * service disconnect; isReady checks for null as well as the client's own state.
     */
    public BillingClient billingClient;
    /**
     * Product details keyed by product id, filled only by loadAllProducts and never cleared; once
     * it has any entry, the two query methods answer from it without a live query.
     */
    public HashMap<String, SkuDetails> productMap = new HashMap<>();

    /**
     * Work to run after the next setup finishes; it is cleared whether setup succeeds or fails, so
     * a failed setup drops it.
     */
    public ConnectedAction pendingAction;
    /**
     * Created eagerly when the class loads; getInstance returns this same object on every call.
     */
    public static BillingManager instance = new BillingManager();
    /**
     * Last response code recorded by onBillingSetupFinished; it starts at 2, not 0, so the first
     * setup result is always recorded, and isConnected treats 0 as connected.
     */
    public static int connectionState = 2;

    public static BillingManager getInstance() {
        return instance;
    }

    public static boolean isLegacyBilling() {
        return false;
    }

    /**
     * Set only from an acknowledged purchase the billing client reported; ads stay on until then.
     */
    public static boolean paid;

    public static boolean isPaid() {
        return paid;
    }

    /**
     * Returns the value it was given, so a caller can assign and test in one expression.
     */
    public static boolean setPaid(boolean paid) {
        BillingManager.paid = paid;
        return paid;
    }


    /**
     * Unlike isReady, this reads only the stored setup code, which onBillingServiceDisconnected
     * leaves unchanged.
     */
    public static boolean isConnected() {
        return connectionState == 0;
    }

    // 记录购买事件
    public final void logPurchaseEvent(BillingResult billingResult, List<Purchase> list) {
        // Keys are numbered from 1 per purchase: two purchases give productId1, orderId1,
        // dateTime1, then productId2, orderId2, dateTime2. A null list still logs the event, with
        // an empty bundle.
        if (billingResult == null)
            return;

        // Response code 0 is the library's OK code; every other code, including a user cancel, is
        // logged as a failure.
        String eventName = (billingResult.getResponseCode() == 0) ? "vpn_pay_success" : "vpn_pay_failed";
        Bundle bundle = new Bundle();

        if (list != null) {
            int cnt = 1;
            for (Purchase purchase : list) {
                // Concatenating with an empty string turns a null id into the text null instead of
                // throwing.
                bundle.putString("productId" + cnt, "" + purchase.getSku());
                bundle.putString("orderId" + cnt, "" + purchase.getOrderId());

                // Purchase time is in epoch milliseconds; Date.toString renders it in the device's
                // default time zone.
                Date date = new Date(purchase.getPurchaseTime());
                bundle.putString("dateTime" + cnt, date.toString());
                cnt++;
            }
        }

        UmeAnalytics.logEvent(BrowserCore.getInstance().getAppContext(), eventName, bundle);
    }

    public final void queryPurchases() {
        try {
            // Returns early without a client or before a setup has reported 0.
            if (billingClient == null || !isConnected()) {
                return;
            }
            System.currentTimeMillis();
            List<Purchase> list = getPurchases();

            for (Purchase purchase : list) {
                if (purchase.getPurchaseState() == 1) {
                    purchase.getPurchaseState();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Connects with no follow-up action queued.
     */
    public void connect(Context context) {
        startConnection(context, null);
    }

    public void startConnection(Context context, ConnectedAction connectedAction) {
        // action 连接之后要做的事
        // An action already waiting is kept: both run, in order, once connected.
        if (connectedAction != null) {
            ConnectedAction waiting = pendingAction;
            // Example: with action A already waiting and B passed in, the pending action becomes
            // one that runs A and then B.
            pendingAction = waiting == null ? connectedAction : () -> { waiting.execute(); connectedAction.execute(); };
        }

        // 已有客户端正在连接时不重复连接
        if (billingClient == null || billingClient.isReady()) {
            // A new client is built only when none exists or the current one is ready; a client
            // that exists but isn't ready yet is left alone, and the queued action waits for its
            // setup callback. The application context keeps the client from holding on to an
            // Activity that was passed in.
            BillingClient.Builder paramsBuilder = BillingClient.newBuilder(context.getApplicationContext());
            // The builder requires pending purchases to be enabled before build succeeds.
            paramsBuilder.enablePendingPurchases();
            paramsBuilder.setListener(this);
            billingClient = paramsBuilder.build();
            // The setup result arrives later in onBillingSetupFinished; until then isReady stays
            // false.
            billingClient.startConnection(this);
        }
    }

    public boolean isReady() {
        return billingClient != null && billingClient.isReady();
    }

    public void queryPurchasesWhenReady(final Context context) {
        // When not ready, this queues a call to itself, so after setup it re-enters, finds the
        // client ready and queries.
        if (!isReady()) {
            UmeLogger.e("BillingManager", "billingClient is not ready yet,try to start!");
            startConnection(context, () -> {
                queryPurchasesWhenReady(context);
            });
        } else {
            queryPurchases();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        if (billingResult == null) {
            return;
        }

        // 记录一下购买事件
        logPurchaseEvent(billingResult, list);

        // 否则只处理购买成功的
        if (billingResult.getResponseCode() != 0) {
            return;
        }

        // 如果已经存在未确认的订单，那么还是需要再走一次确认订阅的流程
        for (Purchase purchase : list) {
            // State 1 is PURCHASED in the library's PurchaseState; pending purchases and ones
            // already acknowledged are skipped, so paid isn't set from them here.
            if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
                AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        // 确认成功
                        if (billingResult.getResponseCode() == 0) {
                            if (purchase.getPurchaseState() == 1) {
                                BillingManager.setPaid(true);
                            }
                            UmeLogger.e("BillingManager", "确认购买成功！");
                        } else {
                            UmeLogger.e("BillingManager", "确认购买失败！" + billingResult.getResponseCode() + ",msg=" + billingResult.getDebugMessage());
                        }

                        // Posted after every acknowledgement attempt, success or failure; paid is
                        // already set by this point when the outcome was a success.
                        BusEvent buyEvent = new BusEvent(2305);
                        AppBus.getInstance().post(buyEvent);
                    }
                };
                AcknowledgePurchaseParams.Builder paramsBuilder = AcknowledgePurchaseParams.newBuilder();
                paramsBuilder.setPurchaseToken(purchase.getPurchaseToken());
                AcknowledgePurchaseParams params = paramsBuilder.build();

                // One acknowledge call is made per qualifying purchase; each reply comes to its
                // own listener, which is tied to that purchase.
                billingClient.acknowledgePurchase(params, listener);
            }
        }
    }

    public List<Purchase> getPurchases() {
        if (billingClient == null || !isConnected()) {
            return new ArrayList<>();
        }

        return new ArrayList<>();
    }

    public void purchaseProduct(Activity activity, SkuDetails productDetails) {
        // When not ready, the purchase waits for the connection, as a product query does.
        if (!isReady()) {
            startConnection(activity, () -> purchaseProduct(activity, productDetails));
            return;
        }
        BillingFlowParams.Builder params = BillingFlowParams.newBuilder();
        params.setSkuDetails(productDetails);
        // The activity hosts the purchase screen; the outcome arrives later in onPurchasesUpdated,
        // not here.
        billingClient.launchBillingFlow(activity, params.build());
    }

    public void querySubscriptions(Context context, ProductsCallback productsCallback) {
        // The cached path returns monthly, quarterly and yearly only, skipping test-titled
        // products, and calls back synchronously; weekly never appears here because
        // loadAllProducts doesn't cache it.
        if (productMap.size() > 0) {
            List<SkuDetails> list = new ArrayList<>();
            addIfValid(list, productMap.get("subs_monthly"));
            addIfValid(list, productMap.get("subs_quarterly"));
            addIfValid(list, productMap.get("subs_yearly"));
            productsCallback.onProductsLoaded(list);
        } else {
            // Without a cache, weekly is included, and the library's list goes straight to the
            // callback unfiltered and uncached, or null on failure.
            List<String> list = new ArrayList<>();
            list.add("subs_weekly");
            list.add("subs_monthly");
            list.add("subs_quarterly");
            list.add("subs_yearly");
            querySubscriptionsByIds(context, list, productsCallback);
        }

    }

    public final void querySubscriptionsByIds(Context context, List<String> skuList, ProductsCallback productsCallback) {
        querySkuDetails(context, skuList, "subs", productsCallback);
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        if (connectionState != 0) {
            // if the connection state changed from an error state to a successful state,
            // query purchases and load the products
            connectionState = billingResult.getResponseCode();
            if (billingResult.getResponseCode() == 0) {
                queryPurchases();
                loadAllProducts(BrowserCore.getInstance().getAppContext());
            }
        }

        // Pending work runs only on success, after the product load above has been started.
        if (billingResult.getResponseCode() == 0) {
            if (pendingAction != null) {
                pendingAction.execute();
            }
        } else {
            long millis = System.currentTimeMillis();
            try {
                // On failure the client is ended and dropped, so the next startConnection builds a
                // fresh one; any exception from ending it is ignored.
                billingClient.endConnection();
            } catch (Exception e) {
            }
            billingClient = null;
        }
        // Cleared after both outcomes, so actions queued before a failed setup are discarded
        // rather than retried.
        pendingAction = null;
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Only the client is dropped; connectionState keeps its last value, and the next call that
        // checks isReady reconnects.
        billingClient = null;
    }

    /**
     * Skips null and any product whose title contains test in any letter case, such as Test Plan.
     */
    public final void addIfValid(List<SkuDetails> list, SkuDetails product) {
        if (product != null) {
            String title = product.getTitle();
            if (!title.toLowerCase().contains("test")) {
                list.add(product);
            }
        }
    }

    /**
     * 打开谷歌的订阅管理页面
     */
    public static void openSubscriptionManagement(Activity activity) {
        // Any exception, such as no app being able to handle the view intent, is ignored.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/account/subscriptions")));
        } catch (Exception e) {

        }
    }

    public void queryRemoveAdsProducts(Context context, ProductsCallback productsCallback) {
        // The cached path lists year, month and then life.
        if (productMap.size() > 0) {
            List<SkuDetails> list = new ArrayList<>();
            addIfValid(list, productMap.get("remove_ads_year"));
            addIfValid(list, productMap.get("remove_ads_month"));
            addIfValid(list, productMap.get("remove_ads_life"));
            productsCallback.onProductsLoaded(list);
        } else {
            // Without a cache, two independent queries run, so the callback can be called twice,
            // each time with only that query's list or with null, in whichever order the replies
            // arrive.
            List<String> list = new ArrayList<>();
            list.add("remove_ads_year");
            list.add("remove_ads_month");
            querySubscriptionsByIds(context, list, productsCallback);

            List<String> inAppList = new ArrayList<>();
            inAppList.add("remove_ads_life");
            queryInAppProducts(context, inAppList, productsCallback);
        }
    }

    /**
     * When not ready, this re-enters through a queued action with the same arguments. On a
     * non-zero response the callback receives null rather than an empty list, and a null callback
     * is allowed.
     */
    public final void querySkuDetails(Context context, List<String> skuList, String skuType, ProductsCallback productsCallback) {
        if (!isReady()) {
            startConnection(context, () -> {
                querySkuDetails(context, skuList, skuType, productsCallback);
            });
            return;
        }
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList);
        params.setType(skuType);
        billingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailsList) -> {
            if (billingResult.getResponseCode() == 0) {
                if (productsCallback != null) productsCallback.onProductsLoaded(skuDetailsList);
            } else {
                if (productsCallback != null) productsCallback.onProductsLoaded(null);
            }
        });
    }

    public final void queryInAppProducts(Context context, List<String> list, ProductsCallback productsCallback) {
        querySkuDetails(context, list, "inapp", productsCallback);
    }

    /**
     * Subscriptions and the in-app product need separate queries because each SkuDetailsParams
     * carries one type. Results are merged into productMap by id; a failed or empty reply leaves
     * earlier entries in place, and nothing is ever removed.
     */
    public final void loadAllProducts(Context context) {
        List<String> list = new ArrayList<>();
        list.add("remove_ads_year");
        list.add("remove_ads_month");
        list.add("subs_monthly");
        list.add("subs_quarterly");
        list.add("subs_yearly");
        querySubscriptionsByIds(context, list, new ProductsCallback() {
            @Override
            public void onProductsLoaded(List<SkuDetails> productDetailsList) {
                if (productDetailsList != null && productDetailsList.size() >= 1) {
                    // 按产品 ID 缓存产品详情
                    for (SkuDetails productDetails : productDetailsList) {
                        productMap.put(productDetails.getSku(), productDetails);
                    }
                }
            }
        });
        List<String> inAppList = new ArrayList<>();
        inAppList.add("remove_ads_life");
        queryInAppProducts(context, inAppList, new ProductsCallback() {
            @Override
            public void onProductsLoaded(List<SkuDetails> list) {
                if (list != null && list.size() >= 1) {
                    // 按产品 ID 缓存产品详情
                    for (SkuDetails productDetails : list) {
                        productMap.put(productDetails.getSku(), productDetails);
                    }
                }
            }
        });
    }

}
