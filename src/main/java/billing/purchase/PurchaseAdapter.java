/*
 * Shows purchasable products in a RecyclerView, one row per product, or a single empty-state row
 * when there are none. setProducts passes the given details through filterProducts, which fixes
 * their order, drops unknown ids and test-titled products, and records the monthly price that bind
 * later uses to work out savings for the quarterly and yearly plans. Each row shows a shortened
 * title, a price with any introductory or free-trial offer, the description and a savings badge.
 * Tapping buy hands the row's product to BillingManager.purchaseProduct, which connects first if
 * needed.
 */
package billing.purchase;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.browser.northamerica.R;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PurchaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds only filtered products; getItemCount and getItemViewType read it to choose between
     * product rows and the empty row.
     */
    public List<SkuDetails> products = new ArrayList<>();
    /**
     * Set by filterProducts from the product whose id contains subs_monthly, and not reset when a
     * later list lacks one; zero means no monthly price is known, which hides the savings badge.
     */
    public long monthlyPriceMicros; // 月费单价

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 没有产品的时候显示没有的界面
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.purchase_empty, parent, false);
            return new EmptyHolder(view);
        }

        // Any view type other than 2 gets a product row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.purchase_item, parent, false);
        return new ProductHolder(view);
    }

    public final ArrayList<SkuDetails> filterProducts(List<SkuDetails> products) {
        HashMap<String, SkuDetails> map = new HashMap<>();
        for (SkuDetails product : products) {
            String id = product.getSku();
            map.put(id, product);

            // save month price
            if (id.contains("subs_monthly")) {
                // If several ids contain subs_monthly, the last one in input order wins.
                monthlyPriceMicros = product.getPriceAmountMicros();
            }
        }

        ArrayList<SkuDetails> productList = new ArrayList<>();
        // Output order is fixed to weekly, monthly, quarterly, yearly, then the remove-ads year,
        // month and life products, whatever order the input had; other ids are dropped, and a
        // duplicate id keeps the last one seen.
        addIfValid(productList, map.get("subs_weekly"));
        addIfValid(productList, map.get("subs_monthly"));
        addIfValid(productList, map.get("subs_quarterly"));
        addIfValid(productList, map.get("subs_yearly"));
        addIfValid(productList, map.get("remove_ads_year"));
        addIfValid(productList, map.get("remove_ads_month"));
        addIfValid(productList, map.get("remove_ads_life"));
        return productList;
    }

    public final void addIfValid(ArrayList<SkuDetails> productList, SkuDetails product) {
        if (product != null && !isTestProduct(product)) {
            productList.add(product);
        }
    }

    public final boolean isTestProduct(SkuDetails productDetails) {
        String title = productDetails.getTitle();
        // Matches any letter case, so Test and TEST both count.
        return title.toLowerCase().contains("test");
    }


    @Override
    public int getItemCount() {
        // An empty list still reports one item: the empty row, which getItemViewType marks with
        // type 2.
        if (products.isEmpty()) {
            return 1;
        } else {
            return products.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (products.isEmpty()) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The empty row has nothing to bind.
        if (holder instanceof ProductHolder) {
            ProductHolder productHolder = (ProductHolder) holder;
            SkuDetails product = products.get(position);
            productHolder.bind(product);
        }
    }

    public void setProducts(List<SkuDetails> products) {
        // Cleared first, so a null argument leaves the list empty and shows the empty row.
        this.products.clear();
        if (products != null) {
            this.products.addAll(filterProducts(products));
        }
        // A full refresh rebinds every row, so the discounts use the monthly price just recorded.
        notifyDataSetChanged();
    }

    public static class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    public class ProductHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public TextView priceView;
        public TextView descView;
        public TextView discountView;
        public SkuDetails product;

        public ProductHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_title);
            priceView = itemView.findViewById(R.id.tv_price);
            descView = itemView.findViewById(R.id.tv_desc);
            discountView = itemView.findViewById(R.id.tv_discounts);
            // Only the buy view is clickable; the rest of the row ignores taps.
            itemView.findViewById(R.id.tv_buy).setOnClickListener(this);
        }

        public void bind(SkuDetails productDetails) {
            // Stored before the null check, so a null product makes onClick do nothing.
            this.product = productDetails;
            if (productDetails == null) {
                return;
            }

            // parse product title~
            String title = productDetails.getTitle();

            // Cuts the title at its first parenthesis, so Premium (Example) becomes Premium with
            // its trailing space kept; a parenthesis at index 0, or none at all, keeps the whole
            // title.
            int l = title.indexOf("(");
            String newTitle = title;
            if (l > 0) {
                newTitle = title.substring(0, l);
            }
            titleView.setText(newTitle);

            // product price
            priceView.setText(buildPriceText());

            // description
            descView.setText(productDetails.getDescription());

            // discount
            if (productDetails.getSku().equals("subs_quarterly")) {
                if (monthlyPriceMicros > 0) {
                    discountView.setVisibility(View.VISIBLE);
                    // Saving against three monthly payments, using integer division: quarterly
                    // 25,000,000 micros and monthly 10,000,000 give 2,500,000,000 / 30,000,000 =
                    // 83, so the badge reads Save 17%. A quarterly price above three months gives
                    // a negative number.
                    int discount = (int) (100 - (productDetails.getPriceAmountMicros() * 100 / (monthlyPriceMicros * 3)));
                    discountView.setText(String.format(Locale.getDefault(), "Save %d%%", discount));
                } else {
                    discountView.setVisibility(View.GONE);
                }
            } else if (productDetails.getSku().equals("subs_yearly")) {
                if (monthlyPriceMicros > 0) {
                    discountView.setVisibility(View.VISIBLE);
                    // The same sum against twelve months: yearly 90,000,000 and monthly 10,000,000
                    // give 9,000,000,000 / 120,000,000 = 75, so the badge reads Save 25%.
                    int discount = (int) (100 - (productDetails.getPriceAmountMicros() * 100 / (monthlyPriceMicros * 12)));
                    discountView.setText(String.format(Locale.getDefault(), "Save %d%%", discount));
                } else {
                    discountView.setVisibility(View.GONE);
                }
            } else {
                discountView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (product == null) {
                return;
            }

            // Requires the list's context to be an Activity itself; otherwise this cast throws.
            Activity parent = (Activity) itemView.getContext();
            // purchaseProduct waits for a connection when the client isn't ready.
            BillingManager.getInstance().purchaseProduct(parent, product);
        }

        public final CharSequence buildPriceText() {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // A positive value shows the current price followed by the original price struck
            // through at 80% size; otherwise, when the subscription period equals the free trial
            // period, "FREE" takes the place of the price.
            if (product.getIntroductoryPriceAmountMicros() > 0) {
                ssb.append(product.getIntroductoryPrice());
                SpannableString rawPrice = new SpannableString(product.getPrice());
                rawPrice.setSpan(new StrikethroughSpan(), 0, rawPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                rawPrice.setSpan(new RelativeSizeSpan(0.8f), 0, rawPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ssb.append(" ").append(rawPrice);
            } else {
                if (product.getSubscriptionPeriod().equals(product.getFreeTrialPeriod())) {
                    ssb.append("FREE");
                    SpannableString rawPrice = new SpannableString(product.getPrice());
                    rawPrice.setSpan(new StrikethroughSpan(), 0, rawPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    rawPrice.setSpan(new RelativeSizeSpan(0.8f), 0, rawPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    ssb.append(" ").append(rawPrice);
                } else {
                    ssb.append(product.getPrice());
                }
            }
            // Every branch ends with the currency code: an introductory $0.99 on a $4.99 plan in
            // USD reads $0.99 $4.99 USD, with $4.99 struck through and smaller.
            ssb.append(" ").append(product.getPriceCurrencyCode());
            return ssb;
        }
    }
}
