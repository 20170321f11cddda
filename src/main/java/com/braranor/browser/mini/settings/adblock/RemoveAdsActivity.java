package com.braranor.browser.mini.settings.adblock;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.braranor.browser.northamerica.R;
import com.braranor.commonview.base.BaseStatusBarActivity;

import java.util.ArrayList;
import java.util.List;

import billing.purchase.BillingManager;
import billing.purchase.PurchaseAdapter;

/**
 * The "remove ads" screen of the menu: lists the remove-ads products the billing part offers; a
 * purchase acknowledged by the billing client turns ads off (bus event 2305, AdManager).
 */
public class RemoveAdsActivity extends BaseStatusBarActivity {

    public PurchaseAdapter adapter;
    public final List<SkuDetails> products = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_remove_ads;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText(R.string.remove_ads_title);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView list = findViewById(R.id.purchase_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PurchaseAdapter();
        list.setAdapter(adapter);
        // With no cached products the billing part answers twice (subscriptions, then in-app),
        // each reply with only its own products, so the replies are added up.
        BillingManager.getInstance().queryRemoveAdsProducts(this, reply -> runOnUiThread(() -> {
            // A null reply adds nothing, but the adapter is still handed the list gathered so far.
            if (reply != null) {
                products.addAll(reply);
            }
            // The same list instance is passed on every reply.
            adapter.setProducts(products);
        }));
    }
}
