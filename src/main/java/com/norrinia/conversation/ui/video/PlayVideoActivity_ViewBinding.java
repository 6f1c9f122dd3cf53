/*
 * Connects PlayVideoActivity's annotated view fields and click methods to the views in its layout,
 * and undoes that on unbind. The constructor finds each view by id in source, casts it where the
 * field type needs it, and attaches click listeners. These call onClickPause, onClickPlay from two
 * buttons, and onClickFavorite. Each clickable view is also kept in a field here, so unbind can
 * still remove its listener after the activity's fields are set to null.
 */
package com.norrinia.conversation.ui.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversationkorean.R;
import com.google.android.youtube.player.YouTubePlayerView;

public class PlayVideoActivity_ViewBinding implements Unbinder {
  private PlayVideoActivity target;

  private View viewBtnPause;

  private View viewBtnPlayVideo;

  private View viewBtnPlay;

  private View viewBtnFavorite;

  /**
   * Utils.findRequiredView throws if an id is missing from the layout. DebouncingOnClickListener
   * drops rapid repeat clicks, so a double tap does not run a handler twice.
   */
  @UiThread
  public PlayVideoActivity_ViewBinding(final PlayVideoActivity target, View source) {
    this.target = target;

    View view;
    target.youTubePlayerView = Utils.findRequiredViewAsType(source, R.id.youtubeplayerview, "field 'youTubePlayerView'", YouTubePlayerView.class);
    target.viewPagerVideo = Utils.findRequiredViewAsType(source, R.id.list_lyrics, "field 'viewPagerVideo'", ViewPager2.class);
    target.viewAnimation = Utils.findRequiredView(source, R.id.view_animation_play, "field 'viewAnimation'");
    target.viewControl = Utils.findRequiredView(source, R.id.view_control, "field 'viewControl'");
    view = Utils.findRequiredView(source, R.id.btn_pause, "field 'btnPause' and method 'onClickPause'");
    target.btnPause = Utils.castView(view, R.id.btn_pause, "field 'btnPause'", ImageView.class);
    viewBtnPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPause();
      }
    });
    // Both play buttons lead to onClickPlay, so the large overlay button and the control bar
    // button behave the same.
    view = Utils.findRequiredView(source, R.id.btn_play_video, "field 'btnPlayVideo' and method 'onClickPlay'");
    target.btnPlayVideo = view;
    viewBtnPlayVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_play, "field 'btnPlay' and method 'onClickPlay'");
    target.btnPlay = Utils.castView(view, R.id.btn_play, "field 'btnPlay'", ImageView.class);
    viewBtnPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlay();
      }
    });
    target.icFavorite = Utils.findRequiredViewAsType(source, R.id.ic_favorite, "field 'icFavorite'", ImageView.class);
    target.labelFavorite = Utils.findRequiredViewAsType(source, R.id.label_favorite, "field 'labelFavorite'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_favorite, "field 'btnFavorite' and method 'onClickFavorite'");
    target.btnFavorite = view;
    viewBtnFavorite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFavorite();
      }
    });
  }

  /**
   * Works only once. target is cleared first, so a second call throws. Listeners are detached
   * through the kept views because the activity's fields are already null by then.
   */
  @Override
  @CallSuper
  public void unbind() {
    PlayVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.youTubePlayerView = null;
    target.viewPagerVideo = null;
    target.viewAnimation = null;
    target.viewControl = null;
    target.btnPause = null;
    target.btnPlayVideo = null;
    target.btnPlay = null;
    target.icFavorite = null;
    target.labelFavorite = null;
    target.btnFavorite = null;

    viewBtnPause.setOnClickListener(null);
    viewBtnPause = null;
    viewBtnPlayVideo.setOnClickListener(null);
    viewBtnPlayVideo = null;
    viewBtnPlay.setOnClickListener(null);
    viewBtnPlay = null;
    viewBtnFavorite.setOnClickListener(null);
    viewBtnFavorite = null;
  }
}
