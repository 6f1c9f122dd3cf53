/*
 * ButterKnife binding for LearnView. It assigns the three text views, the record and volume icons
 * and the favorite checkbox, and it wires four clicks (record, volume, favorite and translate) to
 * the matching LearnView handlers. unbind clears every field and listener it set, and it can run
 * only once per binding.
 */
package com.norrinia.conversation.ui.learn.viewhodel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversationkorean.R;

public class LearnView_ViewBinding implements Unbinder {
  private LearnView target;

  private View viewRecord;

  private View viewVolume;

  private View viewLove;

  private View viewTranslate;

  @UiThread
  public LearnView_ViewBinding(final LearnView target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has a different type, so the layout
    // must provide all seven ids with these types.
    target.txtMean = Utils.findRequiredViewAsType(source, R.id.txtMean, "field 'txtMean'", TextView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtRomaji = Utils.findRequiredViewAsType(source, R.id.txtRomaji, "field 'txtRomaji'", TextView.class);
    // One lookup serves both the field and the click handler, and the same view is kept so unbind
    // can remove its listener.
    view = Utils.findRequiredView(source, R.id.img_micro_record, "field 'record' and method 'onClickRecord'");
    target.record = Utils.castView(view, R.id.img_micro_record, "field 'record'", ImageView.class);
    viewRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_volume, "field 'volume' and method 'onClickVolume'");
    target.volume = Utils.castView(view, R.id.img_volume, "field 'volume'", ImageView.class);
    viewVolume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVolume();
      }
    });
    view = Utils.findRequiredView(source, R.id.cbLove, "field 'cbLove' and method 'onClickLove'");
    target.cbLove = Utils.castView(view, R.id.cbLove, "field 'cbLove'", AppCompatCheckBox.class);
    viewLove = view;
    // CheckBox flips its checked state before calling the click listener, so onClickLove runs
    // after the box already shows the new state.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLove();
      }
    });
    // The translate button has no field, only a click binding, so viewTranslate is the only
    // reference to it.
    view = Utils.findRequiredView(source, R.id.btn_translate, "method 'onClickTranslate'");
    viewTranslate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTranslate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LearnView target = this.target;
    // This guards against unbinding twice, since target is cleared right after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtMean = null;
    target.txtTitle = null;
    target.txtRomaji = null;
    target.record = null;
    target.volume = null;
    target.cbLove = null;

    // Removing the listeners detaches the anonymous classes, which capture target.
    viewRecord.setOnClickListener(null);
    viewRecord = null;
    viewVolume.setOnClickListener(null);
    viewVolume = null;
    viewLove.setOnClickListener(null);
    viewLove = null;
    viewTranslate.setOnClickListener(null);
    viewTranslate = null;
  }
}
