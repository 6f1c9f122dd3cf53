/*
 * ButterKnife binding for VideoFullSizeViewHolder: the constructor looks up the five views by id
 * and writes them into the holder's public fields, and unbind() sets them all back to null. The
 * constructor must run before bind() is used, and unbind() may run only once.
 */
package com.norrinia.conversation.common.adapter.viewhodel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinia.conversationkorean.R;

public class VideoFullSizeViewHolder_ViewBinding implements Unbinder {
  private VideoFullSizeViewHolder target;

  @UiThread
  public VideoFullSizeViewHolder_ViewBinding(VideoFullSizeViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.title_sentence, "field 'txtTitle'", TextView.class);
    target.txtSentence = Utils.findRequiredViewAsType(source, R.id.sample_sentence, "field 'txtSentence'", TextView.class);
    target.txtSentenceTranslate = Utils.findRequiredViewAsType(source, R.id.sample_sentence_translation, "field 'txtSentenceTranslate'", TextView.class);
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
    // Only a plain View is needed here, since the row only takes a click listener.
    target.item = Utils.findRequiredView(source, R.id.btn_view_video, "field 'item'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFullSizeViewHolder target = this.target;
    // Prevents a second unbind; the target reference is dropped first, then the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtSentence = null;
    target.txtSentenceTranslate = null;
    target.thumbnail = null;
    target.item = null;
  }
}
