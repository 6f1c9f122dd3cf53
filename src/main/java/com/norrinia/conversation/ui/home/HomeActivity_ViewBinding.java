/*
 * Connects HomeActivity's view fields and click handlers to the views in its layout, and
 * disconnects them again. The constructor lets the base binding run first, then finds each
 * required view by id, stores it on the activity, and gives each clickable view a debouncing
 * listener that calls the matching HomeActivity method. Those clickable views are also kept in
 * this class. unbind undoes all of this once: it clears the activity's fields and each kept view's
 * listener, then calls the base unbind. A second call throws because target is already null.
 */
package com.norrinia.conversation.ui.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversation.ui.base.BaseActivity_ViewBinding;
import com.norrinia.conversationkorean.R;

public class HomeActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The activity being bound; it is set in the constructor and cleared in unbind, where null marks
   * the bindings as already released.
   */
  private HomeActivity target;

  /**
   * Each View field below holds a clickable view so unbind can remove its listener. Several of
   * them, such as btnClose, are bound only for their click and are not stored on the activity.
   */
  private View btnDoneView;

  private View btnNextView;

  private View favoriteVideoView;

  private View btnCloseView;

  private View btnMenuView;

  private View menuAboutView;

  private View menuFavoriteView;

  private View menuLanguageView;

  private View menuShareAppView;

  private View menuOurProductView;

  private View menuRemoveAdsView;

  private View viewAllPhrasebookView;

  private View viewSearchPhrasebookView;

  private View seeMoreView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    // The base binding binds its own fields before any of the ones below.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException that quotes this description if the
    // id is absent or the view has another type, so a layout change fails at bind time rather than
    // later.
    target.listFavorite = Utils.findRequiredViewAsType(source, R.id.listFavorite, "field 'listFavorite'", RecyclerView.class);
    target.listUnits = Utils.findRequiredViewAsType(source, R.id.listUnits, "field 'listUnits'", RecyclerView.class);
    target.videoHomes = Utils.findRequiredViewAsType(source, R.id.videoHomes, "field 'videoHomes'", RecyclerView.class);
    // findRequiredView checks presence only, and the view is stored as a plain View.
    target.view_empty = Utils.findRequiredView(source, R.id.view_empty, "field 'view_empty'");
    target.layoutMenu = Utils.findRequiredView(source, R.id.layoutMenu, "field 'layoutMenu'");
    target.txtTitlePhrase = Utils.findRequiredViewAsType(source, R.id.txt_title_phrase, "field 'txtTitlePhrase'", TextView.class);
    target.txtMySentence = Utils.findRequiredViewAsType(source, R.id.txt_my_sentence, "field 'txtMySentence'", TextView.class);
    target.imgPhrase = Utils.findRequiredViewAsType(source, R.id.img_icon_phrase, "field 'imgPhrase'", ImageView.class);
    target.imgNews = Utils.findRequiredViewAsType(source, R.id.imgNews, "field 'imgNews'", ImageView.class);
    target.imgNewMenu = Utils.findRequiredViewAsType(source, R.id.imgNewMenu, "field 'imgNewMenu'", ImageView.class);
    target.layout_phrase = Utils.findRequiredView(source, R.id.layout_phrase, "field 'layout_phrase'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.viewTutorial = Utils.findRequiredView(source, R.id.view_tutorial, "field 'viewTutorial'");
    target.playVideo = Utils.findRequiredView(source, R.id.playVideo, "field 'playVideo'");
    target.viewHotVideo = Utils.findRequiredView(source, R.id.view_hot_video, "field 'viewHotVideo'");
    // A view that is both a field and a click target is looked up once, with a description naming
    // both. It is then cast for the field, and the same View is kept here and given the listener.
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnDone' and method 'onClickDoneTutorial'");
    target.btnDone = Utils.castView(view, R.id.btn_done, "field 'btnDone'", Button.class);
    btnDoneView = view;
    // DebouncingOnClickListener forwards a click to doClick and ignores further clicks from any
    // such listener until the main thread has run again, so a quick double tap fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the constructor parameter captured by this listener, so the view keeps the
        // activity reachable until unbind removes the listener.
        target.onClickDoneTutorial();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClickNextTutorial'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNextTutorial();
      }
    });
    view = Utils.findRequiredView(source, R.id.favorite_video, "field 'viewFavorite' and method 'onClickFavoriteVideo'");
    // Stored without a cast, so the field gets the plain View.
    target.viewFavorite = view;
    favoriteVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFavoriteVideo();
      }
    });
    // btnClose, btnMenu and the menu entries all share target.onClick. It receives the clicked
    // view p0, so the activity can tell them apart by id.
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'onClick'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMenu, "method 'onClick'");
    btnMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_about, "method 'onClick'");
    menuAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_favorite, "method 'onClick'");
    menuFavoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_language, "method 'onClick'");
    menuLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_share_this_app, "method 'onClick'");
    menuShareAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_our_product, "method 'onClick'");
    menuOurProductView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_remove_ads, "method 'onClick'");
    menuRemoveAdsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last three entries call handlers that take no argument.
    view = Utils.findRequiredView(source, R.id.view_all_phrasebook, "method 'onClickViewAllPhrasebook'");
    viewAllPhrasebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickViewAllPhrasebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_search_phrasebook, "method 'onClickViewSearch'");
    viewSearchPhrasebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickViewSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.seeMore, "method 'onClickSeeMoreVideo'");
    seeMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSeeMoreVideo();
      }
    });
  }

  @Override
  public void unbind() {
    // Reads into a local, so the null check and the clearing below work on one value.
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the resets, so any later unbind fails at the check above.
    this.target = null;

    // Clearing each activity field stops the activity from referring to its views after unbind.
    target.listFavorite = null;
    target.listUnits = null;
    target.videoHomes = null;
    target.view_empty = null;
    target.layoutMenu = null;
    target.txtTitlePhrase = null;
    target.txtMySentence = null;
    target.imgPhrase = null;
    target.imgNews = null;
    target.imgNewMenu = null;
    target.layout_phrase = null;
    target.viewPager = null;
    target.viewTutorial = null;
    target.playVideo = null;
    target.viewHotVideo = null;
    target.btnDone = null;
    target.btnNext = null;
    target.viewFavorite = null;

    // Removing the listener drops the view's reference to the listener, and through it to the
    // activity; the kept View is then released too.
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    favoriteVideoView.setOnClickListener(null);
    favoriteVideoView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnMenuView.setOnClickListener(null);
    btnMenuView = null;
    menuAboutView.setOnClickListener(null);
    menuAboutView = null;
    menuFavoriteView.setOnClickListener(null);
    menuFavoriteView = null;
    menuLanguageView.setOnClickListener(null);
    menuLanguageView = null;
    menuShareAppView.setOnClickListener(null);
    menuShareAppView = null;
    menuOurProductView.setOnClickListener(null);
    menuOurProductView = null;
    menuRemoveAdsView.setOnClickListener(null);
    menuRemoveAdsView = null;
    viewAllPhrasebookView.setOnClickListener(null);
    viewAllPhrasebookView = null;
    viewSearchPhrasebookView.setOnClickListener(null);
    viewSearchPhrasebookView = null;
    seeMoreView.setOnClickListener(null);
    seeMoreView = null;

    // The base unbind runs last, the reverse of the constructor's order.
    super.unbind();
  }
}
