/*
 * Displays phrasebook phrases in a RecyclerView where each row can be pinned, spoken aloud or
 * expanded to show its meaning. The activity supplies the list and a BillingService.
 * replacePhrases swaps the shown list, and filterPhrases narrows it on a background thread. Row
 * taps change flags on the phrase objects, and onBindViewHolder reads those flags back on every
 * redraw. Tapping a row collapses the row tapped before it, which is tracked through
 * selectedPosition.
 */
package com.norrinia.conversation.ui.search.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.content.BillingService;
import app.content.ResultListener;

import com.norrinia.conversation.common.Audio;
import com.norrinia.conversation.data.model.PhrasebookPhrase;
import com.norrinia.conversationkorean.R;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class PhrasebookAdapter extends RecyclerView.Adapter<PhrasebookAdapter.PhraseViewHolder>{
  private List<PhrasebookPhrase> phrases;
  private BillingService listener;
  /**
   * Position of the last tapped row, or NO_POSITION before any tap; it is used to collapse that
   * row when another one is opened.
   */
  private int selectedPosition = RecyclerView.NO_POSITION;
  private Audio audio;
  /**
   * Only compared against "ko" when speaking; it stays English until the activity sets it.
   */
  private String language = "en";

  public PhrasebookAdapter(Context context, List<PhrasebookPhrase> phrases, Audio audio) {
    this.phrases = phrases;
    this.audio = audio;
  }

  public PhrasebookAdapter setListener(BillingService listener) {
    this.listener = listener;
    return this;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  @SuppressLint("CheckResult")
  public void filterPhrases(List<PhrasebookPhrase> phrases, String text) {
    // The given list is left unchanged, and a new list of matches replaces the shown one on the
    // main thread. Matching is case-insensitive on the English text, so "ANK" matches "Thank you".
    Observable.just(phrases)
        .subscribeOn(Schedulers.io())
        .flatMap(Observable::fromIterable)
        .filter(phraseData -> phraseData.getTextEn().toLowerCase().contains(text.toLowerCase()))
        .toList()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::updatePhrases);
  }

  private void updatePhrases(List phrases) throws Exception {
    this.phrases = phrases;

    notifyDataSetChanged();
  }

  @NonNull
  @Override
  public PhraseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_phrase_content, parent, false);

    return new PhraseViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull PhraseViewHolder holder, int position) {
    PhrasebookPhrase phrase = phrases.get(position);
    if (phrase != null) {
      holder.idView.setText(phrase.getPhraseId());
      holder.textView.setText(phrase.getTextEn());

      // setup mean text
      holder.meaningLayout.setVisibility(phrase.getShouldBeExpanded() ? View.VISIBLE : View.GONE);
      holder.meaningView.setText(phrase.getText());

      holder.leftIcon.setImageResource(phrase.isFavorite() ? R.drawable.ic_pin_disable : R.drawable.ic_pin_enable);

      // setup icon actions
      holder.leftIcon.setOnClickListener(view -> onFavoriteClicked(position, phrase, holder, view));
      holder.rightIcon.setOnClickListener(view -> playPhrase(phrase, view));

      // toggle meaning
      holder.itemLayout.setOnClickListener(view -> scheduleExpand(holder, phrase, position, view));
    }
  }

  @Override
  public int getItemViewType(int position) {
    // Each position gets its own view type, so a holder is only ever reused for the same position.
    return position;
  }

  @Override
  public int getItemCount() {
    return phrases.size();
  }

  public class PhraseViewHolder extends RecyclerView.ViewHolder {
    final TextView textView;
    final TextView idView;
    final TextView meaningView;
    final ImageView leftIcon;
    final ImageView rightIcon;
    final View meaningLayout;
    final View itemLayout;

    public PhraseViewHolder(View itemView) {
      super(itemView);

      textView = itemView.findViewById(R.id.tv_item_text);
      idView = itemView.findViewById(R.id.tv_item_id);
      meaningView = itemView.findViewById(R.id.tv_item_mean);
      leftIcon = itemView.findViewById(R.id.img_item_icon_left);
      rightIcon = itemView.findViewById(R.id.img_item_icon_right);
      meaningLayout = itemView.findViewById(R.id.layout_mean_phrasebook_phrase);
      itemLayout = itemView.findViewById(R.id.phrasebook_phrase_view_item);
    }
  }

  public void replacePhrases(List<PhrasebookPhrase> phrases) {
    // The current list is cleared in place, so callers should pass a list they do not hold
    // themselves. For example, with 10 rows shown and 3 new phrases, rows 0 to 9 are announced as
    // removed, then a full refresh shows 3. An empty new list leaves the cleared old list in
    // place, so the count becomes 0.
    int size = this.phrases.size();
    this.phrases.clear();
    notifyItemRangeRemoved(0, size);

    if (phrases.size() > 0) {
      this.phrases = phrases;
      notifyDataSetChanged();
    }
  }

  /**
   * The local favourite flag changes before the request and changes back when it is not saved.
   * The pin icon is redrawn when the call answers.
   */
  private void onFavoriteClicked(int position, PhrasebookPhrase phrase, PhraseViewHolder holder, View view) {
    // The request below sends this new flag value.
    phrases.get(position).setFavorite();

    listener.checkPhraseFavorite(phrase.getPhraseId(),
                                 phrases.get(position).getIsFavorite(),
                                 new ResultListener<Boolean>() {
                                   @Override
                                   public void onSuccess(Boolean favoritesUpdated) {
                                     if (!favoritesUpdated) phrases.get(position).setFavorite();
                                     holder.leftIcon.setImageResource(
                                         phrase.isFavorite() ? R.drawable.ic_pin_disable : R.drawable.ic_pin_enable);
                                   }

                                   @Override
                                   public void onFailure() {
                                     // Only the flag is reverted here. The icon was not redrawn
                                     // before the request, so it still shows the old state.
                                     phrases.get(position).setFavorite();
                                   }
                                 });
  }

  /**
   * Speaks the phrase's English text when the language is Korean, otherwise its main text.
   */
  private void playPhrase(PhrasebookPhrase phrase, View view) {
    if (language.equalsIgnoreCase("ko")) {
      if (audio != null) audio.speak(phrase.getTextEn());
    } else if (audio != null) audio.speak(phrase.getText());
  }

  private void scheduleExpand(PhraseViewHolder holder, PhrasebookPhrase phrasebookPhrase, int position, View view) {
    // The toggle runs 200 ms after the tap and is moved to the main thread, because the timer
    // itself fires on a background scheduler.
    Single.timer(200, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(tick -> toggleExpansion(holder, phrasebookPhrase, position, tick));
  }

  private void toggleExpansion(PhraseViewHolder holder, PhrasebookPhrase phrase,
                               int position, Long tick) throws Exception {
    // The row's own view is flipped directly and then its stored flag, so the full refresh below
    // draws the row the same way.
    holder.meaningLayout.setVisibility(phrase.getShouldBeExpanded() ? View.GONE : View.VISIBLE);
    phrases.get(position).setShouldBeExpanded(!phrase.getShouldBeExpanded());

    // The size check guards against a stale index after the list shrank through filtering or
    // replacement. For example, with row 2 open, tapping row 5 clears row 2's flag, opens row 5
    // and sets selectedPosition to 5; tapping row 5 again only closes it.
    if (selectedPosition != RecyclerView.NO_POSITION && selectedPosition != position
        && selectedPosition < phrases.size()) {
      phrases.get(selectedPosition).setShouldBeExpanded(false);
    }
    selectedPosition = position;
    notifyDataSetChanged();
  }
}
