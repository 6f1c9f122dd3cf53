/*
 * Builds a video browsing screen with three data sections: a wrapped list of category chips, the
 * collections and other videos of the selected category, and a paged list of recommended videos.
 * Loading starts in onInitAds, which asks the billing manager for the categories and for the first
 * recommended page. When the categories arrive, the first category's details are fetched
 * automatically, and a chip click or a dialog pick runs loadCategory again. Each show method
 * creates its adapter and layout when data first arrives and afterwards only swaps the data in.
 * Paging is driven by a scroll listener, the shared loadingMore flag and a null footer item in the
 * recommend list.
 */
package com.norrinia.conversation.ui.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.common.adapter.LoadMoreVideoAdapter;
import com.norrinia.conversation.common.adapter.VideoAdapter;
import com.norrinia.conversation.data.model.video.VideoCategory;
import com.norrinia.conversation.data.model.video.VideoCollection;
import com.norrinia.conversation.data.model.video.VideoModel;
import com.norrinia.conversation.ui._dialog.CategoryVideoDialog;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.custom.views.LoadingView;
import com.norrinia.conversation.ui.video.adapter.VideoCategoryAdapter;
import com.norrinia.conversation.ui.video.adapter.VideoCollectionAdapter;
import com.norrinia.conversation.utils.NetworkUtils;
import com.norrinia.conversationkorean.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import app.content.ResultListener;

import java.util.List;

public class FindVideoActivity extends BaseActivity {

    @BindView(R.id.list_categories)
    RecyclerView listCategories;
    @BindView(R.id.list_collections)
    RecyclerView listCollections;
    @BindView(R.id.list_recommend)
    RecyclerView listRecommend;
    @BindView(R.id.list_related)
    RecyclerView listRelated;
    @BindView(R.id.shimmer_categories)
    ShimmerFrameLayout shimmerCategories;
    @BindView(R.id.loading)
    LoadingView loadingView;
    @BindView(R.id.view_related)
    View viewRelated;
    @BindView(R.id.view_collection)
    View viewCollection;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * The adapters stay null until their first data arrives, and the show methods use that null
     * check to choose between setting up a RecyclerView and refreshing the existing adapter.
     */
    VideoCategoryAdapter categoryAdapter;
    VideoCollectionAdapter collectionAdapter;
    LoadMoreVideoAdapter recommendAdapter;
    VideoAdapter relatedAdapter;
    /**
     * Last list of other videos that was shown, kept so the view-more button can pass it on; it
     * stays null until a category detail has loaded.
     */
    List<VideoModel> relatedVideos;
    /**
     * Blocks new page requests while one is running, and is left true once paging has ended after
     * a short page or a failed request.
     */
    boolean loadingMore = false;
    /**
     * Id of the category last requested, empty until loadCategory first runs; it is sent with the
     * related videos when the view-more button is tapped.
     */
    String categoryId = "";

    /**
     * Removes the null footer only when it is the last item. Example: with 21 items and the null
     * at index 20, removal leaves 20 items, so notifying position 20 points at the footer's old
     * index.
     */
    private void removeLoadingItem() {
        int position = recommendAdapter.getVideos().size() - 1;
        if (recommendAdapter.getVideos().get(position) == null) {
            recommendAdapter.getVideos().remove(position);
            int count = recommendAdapter.getVideos().size();
            recommendAdapter.notifyItemRemoved(count);
        }
    }

    private void appendVideos(List<VideoModel> videos) {
        removeLoadingItem();

        // The footer is already gone, so the new page starts right after the real videos. Example:
        // 20 videos plus footer, page of 10: the footer is removed, and items 20 to 29 are
        // inserted.
        int position = recommendAdapter.getVideos().size();

        recommendAdapter.getVideos().addAll(recommendAdapter.getVideos().size(), videos);
        recommendAdapter.notifyItemRangeInserted(position, videos.size());

        // Reopening here lets the next scroll to the end request another page, unless
        // handleMoreVideos sets the flag back for a short page.
        loadingMore = false;
    }

    /**
     * An empty list hides the whole related section; otherwise a horizontal list is built on first
     * use and only refreshed afterwards.
     */
    private void showRelatedVideos(List<VideoModel> videos) {
        relatedVideos = videos;
        if (relatedVideos.size() > 0) {
            viewRelated.setVisibility(View.VISIBLE);
            if (relatedAdapter == null) {
                relatedAdapter = new VideoAdapter(this);
                relatedAdapter.setVideos(videos);

                listRelated.setHasFixedSize(false);
                listRelated.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                listRelated.setAdapter(relatedAdapter);
            } else {
                relatedAdapter.updateVideos(videos);
                relatedAdapter.notifyDataSetChanged();
            }
        } else {
            viewRelated.setVisibility(View.GONE);
        }
    }

    private void showCategories(final List<VideoCategory> categories) {
        // The first category's details are requested before the chips are built, so the first
        // entry is the one loaded by default.
        loadCategory(categories.get(0).getId());
        if (categoryAdapter == null) {
            categoryAdapter = new VideoCategoryAdapter(this);
            categoryAdapter.setCategories(categories);
            // The listener captures the full list passed in here, so the dialog opened from
            // onCategoryClicked receives every category.
            categoryAdapter.setOnCategoryClickListener(id -> onCategoryClicked(categories, id));
            categoryAdapter.limitToFiveWithSeeMore();

            // Row direction with wrapping and centered content makes the chips flow into centered
            // rows instead of one scrolling line.
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
            layoutManager.setJustifyContent(JustifyContent.CENTER);
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setFlexWrap(FlexWrap.WRAP);

            listCategories.setHasFixedSize(false);
            listCategories.setLayoutManager(layoutManager);
            listCategories.setAdapter(categoryAdapter);
        } else {
            categoryAdapter.updateCategories(categories);
            categoryAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Arrival of a category's detail is also where the loading indicator and the category shimmer
     * end, so both are hidden whether or not there are collections.
     */
    private void showCollections(List<VideoCollection> collections) {
        if (collections.size() > 0) {
            viewCollection.setVisibility(View.VISIBLE);
            if (collectionAdapter == null) {
                collectionAdapter = new VideoCollectionAdapter(this);
                collectionAdapter.setCollections(collections);

                listCollections.setHasFixedSize(false);
                listCollections.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                listCollections.setAdapter(collectionAdapter);
            } else {
                collectionAdapter.updateCollections(collections);
                collectionAdapter.notifyDataSetChanged();
            }
        } else {
            viewCollection.setVisibility(View.GONE);
        }
        loadingView.setVisibility(View.GONE);
        shimmerCategories.stopShimmer();
        shimmerCategories.hideShimmer();
    }

    /**
     * The scroll listener is attached only when the adapter is first created, so a later refresh
     * does not add a second listener.
     */
    private void showRecommendVideos(List<VideoModel> videos) {
        if (recommendAdapter == null) {
            recommendAdapter = new LoadMoreVideoAdapter(this);
            recommendAdapter.setVideos(videos);

            listRecommend.setHasFixedSize(false);
            listRecommend.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            listRecommend.setAdapter(recommendAdapter);
            setupRecommendScrollListener();
        } else {
            recommendAdapter.updateVideos(videos);
            recommendAdapter.notifyDataSetChanged();
        }

        loadingView.setVisibility(View.GONE);
    }

    private void loadCategories() {
        // On success the shimmer keeps running until showCollections, after the first category's
        // details load; only a failure stops it here.
        shimmerCategories.startShimmer();
        getBillingManager().fetchVideoCategories(new ResultListener<List<VideoCategory>>() {
            @Override
            public void onSuccess(List<VideoCategory> categories) {
                showCategories(categories);
            }

            @Override
            public void onFailure() {
                shimmerCategories.stopShimmer();
                shimmerCategories.hideShimmer();
            }
        });
    }

    private void loadCategory(String categoryId) {
        // The id is recorded before the request, so the view-more button uses the latest choice
        // even while its answer is pending.
        this.categoryId = categoryId;
        loadingView.setVisibility(View.VISIBLE);
        getBillingManager().fetchVideoCollections(categoryId, new ResultListener<VideoCategory>() {

            @Override
            public void onSuccess(VideoCategory category) {
                // The detail is shown through runOnUiThread because it touches views.
                runOnUiThread(() -> showCategoryDetail(category));
            }

            @Override
            public void onFailure() {
                loadingView.setVisibility(View.GONE);
            }

            private void showCategoryDetail(VideoCategory category) {
                showCollections(category.getCollections());
                showRelatedVideos(category.getOtherVideos());
            }
        });
    }

    private void loadRecommendVideos() {
        loadingView.setVisibility(View.VISIBLE);


        // Offset 0 asks for the first page; later pages use the count of loaded videos as their
        // offset.
        getBillingManager().fetchVideos(0, new ResultListener<List<VideoModel>>() {
            @Override
            public void onSuccess(List<VideoModel> videoModels) {
                showRecommendVideos(videoModels);
            }

            @Override
            public void onFailure() {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    private void setupRecommendScrollListener() {
        listRecommend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager =
                        (LinearLayoutManager) recyclerView.getLayoutManager();
                try {
                    // Example: 5 children on screen, first visible position 15, 20 items in total;
                    // 5 + 15 >= 20, so the end of the list has been reached and a page is
                    // requested.
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    if (!loadingMore) {
                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                            // The flag is set before the network check, and reset when offline so
                            // a later scroll can try again.
                            loadingMore = true;
                            if (NetworkUtils.isNetworkAvailable(FindVideoActivity.this)) {
                                loadMoreVideos();
                            } else {
                                showShortToast(R.string.message_internet_problem);
                                loadingMore = false;
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Any exception while reading positions clears the flag, so paging is not left
                    // blocked.
                    loadingMore = false;
                }
            }
        });
    }

    private void onCategoryClicked(List categories, String id) {
        // An id equal to "empty", ignoring case, opens a dialog over the full category list, and
        // the chosen id goes to loadCategory; any other id loads directly.
        if (id.equalsIgnoreCase("empty")) {
            CategoryVideoDialog dialog = new CategoryVideoDialog(this);
            dialog.setCategories(categories);
            dialog.setListener(this::loadCategory);
            dialog.show();
        } else {
            loadCategory(id);
        }
    }

    private void loadMoreVideos() {
        if (recommendAdapter != null) {
            // a null item stands for the loading footer
            recommendAdapter.getVideos().add(null);
            recommendAdapter.notifyItemInserted(recommendAdapter.getVideos().size() - 1);
            // Size minus one excludes the footer, so the offset is the count of real videos.
            // Example: 20 videos plus footer gives 21 items and offset 20.
            getBillingManager().fetchVideos(recommendAdapter.getVideos().size() - 1, new ResultListener<List<VideoModel>>() {
                @Override
                public void onSuccess(List<VideoModel> videoModels) {
                    runOnUiThread(() -> handleMoreVideos(videoModels));
                }

                private void handleMoreVideos(List<VideoModel> videoModels) {
                    if (videoModels.size() > 0) {
                        appendVideos(videoModels);
                    } else {
                        removeLoadingItem();
                    }
                    // A page shorter than 10 ends paging for good. Example: 7 videos arrive, they
                    // are appended, then the flag goes back to true and no scroll requests more.
                    if (videoModels.size() < 10) {
                        loadingMore = true;
                    }
                }

                @Override
                public void onFailure() {
                    // A failed page also leaves the flag set, which stops further paging, and
                    // takes the loading footer out.
                    loadingMore = true;
                    runOnUiThread(() -> removeLoadingItem());
                }
            });
        }
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, FindVideoActivity.class);
    }

    /**
     * Both loads start here, after the base setup in super.onInitAds, not in onCreate.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void onInitAds() {
        super.onInitAds();
        loadCategories();
        loadRecommendVideos();
    }

    @OnClick(R.id.btn_view_more)
    protected void onClickViewMoreRelated() {
        // Packs the label "Other", the current category id and the related videos into a
        // VideoCollection, sent as JSON to the next screen.
        Intent intent = CollectionVideoOtherActivity.createIntent(this, new VideoCollection("Other", categoryId, relatedVideos).toJson());
        startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ButterKnife binding is passed to setupActivity before the toolbar is set up.
        setupActivity(ButterKnife.bind(this), false);
        setupToolbar(false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_find_video;
    }

    public void onNavBackPressed(View view) {
        onBackPressed();
    }
}
