/*
 * Connects TTrueFalseFragment to its layout. The constructor finds the volume icon, the word and
 * meaning texts and the True and False buttons, and assigns them to the fragment's fields. The
 * three clickable views get debounced listeners that call onClickAudio, onClickBtnTrue and
 * onClickBtnFalse. unbind nulls those fields, detaches the listeners, and throws if it is called a
 * second time.
 */
package com.norrinia.conversation.ui.test.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversationkorean.R;

public class TTrueFalseFragment_ViewBinding implements Unbinder {
  private TTrueFalseFragment target;

  /**
   * These private copies of the clickable views let unbind remove listeners after it has already
   * nulled the fragment's fields.
   */
  private View viewImgVolume;

  private View viewBtnTrue;

  private View viewBtnFalse;

  @UiThread
  public TTrueFalseFragment_ViewBinding(final TTrueFalseFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_volume, "field 'imgVolume' and method 'onClickAudio'");
    target.imgVolume = Utils.castView(view, R.id.img_volume, "field 'imgVolume'", ImageView.class);
    viewImgVolume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAudio();
      }
    });
    target.txtWord = Utils.findRequiredViewAsType(source, R.id.txtWord, "field 'txtWord'", TextView.class);
    target.txtMean = Utils.findRequiredViewAsType(source, R.id.txtMean, "field 'txtMean'", TextView.class);
    // The buttons are bound as plain View, so no cast step is needed. findRequiredView throws if
    // the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.btnTrue, "field 'btn1' and method 'onClickBtnTrue'");
    target.btn1 = view;
    viewBtnTrue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnTrue();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFalse, "field 'btn2' and method 'onClickBtnFalse'");
    target.btn2 = view;
    viewBtnFalse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnFalse();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TTrueFalseFragment target = this.target;
    // A second call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgVolume = null;
    target.txtWord = null;
    target.txtMean = null;
    target.btn1 = null;
    target.btn2 = null;

    viewImgVolume.setOnClickListener(null);
    viewImgVolume = null;
    viewBtnTrue.setOnClickListener(null);
    viewBtnTrue = null;
    viewBtnFalse.setOnClickListener(null);
    viewBtnFalse = null;
  }
}
