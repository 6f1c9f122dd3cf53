/*
 * Wires FindVideoActivity to its layout: the constructor looks up each required view by id, stores
 * it in the activity's fields, and attaches a debounced click handler on the view-more button that
 * calls onClickViewMoreRelated. unbind reverses this, clearing the fields and the listener so the
 * activity no longer holds the views.
 */
package com.norrinia.conversation.ui.video;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversation.ui.base.BaseActivity_ViewBinding;
import com.norrinia.conversation.ui.custom.views.LoadingView;
import com.norrinia.conversationkorean.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public class FindVideoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FindVideoActivity target;

  /**
   * Kept so unbind can detach the listener from the same button.
   */
  private View btnViewMore;

  @UiThread
  public FindVideoActivity_ViewBinding(final FindVideoActivity target, View source) {
    super(target, source);

    this.target = target;

    target.listCategories = Utils.findRequiredViewAsType(source, R.id.list_categories, "field 'listCategories'", RecyclerView.class);
    target.listCollections = Utils.findRequiredViewAsType(source, R.id.list_collections, "field 'listCollections'", RecyclerView.class);
    target.listRecommend = Utils.findRequiredViewAsType(source, R.id.list_recommend, "field 'listRecommend'", RecyclerView.class);
    target.listRelated = Utils.findRequiredViewAsType(source, R.id.list_related, "field 'listRelated'", RecyclerView.class);
    target.shimmerCategories = Utils.findRequiredViewAsType(source, R.id.shimmer_categories, "field 'shimmerCategories'", ShimmerFrameLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingView'", LoadingView.class);
    target.viewRelated = Utils.findRequiredView(source, R.id.view_related, "field 'viewRelated'");
    target.viewCollection = Utils.findRequiredView(source, R.id.view_collection, "field 'viewCollection'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // A required lookup throws instead of returning null when the layout lacks the view, and the
    // description names the method bound to it.
    View view = Utils.findRequiredView(source, R.id.btn_view_more, "method 'onClickViewMoreRelated'");
    btnViewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewMoreRelated();
      }
    });
  }

  @Override
  public void unbind() {
    FindVideoActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listCategories = null;
    target.listCollections = null;
    target.listRecommend = null;
    target.listRelated = null;
    target.shimmerCategories = null;
    target.loadingView = null;
    target.viewRelated = null;
    target.viewCollection = null;
    target.scrollView = null;

    btnViewMore.setOnClickListener(null);
    btnViewMore = null;

    // The parent unbind runs last, after this class has cleared its own fields.
    super.unbind();
  }
}
