/*
 * Feeds a RecyclerView from one shared list of VideoModel. A null slot becomes a loading row and
 * every other slot a vertical video card. The screen appends pages and the footer directly to the
 * list from getVideos() and then notifies the adapter itself. setVideos or updateVideos must run
 * before the first layout, because the count, view types and binding all read that list.
 */
package com.norrinia.conversation.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversation.common.adapter.viewhodel.LoadingViewHolder;
import com.norrinia.conversation.common.adapter.viewhodel.VideoVerticalViewHolder;
import com.norrinia.conversation.data.model.video.VideoModel;
import com.norrinia.conversationkorean.R;

import java.util.List;

/**
 * A list of video cards that grows page by page; a null entry is the loading footer. getVideos()
 * is the live list the screen adds to and removes from.
 */
public class LoadMoreVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These two view types are chosen only by whether the slot is null.
     */
    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_LOADING = 1;

    private final Context context;
    private List<VideoModel> videos;

    public LoadMoreVideoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the list without notifying, so it suits setup before the adapter is attached. The
     * adapter is returned so the call can be chained.
     */
    public LoadMoreVideoAdapter setVideos(List<VideoModel> videos) {
        this.videos = videos;
        return this;
    }

    /**
     * Swaps the list and redraws every row.
     */
    public void updateVideos(List<VideoModel> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it show up after the
     * caller notifies the adapter.
     */
    public List<VideoModel> getVideos() {
        return videos;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry means a page is loading, so one null at the end shows a single footer.
        return videos.get(position) == null ? TYPE_LOADING : TYPE_VIDEO;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_LOADING) {
            return new LoadingViewHolder(context, inflater.inflate(R.layout.item_video_loading, parent, false));
        }
        return new VideoVerticalViewHolder(context, inflater.inflate(R.layout.item_video_vertical, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The branch follows the holder class that onCreateViewHolder picked for this position's
        // view type.
        if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).showLoading(context);
        } else {
            ((VideoVerticalViewHolder) holder).bind(context, videos.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the null footer slot.
        return videos.size();
    }
}
