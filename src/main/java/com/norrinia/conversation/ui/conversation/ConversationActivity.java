/*
 * Plays a category's conversation lines in order. It fetches them through the billing service,
 * shows a three-second countdown, and then advances currentIndex by posting IndexValue events on
 * EventBus; autoRun handles these only while the activity is registered, between onResume and
 * onPause. When playback completes, onComplete waits one second and posts the next index. Once the
 * index passes the last line, a two-second delay swaps the header for the timeline panel and marks
 * the category played. From the timeline the user can replay, go back, or open LearnActivity.
 */
package com.norrinia.conversation.ui.conversation;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.common.ConversationAudioPlayer;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.conversation.adapter.ConversationAdapter;
import com.norrinia.conversation.ui.learn.LearnActivity;
import com.norrinia.conversationkorean.R;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import app.content.ResultListener;
import app.model.IndexValue;
import app.listener.ItemSelectionListener;

import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationActivity extends BaseActivity implements ConversationAudioPlayer.PlaybackListener, ItemSelectionListener {

    @BindView(R.id.listConversations)
    RecyclerView listConversations;
    @BindView(R.id.overlap_layout)
    View overlapLayout;
    @BindView(R.id.timer)
    TextView timer;
    @BindView(R.id.prepare_layout)
    View prepareLayout;
    @BindView(R.id.header)
    FrameLayout layoutHeader;
    @BindView(R.id.view_time_line)
    LinearLayout layoutTimeLine;
    @BindView(R.id.layout_next_lesson)
    FrameLayout layout_next_lesson;

    /**
     * The prepare countdown; onResume also checks it to tell whether the list was already loaded.
     */
    private CountDownTimer countDownTimer;

    private Category category;
    private ConversationAdapter adapter;
    private ConversationAudioPlayer audioPlayer;
    /**
     * Defaults to 1; it chooses the next-lesson button style and is passed on to LearnActivity.
     */
    private int unitIndex = 1;
    List<Conversation> conversations;
    /**
     * -1 means no line has been selected yet, so the first posted index is 0.
     */
    int currentIndex = -1;

    /**
     * The adapter and RecyclerView are set up only on the first load, but the countdown restarts
     * on every call.
     */
    private void showConversations(List<Conversation> conversations) {
        this.conversations = conversations;

        if (adapter == null) {
            adapter = new ConversationAdapter(this);
            adapter.setSelectionListener(this);
            adapter.setCategory(category);
            adapter.setMeaningListener(this);
            adapter.setListener(audioPlayer);
            adapter.setConversations(conversations);

            listConversations.setItemAnimator(new DefaultItemAnimator());
            listConversations.setHasFixedSize(false);
            listConversations.setLayoutManager(new LinearLayoutManager(this));
            listConversations.setAdapter(adapter);
        }

        startCountDown();
    }

    private void cancelCountDown() {
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Errors are mapped to -1, which the delay handler ignores
    @SuppressLint("CheckResult")
    private void scheduleTimeLine() {
        // Bound to the activity lifecycle so the timer is dropped when the activity ends; after
        // two seconds onTimeLineDelay runs on the main thread.
        Single.timer(2000L, TimeUnit.MILLISECONDS).compose(RxLifecycleAndroid.bindActivity(lifecycle())).onErrorReturn(x -> -1L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTimeLineDelay, Throwable::printStackTrace);
    }

    /**
     * Reads the category extra written by createIntent; a null category or id 0 returns early,
     * leaving the adapter unset and no countdown started.
     */
    private void loadConversations() {
        Category category = getIntent().getParcelableExtra("category");
        this.category = category;
        if (this.category == null) return;
        if (category.getId() == 0) return;

        // A reload keeps the player the adapter was given.
        if (audioPlayer == null) {
            audioPlayer = new ConversationAudioPlayer(this);
            audioPlayer.setListener(this);
        }

        // On success the list is shown and the countdown begins; on failure only an error toast is
        // shown.
        getBillingManager().fetchConversationsByCategory(category.getId(), new ResultListener<List<Conversation>>() {
            @Override
            public void onFailure() {
                showShortToast(R.string.message_error);
            }

            @Override
            public void onSuccess(List<Conversation> data) {
                showConversations(data);
            }
        });
    }

    /**
     * Uses INVISIBLE rather than GONE so the hidden panel keeps its layout space.
     */
    private void showHeader() {
        layoutHeader.setVisibility(View.VISIBLE);
        layoutTimeLine.setVisibility(View.INVISIBLE);
    }

    /**
     * -1 is the sentinel from onErrorReturn; the isFinishing check skips UI changes while the
     * activity is closing.
     */
    private void onTimeLineDelay(Long tick) throws Exception {
        if (tick != -1L && !isFinishing()) {
            showTimeLine();
        }
    }

    private void onPrepareDelay(Long tick) throws Exception {
        if (tick != -1L && !isFinishing()) {
            // The pre-increment advances currentIndex before posting; for example, after index 2
            // completes, 3 is posted and autoRun sets currentIndex to 3 again.
            EventBus.getDefault().post(new IndexValue(++currentIndex));
        }
    }

    /**
     * The extra keys "category" and "unitIndex" must match the ones read in loadConversations and
     * onInitAds.
     */
    public static Intent createIntent(Context context, Category category, int unitIndex) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("unitIndex", unitIndex);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_conversation;
    }

    private void replay() {
        // Resetting to -1 makes the countdown's onFinish post index 0, so playback starts again
        // from the first line.
        currentIndex = -1;
        adapter.clear();
        showHeader();

        startCountDown();
    }

    private void showTimeLine() {
        layoutHeader.setVisibility(View.INVISIBLE);
        layoutTimeLine.setVisibility(View.VISIBLE);
        // The played mark is sent only for categories not already read.
        if (!category.getIsRead()) {
            getBillingManager().markPlayed(category.getId());
        }
    }

    @Override
    protected void onInitAds() {
        super.onInitAds();
        // Conversations load here; unitIndex values 1 to 3 get their own border style, and any
        // other value gets the fourth.
        loadConversations();

        unitIndex = getIntExtraWithDefault("unitIndex", 1);
        switch (this.unitIndex) {
            case 1:
                layout_next_lesson.setBackgroundResource(R.drawable.shape_unit_one_border_button);
                break;
            case 2:
                layout_next_lesson.setBackgroundResource(R.drawable.shape_unit_two_border_button);
                break;
            case 3:
                layout_next_lesson.setBackgroundResource(R.drawable.shape_unit_three_border_button);
                break;
            default:
                layout_next_lesson.setBackgroundResource(R.drawable.shape_unit_four_border_button);
        }

    }

    /**
     * Runs on the main thread for each posted index and is skipped while paused is set. It relies
     * on conversations being loaded, which holds because events are posted only after
     * showConversations or with the onResume null check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void autoRun(IndexValue value) {
        if (!isFinishing()) {
            if (!paused) {

                currentIndex = value.getIndex();
                // An index inside the list selects and scrolls to that line; any other index, for
                // example 5 with five lines, schedules the timeline.
                if (currentIndex < conversations.size()) {
                    adapter.selectConversation(conversations.get(currentIndex));
                    listConversations.smoothScrollToPosition(currentIndex);
                } else {
                   scheduleTimeLine();
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onComplete() {
        // Called when playback completes; one second later onPrepareDelay posts the next index.
        Single.timer(1000L, TimeUnit.MILLISECONDS).compose(RxLifecycleAndroid.bindActivity(lifecycle())).onErrorReturn(x -> -1L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPrepareDelay, Throwable::printStackTrace);
    }

    @Override
    public void onConversationSelected(Conversation conversation, int position) {
        // The conversation id is passed as a string key; a failed translation is ignored.
        getBillingManager().translateText(String.format("%s", conversation.getId()), conversation.getContentWord(), position, new ResultListener<String>() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(String data) {
                if (listConversations != null && adapter != null) {
                    // Stores the translated meaning on the item at position, then posts the
                    // refresh to the list's queue so notifyItemChanged runs on the UI thread.
                    adapter.getItems().get(position).setContentMean(data);
                    listConversations.post(() -> refreshItem(position));
                }
            }

            private void refreshItem(int position) {
                adapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public void onCategorySelected(Category category, int position) {

    }

    @OnClick({R.id.btn_replay, R.id.btn_next_lesson, R.id.btn_back_time_line})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back_time_line:
                onBackPressed();
                break;
            case R.id.btn_next_lesson:
                // Starts the learn screen for the same category and unit, then leaves this one
                // through onBackPressed.
                startActivity(LearnActivity.createIntent(this, category, unitIndex));
                onBackPressed();
                break;
            case R.id.btn_replay:
                replay();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the unbinder to the base class so the bindings can be released later.
        bindViews(ButterKnife.bind(this));
        setupToolbar(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (audioPlayer != null) {
            // Releases the player created in loadConversations, if one was made.
            audioPlayer.release();
        }
    }

    public void onNavBackPressed(View view) {
        onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Unregistering stops autoRun from receiving indices while paused; cancelling stops
            // onFinish from posting index 0 in the background.
            EventBus.getDefault().unregister(this);
            cancelCountDown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration here pairs with the unregister call in onPause.
        EventBus.getDefault().register(this);

        // A countdown that exists while currentIndex is still -1 means the pause happened before
        // auto-play began, so the list is fetched again and the countdown restarts.
        if (countDownTimer != null && currentIndex == -1){
            loadConversations();
        } else {
            // Continue auto-play from where it stopped
            if (this.conversations != null
                    && this.currentIndex != -1
                    && this.currentIndex < this.conversations.size())
            {
                // With 3 items and currentIndex 3, the index is clamped to 3 and 2 is posted,
                // replaying the last item. Otherwise, for example with currentIndex 1, 2 is posted
                // and play continues with the next line.
                if (adapter != null && currentIndex >= adapter.getItemCount()) {
                    currentIndex = adapter.getItemCount();
                    EventBus.getDefault().post(new IndexValue(--currentIndex));
                } else {
                    EventBus.getDefault().post(new IndexValue(currentIndex + 1));
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @SuppressLint("CheckResult")
    public void startCountDown() {
        cancelCountDown();
        // Three seconds, ticking every second; the label rounds remaining time up, so ticks near
        // 2998, 1998 and 998 ms show 3, 2 and 1.
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isFinishing()) {
                    prepareLayout.setVisibility(View.VISIBLE);
                    timer.setText(ConversationActivity.this.getString(R.string.label_prepare_start, String.valueOf((millisUntilFinished / 1000) + 1)));
                }
            }

            @Override
            public void onFinish() {
                if (!isFinishing()) {
                    prepareLayout.setVisibility(View.GONE);
                    // With currentIndex at -1 this posts 0, which starts auto-play at the first
                    // line.
                    EventBus.getDefault().post(new IndexValue(currentIndex + 1));
                }
            }
        };

        countDownTimer.start();
    }
}
