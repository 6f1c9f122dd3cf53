/*
 * Shows a searchable list of Korean phrasebook phrases and lets the user swap which language is
 * the source and which is the target. After the base class calls onInitAds, the activity sets the
 * default direction, starts text-to-speech and fetches phrases through the billing manager. The
 * fetch result goes to showPhrases, which builds or refills the adapter. Typed text and the two
 * language buttons feed back into filtering and reloading, and onDestroy releases speech.
 */
package com.norrinia.conversation.ui.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import app.prefs.PrefsStore;
import app.content.ResultListener;

import com.norrinia.conversation.common.Audio;
import com.norrinia.conversation.data.model.PhrasebookPhrase;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.search.adapter.PhrasebookAdapter;
import com.norrinia.conversationkorean.R;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchActivity extends BaseActivity {

  @BindView(R.id.edtSearch) EditText edtSearch;
  @BindView(R.id.listSentences) RecyclerView listSentences;
  @BindView(R.id.layoutLoading) View layoutLoading;
  @BindView(R.id.cb_language) RadioButton cb_language;

  /**
   * Created by the first successful load and reused afterwards, so every method that touches it
   * must allow it to be null before then.
   */
  private PhrasebookAdapter adapter;
  private Audio audio;
  /**
   * Full list from the last load; filtering always starts from this list, never from what the
   * adapter currently shows.
   */
  private List<PhrasebookPhrase> phrases;
  private String sourceLanguage;
  private String targetLanguage;

  private void showPhrases(List<PhrasebookPhrase> phrases) {
    this.phrases = phrases;
    if (adapter == null) {
      // The adapter gets a copy because replacePhrases clears the adapter's list in place; if the
      // list were shared, that would empty this master list too.
      adapter = new PhrasebookAdapter(this, new ArrayList<>(this.phrases), audio)
          .setListener(getBillingManager());
      adapter.setLanguage(sourceLanguage);
      listSentences.setHasFixedSize(false);
      listSentences.setLayoutManager(new LinearLayoutManager(this));
      listSentences.setAdapter(adapter);
    } else {
      adapter.replacePhrases(new ArrayList<>(this.phrases));
    }

    layoutLoading.setVisibility(View.GONE);
    // Re-applies the typed query after a reload, so switching languages keeps the list narrowed to
    // the search text.
    if (!TextUtils.isEmpty(edtSearch.getText().toString().trim())) {
      filterPhrases(edtSearch.getText().toString().trim());
    }
  }

  private void loadPhrases() {
    // showPhrases, or a failure, hides this indicator again.
    layoutLoading.setVisibility(View.VISIBLE);
    getBillingManager().fetchPhrases(sourceLanguage, targetLanguage, new ResultListener<List<PhrasebookPhrase>>() {
      @Override
      public void onSuccess(List<PhrasebookPhrase> phrases) {
        showPhrases(phrases);
      }

      @Override
      public void onFailure() {
        layoutLoading.setVisibility(View.GONE);
        showDefaultError();
      }
    });
  }

  public static Intent newIntent(Context context) {
    return new Intent(context, SearchActivity.class);
  }

  @SuppressLint("CheckResult")
  private void filterPhrases(CharSequence s) {
    // Blank or whitespace-only input restores the full list, and any other text narrows it. Both
    // branches do nothing until the first load has created the adapter; text typed before then is
    // applied later by showPhrases.
    if (TextUtils.isEmpty(s.toString().trim())) {
      if (adapter != null) adapter.replacePhrases(new ArrayList<>(phrases));
    } else if (adapter != null) {
      adapter.filterPhrases(phrases, s.toString().trim());
    }
  }

  @SuppressLint("CheckResult")
  private void bindSearchInput() {
    // Filters only once typing pauses for 500 ms, and the subscription ends with the activity's
    // lifecycle. Results are handled on the main thread because they touch the adapter.
    RxTextView.textChanges(edtSearch)
        .debounce(500L, TimeUnit.MILLISECONDS)
        .compose(RxLifecycleAndroid.bindActivity(lifecycle()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(sequence -> filterPhrases(sequence));
  }

  @Override protected void onInitAds() {
    super.onInitAds();

    bindSearchInput();

    audio = new Audio(this);
    audio.initTts(this);

    // Only "en" and "vi" get a label; any other code leaves the button's text as set in the
    // layout.
    switch (new PrefsStore(this).getLanguageMeanCode()) {
      case "en" :
        cb_language.setText(R.string.label_english);
        break;
      case "vi" :
        cb_language.setText(R.string.label_vietnamese);
        break;
    }

    // The default direction is Korean to the user's chosen language, matching the main-language
    // button.
    sourceLanguage = "ko";
    targetLanguage = new PrefsStore(this).getLanguageMeanCode();

    loadPhrases();
  }

  @OnCheckedChanged({R.id.cb_language, R.id.cb_main_language})
  public void onChange(CompoundButton button, boolean checked) {
    // An unchecked event changes neither language but still reaches the reload below.
    switch (button.getId()) {
      case R.id.cb_language:
        if (checked) {
          targetLanguage = "ko";
          sourceLanguage = new PrefsStore(this).getLanguageMeanCode();
        }

        break;

      case R.id.cb_main_language:
        if (checked) {
          sourceLanguage = "ko";
          targetLanguage = new PrefsStore(this).getLanguageMeanCode();
        }

        break;
    }

    // The adapter's language is updated before reloading so that speech picks the right text
    // straight away.
    if (adapter != null) {
      adapter.setLanguage(sourceLanguage);
    }

    loadPhrases();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    bindViews(ButterKnife.bind(this));

    setupToolbar(false);
  }

  @Override
  protected void onDestroy() {
    // audio is only created in onInitAds, so it can still be null if the activity ends before that
    // runs.
    if (audio != null) {
      audio.shutdownTts();
    }
    super.onDestroy();
  }
  public void onNavBackPressed(View v) {
    onBackPressed();
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_search;
  }
}
