/*
 * Shows one row per video collection and leaves all per-row layout and behaviour to
 * CollectionsVideoViewHolder, which is given the context both when it is built and on every bind.
 * setCollections stores the initial list, while updateCollections swaps it and calls
 * notifyDataSetChanged to redraw.
 */
package com.norrinia.conversation.ui.video.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversation.data.model.video.VideoCollection;
import com.norrinia.conversation.ui.video.viewhodel.CollectionsVideoViewHolder;
import com.norrinia.conversationkorean.R;

import java.util.List;

public class VideoCollectionAdapter extends RecyclerView.Adapter<CollectionsVideoViewHolder> {
    private Context context;
    private List<VideoCollection> collections;

    public VideoCollectionAdapter(Context context) {
        this.context = context;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull CollectionsVideoViewHolder holder, int position) {
        VideoCollection collection = collections.get(position);
        // bindCollection is handed the whole collection plus the context, so any per-row logic
        // lives in the holder rather than here.
        holder.bindCollection(context, collection);
    }

    @NonNull
    @Override
    public CollectionsVideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CollectionsVideoViewHolder(context,
                LayoutInflater.from(context).inflate(R.layout.item_video_collection, parent, false));
    }

    public VideoCollectionAdapter setCollections(List<VideoCollection> collections) {
        this.collections = collections;
        return this;
    }


    public void updateCollections(List<VideoCollection> collections) {
        this.collections = collections;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // Throws until a list has been supplied, since collections starts out null.
        return collections.size();
    }


}
