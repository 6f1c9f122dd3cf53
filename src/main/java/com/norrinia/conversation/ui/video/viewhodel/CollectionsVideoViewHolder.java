/*
 * Shows one video collection as a list row: a title above a horizontal list of that collection's
 * videos, plus a view-more button. The constructor binds the views with ButterKnife,
 * bindCollection fills them, and the button opens CollectionVideoActivity with the bound
 * collection passed as JSON. The holder keeps the last bound collection and one adapter across
 * rebinds, so the button relies on bindCollection having set a collection first.
 */
package com.norrinia.conversation.ui.video.viewhodel;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.common.adapter.VideoAdapter;
import com.norrinia.conversation.data.model.video.VideoCollection;
import com.norrinia.conversation.data.model.video.VideoModel;
import com.norrinia.conversation.ui.video.CollectionVideoActivity;
import com.norrinia.conversationkorean.R;

import java.util.List;

public class CollectionsVideoViewHolder extends RecyclerView.ViewHolder {
    private VideoAdapter adapter;
    private VideoCollection collection;
    private Context context;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.list_videos)
    RecyclerView listVideos;

    public CollectionsVideoViewHolder(Context context, View view) {
        super(view);

        // Fills title and listVideos from the inflated row, so it must run before bindCollection
        // touches them.
        ButterKnife.bind(this, view);

        this.context = context;
    }

    /**
     * A null collection changes nothing, so the row keeps whatever title, videos and collection it
     * showed before.
     */
    public void bindCollection(Context context, VideoCollection collection) {
        if(collection != null) {
            this.collection = collection;
            // A translated collection takes precedence; only without one does the raw collection
            // name become the title.
            if (this.collection.getTranslateCollection() != null)
                title.setText(this.collection.getTranslateCollection().getTitle());
            else
                title.setText(this.collection.getName());

            showVideos(this.collection.getVideos());
        }
    }

    @OnClick(R.id.btn_view_more)
    protected void onClickViewMoreCollection() {
        // The collection crosses to the new activity as a JSON string in the intent.
        context.startActivity(CollectionVideoActivity.createIntent(context, collection.toJson()));
    }

    private void showVideos(List<VideoModel> videoModels) {
        // The first bind builds the adapter and the horizontal layout manager. When a recycled
        // holder is bound again, only the video list is swapped and the adapter notified, so the
        // layout manager is set once per holder.
        if(adapter == null) {
            adapter = new VideoAdapter(context);

            adapter.setVideos(videoModels);

            listVideos.setHasFixedSize(false);
            listVideos.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            listVideos.setAdapter(adapter);
        } else {
            adapter.updateVideos(videoModels);
            adapter.notifyDataSetChanged();
        }
    }
}
