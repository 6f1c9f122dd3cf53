/*
 * Lists the videos of a collection handed over as JSON and pages in more of them as the user
 * reaches the end of the list. onInitAds parses the collection, titles the screen with its name
 * and shows the videos it carries. The scroll listener then calls loadMoreVideos, which requests
 * the next page from the billing manager by the collection's category. During a request, a null
 * entry at the end of the adapter's list marks the loading footer, and it is taken out before
 * results are added. loadingMore stops overlapping requests and, after a page shorter than ten,
 * any further paging.
 */
package com.norrinia.conversation.ui.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.content.ResultListener;

import com.norrinia.conversation.common.adapter.LoadMoreVideoAdapter;
import com.norrinia.conversation.data.model.video.VideoCollection;
import com.norrinia.conversation.data.model.video.VideoModel;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.custom.views.LoadingView;
import com.norrinia.conversation.utils.NetworkUtils;
import com.norrinia.conversationkorean.R;

import java.util.List;

public class CollectionVideoOtherActivity extends BaseActivity {
   LoadMoreVideoAdapter adapter;
   VideoCollection collection;
   @BindView(R.id.list_videos)
   RecyclerView listView;
   @BindView(R.id.loading)
   LoadingView loadingView;
   /**
    * True while a page request is in flight. It stays true after a short page, which stops further
    * scroll-triggered loads, and is cleared after a failed one.
    */
   boolean loadingMore;
   @BindView(R.id.title)
   TextView title;

   public CollectionVideoOtherActivity() {
      this.loadingMore = false;
   }

   /**
    * Removing the footer before reading the size makes start point at the first new video; with 20
    * videos and the footer, start is 20 and the page fills positions 20 onward. The cleared flag
    * lets the next scroll ask for more.
    */
   private void appendVideos(List<VideoModel> videos) {
      this.removeLoadingItem();
      int start = this.adapter.getVideos().size();
      this.adapter.getVideos().addAll(this.adapter.getVideos().size(), videos);
      this.adapter.notifyItemRangeInserted(start, videos.size());
      this.loadingMore = false;
   }

   /**
    * Only the first call creates the adapter, the layout manager and the scroll listener; after
    * that the list is swapped and fully redrawn. The loading view is hidden in both cases and
    * nowhere else in this class.
    */
   private void showVideos(List<VideoModel> videos) {
      if (this.adapter == null) {
         this.adapter = new LoadMoreVideoAdapter(this);
         this.adapter.setVideos(videos);
         this.listView.setHasFixedSize(false);
         this.listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
         this.setupScrollListener();
         this.listView.setAdapter(this.adapter);
      } else {
         this.adapter.updateVideos(videos);
         this.adapter.notifyDataSetChanged();
      }

      this.loadingView.setVisibility(View.GONE);
   }

   private void setupScrollListener() {
      this.listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
         @Override
         public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
         }

         @Override
         public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            try {
               // With 30 items, 25 as the first visible position and 5 rows attached, 5 + 25
               // reaches 30 and a page is requested.
               int childCount = layoutManager.getChildCount();
               int itemCount = layoutManager.getItemCount();
               int firstVisible = layoutManager.findFirstVisibleItemPosition();
               // Load the next page once the end of the list is visible
               if (!CollectionVideoOtherActivity.this.loadingMore && childCount + firstVisible >= itemCount) {
                  // Setting the flag before the network check keeps repeated scroll events from
                  // starting a second request. Without a network it is reset, so a later scroll
                  // can try again.
                  CollectionVideoOtherActivity.this.loadingMore = true;
                  if (NetworkUtils.isNetworkAvailable(CollectionVideoOtherActivity.this)) {
                     CollectionVideoOtherActivity.this.loadMoreVideos();
                  } else {
                     CollectionVideoOtherActivity.this.showShortToast(R.string.message_internet_problem);
                     CollectionVideoOtherActivity.this.loadingMore = false;
                  }
               }
            } catch (Exception e) {
               // An exception while checking, for instance from a null layout manager, resets the
               // flag so paging is not stuck.
               CollectionVideoOtherActivity.this.loadingMore = false;
            }
         }
      });
   }

   private void loadMoreVideos() {
      if (this.adapter != null) {
         // A null item acts as the loading footer
         this.adapter.getVideos().add(null);
         this.adapter.notifyItemInserted(this.adapter.getVideos().size() - 1);
         // Paging is keyed by the collection's category. The offset is the size before the footer,
         // which is the number of real videos, for example 20 when 20 videos are shown.
         this.getBillingManager().fetchVideosByCollection(this.collection.getCategory(), this.adapter.getVideos().size() - 1, new ResultListener<List<VideoModel>>() {
            private void handleFailure() {
               CollectionVideoOtherActivity.this.removeLoadingItem();
               // A failed page lets a later scroll try again.
               CollectionVideoOtherActivity.this.loadingMore = false;
            }

            private void handleSuccess(List<VideoModel> videos) {
               // A page with no videos just drops the footer.
               if (videos.size() > 0) {
                  CollectionVideoOtherActivity.this.appendVideos(videos);
               } else {
                  CollectionVideoOtherActivity.this.removeLoadingItem();
               }

               // A short page means there is nothing more to load
               if (videos.size() < 10) {
                  CollectionVideoOtherActivity.this.loadingMore = true;
               }
            }

            @Override
            public void onFailure() {
               // Both callbacks hand their work to the UI thread, since it edits the adapter's
               // list and notifies the RecyclerView.
               CollectionVideoOtherActivity.this.runOnUiThread(() -> handleFailure());
            }

            @Override
            public void onSuccess(List<VideoModel> videos) {
               CollectionVideoOtherActivity.this.runOnUiThread(() -> handleSuccess(videos));
            }
         });
      }
   }

   /**
    * Uses a different extra key than CollectionVideoActivity, and onInitAds reads the same key
    * back.
    */
   public static Intent createIntent(Context context, String collectionJson) {
      Intent intent = new Intent(context, CollectionVideoOtherActivity.class);
      intent.putExtra("key_video_collection_other", collectionJson);
      return intent;
   }

   /**
    * Only a null last entry is taken out. The notified position is the new size, which is the
    * index that was removed: with 21 entries, index 20 goes and position 20 is notified.
    */
   private void removeLoadingItem() {
      int last = this.adapter.getVideos().size() - 1;
      if (this.adapter.getVideos().get(last) == null) {
         this.adapter.getVideos().remove(last);
         int size = this.adapter.getVideos().size();
         this.adapter.notifyItemRemoved(size);
      }
   }

   @Override
   @SuppressLint({"CheckResult"})
   protected void onInitAds() {
      super.onInitAds();
      VideoCollection loaded = VideoCollection.fromJson(this.getStringExtraSafe("key_video_collection_other"));
      this.collection = loaded;
      if (loaded != null) {
         this.title.setText(loaded.getName());
         // A collection without videos gets no adapter or scroll listener, so the screen never
         // pages.
         if (this.collection.getVideos() != null && this.collection.getVideos().size() > 0) {
            this.showVideos(this.collection.getVideos());
         }
      }
   }

   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setupActivity(ButterKnife.bind(this), false);
      this.setupToolbar(false);
   }

   public void onNavBackPressed(View view) {
      this.onBackPressed();
   }

   @Override
   protected int getLayoutResId() {
      return R.layout.activity_collection_video;
   }
}
