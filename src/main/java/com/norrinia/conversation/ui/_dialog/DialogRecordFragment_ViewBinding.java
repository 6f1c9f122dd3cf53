/*
 * Connects DialogRecordFragment's fields to views found by id under the given root and wires four
 * views to its click handlers: replaying recorded audio, playing the conversation, toggling
 * recognition and closing. The required lookups throw with a description naming the field or
 * method when an id is missing or has the wrong view type, so a layout mismatch fails at
 * construction rather than at first use. References to the four clickable views are kept only so
 * unbind can detach their listeners after nulling the dialog's fields.
 */
package com.norrinia.conversation.ui._dialog;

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

public class DialogRecordFragment_ViewBinding implements Unbinder {
  private DialogRecordFragment target;

  /**
   * Clickable roots kept for unbind; btn_close has no field in the dialog, so viewBtnClose is the
   * only reference to that view.
   */
  private View viewImgVolume;

  private View viewImgVolumeActive;

  private View viewFrSpeaker;

  private View viewBtnClose;

  @UiThread
  public DialogRecordFragment_ViewBinding(DialogRecordFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the handler, so a missing id reports which binding
    // failed.
    view = Utils.findRequiredView(source, R.id.img_volume_active, "field 'imgVolumeActive' and method 'onClickVolumeRecord'");
    target.imgVolumeActive = Utils.castView(view, R.id.img_volume_active, "field 'imgVolumeActive'", ImageView.class);
    viewImgVolumeActive = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous debounced click
    // has been handled, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVolumeRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_volume, "field 'imgVolume' and method 'onClickVolume'");
    target.imgVolume = Utils.castView(view, R.id.img_volume, "field 'imgVolume'", ImageView.class);
    viewImgVolume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVolume();
      }
    });
    // Views without click handlers are looked up and cast in one call.
    target.imgWave = Utils.findRequiredViewAsType(source, R.id.img_wave, "field 'imgWave'", ImageView.class);
    target.viewCheckResultVoice = Utils.findRequiredView(source, R.id.viewCheckResultVoice, "field 'viewCheckResultVoice'");
    target.viewCorrect = Utils.findRequiredView(source, R.id.viewCorrect, "field 'viewCorrect'");
    target.viewError = Utils.findRequiredView(source, R.id.viewError, "field 'viewError'");
    target.viewMiss = Utils.findRequiredView(source, R.id.viewMiss, "field 'viewMiss'");
    target.textError = Utils.findRequiredViewAsType(source, R.id.textError, "field 'textError'", TextView.class);
    target.textMiss = Utils.findRequiredViewAsType(source, R.id.textMiss, "field 'textMiss'", TextView.class);
    target.textCorrect = Utils.findRequiredViewAsType(source, R.id.textCorrect, "field 'textCorrect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fr_speaker, "field 'frameSpeaker' and method 'onClickSpeaker'");
    target.frameSpeaker = Utils.castView(view, R.id.fr_speaker, "field 'frameSpeaker'", FrameLayout.class);
    viewFrSpeaker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSpeaker();
      }
    });
    // Bound only for its click handler; no field is assigned.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'ClickLate'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ClickLate();
      }
    });
  }

  /**
   * The target is cleared first, so a repeated call fails fast with IllegalStateException. The
   * dialog's fields are then nulled and the listeners are removed, so the views no longer call
   * into the dialog.
   */
  @Override
  @CallSuper
  public void unbind() {
    DialogRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgVolumeActive = null;
    target.imgVolume = null;
    target.imgWave = null;
    target.viewCheckResultVoice = null;
    target.viewCorrect = null;
    target.viewError = null;
    target.viewMiss = null;
    target.textError = null;
    target.textMiss = null;
    target.textCorrect = null;
    target.frameSpeaker = null;

    viewImgVolumeActive.setOnClickListener(null);
    viewImgVolumeActive = null;
    viewImgVolume.setOnClickListener(null);
    viewImgVolume = null;
    viewFrSpeaker.setOnClickListener(null);
    viewFrSpeaker = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
  }
}
