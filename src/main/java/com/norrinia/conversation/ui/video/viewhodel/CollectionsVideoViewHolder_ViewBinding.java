/*
 * Connects a CollectionsVideoViewHolder to its row views: the title and list fields are looked up
 * by id in the source view, and the view-more button's clicks are routed to
 * onClickViewMoreCollection. unbind undoes all of it once, clearing the fields and the click
 * listener.
 */
package com.norrinia.conversation.ui.video.viewhodel;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversationkorean.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CollectionsVideoViewHolder_ViewBinding implements Unbinder {
  private CollectionsVideoViewHolder target;

  /**
   * Kept so unbind can detach the click listener from the same button.
   */
  private View viewMoreButton;

  @UiThread
  public CollectionsVideoViewHolder_ViewBinding(final CollectionsVideoViewHolder target, View source) {
    this.target = target;

    View view;
    // Uses the app's R.id.title, the same id the holder's @BindView names.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.listVideos = Utils.findRequiredViewAsType(source, com.norrinia.conversationkorean.R.id.list_videos, "field 'listVideos'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.norrinia.conversationkorean.R.id.btn_view_more, "method 'onClickViewMoreCollection'");
    viewMoreButton = view;
    // The debouncing listener drops clicks that follow too closely, so a quick double tap starts
    // the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickViewMoreCollection();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionsVideoViewHolder target = this.target;
    // this.target is nulled before the fields are cleared, so a second unbind throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.listVideos = null;

    viewMoreButton.setOnClickListener(null);
    viewMoreButton = null;
  }
}
