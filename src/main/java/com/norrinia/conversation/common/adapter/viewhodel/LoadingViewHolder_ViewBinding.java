/*
 * ButterKnife binding for LoadingViewHolder: the constructor finds the loading animation by id and
 * stores it in the holder, and unbind() clears it, once only.
 */
package com.norrinia.conversation.common.adapter.viewhodel;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.norrinia.conversationkorean.R;

public class LoadingViewHolder_ViewBinding implements Unbinder {
  private LoadingViewHolder target;

  @UiThread
  public LoadingViewHolder_ViewBinding(LoadingViewHolder target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or it is not a LottieAnimationView.
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading_anim, "field 'loading'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadingViewHolder target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loading = null;
  }
}
