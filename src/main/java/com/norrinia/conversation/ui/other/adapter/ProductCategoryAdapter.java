/*
 * Adapter for a list of category titles. Every holder gets the one shared ProductLoader when
 * created, and on bind it loads its title. Items must be given through setItems or updateItems
 * before the RecyclerView lays out, because getItemCount reads the list's size.
 */
package com.norrinia.conversation.ui.other.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversation.ui.other.viewhodel.ProductViewHodel;
import com.norrinia.conversationkorean.R;

import app.content.ContentRepository;
import app.store.product.loader.ProductLoader;

import java.util.List;

/**
 * One row per product category, each loading its products.
 */
public class ProductCategoryAdapter extends RecyclerView.Adapter<ProductViewHodel> {
    private final Context context;
    /**
     * One loader shared by every row this adapter creates.
     */
    private final ProductLoader loader = new ProductLoader();
    private List<String> items;
    private ContentRepository dataManager;

    public ProductCategoryAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    /**
     * Only swaps the reference; the RecyclerView redraws rows only when it is notified.
     */
    public void updateItems(List<String> items) {
        this.items = items;
    }

    public void setDataManager(ContentRepository dataManager) {
        this.dataManager = dataManager;
    }

    @NonNull
    @Override
    public ProductViewHodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The loader is attached once per created holder, not on every bind.
        return new ProductViewHodel(context, LayoutInflater.from(context).inflate(R.layout.item_product_category, parent, false))
                .setLoader(loader);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHodel holder, int position) {
        // The title is passed on every bind because holders are recycled across positions.
        holder.loadTitle(context, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
