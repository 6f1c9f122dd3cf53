/*
 * Looks up ConversationActivity's views by id from the source view and stores them in its
 * package-visible fields. It wires three buttons so each click is forwarded to onClicked through a
 * debouncing listener. unbind undoes all of this in reverse: it clears the fields, detaches the
 * listeners and then lets the base class clear its own bindings. A second unbind is rejected.
 */
package com.norrinia.conversation.ui.conversation;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversation.ui.base.BaseActivity_ViewBinding;
import com.norrinia.conversationkorean.R;

public class ConversationActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind; unbind checks it to detect a repeated call.
   */
  private ConversationActivity target3;

  /**
   * The button views are kept only so that unbind can remove their listeners.
   */
  private View replayButton;

  private View nextLessonButton;

  private View backButton;

  @UiThread
  public ConversationActivity_ViewBinding(final ConversationActivity target, View source) {
    // The base class binds its own views before this class binds the conversation views.
    super(target, source);

    this.target3 = target;

    // Each lookup fails if the id is missing; the quoted text names the field or method in that
    // error.
    target.listConversations = Utils.findRequiredViewAsType(source, R.id.listConversations, "field 'listConversations'", RecyclerView.class);
    target.overlapLayout = Utils.findRequiredView(source, R.id.overlap_layout, "field 'overlapLayout'");
    target.prepareLayout = Utils.findRequiredView(source, R.id.prepare_layout, "field 'prepareLayout'");
    target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", TextView.class);
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'layoutHeader'", FrameLayout.class);
    target.layout_next_lesson = Utils.findRequiredViewAsType(source, R.id.layout_next_lesson, "field 'layout_next_lesson'", FrameLayout.class);
    target.layoutTimeLine = Utils.findRequiredViewAsType(source, R.id.view_time_line, "field 'layoutTimeLine'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_replay, "method 'onClicked'");
    replayButton = view;
    // The debouncing listener drops a click that arrives right after another, so onClicked is not
    // run twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next_lesson, "method 'onClicked'");
    nextLessonButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back_time_line, "method 'onClicked'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ConversationActivity target = this.target3;
    // A second unbind throws here instead of failing on the already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target3 = null;

    target.listConversations = null;
    target.overlapLayout = null;
    target.prepareLayout = null;
    target.timer = null;
    target.layoutHeader = null;
    target.layout_next_lesson = null;
    target.layoutTimeLine = null;

    // Removing the listeners stops the buttons from keeping a reference to the activity.
    replayButton.setOnClickListener(null);
    replayButton = null;
    nextLessonButton.setOnClickListener(null);
    nextLessonButton = null;
    backButton.setOnClickListener(null);
    backButton = null;

    // The base class is unbound last, after this class has cleared its own fields.
    super.unbind();
  }
}
