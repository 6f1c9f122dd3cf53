/*
 * Fetches the whole product feed and keeps only the entries whose category number equals the asked
 * category id. Each kept entry becomes a ProductData built from its English name, icon and package
 * name. The callback gets the filtered list on success and an empty list on a request error, so a
 * row with no products and a failed request look the same to the caller.
 */
package app.store.product.loader;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.norrinia.conversation.nav.Nav;
import com.norrinia.conversation.ui.other.adapter.ProductData;
import com.norrinia.conversation.ui.other.viewhodel.ProductCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the product feed and hands each category row its products.
 */
public class ProductLoader {

    public void loadProducts(String categoryId, ProductCallback callback) {
        // Each call downloads the full feed. The category id doubles as the request tag, so a
        // caller can cancel the requests for one row by that id.
        AndroidNetworking.get(new Nav().getPhraseUrl() + "newVersionProduct")
                .setTag(categoryId)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject json) {
                        List<ProductData> products = new ArrayList<>();
                        JSONArray data = json.optJSONArray("data");
                        // A missing or non-array "data" key ends the loop at once, which yields an
                        // empty list.
                        for (int i = 0; data != null && i < data.length(); i++) {
                            JSONObject item = data.optJSONObject(i);
                            // The number is compared as text. An item with category 4 matches the
                            // id "4" but never "04", and an item with no category reads as 0.
                            if (String.valueOf(item.optInt("category")).equals(categoryId)) {
                                products.add(new ProductData(item.optString("name_english"),
                                        item.optString("icon"), item.optString("package_name")));
                            }
                        }
                        callback.onProductsLoaded(products);
                    }

                    @Override
                    public void onError(ANError anError) {
                        // An error yields an empty list, so the row simply shows no products.
                        callback.onProductsLoaded(new ArrayList<>());
                    }
                });
    }
}
