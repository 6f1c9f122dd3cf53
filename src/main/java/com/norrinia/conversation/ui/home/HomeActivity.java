/*
 * Home screen controller. onInitViews wires the favourite, video and unit lists with empty or
 * static adapters, sets up the tutorial pager, and hides the side menu. onInitData arms the
 * reminders and the rating prompt. onResume reloads the favourites, the videos and the sentence
 * count each time the screen comes back, so changes made on other screens show up. All data
 * arrives through asynchronous ResultListener callbacks from the billing manager, which replace
 * adapters or toggle views. The side menu and the tutorial are overlays shown and hidden only by
 * changing their visibility.
 */
package com.norrinia.conversation.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.norrinia.conversation.common.Audio;
import com.norrinia.conversation.common.adapter.VideoAdapter;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.data.model.video.VideoModel;
import com.norrinia.conversation.ui._dialog.RatingDialog;
import com.norrinia.conversation.ui._dialog.RemoveAdsDialog;
import com.norrinia.conversation.ui._dialog.ShareAppFragment;
import com.norrinia.conversation.ui.about.AboutActivity;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.favorite.FavoriteActivity;
import com.norrinia.conversation.ui.language.ChooseLanguageActivity;
import com.norrinia.conversation.ui.other.OurProductActivity;
import com.norrinia.conversation.ui.search.SearchActivity;
import com.norrinia.conversation.ui.unit.adapter.CategoryAdapter;
import com.norrinia.conversation.ui.unit.adapter.FavoriteAdapter;
import com.norrinia.conversation.ui.video.FindVideoActivity;
import com.norrinia.conversation.ui.video.PlayVideoActivity;
import com.norrinia.conversation.ui.video.SentenceVideoActivity;
import com.norrinia.conversation.utils.AppUtils;
import com.norrinia.conversation.utils.DisplayUtils;
import com.norrinia.conversationkorean.R;

import app.content.ResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: the units of the four levels, the favourite lines, the phrasebook and video
 * entries, the side menu and the first-run tutorial.
 */
public class HomeActivity extends BaseActivity {
    /**
     * Number of rows in the unit list; the rows show levels 1 to LEVELS.
     */
    private static final int LEVELS = 4;
    /**
     * One image per tutorial page. Its length sets both the page count and the last index that
     * Next can reach.
     */
    private static final int[] TUTORIAL_PAGES = {R.drawable.home_1, R.drawable.home_2, R.drawable.home_3, R.drawable.home_4};

    RecyclerView listFavorite;
    RecyclerView listUnits;
    RecyclerView videoHomes;
    View view_empty;
    View layoutMenu;
    TextView txtTitlePhrase;
    TextView txtMySentence;
    ImageView imgPhrase;
    ImageView imgNews;
    ImageView imgNewMenu;
    View layout_phrase;
    ViewPager viewPager;
    View viewTutorial;
    View playVideo;
    View viewHotVideo;
    Button btnDone;
    Button btnNext;
    View viewFavorite;

    /**
     * Created in onInitViews with an empty list, then refilled by loadFavorites on every resume.
     */
    private FavoriteAdapter favoriteAdapter;
    /**
     * One Audio instance with text-to-speech, handed to the favourites adapter so its rows can
     * play lines.
     */
    private Audio audio;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, HomeActivity.class);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews(ButterKnife.bind(this));
        setupToolbar(false);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        setSkipAdClass(HomeActivity.class);

        audio = new Audio(this);
        audio.initTts(this);
        // An empty list gives the adapter valid data before the first fetch returns.
        favoriteAdapter = new FavoriteAdapter(this).setAudio(audio).setConversations(new ArrayList<>());
        // Favourites and videos scroll sideways, and the units list runs vertically.
        listFavorite.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        listFavorite.setAdapter(favoriteAdapter);

        videoHomes.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        listUnits.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off, so the unit list moves with its scrolling parent instead of
        // scrolling by itself.
        listUnits.setNestedScrollingEnabled(false);
        listUnits.setAdapter(new UnitAdapter());

        viewPager.setAdapter(new TutorialAdapter());
        // The tutorial overlay shows until onClickDoneTutorial stores the done flag; after that it
        // starts hidden.
        viewTutorial.setVisibility(DisplayUtils.isHomeTutorialDone(this) ? View.GONE : View.VISIBLE);
        // The menu starts hidden; btnMenu shows it and btnClose hides it.
        layoutMenu.setVisibility(View.GONE);
        // Tapping the phrase area opens search, the same as onClickViewSearch.
        layout_phrase.setOnClickListener(v -> onClickViewSearch());
    }

    /**
     * Arms the reminders, and counts the visit toward the rating prompt.
     */
    @Override
    protected void onInitData() {
        super.onInitData();
        AppUtils.scheduleRepeatingReminder(this, 1);
        AppUtils.scheduleFavoriteAlarm(this);
        // The counter is raised before the check, so this visit already counts toward the prompt
        // threshold.
        getBillingManager().incrementRatingCounter();
        if (getBillingManager().shouldShowRating()) {
            new RatingDialog(this, getBillingManager()).show();
        }
    }

    @Override
    protected void onResume() {
        // Reloading here rather than in onInitData refreshes the lists after returning from
        // favourite or video screens.
        super.onResume();
        loadFavorites();
        loadVideos();
    }

    /**
     * Replaces the favourite row's data. The empty view shows when the list is empty or the fetch
     * fails, and is hidden otherwise.
     */
    private void loadFavorites() {
        getBillingManager().fetchFavoriteConversations(new ResultListener<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> result) {
                favoriteAdapter.updateConversations(result);
                view_empty.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure() {
                view_empty.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Dispatches taps by view id, and ids not listed are ignored. Menu entries open screens or
     * dialogs but leave the menu overlay visible; only btnClose hides it.
     */
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnMenu:
                layoutMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.btnClose:
                layoutMenu.setVisibility(View.GONE);
                break;
            case R.id.menu_about:
                startActivity(AboutActivity.createIntent(this));
                break;
            case R.id.menu_favorite:
                startActivity(FavoriteActivity.createIntent(this));
                break;
            case R.id.menu_language:
                startActivity(ChooseLanguageActivity.getStartIntent(this));
                break;
            case R.id.menu_share_this_app:
                new ShareAppFragment(this).show();
                break;
            case R.id.menu_our_product:
                startActivity(OurProductActivity.createIntent(this));
                break;
            case R.id.menu_remove_ads:
                new RemoveAdsDialog(this).show();
                break;
        }
    }

    /**
     * Advances one page, clamped at the last one. With four pages, from index 3 it stays at 3.
     */
    void onClickNextTutorial() {
        viewPager.setCurrentItem(Math.min(viewPager.getCurrentItem() + 1, TUTORIAL_PAGES.length - 1));
    }

    /**
     * The flag is stored, so later launches start with the tutorial hidden.
     */
    void onClickDoneTutorial() {
        DisplayUtils.setHomeTutorialDone(this, true);
        viewTutorial.setVisibility(View.GONE);
    }

    /**
     * Opens the same search screen as onClickViewSearch.
     */
    void onClickViewAllPhrasebook() {
        startActivity(SearchActivity.newIntent(this));
    }

    void onClickViewSearch() {
        startActivity(SearchActivity.newIntent(this));
    }

    void onClickSeeMoreVideo() {
        startActivity(FindVideoActivity.createIntent(this));
    }

    void onClickFavoriteVideo() {
        startActivity(SentenceVideoActivity.createIntent(this));
    }

    /**
     * The recommended videos in a row; the first one is the hot video the play button opens.
     */
    private void loadVideos() {
        // On success the row gets a fresh adapter. The play listeners are set only when at least
        // one video came back, so an empty result leaves the earlier listeners in place. On
        // failure the hot video view is hidden.
        getBillingManager().fetchVideos(0, new ResultListener<List<VideoModel>>() {
            @Override
            public void onSuccess(List<VideoModel> result) {
                videoHomes.setAdapter(new VideoAdapter(HomeActivity.this).setVideos(result));
                if (!result.isEmpty()) {
                    // One listener serves both views, and it opens the first video of this result
                    // by its id.
                    View.OnClickListener playHot = v -> startActivity(PlayVideoActivity.createIntent(HomeActivity.this, result.get(0).getId()));
                    playVideo.setOnClickListener(playHot);
                    viewHotVideo.setOnClickListener(playHot);
                }
            }

            @Override
            public void onFailure() {
                viewHotVideo.setVisibility(View.GONE);
            }
        });
        // The count reaches the label through runOnUiThread, which runs the update at once on the
        // main thread and posts it otherwise. A failure leaves the label unchanged.
        getBillingManager().countSentences(new ResultListener<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                runOnUiThread(() -> txtMySentence.setText(String.valueOf(count)));
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * One row per level, holding that level's categories.
     */
    private class UnitAdapter extends RecyclerView.Adapter<UnitAdapter.UnitViewHolder> {

        /**
         * Sets up the inner category list once per holder, not on every bind.
         */
        class UnitViewHolder extends RecyclerView.ViewHolder {
            final TextView title;
            final RecyclerView categories;

            UnitViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.txtTitle);
                categories = view.findViewById(R.id.listCategories);
                // Vertical, with nested scrolling off, so each level's categories lay out in full
                // inside the outer list.
                categories.setLayoutManager(new LinearLayoutManager(HomeActivity.this));
                categories.setNestedScrollingEnabled(false);
            }
        }

        @NonNull
        @Override
        public UnitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new UnitViewHolder(LayoutInflater.from(HomeActivity.this).inflate(R.layout.item_unit, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull UnitViewHolder holder, int position) {
            // Positions are zero-based while levels start at 1; position 0 shows level 1.
            int level = position + 1;
            holder.title.setText(getString(R.string.label_unit, level));
            // Categories are fetched each time a row is bound, and the row's inner adapter is
            // replaced when they arrive. On failure the row keeps whatever inner adapter it had.
            getBillingManager().fetchCategories(level, new ResultListener<List<Category>>() {
                @Override
                public void onSuccess(List<Category> result) {
                    holder.categories.setAdapter(new CategoryAdapter(HomeActivity.this).setLevel(level).setCategories(result));
                }

                @Override
                public void onFailure() {
                }
            });
        }

        @Override
        public int getItemCount() {
            return LEVELS;
        }
    }

    /**
     * Each page is a new ImageView, and that view itself serves as the page's key object, which is
     * why isViewFromObject compares identity.
     */
    private class TutorialAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return TUTORIAL_PAGES.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView page = new ImageView(HomeActivity.this);
            page.setImageResource(TUTORIAL_PAGES[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes exactly the view added in instantiateItem.
            container.removeView((View) object);
        }
    }
}
