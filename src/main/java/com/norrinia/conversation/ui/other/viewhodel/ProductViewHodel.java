package com.norrinia.conversation.ui.other.viewhodel;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.store.product.loader.ProductLoader;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrinia.conversation.ui.other.adapter.ProductData;
import com.norrinia.conversationkorean.R;

public class ProductViewHodel extends RecyclerView.ViewHolder {
    private static ProductLoader loader;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.rvItemProduct)
    RecyclerView rvItemProduct;
    ProductData data;

    public ProductViewHodel(Context context,View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
        LinearLayoutManager layoutManager =new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        rvItemProduct.setHasFixedSize(true);
        rvItemProduct.setLayoutManager(layoutManager);
    }

    // The loader is shared by all holders of this type.
    public ProductViewHodel setLoader(ProductLoader loader)
    {
        ProductViewHodel.loader = loader;
        return this;
    }

    public void loadTitle(Context context, String id) {
        String titleId = String.format("string_%s", id);
        int nameId = context.getResources().getIdentifier(titleId, "string", context.getPackageName());
        // getIdentifier returns 0 when no resource named "string_<id>" exists, e.g. id "food"
        // looks up string_food; the title is then left empty.
        if (nameId > 0) {
            title.setText(nameId);
        } else {
            title.setText("");
        }

        // Read the static loader once into a local so the null check and the call see the same
        // instance even if setLoader swaps it.
        ProductLoader loader = ProductViewHodel.loader;
        if (loader !=null) {
            loader.loadProducts(id, new ProductCallback(this,context));
        }
    }
}
