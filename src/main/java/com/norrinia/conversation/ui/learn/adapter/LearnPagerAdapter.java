/*
 * Supplies ViewPager pages for a lesson. Each position below the last builds a LearnView for the
 * conversation at that index, and the last position builds a FinishView. Listeners, the audio
 * player, the billing service and the lifecycle provider are stored through chained setters and
 * handed to each page when it is created, so they should be set before the pager first asks for
 * pages. Each page is its own key object: it is added to the container on creation and removed on
 * destruction. Clicks in a LearnView come back through an adapter-made listener that looks up the
 * conversation in the list and forwards it to the outer learn listener.
 */
package com.norrinia.conversation.ui.learn.adapter;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.norrinia.conversation.common.ConversationAudioPlayer;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.learn.viewhodel.FinishView;
import com.norrinia.conversation.ui.learn.viewhodel.LearnView;
import com.norrinia.conversation.utils.PermissionHelper;

import app.content.BillingService;

import java.util.List;

public class LearnPagerAdapter extends PagerAdapter {
    private BaseActivity activity;
    private List<Conversation> conversations;
    private LearnView.LearnListener learnListener;
    private FinishView.FinishListener finishListener;
    private ConversationAudioPlayer player;
    private Category category;
    /**
     * Passed to FinishView as its page type, which chooses the background of the next-lesson
     * button.
     */
    private int unitNumber = 1;

    private BillingService repository;
    private PermissionHelper permissionHelper;
    private RxAppCompatActivity lifecycleProvider;

    public LearnPagerAdapter(BaseActivity activity, List<Conversation> conversations, int unitNumber, Category category) {
        this.activity = activity;
        this.conversations = conversations;
        this.unitNumber = unitNumber;
        this.category = category;
    }

    /**
     * Like the other setters, this value is read by instantiateItem only when a page is built, so
     * pages that already exist keep the value they got.
     */
    public LearnPagerAdapter setLifecycleProvider(RxAppCompatActivity lifecycleProvider) {
        this.lifecycleProvider = lifecycleProvider;
        return this;
    }

    public LearnPagerAdapter setFinishListener(FinishView.FinishListener finishListener) {
        this.finishListener = finishListener;
        return this;
    }

    public List<Conversation> getConversations() {
        return conversations;
    }

    public LearnPagerAdapter setLearnListener(LearnView.LearnListener learnListener) {
        this.learnListener = learnListener;
        return this;
    }

    public LearnPagerAdapter setPermissionHelper(PermissionHelper permissionHelper) {
        this.permissionHelper = permissionHelper;
        return this;
    }

    public LearnPagerAdapter setPlayer(ConversationAudioPlayer player) {
        this.player = player;
        return this;
    }

    public LearnPagerAdapter setRepository(BillingService repository) {
        this.repository = repository;
        return this;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so instantiateItem is never asked for a position.
        return conversations == null ? 0 : conversations.size();
    }

    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        // The last page is the finish screen
        if (position == getCount() - 1) {
            // With five conversations, positions 0 to 3 become LearnViews and position 4 becomes
            // this FinishView, so the page at the last index takes the place of that list entry.
            FinishView finishView = new FinishView(activity, unitNumber);
            finishView.setListener(finishListener);
            finishView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(finishView);
            return finishView;
        } else {
            // The shared player and category are passed in at construction, while the remaining
            // dependencies are set on the view just below.
            LearnView learnView = new LearnView(activity, conversations.get(position), player,category);
            learnView.setPosition(position);
            learnView.setLifecycleProvider(lifecycleProvider);

            learnView.setRepository(repository);
            learnView.setPermissionHelper(permissionHelper);
            // The wrapper looks up conversations.get(position) itself instead of using the
            // callback argument, so the outer listener receives the adapter's list entry.
            learnView.setListener(new LearnView.LearnListener() {
                @Override
                public void onFavorite(Conversation conversation) {
                    // The change is applied to the list entry before the outer listener is
                    // notified, so getConversations reflects it even when no outer listener is
                    // set.
                    conversations.get(position).setFavorite();
                    if (learnListener != null) learnListener.onFavorite(conversations.get(position));
                }

                @Override
                public boolean shouldRecord() {
                    // With no outer listener this returns false, so LearnView treats recording as
                    // blocked and calls onRecordBlocked, which then does nothing.
                    return learnListener != null && learnListener.shouldRecord();
                }

                @Override
                public void onTranslate(Conversation conversation) {
                    if (learnListener != null) learnListener.onTranslate(conversations.get(position));
                }

                @Override
                public void onRecordBlocked() {
                    if (learnListener != null)
                        learnListener.onRecordBlocked();
                }
            });
            learnView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(learnView);
            return learnView;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the page key, so an identity comparison is
        // enough.
        return view == object;
    }
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Keys from this adapter are always the views added in instantiateItem, so the cast holds.
        container.removeView((View) object);
    }
}
