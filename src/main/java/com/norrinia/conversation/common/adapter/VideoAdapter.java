/*
 * Shows a list of VideoModel as horizontal cards, one VideoHorizontalViewHolder per item. The list
 * must be supplied through setVideos or updateVideos before the RecyclerView lays out, since the
 * count and binding read it directly.
 */
package com.norrinia.conversation.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversation.common.adapter.viewhodel.VideoHorizontalViewHolder;
import com.norrinia.conversation.data.model.video.VideoModel;
import com.norrinia.conversationkorean.R;

import java.util.List;

/**
 * A horizontal row of video cards.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoHorizontalViewHolder> {
    private final Context context;
    private List<VideoModel> videos;

    public VideoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the list without a redraw; it returns the adapter so the call can be chained during
     * setup.
     */
    public VideoAdapter setVideos(List<VideoModel> videos) {
        this.videos = videos;
        return this;
    }

    /**
     * Replaces the list and redraws every card.
     */
    public void updateVideos(List<VideoModel> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VideoHorizontalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoHorizontalViewHolder(context, LayoutInflater.from(context).inflate(R.layout.item_video_horizontal, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHorizontalViewHolder holder, int position) {
        // Each holder gets the context along with its VideoModel.
        holder.bind(context, videos.get(position));
    }

    @Override
    public int getItemCount() {
        // The count is the list size.
        return videos.size();
    }
}
