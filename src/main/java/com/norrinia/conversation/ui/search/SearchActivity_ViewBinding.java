/*
 * Connects SearchActivity's view fields and its onChange handler to the inflated layout. The
 * constructor looks up each required view, stores it on the activity and sends checked-state
 * changes from both language buttons to onChange. unbind undoes all of this and can succeed only
 * once per binding.
 */
package com.norrinia.conversation.ui.search;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.norrinia.conversation.ui.base.BaseActivity_ViewBinding;
import com.norrinia.conversationkorean.R;

public class SearchActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, so a null value marks the binding as already released.
   */
  private SearchActivity target7;

  /**
   * The buttons are kept here so that unbind can remove the listeners installed on them.
   */
  private View languageView;

  private View mainLanguageView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    super(target, source);
    target7 = target;

    View view;
    // Each lookup fails with an error naming the quoted description if the view is missing or has
    // the wrong type.
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    target.listSentences = Utils.findRequiredViewAsType(source, R.id.listSentences, "field 'listSentences'", RecyclerView.class);
    target.layoutLoading = Utils.findRequiredView(source, R.id.layoutLoading, "field 'layoutLoading'");
    view = Utils.findRequiredView(source, R.id.cb_language, "field 'cb_language' and method 'onChange'");
    target.cb_language = Utils.castView(view, R.id.cb_language, "field 'cb_language'", RadioButton.class);
    languageView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton button, boolean checked) {
            target.onChange(button, checked);
          }
        });
    // This button is bound only for its handler; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.cb_main_language, "method 'onChange'");
    mainLanguageView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton button, boolean checked) {
            target.onChange(button, checked);
          }
        });
  }

  @Override
  public void unbind() {
    SearchActivity target = target7;
    // A second call fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target7 = null;

    target.edtSearch = null;
    target.listSentences = null;
    target.layoutLoading = null;
    target.cb_language = null;

    ((CompoundButton) languageView).setOnCheckedChangeListener(null);
    languageView = null;
    ((CompoundButton) mainLanguageView).setOnCheckedChangeListener(null);
    mainLanguageView = null;

    super.unbind();
  }
}
