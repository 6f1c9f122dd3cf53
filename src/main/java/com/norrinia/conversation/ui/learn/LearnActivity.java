/*
 * Runs one lesson: it loads the category's conversations, shows them as swipeable cards in a
 * ViewPager with one progress bar for the unit, and hands off to the test screen. onInitViews
 * reads the category and unit from the intent. onInitAds restores the switch settings, asks for
 * the microphone permission and starts loadConversations, whose result builds the pager in
 * setupPager. Each page change drives auto play, lazy translation of that card's meaning and the
 * progress bar, and translations reach the cards as LoadState events on the default EventBus.
 * Finishing, or going on to the test, marks the category learned if it is not already.
 */
package com.norrinia.conversation.ui.learn;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.norrinia.conversation.common.ConversationAudioPlayer;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.learn.adapter.LearnPagerAdapter;
import com.norrinia.conversation.ui.learn.viewhodel.FinishView;
import com.norrinia.conversation.ui.learn.viewhodel.LearnView;
import com.norrinia.conversation.ui.test.TestActivity;
import com.norrinia.conversation.utils.AppUtils;
import com.norrinia.conversation.utils.DisplayUtils;
import com.norrinia.conversation.utils.NetworkUtils;
import com.norrinia.conversation.utils.PermissionHelper;
import com.norrinia.conversation.utils.ZoomPageTransformer;
import com.norrinia.conversationkorean.R;
import com.squareup.picasso.Picasso;

import app.content.ResultListener;
import app.model.LoadState;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LearnActivity extends BaseActivity {
    /**
     * Intent key for the category; the unit index travels under "unitIndex".
     */
    public static String CATEGORY_KEY = "category";
    @BindView(R.id.listConversation) ViewPager listConversation;
    @BindView(R.id.viewFinish) View viewFinish;
    @BindView(R.id.menu) View menu;
    @BindView(R.id.progress_one) ProgressBar progressOne;
    @BindView(R.id.progress_two) ProgressBar progressTwo;
    @BindView(R.id.progress_three) ProgressBar progressThree;
    @BindView(R.id.progress_four) ProgressBar progressFour;
    @BindView(R.id.switch_auto_play) Switch switch_auto_play;
    @BindView(R.id.switch_hide_scription) Switch switch_hide_scription;
    @BindView(R.id.view_tutorial) View viewTutorial;
    @BindView(R.id.img_tutorial) ImageView imgTutorial;
    @BindView(R.id.btn_done) Button btnTutorialDone;
    private LearnPagerAdapter adapter;
    private ConversationAudioPlayer autoPlayer;
    private PermissionHelper permissionHelper;
    private Category category;
    /**
     * Picks which of the four progress bars is visible and is passed to the pager adapter, the
     * translate dialog and the test screen; it stays 1 when the intent has no value.
     */
    private int unitIndex = 1;

    /**
     * Both extras are read back by onInitViews under the same keys.
     */
    public static Intent createIntent(Context context, Category category, int unitIndex) {
        Intent intent = new Intent(context, LearnActivity.class);
        intent.putExtra(CATEGORY_KEY, category);
        intent.putExtra("unitIndex", unitIndex);
        return intent;
    }

    /**
     * Called once the conversations are fetched. It adds to the list it is given and creates the
     * audio player that onDestroy releases.
     */
    private void setupPager(List<Conversation> conversations) {
        autoPlayer = new ConversationAudioPlayer(this);
        // Empty item for the last page of the pager
        conversations.add(new Conversation());
        // This local hides the field until it is stored into it further down.
        LearnPagerAdapter adapter = new LearnPagerAdapter(this, conversations, unitIndex, category);
        adapter.setPlayer(autoPlayer);
        adapter.setRepository(getBillingManager());
        adapter.setPermissionHelper(permissionHelper);
        adapter.setLifecycleProvider(this);
        // Callbacks raised by each conversation card.
        adapter.setLearnListener(new LearnView.LearnListener() {
            @Override
            public void onFavorite(Conversation conversation) {
                // The flag is already toggled, so it tells the new state.
                if (conversation.isFavorite()) {
                    addFavorite(conversation);
                } else {
                    removeFavorite(conversation);
                }
            }

            @Override
            public boolean shouldRecord() {
                return permissionHelper.hasPermission();
            }

            @Override
            public void onTranslate(Conversation conversation) {
                // The network is checked first; any exception while opening the dialog becomes the
                // generic error toast.
                if (NetworkUtils.isNetworkAvailable(LearnActivity.this)) {
                    try {
                        AppUtils.openTranslateDialog(LearnActivity.this, conversation.getContentWord(),
                                 "ko", getBillingManager().getPreferences().getLanguageMeanCode(), unitIndex);
                    } catch (Exception e) {
                        showShortToast(R.string.message_error);
                    }
                } else {
                    showShortToast(R.string.message_internet_problem);
                }
            }

            @Override
            public void onRecordBlocked() {
                // Uses the same request code as onInitAds, so the result lands in
                // onRequestPermissionsResult.
                if (!permissionHelper.hasPermission()) {
                    permissionHelper.requestPermission(2);
                }
            }
        });
        adapter.setFinishListener(new FinishView.FinishListener() {
            @Override
            public void onFinish() {
                // Marks the category only when it is not yet learned, then closes without opening
                // the test.
                if (!category.getIsLearn())
                    getBillingManager().markLearned(category.getId());

                finish();
            }

            @Override
            public void onNextLesson() {
                openTest();
            }
        });
        this.adapter = adapter;
        // Every bar gets the same max and start, though only one is visible, so choosing the
        // visible bar is all unitIndex has to do. Example: 5 conversations plus the blank page
        // give a max of 6; the bar starts at 1 and onPageSelected sets position + 1, reaching 6 on
        // the finish page.
        progressOne.setMax(conversations.size());
        progressOne.setProgress(1);
        progressTwo.setMax(conversations.size());
        progressTwo.setProgress(1);
        progressThree.setMax(conversations.size());
        progressThree.setProgress(1);
        progressFour.setMax(conversations.size());
        progressFour.setProgress(1);
        listConversation.addOnPageChangeListener(new PageChangeListener());
        listConversation.setClipChildren(false);
        // Negative margin lets the neighbouring pages show at the edges
        listConversation.setPageMargin(getResources().getDimensionPixelOffset(R.dimen._50sdp) * -1);
        // Keeps three pages on each side alive, so cards next to the current one stay built for
        // the zoom transformer.
        listConversation.setOffscreenPageLimit(3);
        listConversation.setPageTransformer(false, new ZoomPageTransformer(this));
        listConversation.setAdapter(this.adapter);
        // Page 0 is shown without a page change, so its missing meaning is fetched here; the
        // result is stored on that conversation and posted with position 0 so its card can
        // refresh.
        if (TextUtils.isEmpty(this.adapter.getConversations().get(0).getContentMean())) {
            getBillingManager().translateText(String.format("%s", this.adapter.getConversations().get(0).getId()),
                    this.adapter.getConversations().get(0).getContentWord(), 0, new ResultListener<String>() {
                        @Override
                        public void onSuccess(String mean) {
                            if (LearnActivity.this.adapter != null) {
                                LearnActivity.this.adapter.getConversations().get(0).setContentMean(mean);
                                EventBus.getDefault().post(new LoadState(true, mean, 0));
                            }
                        }

                        // A failure leaves contentMean empty, so selecting this page later asks
                        // again.
                        @Override
                        public void onFailure() {

                        }
                    });
        }

    }

    private void loadConversations() {
        // A category id of -1 returns without fetching, so no pager, player or progress is set up
        // and the screen stays empty.
        if (category.getId() == -1) return;
        getBillingManager().fetchConversationsByCategory(category.getId(), new ResultListener<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                setupPager(conversations);
            }
            @Override
            public void onFailure() {
                // On failure the pager is never built.
                showShortToast(R.string.message_error);
            }
        });
    }

    /**
     * The signature matches DialogInterface.OnClickListener so it can be passed as a method
     * reference; it opens this app's details page in settings and then finishes this screen.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        Intent appSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        appSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appSettings.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(appSettings);
        finish();
    }

    @OnCheckedChanged({R.id.switch_auto_play, R.id.switch_hide_scription})
    public void onCheckChanged(CompoundButton item, boolean isChecked) {
        // Auto play is only saved, and read again at the next page change; hide subtitle is saved
        // and also posted so cards already shown update.
        switch (item.getId()) {
            case R.id.switch_auto_play:
                DisplayUtils.setAutoPlay(this, isChecked);
                break;
            case R.id.switch_hide_scription:
                DisplayUtils.setHideSubtitle(this, isChecked);
                EventBus.getDefault().post(new LoadState(isChecked));
        }
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onInitAds() {
        super.onInitAds();
        // setChecked notifies the checked-change listener when the state actually changes, so
        // restoring a value can run onCheckChanged.
        switch_auto_play.setChecked(DisplayUtils.isAutoPlay(this));
        switch_hide_scription.setChecked(DisplayUtils.isHideSubtitle(this));
        // The helper must exist before loadConversations, because setupPager hands it to the
        // adapter and the card callbacks use it.
        permissionHelper = new PermissionHelper(this, Manifest.permission.RECORD_AUDIO);
        if (!permissionHelper.hasPermission()) {
            permissionHelper.requestPermission(2);
        }
        loadConversations();

        // The tutorial shows until btn_done marks it done; if loading the image throws, it is
        // hidden without being marked, so it is tried again next time.
        if (!DisplayUtils.isTutorialDone(this)) {
            try {
                viewTutorial.setVisibility(View.VISIBLE);
                btnTutorialDone.setVisibility(View.VISIBLE);
                Picasso.get().load(R.drawable.home_6).into(imgTutorial);
            } catch (Exception e) {
                e.printStackTrace();
                viewTutorial.setVisibility(View.GONE);
            }
        } else {
            viewTutorial.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        // loadConversations and openTest read category, so it must be set before them.
        category = getIntent().getParcelableExtra(CATEGORY_KEY);
        unitIndex = getIntExtraWithDefault("unitIndex", 1);
        // Values 1 to 3 each show their own bar; any other value, such as 0 or 4, shows the
        // fourth.
        switch (unitIndex) {
            case 1:
                progressOne.setVisibility(View.VISIBLE);
                progressTwo.setVisibility(View.GONE);
                progressThree.setVisibility(View.GONE);
                progressFour.setVisibility(View.GONE);

                break;
            case 2:
                progressOne.setVisibility(View.GONE);
                progressTwo.setVisibility(View.VISIBLE);
                progressThree.setVisibility(View.GONE);
                progressFour.setVisibility(View.GONE);

                break;
            case 3:
                progressOne.setVisibility(View.GONE);
                progressTwo.setVisibility(View.GONE);
                progressThree.setVisibility(View.VISIBLE);
                progressFour.setVisibility(View.GONE);

                break;
            default:
                progressOne.setVisibility(View.GONE);
                progressTwo.setVisibility(View.GONE);
                progressThree.setVisibility(View.GONE);
                progressFour.setVisibility(View.VISIBLE);

                break;
        }
    }

    @OnClick(R.id.btn_done)
    protected void onClickDoneTutorial() {
        DisplayUtils.setTutorialDone(this, true);
        viewTutorial.setVisibility(View.GONE);
    }

    @OnClick({R.id.btnClose, R.id.btnLearn, R.id.btnReplay, R.id.btnSetting})
    public void onClicked(View view) {
        // btnLearn runs openTest and then continues into the btnReplay case and its break;
        // btnReplay on its own does nothing, btnClose hides the menu while keeping its space, and
        // btnSetting shows it.
        switch (view.getId()) {
            case R.id.btnClose:
                menu.setVisibility(View.INVISIBLE);
                break;
            case R.id.btnLearn:
                openTest();
            case R.id.btnReplay:
                break;
            case R.id.btnSetting:
                menu.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews(ButterKnife.bind(this));
        setupToolbar(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // autoPlayer is null when the pager was never built.
        if (this.autoPlayer != null) {
            this.autoPlayer.release();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_learn;
    }

    public void onNavBackPressed(View view) {
        onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!permissionHelper.isPermissionGranted(permissions, grantResults)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.title_message_permission)
                    .setMessage(R.string.content_message_permission)
                    .setPositiveButton(R.string.action_settings, this::openAppSettings)
                    .setNegativeButton(R.string.btn_dialog_cancel, null)
                    .show();
        }
    }

    /**
     * Each selection plays audio or checks for an ad, fetches a missing meaning, and moves the
     * progress bar.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The last index is the blank finish page, which gets the ad check and no audio.
            // Example: with 6 pages, position 5.
            if (position == adapter.getConversations().size() - 1) {
                checkAndShowAd();
            } else {
                // AUTO PLAY
                if (DisplayUtils.isAutoPlay(LearnActivity.this) && LearnActivity.this.autoPlayer != null) {
                    LearnActivity.this.autoPlayer.playConversation(adapter.getConversations().get(position));
                }
            }

            // Runs for every page, the finish page included; the callback keeps its own position,
            // so a late result is stored on and posted for the page that asked.
            if (TextUtils.isEmpty(adapter.getConversations().get(position).getContentMean())) {
                getBillingManager().translateText(String.format("%s", adapter.getConversations().get(position).getId()),
                        adapter.getConversations().get(position).getContentWord(), position, new ResultListener<String>() {
                            @Override
                            public void onSuccess(String mean) {
                                if (LearnActivity.this.adapter != null) {
                                    LearnActivity.this.adapter.getConversations().get(position).setContentMean(mean);
                                    EventBus.getDefault().post(new LoadState(true, mean, position));
                                }
                            }

                            @Override
                            public void onFailure() {

                            }
                        });
            }

            // position counts from 0 and the bars from 1.
            progressOne.setProgress(position + 1);
            progressTwo.setProgress(position + 1);
            progressThree.setProgress(position + 1);
            progressFour.setProgress(position + 1);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * A failure only shows a toast; nothing here resets the conversation's favorite flag.
     */
    public void removeFavorite(Conversation conversation) {
        getBillingManager().removeFavorite(conversation, new ResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onFailure() {
                showShortToast(R.string.message_error);
            }
        });
    }

    /**
     * Marks the category learned at most once, starts the test with the same category and unit,
     * and finishes so Back does not return here.
     */
    public void openTest() {
        if (!category.getIsLearn())
            getBillingManager().markLearned(category.getId());
        startActivity(TestActivity.createIntent(LearnActivity.this, category, unitIndex));
        finish();
    }

    /**
     * Counterpart of removeFavorite: a failure only shows a toast.
     */
    public void addFavorite(Conversation conversation) {
        getBillingManager().addFavorite(conversation, new ResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onFailure() {
                showShortToast(R.string.message_error);
            }
        });
    }
}
