// Stand-in store behind the Play Billing stand-in (not part of the real library): it starts empty,
// so every user is unpaid. Only a test's own calls give it products or report a purchase.
package com.android.billingclient.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class StandInBilling {
    private static final List<SkuDetails> products = new ArrayList<>();
    private static final Set<String> purchaseTokens = new HashSet<>();
    private static final Set<String> acknowledgedTokens = new HashSet<>();
    private static final List<BillingClient> clients = new ArrayList<>();
    private static final List<String> flows = new ArrayList<>();

    private StandInBilling() {
    }

    /** Test call: the store offers this product from now on. */
    public static synchronized void addProduct(SkuDetails details) {
        products.add(details);
    }

    /**
     * Test call: the user bought something; every connected client's listener hears of it on the
     * main thread, as after a finished purchase flow.
     */
    public static void reportPurchase(final Purchase purchase) {
        final List<BillingClient> targets;
        synchronized (StandInBilling.class) {
            purchaseTokens.add(purchase.getPurchaseToken());
            targets = new ArrayList<>(clients);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (BillingClient client : targets) {
                if (client.purchasesListener != null) {
                    client.purchasesListener.onPurchasesUpdated(
                            new BillingResult(BillingClient.BillingResponseCode.OK, ""),
                            Collections.singletonList(purchase));
                }
            }
        });
    }

    /** The products whose purchase flow the app launched, in order. */
    public static synchronized List<String> flows() {
        return new ArrayList<>(flows);
    }

    public static synchronized boolean isAcknowledged(String purchaseToken) {
        return acknowledgedTokens.contains(purchaseToken);
    }

    /** Test call: back to an empty store (connected clients stay connected). */
    public static synchronized void reset() {
        products.clear();
        purchaseTokens.clear();
        acknowledgedTokens.clear();
        flows.clear();
    }

    static synchronized List<SkuDetails> products() {
        return new ArrayList<>(products);
    }

    static synchronized void flowLaunched(String sku) {
        flows.add(sku);
    }

    static synchronized boolean acknowledge(String purchaseToken) {
        if (!purchaseTokens.contains(purchaseToken)) {
            return false;
        }
        acknowledgedTokens.add(purchaseToken);
        return true;
    }

    static synchronized void connected(BillingClient client) {
        if (!clients.contains(client)) {
            clients.add(client);
        }
    }

    static synchronized void disconnected(BillingClient client) {
        clients.remove(client);
    }
}
