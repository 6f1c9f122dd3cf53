/*
 * Shows a chat-style list of conversation lines in a RecyclerView, placing each speaker on the
 * left or right and highlighting the active line. setConversations must run first: it fills the
 * speaker-to-side map that every bind reads. Lines are then added one at a time through
 * selectConversation, which plays a new line through the audio player or reports completion when a
 * line is picked again. Binding also asks the meaning listener for any line whose meaning text is
 * still empty.
 */
package com.norrinia.conversation.ui.conversation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversation.common.ConversationAudioPlayer;
import com.norrinia.conversation.common.ConversationAudioPlayer.PlaybackListener;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversationkorean.R;

import app.listener.ItemSelectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ConversationViewHolder> {

    private Context context;
    private List<Conversation> conversations;

    /**
     * The shown, growing list of lines; the adapter returns this same instance from getItems, and
     * its size drives getItemCount.
     */
    private List<Conversation> items = new ArrayList<>();
    private ConversationAudioPlayer listener;
    private PlaybackListener selectionListener;

    /**
     * Maps each speaker name to true for the left side and false for the right; it is filled only
     * by setConversations and is never cleared, so sides stay stable across calls.
     */
    private Map<String, Boolean> sideByPerson = new HashMap<>();
    private ItemSelectionListener meaningListener;


    public ConversationAdapter(Context context) {
        this.context = context;
    }

    public ConversationAdapter setListener(ConversationAudioPlayer listener) {
        this.listener = listener;
        return this;
    }

    public ConversationAdapter setSelectionListener(PlaybackListener selectionListener) {
        this.selectionListener = selectionListener;
        return this;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }


    public List<Conversation> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ConversationViewHolder holder, int position) {
        Conversation conversation = items.get(position);

        // The side is unboxed straight from the map, so every bound line's person must already
        // have been recorded by setConversations.
        boolean isLeft = sideByPerson.get(conversation.getPerson());

        if (isLeft) {
            holder.leftPerson.setVisibility(View.VISIBLE);
            holder.leftContent.setVisibility(View.VISIBLE);
            holder.rightPerson.setVisibility(View.GONE);
            holder.rightContent.setVisibility(View.GONE);
        } else {
            holder.leftPerson.setVisibility(View.GONE);
            holder.leftContent.setVisibility(View.GONE);
            holder.rightPerson.setVisibility(View.VISIBLE);
            holder.rightContent.setVisibility(View.VISIBLE);
        }


        // The highlight is read from the model on each bind, so clearing or setting isActive only
        // shows after the matching notify call.
        holder.activeLayout.setVisibility(conversation.isActive() ? View.VISIBLE : View.GONE);

        holder.leftPerson.setText(conversation.getPerson());
        holder.rightPerson.setText(conversation.getPerson());

        holder.leftMessage.setText(conversation.getContentWord());
        holder.leftMean.setText(conversation.getContentMean());

        holder.rightMessage.setText(conversation.getContentWord());
        holder.rightMean.setText(conversation.getContentMean());

        // This runs on every bind, so the listener is called again each time the row is rebound
        // until the line's meaning becomes non-empty.
        if (TextUtils.isEmpty(conversation.getContentMean()) && meaningListener != null) {
            meaningListener.onConversationSelected(conversation, position);
        }
    }

    @NonNull
    @Override
    public ConversationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ConversationViewHolder(LayoutInflater.from(context).inflate(R.layout.item_conversations, parent, false));
    }

    /**
     * A line counts as already shown when any item has the same id.
     */
    public void selectConversation(Conversation conversation) {
        boolean isNew = true;
        for (Conversation c : items) {
            if (c.getId() == conversation.getId()) {
                isNew = false;
            }

            // Every shown line is deactivated, including a matching one, so picking a line a
            // second time leaves no row highlighted.
            c.setActive(false);
        }
        // Rebinds all existing rows so the cleared highlights are redrawn before any insertion.
        notifyItemRangeChanged(0, items.size());

        if (isNew) {
            if (listener != null) {
                listener.playConversation(conversation);
            }

            // Only a newly added line is marked active, and it is appended after playback has been
            // requested, so it appears last.
            conversation.setActive(true);

            items.add(conversation);
            notifyItemInserted(items.size() - 1);

        } else if (selectionListener != null) {
            selectionListener.onComplete();
        }
    }

    public ConversationAdapter setMeaningListener(ItemSelectionListener meaningListener) {
        this.meaningListener = meaningListener;
        return this;
    }

    /**
     * Assigns sides alternately by first appearance; for speakers A, B, A, C the map gets A left,
     * B right, C left. The toggle restarts at false on each call, but speakers already in the map
     * keep their earlier side.
     */
    public ConversationAdapter setConversations(List<Conversation> conversations) {
        this.conversations = conversations;

        // Each new speaker is placed on the side opposite the previous new speaker
        boolean isLeft = false;
        for (Conversation conversation : conversations) {
            if (!sideByPerson.containsKey(conversation.getPerson())) {
                isLeft = !isLeft;
                sideByPerson.put(conversation.getPerson(), isLeft);
            }
        }

        return this;
    }

    public ConversationAdapter setCategory(Category category) {
        return this;
    }

    public class ConversationViewHolder extends RecyclerView.ViewHolder {

        /**
         * Both left and right view sets exist in every row; onBindViewHolder shows one set and
         * hides the other.
         */
        View item, activeLayout, leftContent, rightContent;

        TextView leftPerson, rightPerson, leftMessage, rightMessage, leftMean, rightMean;

        private ConversationViewHolder(View itemView) {
            super(itemView);

            item = itemView.findViewById(R.id.item);
            activeLayout = itemView.findViewById(R.id.layoutActive);
            leftContent = itemView.findViewById(R.id.contentLeft);
            rightContent = itemView.findViewById(R.id.contentRight);
            leftPerson = itemView.findViewById(R.id.personLeft);
            rightPerson = itemView.findViewById(R.id.personRight);
            leftMessage = itemView.findViewById(R.id.messageLeft);
            rightMessage = itemView.findViewById(R.id.messageRight);
            leftMean = itemView.findViewById(R.id.meanLeft);
            rightMean = itemView.findViewById(R.id.meanRight);
        }
    }
}
