/*
 * Looks up the holder's title and product list views by id in the item view and assigns them to
 * its fields, failing if either is missing or of the wrong type; unbind clears both fields again.
 */
package com.norrinia.conversation.ui.other.viewhodel;

import com.norrinia.conversationkorean.R;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProductViewHodel_ViewBinding implements Unbinder {
  private ProductViewHodel target;

  public ProductViewHodel_ViewBinding(ProductViewHodel target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rvItemProduct = Utils.findRequiredViewAsType(source, com.norrinia.conversationkorean.R.id.rvItemProduct, "field 'rvItemProduct'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProductViewHodel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any second unbind hit the check above and throw.
    this.target = null;

    target.title = null;
    target.rvItemProduct = null;
  }
}
