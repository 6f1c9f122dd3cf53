/*
 * Binds TimeLineActivity's title and meaning texts and its four TimeLineBlockViews by id, in
 * addition to the bindings BaseActivity_ViewBinding sets up. It attaches no click listeners.
 * unbind nulls these fields and then passes to the superclass, and a second call throws.
 */
package com.norrinia.conversation.ui.timeline;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.norrinia.conversation.ui.base.BaseActivity_ViewBinding;
import com.norrinia.conversation.ui.timeline.view.TimeLineBlockView;
import com.norrinia.conversationkorean.R;

public class TimeLineActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TimeLineActivity target;

  @UiThread
  public TimeLineActivity_ViewBinding(TimeLineActivity target, View source) {
    super(target, source);

    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtMean = Utils.findRequiredViewAsType(source, R.id.txtMean, "field 'txtMean'", TextView.class);
    target.blockConversation = Utils.findRequiredViewAsType(source, R.id.blockConversation, "field 'blockConversation'", TimeLineBlockView.class);
    target.blockLearning = Utils.findRequiredViewAsType(source, R.id.blockLearning, "field 'blockLearning'", TimeLineBlockView.class);
    target.blockTesting = Utils.findRequiredViewAsType(source, R.id.blockTesting, "field 'blockTesting'", TimeLineBlockView.class);
    target.blockPractice = Utils.findRequiredViewAsType(source, R.id.blockPractice, "field 'blockPractice'", TimeLineBlockView.class);
  }

  @Override
  public void unbind() {
    TimeLineActivity target = this.target;
    // A repeated call throws here, before reaching super.unbind, so the base bindings are released
    // only by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtMean = null;
    target.blockConversation = null;
    target.blockLearning = null;
    target.blockTesting = null;
    target.blockPractice = null;

    // This class's fields are cleared before the base class releases its own bindings.
    super.unbind();
  }
}
