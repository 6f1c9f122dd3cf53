/*
 * Implements BillingDao directly on a RoomDatabase. The constructor prepares two insert-or-replace
 * adapters and one shared delete statement, and each method runs its SQL on the caller's thread
 * after Room's transaction check. Writes run inside a transaction that commits only when the
 * statement finishes without throwing. Reads bind the SKU id, turn the first cursor row into a
 * result or null, and close the cursor and release the pooled query in finally.
 */
package billing.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import billing.client.model.PurchaseDetails;
import billing.client.model.SkuDetails2;

import java.util.List;

public final class BillingDaoImpl implements BillingDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<SkuDetails2> __insertionAdapterOfSkuDetails2;

    private final EntityInsertionAdapter<PurchaseDetails> __insertionAdapterOfPurchaseDetails;

    /**
     * Compiled once and reused through acquire and release, so each deleteAllPurchases call must
     * hand the statement back in finally, even when execution throws.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllPurchases;

    public BillingDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Column order in this INSERT matches bind indexes 1 to 4; changing one without the other
        // writes values into the wrong columns. OR REPLACE means a SkuDetails2 with an existing
        // sku_id overwrites that row.
        this.__insertionAdapterOfSkuDetails2 = new EntityInsertionAdapter<SkuDetails2>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `billing_sku_details` (`sku_id`,`sku_type`,`sku_price`,`original_json`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SkuDetails2 value) {
                // The fields default to empty strings, so bindNull runs only when a caller has
                // explicitly assigned null to a field.
                if (value.skuId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.skuId);
                }
                if (value.skuType == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.skuType);
                }
                if (value.skuPrice == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.skuPrice);
                }
                if (value.originalJson == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.originalJson);
                }
            }
        };
        this.__insertionAdapterOfPurchaseDetails = new EntityInsertionAdapter<PurchaseDetails>(__db) {
            @Override
            public String createQuery() {
                // Keyed by purchase_token, so inserting the same purchase again replaces its row,
                // while different tokens for one SKU each keep their own row.
                return "INSERT OR REPLACE INTO `billing_purchase_details` (`purchase_token`,`order_id`,`sku_id`,`purchase_time`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PurchaseDetails value) {
                if (value.purchaseToken == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.purchaseToken);
                }
                if (value.orderId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.orderId);
                }
                if (value.skuId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.skuId);
                }
                // purchaseTime is a primitive long, so it is bound on every insert, and an unset
                // value is stored as 0.
                stmt.bindLong(4, value.purchaseTime);
            }
        };
        this.__preparedStmtOfDeleteAllPurchases = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM billing_purchase_details";
                return _query;
            }
        };
    }

    @Override
    public void deleteAllPurchases() {
        // Room throws here if this blocking call is made from inside a suspending transaction; the
        // check runs before the statement is acquired.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPurchases.acquire();
        // The delete runs in its own transaction; endTransaction commits only if
        // setTransactionSuccessful was reached, so an exception leaves the table unchanged.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllPurchases.release(_stmt);
        }
    }

    @Override
    public SkuDetails2 getSkuDetails(String skuID) {
        final String _sql = "select * from billing_sku_details where sku_id = ?";
        // Borrows a pooled query sized for one argument, which release returns in finally. A null
        // skuID binds NULL, and because sku_id = NULL never matches, the method then returns null.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (skuID == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, skuID);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once, so the column order of SELECT * does not
            // matter; a missing column throws instead of filling the wrong field.
            final int _cursorIndexOfSkuId = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_id");
            final int _cursorIndexOfSkuType = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_type");
            final int _cursorIndexOfSkuPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_price");
            final int _cursorIndexOfOriginalJson = CursorUtil.getColumnIndexOrThrow(_cursor, "original_json");
            final SkuDetails2 _result;
            // sku_id is the primary key, so at most one row matches; an id never passed to
            // insertSkuDetails yields no row and a null result.
            if (_cursor.moveToFirst()) {
                _result = new SkuDetails2();
                _result.skuId = _cursor.getString(_cursorIndexOfSkuId);
                _result.skuType = _cursor.getString(_cursorIndexOfSkuType);
                _result.skuPrice = _cursor.getString(_cursorIndexOfSkuPrice);
                _result.originalJson = _cursor.getString(_cursorIndexOfOriginalJson);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Boolean hasPurchase(String skuID) {
        // EXISTS yields one row holding 0 or 1, so in practice the result is true or false; for
        // example, two purchases for one SKU still give 1, hence true.
        final String _sql = "select exists(select * from billing_purchase_details where sku_id = ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (skuID == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, skuID);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Boolean _result;
            if (_cursor.moveToFirst()) {
                final Integer _tmp;
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(0);
                }
                // Any nonzero integer maps to true and 0 maps to false.
                _result = _tmp == null ? null : _tmp != 0;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insertSkuDetails(List<SkuDetails2> skus) {
        __db.assertNotSuspendingTransaction();
        // The whole list is written in one transaction: if any row fails, none of the list is
        // kept, and an empty list commits nothing.
        __db.beginTransaction();
        try {
            __insertionAdapterOfSkuDetails2.insert(skus);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertPurchaseDetails(List<PurchaseDetails> purchaseDetails) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // As with SKUs, the list is all-or-nothing, and each row whose purchase_token already
            // exists is replaced.
            __insertionAdapterOfPurchaseDetails.insert(purchaseDetails);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
