/*
 * Shows a list of saved conversations as rows, each with a word, its meaning, a normal sound
 * button, a slow sound button, a delete button and a tappable content area. The list comes in
 * through setConversations or updateConversations. The Audio helper and the action listener are
 * attached through chaining setters, and a click that finds either one null does nothing. Each
 * row's clicks go through RxBinding streams that are debounced and then hand the row's
 * Conversation to Audio or to the listener.
 */
package com.norrinia.conversation.ui.favorite.adapter;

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
import com.norrinia.conversationkorean.R;

import com.jakewharton.rxbinding3.view.RxView;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.FavoriteViewHolder> {

    private Context context;
    private List<Conversation> conversations;
    private OnItemActionListener listener;
    /**
     * Plays a row's stored clip or speaks its word; it may stay null, in which case both sound
     * buttons are inert.
     */
    private Audio audio;

    public FavoriteAdapter(Context context) {
        this.context = context;
    }

    public List<Conversation> getConversations() {
        return this.conversations;
    }

    @Override
    public int getItemCount() {
        // A list must be set before the RecyclerView asks for the count, because the list is
        // dereferenced directly here.
        return conversations.size();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull FavoriteViewHolder holder, int pos) {
        // Kept in a final local so each click lambda below uses the Conversation from this bind.
        final Conversation conversation = conversations.get(pos);
        if (conversation != null) {
            holder.titleText.setText(conversations.get(pos).getContentWord());
            holder.meanText.setText(conversations.get(pos).getContentMean());

            // Each click stream is throttled to 300 ms and handled on the main thread
            RxView.clicks(holder.soundButton).debounce(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(value -> {
                // The clip name is the id plus ".mp3", and the folder is "cate_" plus the category
                // id with a trailing separator. For id 12 in category 3 this gives "12.mp3" in
                // "cate_3/" where the separator is "/".
                if (audio != null) {
                    audio.playAudio(String.format("%s.mp3", conversation.getId()), conversation.getContentWord(), String.format("%s%s", "cate_", conversation.getCatId()) + File.separator);
                }
            });

            RxView.clicks(holder.slowSoundButton).debounce(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(value -> {
                if (audio != null) {
                    // Only the word text is passed here, with no file name or folder.
                    audio.speak(conversation.getContentWord());
                }
            });

            RxView.clicks(holder.deleteButton).debounce(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(value -> {
                if (this.listener != null) {
                    // pos is the adapter position given to this bind, passed along so the listener
                    // can locate the row.
                    this.listener.onDelete(conversation, pos);
                }
            });
            RxView.clicks(holder.contentView).debounce(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(value -> {
                if (this.listener != null) {
                    this.listener.onItemClick(conversation);
                }
            });
        }
    }

    @NonNull
    @Override
    public FavoriteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attachToRoot is false because the RecyclerView
        // attaches holder views itself.
        return new FavoriteViewHolder(LayoutInflater.from(context).inflate(R.layout.item_favorite, parent, false));
    }

    public FavoriteAdapter setAudio(Audio audio) {
        this.audio = audio;
        return this;
    }

    public FavoriteAdapter setListener(OnItemActionListener listener) {
        this.listener = listener;
        return this;
    }

    public FavoriteAdapter setConversations(List<Conversation> conversations) {
        // Replaces the list without notifying, so it suits setup before the adapter is shown;
        // updateConversations is the call that redraws.
        this.conversations = conversations;
        return this;
    }

    public void updateConversations(List<Conversation> conversations) {
        this.conversations = conversations;
        // Redraws every row, since no per-item change is computed.
        notifyDataSetChanged();
    }

    /**
     * Row callbacks; only onDelete also receives the row position.
     */
    public interface OnItemActionListener {
        void onDelete(Conversation conversation, int pos);

        void onItemClick(Conversation conversation);
    }

    public class FavoriteViewHolder extends RecyclerView.ViewHolder {

        View itemRoot, contentView;
        TextView titleText, meanText;
        ImageView soundButton, slowSoundButton;
        View deleteButton;

        /**
         * Each child is looked up once here, so binding a row does not search the view tree again.
         */
        private FavoriteViewHolder(View view) {
            super(view);
            itemRoot = view.findViewById(R.id.item);
            titleText = view.findViewById(R.id.tv_title);
            meanText = view.findViewById(R.id.tv_mean);
            soundButton = view.findViewById(R.id.img_sound);
            slowSoundButton = view.findViewById(R.id.img_sound_slow);
            deleteButton = view.findViewById(R.id.btnDelete);
            contentView = view.findViewById(R.id.smContentView);
        }
    }
}
