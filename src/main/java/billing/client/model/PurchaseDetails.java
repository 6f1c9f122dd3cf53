/*
 * Room row for one purchase, keyed by its purchase token; the sku_id index serves BillingDao's
 * check for whether any purchase exists for a SKU.
 */
package billing.client.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "billing_purchase_details",
        indices = {@Index("sku_id")})
public class PurchaseDetails {

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "purchase_token")
    public String purchaseToken = "";

    @NonNull
    @ColumnInfo(name = "order_id")
    public String orderId = "";

    @NonNull
    @ColumnInfo(name = "sku_id")
    public String skuId = "";

    // Primitive, so it is never null and stays 0 until set.
    @ColumnInfo(name = "purchase_time")
    public long purchaseTime;
}
