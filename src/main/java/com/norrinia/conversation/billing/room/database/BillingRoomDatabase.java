/*
 * Room database over two entity tables, sku details and purchase details, reached through
 * BillingDao. getInstance builds the database on its first call, storing it under the name
 * "InAppBilling", and returns the stored instance afterwards. The concrete subclass Room generates
 * supplies billingDao and the schema.
 */
package com.norrinia.conversation.billing.room.database;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import billing.client.model.PurchaseDetails;
import billing.client.model.SkuDetails2;
import billing.db.dao.BillingDao;

@Database(entities = {SkuDetails2.class, PurchaseDetails.class}, version = 1, exportSchema = false)
public abstract class BillingRoomDatabase extends RoomDatabase {

    private static final String tag = BillingRoomDatabase.class.getSimpleName();


    private static BillingRoomDatabase instance;

    private static final Object lock = new Object();

    public static BillingRoomDatabase getInstance(Context context) {

        if (instance == null) {
            synchronized (lock) {

                Log.d(tag, "Creating new database instance");
                // The application context is passed so the static instance does not keep the
                // calling activity alive.
                instance = Room.databaseBuilder(context.getApplicationContext(), BillingRoomDatabase.class, "InAppBilling").build();
            }
        }
        Log.d(tag, "Getting the database instance");
        return instance;
    }

    public abstract @NonNull
    BillingDao billingDao();
}
