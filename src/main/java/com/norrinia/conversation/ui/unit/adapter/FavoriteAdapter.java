/*
 * Shows favorite conversations as rows with the word and its meaning. The sound icon plays that
 * conversation's clip through the Audio object given to setAudio, and tapping the content opens
 * FavoriteActivity. Both taps go through RxBinding with a 300 ms debounce and are handled on the
 * main thread. Without an Audio object, sound taps do nothing.
 */
package com.norrinia.conversation.ui.unit.adapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversation.common.Audio;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.favorite.FavoriteActivity;
import com.norrinia.conversationkorean.R;

import com.jakewharton.rxbinding3.view.RxView;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.FavoriteViewHolder> {

    private Audio audio;
    private List<Conversation> conversations;
    private Context context;

    public class FavoriteViewHolder extends RecyclerView.ViewHolder {

        View contentView;
        TextView meanText;
        View rootView;
        ImageView soundIcon;
        TextView titleText;

        private FavoriteViewHolder(View view) {
            super(view);

            this.rootView = view.findViewById(R.id.item);
            this.titleText = view.findViewById(R.id.tv_title);
            this.meanText = view.findViewById(R.id.tv_mean);
            this.soundIcon = view.findViewById(R.id.img_sound);
            this.contentView = view.findViewById(R.id.smContentView);
        }

    }

    public FavoriteAdapter(Context context) {
        this.context = context;
    }

    /**
     * Builds the clip name from the conversation id and its folder from the category id; for id 12
     * in category 3 it asks for 12.mp3 in cate_3 followed by the path separator. The throws clause
     * lets it serve as an RxJava consumer.
     */
    private void playAudio(Conversation conversation, Object click) throws Exception {
        if (this.audio != null) {
            this.audio.playAudio(String.format("%s.mp3", conversation.getId()), conversation.getContentWord(), String.format("%s%s", "cate_", conversation.getCatId()) + File.separator);
        }
    }

    /**
     * The click value is ignored, so every row opens the same favorites screen.
     */
    private void openFavorites(Object click) throws Exception {
        this.context.startActivity(FavoriteActivity.createIntent(this.context));
    }

    @Override
    @SuppressLint("CheckResult")
    public void onBindViewHolder(@NonNull FavoriteViewHolder favoriteViewHolder, int position) {
        Conversation conversation = this.conversations.get(position);
        // A null entry gets no text or click handling.
        if (conversation != null) {
            favoriteViewHolder.titleText.setText(this.conversations.get(position).getContentWord());
            favoriteViewHolder.meanText.setText(this.conversations.get(position).getContentMean());
            // Debounce passes a click only after 300 ms with no further click, and by default it
            // emits on RxJava's computation scheduler, which is why the result is moved back to
            // the main thread. Each bind subscribes again on the row's views.
            RxView.clicks(favoriteViewHolder.soundIcon).debounce(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(click -> playAudio(conversation, click));
            RxView.clicks(favoriteViewHolder.contentView).debounce(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(click -> openFavorites(click));
        }
    }

    @Override
    public int getItemCount() {
        return this.conversations.size();
    }

    @Override
    @NonNull
    public FavoriteViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new FavoriteViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_favorite_home, viewGroup, false));
    }

    public FavoriteAdapter setAudio(Audio audio) {
        this.audio = audio;
        return this;
    }

    public FavoriteAdapter setConversations(List<Conversation> list) {
        this.conversations = list;
        return this;
    }

    /**
     * Replaces the list and redraws every row, whereas setConversations only stores it.
     */
    public void updateConversations(List<Conversation> list) {
        this.conversations = list;
        notifyDataSetChanged();
    }
}
