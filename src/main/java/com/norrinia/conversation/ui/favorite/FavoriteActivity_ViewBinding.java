/*
 * Connects FavoriteActivity's fields to views found by id in the source view and sends done-button
 * clicks to onClickDoneTutorial; unbind() reverses both. The base binding runs first, and the done
 * button is kept so its listener can be removed later.
 */
package com.norrinia.conversation.ui.favorite;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversation.ui.base.BaseActivity_ViewBinding;
import com.norrinia.conversationkorean.R;
import com.tubb.smrv.SwipeMenuRecyclerView;

public class FavoriteActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FavoriteActivity target;

  private View viewBtnDone;

  @UiThread
  public FavoriteActivity_ViewBinding(final FavoriteActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws if the id is missing or the view has the wrong type, and the
    // quoted text names the field in that error.
    target.rvFavorite = Utils.findRequiredViewAsType(source, R.id.rvFavorite, "field 'rvFavorite'", SwipeMenuRecyclerView.class);
    target.unitLoading = Utils.findRequiredViewAsType(source, R.id.unitLoading, "field 'unitLoading'", FrameLayout.class);
    target.viewEmpty = Utils.findRequiredView(source, R.id.view_empty, "field 'viewEmpty'");
    target.viewTutorial = Utils.findRequiredView(source, R.id.view_tutorial, "field 'viewTutorial'");
    target.imgTutorial = Utils.findRequiredViewAsType(source, R.id.img_tutorial, "field 'imgTutorial'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnTutorialDone' and method 'onClickDoneTutorial'");
    target.btnTutorialDone = Utils.castView(view, R.id.btn_done, "field 'btnTutorialDone'", Button.class);
    viewBtnDone = view;
    // The debouncing listener drops rapid repeat clicks, so the tutorial handler is not run twice
    // for one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDoneTutorial();
      }
    });
  }

  @Override
  public void unbind() {
    FavoriteActivity target = this.target;
    // A second unbind fails here because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFavorite = null;
    target.unitLoading = null;
    target.viewEmpty = null;
    target.viewTutorial = null;
    target.imgTutorial = null;
    target.btnTutorialDone = null;

    // Removing the listener stops the button from keeping a reference to the activity after
    // unbinding.
    viewBtnDone.setOnClickListener(null);
    viewBtnDone = null;

    super.unbind();
  }
}
