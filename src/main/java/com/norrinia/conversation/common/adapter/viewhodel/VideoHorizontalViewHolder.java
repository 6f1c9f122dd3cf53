/*
 * Fills one horizontal video row: bind writes the sentence, translation and title into bound text
 * views, loads the thumbnail with Glide and makes the row open PlayVideoActivity for that video.
 * The video is kept in a field so that a click opens the item most recently bound into this reused
 * holder. ButterKnife binds the views in the constructor.
 */
package com.norrinia.conversation.common.adapter.viewhodel;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.norrinia.conversation.data.model.video.VideoModel;
import com.norrinia.conversation.ui.video.PlayVideoActivity;
import com.norrinia.conversationkorean.R;

public class VideoHorizontalViewHolder extends RecyclerView.ViewHolder{
    @BindView(R.id.btn_view_video)
    public View item;

    @BindView(R.id.thumbnail)
    public ImageView thumbnail;

    @BindView(R.id.sample_sentence)
    public TextView txtSentence;

    @BindView(R.id.sample_sentence_translation)
    public TextView txtSentenceTranslate;

    @BindView(R.id.title_sentence)
    public TextView txtTitle;

    private VideoModel video;

    public VideoHorizontalViewHolder(Context context, View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Uses the stored video at click time rather than the value seen when the listener was set.
     */
    private void openVideo(Context context,View v) {
        Intent i = PlayVideoActivity.createIntent(context,video.getId());
        context.startActivity(i);
    }

    public void bind(final Context context, VideoModel video) {
        this.video = video;
        txtSentence.setText(video.getSentence());
        // With translations both translated texts are shown; without them the translation is blank
        // and getTitleMean gives the title.
        if (video.getTranslates() != null) {
            txtSentenceTranslate.setText(video.getTranslates().getSentence());
            txtTitle.setText(video.getTranslates().getTitle());
        } else {
            txtSentenceTranslate.setText("");
            txtTitle.setText(this.video.getTitleMean());
        }
        // Base from the system property conversation.thumbnail.url or a built-in default, then
        // "getImage/" and the id; id 7 ends in "getImage/7".
        String img_url = System.getProperty("conversation.thumbnail.url", "http://203.0.113.10/api/v1/app/") + "getImage/" + this.video.getId();
        Glide.with(context).load(img_url).centerCrop().into(thumbnail);
        // Setting the listener on each bind replaces the one from the holder's previous item.
        item.setOnClickListener(v -> openVideo(context, v));
    }
}
