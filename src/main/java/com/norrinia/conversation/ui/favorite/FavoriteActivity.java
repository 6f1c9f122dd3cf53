/*
 * Shows the user's favourite conversations in a swipeable list. Setup waits for onInitAds, which
 * creates the text-to-speech audio helper, configures the list and starts an asynchronous fetch
 * through the billing manager; the result either fills the adapter or shows the empty view.
 * Tapping a row looks up its category before opening the conversation screen. Deleting a row
 * removes the favourite through the billing manager before the row is removed. A tutorial overlay
 * is shown until its done button is pressed once.
 */
package com.norrinia.conversation.ui.favorite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.common.Audio;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.conversation.ConversationActivity;
import com.norrinia.conversation.ui.favorite.adapter.FavoriteAdapter;
import com.norrinia.conversation.utils.DisplayUtils;
import com.norrinia.conversationkorean.R;
import com.squareup.picasso.Picasso;
import com.tubb.smrv.SwipeMenuRecyclerView;

import app.content.ResultListener;

import java.util.List;

public class FavoriteActivity extends BaseActivity implements FavoriteAdapter.OnItemActionListener {

    /**
     * Created on the first non-empty result and null until then; the delete callback checks for
     * null before using it.
     */
    FavoriteAdapter adapter;
    /**
     * Created in onInitAds, so it is still null if the activity is destroyed before that runs,
     * which is why onDestroy checks it.
     */
    private Audio audio;

    @BindView(R.id.unitLoading) FrameLayout unitLoading;
    @BindView(R.id.rvFavorite) SwipeMenuRecyclerView rvFavorite;
    @BindView(R.id.view_empty) View viewEmpty;

    @BindView(R.id.view_tutorial) View viewTutorial;
    @BindView(R.id.img_tutorial) ImageView imgTutorial;
    @BindView(R.id.btn_done) Button btnTutorialDone;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_favorite;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews(ButterKnife.bind(this));
        setupToolbar(false);
    }

    private void showConversations(List<Conversation> conversations) {
        // A null result and an empty result both count as having no favourites.
        if (conversations != null && conversations.size() != 0) {
            viewEmpty.setVisibility(View.GONE);
            rvFavorite.setVisibility(View.VISIBLE);
            // The first non-empty result builds the adapter and attaches it; later results reuse
            // that adapter and only replace its data.
            if (adapter == null) {
                adapter = new FavoriteAdapter(this);
                adapter.setConversations(conversations);
                adapter.setAudio(audio);
                adapter.setListener(this);
                rvFavorite.setAdapter(adapter);
            } else {
                adapter.updateConversations(conversations);
                adapter.notifyDataSetChanged();
            }
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            rvFavorite.setVisibility(View.GONE);
        }
    }

    private void loadFavorites() {
        // Both the success and failure callbacks hide this again.
        unitLoading.setVisibility(View.VISIBLE);
        getBillingManager().fetchFavoriteConversations(new ResultListener<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                unitLoading.setVisibility(View.GONE);
                showConversations(conversations);
            }

            @Override
            public void onFailure() {
                unitLoading.setVisibility(View.GONE);
                showShortToast(R.string.message_error);
            }
        });
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, FavoriteActivity.class);
    }

    @Override
    protected void onInitAds() {
        super.onInitAds();
        // Created before loadFavorites, so the adapter built in the success callback receives a
        // live audio helper.
        audio = new Audio(this);
        audio.initTts(this);

        rvFavorite.setHasFixedSize(false);
        rvFavorite.setLayoutManager(new LinearLayoutManager(this));
        loadFavorites();

        if (!DisplayUtils.isFavoriteTutorialShown(this)) {
            try {
                viewTutorial.setVisibility(View.VISIBLE);
                btnTutorialDone.setVisibility(View.VISIBLE);
                Picasso.get().load(R.drawable.home_5).into(imgTutorial);
            } catch (Exception e) {
                e.printStackTrace();
                viewTutorial.setVisibility(View.GONE);
            }
        } else {
            viewTutorial.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(Conversation conversation) {
        getBillingManager().fetchCategory(conversation.getCatId(), new ResultListener<Category>() {
            @Override
            public void onSuccess(Category category) {
                // An id of 0 is treated as a failed lookup, not as a real category.
                if (category.getId() != 0) {
                    startActivity(ConversationActivity.createIntent(FavoriteActivity.this, category, category.getLevel()));
                } else {
                    showShortToast(R.string.message_error);
                }
            }

            @Override
            public void onFailure() {
                showShortToast(R.string.message_error);
            }
        });
    }

    @Override
    public void onDelete(Conversation conversation, int position) {
        getBillingManager().removeFavorite(conversation, new ResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (adapter != null) {
                    // The removal is notified before the list changes, and then every remaining
                    // row is rebound against the shorter list; for example, deleting position 1 of
                    // 3 leaves 2 rows, and rows 0 to 1 are refreshed.
                    adapter.notifyItemRemoved(position);
                    adapter.getConversations().remove(position);
                    adapter.notifyItemRangeChanged(0, adapter.getConversations().size());

                    // Deleting the last favourite switches to the empty view, the same state
                    // showConversations uses for an empty result.
                    if (adapter.getConversations().size() == 0) {
                        viewEmpty.setVisibility(View.VISIBLE);
                        rvFavorite.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure() {
                showShortToast(R.string.message_error);
            }
        });
    }

    @OnClick(R.id.btn_done)
    protected void onClickDoneTutorial() {
        // Storing the flag makes the check in onInitAds skip the tutorial on later visits.
        DisplayUtils.setFavoriteTutorialShown(FavoriteActivity.this, true);
        viewTutorial.setVisibility(View.GONE);
    }

    public void onNavBackPressed(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (audio != null) {
            // Releases the speech and playback resources created in onInitAds.
            audio.shutdownTts();
            audio.releasePlayer();
        }
        super.onDestroy();
    }
}
