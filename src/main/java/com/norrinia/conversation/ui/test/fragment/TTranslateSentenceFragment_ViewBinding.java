/*
 * Wires a TTranslateSentenceFragment to its inflated layout. The constructor looks up each
 * required view in source and stores it in the fragment's fields. It also attaches debounced click
 * listeners that call onClickAudio and onCheck on the fragment. unbind reverses this by nulling
 * the fields and detaching both listeners, and it can run only once before it throws.
 */
package com.norrinia.conversation.ui.test.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversationkorean.R;
import com.google.android.flexbox.FlexboxLayout;

public class TTranslateSentenceFragment_ViewBinding implements Unbinder {
  private TTranslateSentenceFragment target;

  /**
   * Own reference to the volume view, so unbind can still detach its listener after the fragment's
   * field has been nulled.
   */
  private View viewImgVolume;

  private View viewBtnCheck;

  @UiThread
  public TTranslateSentenceFragment_ViewBinding(final TTranslateSentenceFragment target,
      View source) {
    this.target = target;

    View view;
    // The volume view is both a field and a click target, so it is found once as a plain View and
    // then cast, not looked up twice.
    view = Utils.findRequiredView(source, R.id.img_volume, "field 'imgVolume' and method 'onClickAudio'");
    target.imgVolume = Utils.castView(view, R.id.img_volume, "field 'imgVolume'", ImageView.class);
    viewImgVolume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAudio();
      }
    });
    target.layoutCheck = Utils.findRequiredViewAsType(source, R.id.layout_check, "field 'layoutCheck'", FrameLayout.class);
    target.txtMean = Utils.findRequiredViewAsType(source, R.id.txtMean, "field 'txtMean'", TextView.class);
    target.flexboxLayoutResult = Utils.findRequiredViewAsType(source, R.id.flexbox_layout_result, "field 'flexboxLayoutResult'", FlexboxLayout.class);
    target.flexboxLayout = Utils.findRequiredViewAsType(source, R.id.flexbox_layout, "field 'flexboxLayout'", FlexboxLayout.class);
    // The check button is bound only for its click handler. No fragment field receives it, so
    // viewBtnCheck is the only reference unbind can use to detach the listener.
    view = Utils.findRequiredView(source, R.id.btn_check, "method 'onCheck'");
    viewBtnCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheck();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TTranslateSentenceFragment target = this.target;
    // Reading and clearing target first means a second call stops here with a clear message,
    // before it reaches the listener views that the first call already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgVolume = null;
    target.layoutCheck = null;
    target.txtMean = null;
    target.flexboxLayoutResult = null;
    target.flexboxLayout = null;

    viewImgVolume.setOnClickListener(null);
    viewImgVolume = null;
    viewBtnCheck.setOnClickListener(null);
    viewBtnCheck = null;
  }
}
