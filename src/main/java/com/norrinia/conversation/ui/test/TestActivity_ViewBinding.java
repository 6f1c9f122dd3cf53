/*
 * ButterKnife view binding for TestActivity. The constructor finds each required view by id, casts
 * it where a type is given, and stores it in the activity's package-private fields, failing at
 * once if a view is missing. It also wires the done button to onClickDoneCorrect through
 * DebouncingOnClickListener, which drops rapid repeated clicks. unbind reverses this: it clears
 * every field and the click listener, then calls the base unbind.
 */
package com.norrinia.conversation.ui.test;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversation.ui.base.BaseActivity_ViewBinding;
import com.norrinia.conversationkorean.R;

public class TestActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which makes a second unbind fail.
   */
  private TestActivity target;

  /**
   * Kept only so that unbind can detach the click listener.
   */
  private View btnDoneCorrect;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The last argument is the description used in the error message when the view is missing.
    target.viewDoneCorrect = Utils.findRequiredView(source, R.id.view_done_correct, "field 'viewDoneCorrect'");
    target.viewCheckCorrect = Utils.findRequiredView(source, R.id.view_check_correct, "field 'viewCheckCorrect'");
    target.textResults = Utils.findRequiredViewAsType(source, R.id.txt_text_results, "field 'textResults'", TextView.class);
    target.txtResultDone = Utils.findRequiredViewAsType(source, R.id.txt_result_done, "field 'txtResultDone'", TextView.class);
    target.txtReward = Utils.findRequiredViewAsType(source, R.id.txt_reward, "field 'txtReward'", TextView.class);
    target.txtCountTest = Utils.findRequiredViewAsType(source, R.id.txt_count_test, "field 'txtCountTest'", TextView.class);
    target.imgCorrect = Utils.findRequiredViewAsType(source, R.id.img_correct, "field 'imgCorrect'", ImageView.class);
    target.viewTemp = Utils.findRequiredViewAsType(source, R.id.view_temp, "field 'viewTemp'", FrameLayout.class);
    target.imgStart1 = Utils.findRequiredViewAsType(source, R.id.star1, "field 'imgStart1'", ImageView.class);
    target.imgStart2 = Utils.findRequiredViewAsType(source, R.id.star2, "field 'imgStart2'", ImageView.class);
    target.imgStart3 = Utils.findRequiredViewAsType(source, R.id.star3, "field 'imgStart3'", ImageView.class);
    target.progressOne = Utils.findRequiredViewAsType(source, R.id.progress_one, "field 'progressOne'", ProgressBar.class);
    target.progressTwo = Utils.findRequiredViewAsType(source, R.id.progress_two, "field 'progressTwo'", ProgressBar.class);
    target.progressThree = Utils.findRequiredViewAsType(source, R.id.progress_three, "field 'progressThree'", ProgressBar.class);
    target.progressFour = Utils.findRequiredViewAsType(source, R.id.progress_four, "field 'progressFour'", ProgressBar.class);
    // Described as the method it feeds, because this view is kept for its click listener rather
    // than stored in a field.
    view = Utils.findRequiredView(source, R.id.btn_done_correct, "method 'onClickDoneCorrect'");
    btnDoneCorrect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDoneCorrect();
      }
    });
  }

  @Override
  public void unbind() {
    TestActivity target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewDoneCorrect = null;
    target.viewCheckCorrect = null;
    target.textResults = null;
    target.txtResultDone = null;
    target.txtReward = null;
    target.txtCountTest = null;
    target.imgCorrect = null;
    target.viewTemp = null;
    target.imgStart1 = null;
    target.imgStart2 = null;
    target.imgStart3 = null;
    target.progressOne = null;
    target.progressTwo = null;
    target.progressThree = null;
    target.progressFour = null;

    // Removes the listener so the button no longer refers to the activity.
    btnDoneCorrect.setOnClickListener(null);
    btnDoneCorrect = null;

    super.unbind();
  }
}
