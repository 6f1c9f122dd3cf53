/*
 * Connects the dialog's list and shimmer fields to the views with those ids under the given root;
 * if either id is missing or has another view type, construction throws. unbind clears both
 * fields, and because it nulls the target first, a second call throws IllegalStateException.
 */
package com.norrinia.conversation.ui._dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinia.conversationkorean.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public class CategoryVideoDialog_ViewBinding implements Unbinder {
  private CategoryVideoDialog target;

  @UiThread
  public CategoryVideoDialog_ViewBinding(CategoryVideoDialog target, View source) {
    this.target = target;

    target.listCategories = Utils.findRequiredViewAsType(source, R.id.list_categories, "field 'listCategories'", RecyclerView.class);
    target.shimmerCategories = Utils.findRequiredViewAsType(source, R.id.shimmer_categories, "field 'shimmerCategories'", ShimmerFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryVideoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listCategories = null;
    target.shimmerCategories = null;
  }
}
