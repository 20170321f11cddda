package billing.purchase;

import d.b.a.a.n;

import java.util.List;

/**
 * Receives product details; some callers pass null when the query fails.
 */
public interface ProductsCallback {
    void onProductsLoaded(List<n> productDetailsList);
}
