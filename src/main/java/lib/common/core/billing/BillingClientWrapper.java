/*
 * Builds a Play Billing client on creation and connects right away. Once setup succeeds, it
 * queries the one in-app product's details and the purchases already owned. Product details go
 * into the SKU table and purchases replace the purchase table, both on the disk executor. Each
 * purchase is then posted to the listener on the main thread. New purchases from launchPurchase
 * arrive later through onPurchasesUpdated and take the same storePurchases path.
 */
package lib.common.core.billing;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.norrinia.conversation.billing.room.database.BillingRoomDatabase;
import com.norrinia.conversation.data.room.AppExecutors;

import billing.client.model.PurchaseDetails;
import billing.client.model.SkuDetails2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Connects Play Billing, caches the product's details and the purchases in the InAppBilling
 * tables, and reports each purchase to the listener on the main thread.
 */
public class BillingClientWrapper implements PurchasesUpdatedListener {
    private static final String PRODUCT_ID = "com.norrinia.conversation.korean.product";

    private final BillingClient billingClient;
    private final BillingRoomDatabase database;
    private final PurchaseListener listener;
    /**
     * Moves purchase reports from the disk thread back to the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClientWrapper(Application application, PurchaseListener listener) {
        this.listener = listener;
        this.database = BillingRoomDatabase.getInstance(application);
        this.billingClient = BillingClient.newBuilder(application).setListener(this)
                .enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Both queries need a connected client, so they run only after setup reports
                    // OK; a failed setup stores and reports nothing.
                    querySkuDetails();
                    storePurchases(billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // The listener receives a text message; this class does not restart the
                // connection.
                listener.onBillingMessage("billing disconnected");
            }
        });
    }

    public static BillingClientWrapper create(Application application, PurchaseListener listener) {
        return new BillingClientWrapper(application, listener);
    }

    /**
     * Returns this same wrapper, not the underlying BillingClient.
     */
    public BillingClientWrapper getClient() {
        return this;
    }

    /**
     * The result comes back later through onPurchasesUpdated, not from this call.
     */
    public void launchPurchase(Activity activity, SkuDetails skuDetails) {
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Cancelled or failed flows, and a null list, leave the stored purchases untouched.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            storePurchases(purchases);
        }
    }

    private void querySkuDetails() {
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(PRODUCT_ID))
                .setType(BillingClient.SkuType.INAPP).build(), (result, skuDetailsList) -> {
            // A failed query can hand back a null list; nothing is written then.
            if (skuDetailsList == null) {
                return;
            }
            List<SkuDetails2> rows = new ArrayList<>();
            for (SkuDetails details : skuDetailsList) {
                SkuDetails2 row = new SkuDetails2();
                row.skuId = details.getSku();
                row.skuType = details.getType();
                row.skuPrice = details.getPrice();
                row.originalJson = details.getOriginalJson();
                rows.add(row);
            }
            // Room forbids database access on the main thread by default, hence the disk executor.
            AppExecutors.getInstance().getDiskIOExecutor().execute(() -> database.billingDao().insertSkuDetails(rows));
        });
    }

    /**
     * Replaces the stored purchases with these, then reports each one.
     */
    private void storePurchases(List<Purchase> purchases) {
        List<PurchaseDetails> rows = new ArrayList<>();
        for (Purchase purchase : purchases) {
            PurchaseDetails row = new PurchaseDetails();
            row.purchaseToken = purchase.getPurchaseToken();
            row.orderId = purchase.getOrderId();
            row.skuId = purchase.getSku();
            row.purchaseTime = purchase.getPurchaseTime();
            rows.add(row);
        }
        AppExecutors.getInstance().getDiskIOExecutor().execute(() -> {
            // Delete and insert run in one executor task, so the table ends up holding only the
            // latest list; an empty list clears it.
            database.billingDao().deleteAllPurchases();
            database.billingDao().insertPurchaseDetails(rows);
            for (Purchase purchase : purchases) {
                // Each purchase is reported only after the table is written, so the listener can
                // already read it from the database.
                mainHandler.post(() -> listener.onPurchaseUpdated(purchase));
            }
        });
    }
}
