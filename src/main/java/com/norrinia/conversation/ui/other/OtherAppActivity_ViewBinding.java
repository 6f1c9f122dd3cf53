/*
 * Connects an OtherAppActivity to its layout. It stores the icon, name and description views in
 * the activity's fields and wires btn_close to OnClickBtnClose and btn_download_now to
 * OnClickBtnDownLoad. Each lookup throws an exception naming the field when the id is absent or
 * the view has the wrong type. unbind reverses all of this once and throws IllegalStateException
 * when called again.
 */
package com.norrinia.conversation.ui.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversationkorean.R;

public class OtherAppActivity_ViewBinding implements Unbinder {
  private OtherAppActivity target;

  private View btnCloseView;

  private View btnDownloadNowView;

  public OtherAppActivity_ViewBinding(final OtherAppActivity target, View source) {
    this.target = target;

    View view;
    target.imgIconApp = Utils.findRequiredViewAsType(source, R.id.img_icon_app, "field 'imgIconApp'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name_app, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_decs_app, "field 'tvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'OnClickBtnClose'");
    btnCloseView = view;
    // The debouncing listener ignores a click that follows another too quickly, so a double tap
    // finishes the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBtnClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_download_now, "method 'OnClickBtnDownLoad'");
    btnDownloadNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBtnDownLoad();
      }
    });
  }

  @Override
  public void unbind() {
    OtherAppActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIconApp = null;
    target.tvName = null;
    target.tvDesc = null;

    // Removing the listeners drops their references to target, so the buttons stop holding the
    // activity.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnDownloadNowView.setOnClickListener(null);
    btnDownloadNowView = null;
  }
}
