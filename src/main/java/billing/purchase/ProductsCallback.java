/*
 * Receives loaded product details, or null when a product query fails.
 */
package billing.purchase;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface ProductsCallback {
    void onProductsLoaded(List<SkuDetails> productDetailsList);
}
