/*
 * Callback for billing events: a text message for the user, or a Purchase that was updated.
 */
package lib.common.core.billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;

public interface PurchaseListener {
    void onBillingMessage(@NonNull String message);

    void onPurchaseUpdated(Purchase purchase);
}
