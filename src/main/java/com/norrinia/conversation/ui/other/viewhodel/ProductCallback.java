/*
 * Fills one category row after its products load. It puts an inline adapter on the row's product
 * list, and each item shows the product name and an icon loaded with Picasso. A tap opens the
 * store page of the product's package. The list given to onProductsLoaded backs the adapter
 * directly, and each new call replaces the whole adapter.
 */
package com.norrinia.conversation.ui.other.viewhodel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversation.ui.other.adapter.ProductData;
import com.norrinia.conversation.utils.AppUtils;
import com.norrinia.conversationkorean.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Fills a category row with the products loaded for it; a product opens its store page.
 */
public class ProductCallback {
    private final ProductViewHodel holder;
    private final Context context;

    public ProductCallback(ProductViewHodel holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    /**
     * Builds a new adapter on every call, so the row always shows the latest list.
     */
    public void onProductsLoaded(List<ProductData> products) {
        holder.rvItemProduct.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract; child
                // views are looked up on each bind instead.
                return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder item, int position) {
                ProductData product = products.get(position);
                ((TextView) item.itemView.findViewById(R.id.title)).setText(product.name);
                // Picasso loads the icon asynchronously into the image view, which is reused as
                // rows recycle.
                Picasso.get().load(product.icon).into((ImageView) item.itemView.findViewById(R.id.icon));
                // The listener is set again on every bind, so a recycled view opens the product it
                // now shows.
                item.itemView.setOnClickListener(v -> AppUtils.openPlayStore(context, product.packageName));
            }

            @Override
            public int getItemCount() {
                return products.size();
            }
        });
    }
}
