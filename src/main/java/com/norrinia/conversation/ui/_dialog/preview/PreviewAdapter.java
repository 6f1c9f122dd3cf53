/*
 * Renders a list of conversation lines as a chat preview and keeps each speaker on the same side.
 * setConversations replaces the list and gives a side to every person not seen before, recording
 * it in leftSide. onBindViewHolder reads that map to show either the left or the right set of
 * views, and fills both sets with the same text. Every person in the list has an entry once
 * setConversations has run, which binding relies on. setConversations does not notify the
 * RecyclerView, so a caller that swaps data on an attached adapter must trigger the refresh
 * itself.
 */
package com.norrinia.conversation.ui._dialog.preview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversationkorean.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.PreviewViewHolder> {

    private Context context;

    /**
     * Maps a person's name to true for the left side. Entries are never removed, so a person keeps
     * their side across later calls.
     */
    private Map<String, Boolean> leftSide;

    /**
     * Starts empty, so getItemCount returns 0 until setConversations is called.
     */
    private List<Conversation> conversations  = new ArrayList<>();

    public PreviewAdapter(Context context) {
        this.context = context;

        this.leftSide = new HashMap<>();
    }

    @Override
    public void onBindViewHolder(@NonNull PreviewViewHolder holder, int index) {
        Conversation conversation = this.conversations.get(index);

        // Left-side speakers show the left views plus activeLayout; right-side speakers show the
        // right views and hide activeLayout.
        if(leftSide.get(conversation.getPerson())) {
            holder.personLeft.setVisibility(View.VISIBLE);
            holder.leftContent.setVisibility(View.VISIBLE);

            holder.personRight.setVisibility(View.GONE);
            holder.rightContent.setVisibility(View.GONE);

            holder.activeLayout.setVisibility(View.VISIBLE);
        } else {
            holder.personLeft.setVisibility(View.GONE);
            holder.leftContent.setVisibility(View.GONE);

            holder.personRight.setVisibility(View.VISIBLE);
            holder.rightContent.setVisibility(View.VISIBLE);

            holder.activeLayout.setVisibility(View.GONE);
        }

        // Both sides are filled whatever is visible, so a recycled holder whose side flips never
        // shows text left over from an earlier item.
        holder.personLeft.setText(conversation.getPerson());
        holder.personRight.setText(conversation.getPerson());

        holder.messageLeft.setText(conversation.getContentWord());
        holder.meanLeft.setText(conversation.getContentMean());

        holder.messageRight.setText(conversation.getContentWord());
        holder.meanRight.setText(conversation.getContentMean());
    }

    @Override
    @NonNull
    public PreviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        View view;

        // Inflated with the adapter's context. attachToRoot is false because RecyclerView adds the
        // view to parent itself.
        LayoutInflater inflater = LayoutInflater.from(context);

        view = inflater.inflate(R.layout.item_preview_conversations, parent, false);

        return new PreviewViewHolder(view);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull PreviewViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    public PreviewAdapter setConversations(List<Conversation> conversations) {
        this.conversations = conversations;

        boolean left = false;

        // Each newly seen person gets the opposite side of the previous one
        for(Conversation conversation : conversations) {
            if(!leftSide.containsKey(conversation.getPerson())) {
                // Worked example: with persons A, B, A, C, A gets true, B false, C true. left
                // restarts at false on each call, so the first new person in a later call gets
                // true again.
                leftSide.put(conversation.getPerson(), left = !left);
            }
        }

        return this;
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public class PreviewViewHolder extends RecyclerView.ViewHolder {
        View item;

        View activeLayout, leftContent, rightContent;

        TextView personLeft, personRight;

        TextView meanLeft, meanRight;

        TextView messageLeft, messageRight;

        private PreviewViewHolder(View view) {
            super(view);

            item = view.findViewById(R.id.item);

            activeLayout = view.findViewById(R.id.layoutActive);

            leftContent = view.findViewById(R.id.contentLeft);
            rightContent = view.findViewById(R.id.contentRight);

            personLeft = view.findViewById(R.id.personLeft);
            personRight = view.findViewById(R.id.personRight);

            messageLeft = view.findViewById(R.id.messageLeft);
            messageRight = view.findViewById(R.id.messageRight);

            meanLeft = view.findViewById(R.id.meanLeft);
            meanRight = view.findViewById(R.id.meanRight);
        }
    }
}
