/*
 * Lists video sentences, each row showing the sentence and its translation with a microphone
 * button and a play button. After a 300 ms debounce, the mic opens a recording dialog seeded with
 * the sentence text. Play starts PlayVideoActivity for the sentence's video id with no debounce.
 * setSentences only stores the list for first use, while updateSentences also calls
 * notifyDataSetChanged so a list already on screen redraws.
 */
package com.norrinia.conversation.ui.video.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversation.data.room.entity.SentenceVideoEntity;
import com.norrinia.conversation.ui._dialog.DialogRecordVideoFragment;
import com.norrinia.conversation.ui.video.PlayVideoActivity;
import com.norrinia.conversationkorean.R;

import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SentenceAdapter extends RecyclerView.Adapter<SentenceAdapter.SentenceViewHolder> {
    private Context context;
    private List<SentenceVideoEntity> sentences;

    public SentenceAdapter(Context context) {
        this.context = context;
    }

    @SuppressLint({"CheckResult", "ResourceAsColor", "ClickableViewAccessibility"})
    @Override
    public void onBindViewHolder(@NonNull SentenceViewHolder holder, int position) {
        SentenceVideoEntity currentSentence = sentences.get(position);
        // Null entries are skipped, leaving the recycled row with whatever text and listeners it
        // had before.
        if (currentSentence != null) {
            holder.sentenceText.setText(currentSentence.getSentence());
            holder.translationText.setText(currentSentence.getTranslation());
            // The lambda captures this row's entity, so a click acts on the sentence bound at that
            // moment. debounce turns rapid taps into one dialog but emits off the main thread, so
            // observeOn main is needed before the dialog is shown.
            RxView.clicks(holder.micButton).debounce(300, TimeUnit.MILLISECONDS).
                    observeOn(AndroidSchedulers.mainThread()).subscribe((click) -> showRecordDialog(currentSentence, click));
            // setOnClickListener replaces any listener from an earlier bind of this recycled
            // holder, so only the current sentence is played.
            holder.playButton.setOnClickListener((view) -> {
                playSentence(currentSentence, view);
            });
        }
    }

    private void showRecordDialog(SentenceVideoEntity sentence, Object click) throws Exception {
        DialogRecordVideoFragment dialog = new DialogRecordVideoFragment(context, sentence.getSentence());
        dialog.show();
    }

    private void playSentence(SentenceVideoEntity sentence, View view) {
        context.startActivity(PlayVideoActivity.createIntent(context, sentence.getVideoId()));
    }

    @Override
    public int getItemCount() {
        // Throws until a list is supplied through setSentences or updateSentences.
        return sentences.size();
    }

    @NonNull
    @Override
    public SentenceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SentenceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_sentences, parent, false));
    }

    public class SentenceViewHolder extends RecyclerView.ViewHolder {
        TextView sentenceText;
        TextView translationText;
        View micButton;
        View playButton;

        private SentenceViewHolder(@NonNull View itemView) {
            super(itemView);
            sentenceText = itemView.findViewById(R.id.sentence);
            translationText = itemView.findViewById(R.id.translation);
            micButton = itemView.findViewById(R.id.btn_mic);
            playButton = itemView.findViewById(R.id.btn_play);
        }
    }

    public SentenceAdapter setSentences(List<SentenceVideoEntity> sentences) {
        this.sentences = sentences;
        return this;
    }

    public void updateSentences(List<SentenceVideoEntity> sentences) {
        this.sentences = sentences;
        notifyDataSetChanged();
    }
}
