/*
 * Binds SentenceVideoActivity's list and loading views by id, in addition to what
 * BaseActivity_ViewBinding binds. unbind clears those two fields before handing over to the
 * parent's unbind, and a second call throws because target is already null.
 */
package com.norrinia.conversation.ui.video;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.norrinia.conversation.ui.base.BaseActivity_ViewBinding;
import com.norrinia.conversation.ui.custom.views.LoadingView;
import com.norrinia.conversationkorean.R;

public class SentenceVideoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SentenceVideoActivity target;

  @UiThread
  public SentenceVideoActivity_ViewBinding(SentenceVideoActivity target, View source) {
    super(target, source);

    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_sentence, "field 'listView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    SentenceVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.loadingView = null;

    super.unbind();
  }
}
