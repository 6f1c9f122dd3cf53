/*
 * One lesson page for a single conversation. It shows the word, meaning and romaji; plays the
 * conversation's audio; toggles its favorite state; asks for a translation; and opens a recording
 * dialog. While attached to a window the view is registered with the default EventBus, and
 * onUpdateView takes LoadState events that either change the meaning text on the matching page or
 * hide and show the meaning on every page. Click handlers read the listener, repository and
 * lifecycle provider when the click happens, not when the view is built.
 */
package com.norrinia.conversation.ui.learn.viewhodel;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.common.ConversationAudioPlayer;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui._dialog.DialogRecordFragment;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.utils.DisplayUtils;
import com.norrinia.conversation.utils.NetworkUtils;
import com.norrinia.conversation.utils.PermissionHelper;
import com.norrinia.conversationkorean.R;

import app.content.BillingService;
import app.model.LoadState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LearnView extends FrameLayout {

    @BindView(R.id.txtMean)
    TextView txtMean;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtRomaji)
    TextView txtRomaji;
    @BindView(R.id.img_micro_record)
    ImageView record;
    @BindView(R.id.img_volume)
    ImageView volume;
    @BindView(R.id.cbLove)
    AppCompatCheckBox cbLove;
    private RxAppCompatActivity lifecycleProvider;
    private LearnListener listener;
    private Animation animation;
    /**
     * Page index set by the adapter. onUpdateView compares it with LoadState.getCount to decide
     * whether a label is meant for this page.
     */
    private int position;
    private int unitType = 1;

    private Context context;
    private Conversation conversation;
    private ConversationAudioPlayer player;
    private Category category;
    private BillingService repository;

    public LearnView(BaseActivity activity, Conversation conversation, ConversationAudioPlayer player, Category category) {
        super(activity);
        this.conversation = conversation;
        this.context = activity;
        this.player = player;
        this.category = category;
        // The fields are assigned before setupViews runs, because it reads conversation and
        // context.
        setupViews();
    }

    private void setupViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.item_view_learn, this, true);
        ButterKnife.bind(this, root);
        if (animation == null)
            animation = AnimationUtils.loadAnimation(context, R.anim.alpha_scale_animation);
        if (conversation != null) {
            txtMean.setText(conversation.getContentMean());
            txtTitle.setText(conversation.getContentWord());
            cbLove.setChecked(conversation.isFavorite());
            txtRomaji.setText(conversation.getRomaji());
        }
        // The starting visibility of the meaning comes from the stored subtitle setting; later
        // changes arrive through onUpdateView.
        txtMean.setVisibility(DisplayUtils.isHideSubtitle(context) ? INVISIBLE : VISIBLE);
    }

    public LearnView setPermissionHelper(PermissionHelper permissionHelper) {
        return this;
    }

    public LearnView setLifecycleProvider(RxAppCompatActivity lifecycleProvider) {
        this.lifecycleProvider = lifecycleProvider;
        return this;
    }

    public LearnView setListener(LearnListener listener) {
        this.listener = listener;
        return this;
    }

    public LearnView setPosition(int position) {
        this.position = position;
        return this;
    }

    public LearnView setRepository(BillingService repository) {
        this.repository = repository;
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering on detach keep the two calls paired, even when the
        // pager detaches and reattaches the same view.
        EventBus.getDefault().register(this);
    }

    @OnClick(R.id.cbLove)
    protected void onClickLove() {
        // The checkbox flips its own checked state on click; changing the favorite in the data is
        // left to the listener.
        if (listener != null) listener.onFavorite(conversation);
    }

    @OnClick(R.id.img_micro_record)
    protected void onClickRecord() {
        // The checks run in order: network first, then an activity context, then a listener. Only
        // when all three pass does shouldRecord choose between opening the dialog and calling
        // onRecordBlocked.
        if(!NetworkUtils.isNetworkAvailable(context)){
            Toast.makeText(context, R.string.message_no_internet, Toast.LENGTH_SHORT).show();
            return;
        }
        if (context instanceof BaseActivity) {
            if (listener != null) {
                if (listener.shouldRecord()) {
                    try {
                        // An exception while building or showing the dialog is printed, and the
                        // click then has no other effect.
                        DialogRecordFragment dialogRecordFragment = new DialogRecordFragment(context, conversation, category, unitType);
                        dialogRecordFragment.setRepository(repository);
                        dialogRecordFragment.setLifecycleCallback(lifecycleProvider);
                        dialogRecordFragment.setListener(player);
                        dialogRecordFragment.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    listener.onRecordBlocked();
                }
            }
        }
    }

    @OnClick(R.id.btn_translate)
    protected void onClickTranslate() {
        if (listener != null) listener.onTranslate(conversation);
    }

    @OnClick(R.id.img_volume)
    protected void onClickVolume() {
        // Nothing plays unless both the player and the conversation were supplied.
        if (player != null && conversation != null)
            player.playConversation(conversation);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Any exception from unregister is printed and swallowed, so detaching goes on.
            EventBus.getDefault().unregister(this);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, so text and visibility can be changed
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateView(LoadState loadState) {
        // Any exception while applying an event is swallowed without being reported.
        try {
            if (loadState.getLabel() != null) {
                // For example, a labelled LoadState with count 2 changes only the page whose
                // position is 2, and every other page ignores it.
                if (loadState.getCount() == position) {
                    txtMean.setText(loadState.getLabel());
                }
            } else {
                // A state without a label is the hide-meaning switch.
                txtMean.setVisibility(loadState.isEnabled() ? INVISIBLE : VISIBLE);
            }
        } catch (Exception ignored) {
        }
    }
    /**
     * Callbacks for a page's actions. shouldRecord is asked before each recording attempt, and
     * onRecordBlocked follows a false answer.
     */
    public interface LearnListener {
        void onFavorite(Conversation conversation);
        void onTranslate(Conversation conversation);
        boolean shouldRecord();
        void onRecordBlocked();
    }
}
