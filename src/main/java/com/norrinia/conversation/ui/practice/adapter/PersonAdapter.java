/*
 * Shows a list of strings as buttons with a single selection. Tapping a button stores its
 * position, tells the OnPersonClickListener, and redraws every row so only the selected one gets
 * the selected background. setItems and setListener return the adapter for chaining.
 */
package com.norrinia.conversation.ui.practice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversationkorean.R;

import java.util.ArrayList;
import java.util.List;

public class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.PersonViewHolder> {

    private Context context;
    private List<String> items = new ArrayList<>();
    /**
     * -1 means nothing is selected yet; getSelectedItem needs a real selection, because
     * items.get(-1) throws.
     */
    private int selectedPosition = -1;

    private OnPersonClickListener listener;

    public PersonAdapter(Context context) {
        this.context = context;
    }

    /**
     * The listener hears the new position before the full redraw, and the redraw is needed because
     * the previously selected row must also get its plain background back.
     */
    private void selectItem(int position, View button) {

        selectedPosition = position;
        if (listener != null) {
            listener.onItemSelected(position);
        }
        notifyDataSetChanged();
    }

    public PersonAdapter setListener(OnPersonClickListener listener) {
        this.listener = listener;
        return this;
    }

    public String getSelectedItem() {
        return items.get(selectedPosition);
    }

    @Override
    public void onBindViewHolder(@NonNull PersonViewHolder holder, int position) {
        holder.button.setText(items.get(position));
        if (selectedPosition == position) {
            holder.button.setBackgroundResource(R.drawable.shape_replay_selected);
        } else {
            holder.button.setBackgroundResource(R.drawable.shape_replay);
        }

        // The click handler is set again on every bind and captures the position passed to this
        // bind.
        holder.button.setOnClickListener(view ->  selectItem(position, view));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public PersonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PersonViewHolder(LayoutInflater.from(context).inflate(R.layout.item_person, parent, false));
    }

    public interface OnPersonClickListener {
        void onItemSelected(int position);
    }

    public class PersonViewHolder extends RecyclerView.ViewHolder {
        AppCompatButton button;

        private PersonViewHolder(View view) {
            super(view);
            button = view.findViewById(R.id.click);
        }
    }

    /**
     * The caller's list is kept as is and no notify call is made here.
     */
    public PersonAdapter setItems(List<String> items) {
        this.items = items;
        return this;
    }
}
