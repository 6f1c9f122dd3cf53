/*
 * Shows a list of languages in a RecyclerView, one row per Language with its name, and reports
 * taps to an optional listener. The list comes from setLanguages or updateLanguages and must be
 * set before the view asks for its size, because getItemCount reads it directly. A tap goes from
 * the row's click handler through onItemClicked, which sends an id equal to "other" in any letter
 * case to onOtherSelected and every other id to onLanguageSelected.
 */
package com.norrinia.conversation.ui.language.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversation.data.model.Language;
import com.norrinia.conversationkorean.R;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
    private Context context;
    private LanguageSelectListener listener;
    private List<Language> languages;

    public LanguageAdapter(Context context) {
        this.context = context;
    }

    /**
     * position comes from the holder's current adapter position, so it indexes the list in use
     * now; with no listener set the tap is dropped.
     */
    private void onItemClicked(int position, View itemView) {
        if (languages.get(position).getLanguageId().equalsIgnoreCase("other")) {
            if (listener != null) listener.onOtherSelected();
        } else {
            if (listener != null) listener.onLanguageSelected(languages.get(position).getLanguageId());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
        holder.titleView.setText(this.languages.get(position).getLanguageName());
        // The position is read when the click arrives, so a replaced list reports the item shown
        // now; a row not yet bound again has none.
        holder.itemContainer.setOnClickListener((v) -> {
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) onItemClicked(holder.getAdapterPosition(), v);
        });
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated with the constructor's context and not attached, since RecyclerView
        // adds them itself.
        return new LanguageViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_language, parent, false));
    }

    public LanguageAdapter setListener(LanguageSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int getItemCount() {
        return this.languages.size();
    }

    /**
     * Replaces the list without notifying, so it suits setup before the adapter is attached;
     * returns this for chaining.
     */
    public LanguageAdapter setLanguages(List<Language> languages) {
        this.languages = languages;
        return this;
    }

    /**
     * Same replacement, but notifyDataSetChanged makes every visible row bind again.
     */
    public void updateLanguages(List<Language> languages) {
        this.languages = languages;
        notifyDataSetChanged();
    }

    /**
     * Holds the clickable container and title of one row, found once per inflated row.
     */
    public class LanguageViewHolder extends RecyclerView.ViewHolder {
        View itemContainer;
        TextView titleView;

        private LanguageViewHolder(View itemView) {
            super(itemView);
            this.itemContainer = itemView.findViewById(R.id.item);
            this.titleView = itemView.findViewById(R.id.txtTitle);
        }
    }

    /**
     * The "other" entry reaches onOtherSelected with no id.
     */
    public interface LanguageSelectListener {
        void onLanguageSelected(String languageId);
        void onOtherSelected();
    }
}
