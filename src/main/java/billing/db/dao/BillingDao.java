/*
 * Room DAO for the billing cache: batch inserts of SKU and purchase rows that replace on conflict,
 * a wipe of all purchases, and lookups by SKU id that read cached details or test whether the SKU
 * was bought.
 */
package billing.db.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import billing.client.model.PurchaseDetails;
import billing.client.model.SkuDetails2;

import java.util.List;

@Dao
public interface BillingDao {


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSkuDetails(@NonNull List<SkuDetails2> skuDetails);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPurchaseDetails(@NonNull List<PurchaseDetails> purchaseDetails);

    @Query("DELETE FROM billing_purchase_details")
    void deleteAllPurchases();

    @Nullable
    @Query("select * from billing_sku_details where sku_id = :skuID")
    SkuDetails2 getSkuDetails(@NonNull String skuID);

    /**
     * Nullable only because the return type is boxed; EXISTS itself yields 0 or 1.
     */
    @Nullable
    @Query("select exists(select * from billing_purchase_details where sku_id = :skuID)")
    Boolean hasPurchase(@NonNull String skuID);
}
