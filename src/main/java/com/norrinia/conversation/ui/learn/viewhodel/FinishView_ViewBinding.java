/*
 * ButterKnife binding for FinishView. It looks up the next-lesson frame and both buttons in the
 * inflated view, routes their clicks to FinishView.onClick, and unbind reverses all of this. It is
 * created by the ButterKnife.bind call in FinishView.
 */
package com.norrinia.conversation.ui.learn.viewhodel;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversationkorean.R;

public class FinishView_ViewBinding implements Unbinder {
  private FinishView target;

  private View viewBtnFinish;

  private View viewBtnNextLesson;

  @UiThread
  public FinishView_ViewBinding(final FinishView target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing, so the layout must contain all three ids.
    target.layout_next_lesson = Utils.findRequiredViewAsType(source, R.id.layout_next_lesson, "field 'layout_next_lesson'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_finish, "method 'onClick'");
    viewBtnFinish = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier one is still pending, so
    // a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next_lesson, "method 'onClick'");
    viewBtnNextLesson = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishView target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_next_lesson = null;

    // Removing the listeners drops the anonymous classes, which hold references to the target.
    viewBtnFinish.setOnClickListener(null);
    viewBtnFinish = null;
    viewBtnNextLesson.setOnClickListener(null);
    viewBtnNextLesson = null;
  }
}
