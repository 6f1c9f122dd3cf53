/*
 * Stand-in for Google Play Billing (com.android.billingclient.api); a billing service is not rebuilt
 * here. Only the members BillingClientWrapper and BaseActivity call. It lists the one product of
 * this app and reports no purchase: a purchase flow ends as cancelled, unpaid. Only a test's own
 * call to recordTestPurchase records one.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class BillingClient {
    public static final String PRODUCT_ID = "com.norrinia.conversation.korean.product";

    /** Purchases and connected clients, by installation (application context). */
    private static final Map<Context, List<Purchase>> PURCHASES = new WeakHashMap<>();
    private static final Map<Context, List<BillingClient>> CLIENTS = new WeakHashMap<>();

    private final Context application;
    private final PurchasesUpdatedListener listener;

    public @interface SkuType {
        String INAPP = "inapp";
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.application = context.getApplicationContext();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * For tests only: records a purchase of sku and reports it to the connected clients.
     */
    public static void recordTestPurchase(Context context, String sku) {
        Context application = context.getApplicationContext();
        Purchase purchase = new Purchase("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + sku
                + "\",\"orderId\":\"order-" + sku + "\",\"purchaseTime\":" + System.currentTimeMillis() + "}", "");
        List<BillingClient> clients;
        synchronized (PURCHASES) {
            PURCHASES.computeIfAbsent(application, k -> new ArrayList<>()).add(purchase);
            clients = new ArrayList<>(CLIENTS.getOrDefault(application, new ArrayList<>()));
        }
        for (BillingClient client : clients) {
            client.listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases(application));
        }
    }

    private static List<Purchase> purchases(Context application) {
        synchronized (PURCHASES) {
            return new ArrayList<>(PURCHASES.getOrDefault(application, new ArrayList<>()));
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        synchronized (PURCHASES) {
            CLIENTS.computeIfAbsent(application, k -> new ArrayList<>()).add(this);
        }
        // Setup reports OK at once, inside this call. The Play library binds to the Play Store
        // first and calls back later, so here code after startConnection already runs connected.
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            if (PRODUCT_ID.equals(sku)) {
                try {
                    details.add(new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"" + params.getSkuType()
                            + "\",\"price\":\"$1.99\",\"title\":\"Remove ads\"}"));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    /**
     * skuType is ignored and every recorded purchase is returned, whereas the library returns only
     * purchases of the requested type.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), purchases(application));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult cancelled = new BillingResult(BillingResponseCode.USER_CANCELED);
        listener.onPurchasesUpdated(cancelled, null);
        return cancelled;
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * No checks are made here. The library's build throws when no listener was set or
         * enablePendingPurchases was not called; this one accepts both.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
