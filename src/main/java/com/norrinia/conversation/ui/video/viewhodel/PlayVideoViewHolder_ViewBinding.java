/*
 * Connects a PlayVideoViewHolder to four views found by id in the source view, and unbind clears
 * those fields again. Each binding object can be unbound only once.
 */
package com.norrinia.conversation.ui.video.viewhodel;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinia.conversationkorean.R;

public class PlayVideoViewHolder_ViewBinding implements Unbinder {
  private PlayVideoViewHolder target;

  @UiThread
  public PlayVideoViewHolder_ViewBinding(PlayVideoViewHolder target, View source) {
    this.target = target;

    // viewTitle is bound as a plain View with no type check, unlike the three TextView fields.
    target.viewTitle = Utils.findRequiredView(source, R.id.viewTitle, "field 'viewTitle'");
    target.txtMean = Utils.findRequiredViewAsType(source, R.id.txtMean, "field 'txtMean'", TextView.class);
    target.txtShowDrill = Utils.findRequiredViewAsType(source, R.id.txtShowDrill, "field 'txtShowDrill'", TextView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayVideoViewHolder target = this.target;
    // A second unbind throws here, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTitle = null;
    target.txtMean = null;
    target.txtShowDrill = null;
    target.txtTitle = null;
  }
}
