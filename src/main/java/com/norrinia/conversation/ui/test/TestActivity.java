/*
 * Runs a quiz of up to 14 questions for one category, with three lives, and returns the category
 * id to the caller when it closes. After onInitAds runs, it fetches the category's conversations
 * and shuffles them into a short pool and a long pool. advanceQuestion then shows one question
 * fragment at a time through showNextQuestion. Fragments report answers through onAnswerChecked,
 * which takes a life for each wrong answer, shows feedback and moves on after a two-second pause.
 * A TextValue event on EventBus starts speech recognition, and onActivityResult turns the match
 * into a score from 1 to 5, which it posts back on EventBus.
 */
package com.norrinia.conversation.ui.test;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.common.ConversationAudioPlayer;
import com.norrinia.conversation.common.TextNormalizer;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.base.BaseFragment;
import com.norrinia.conversation.ui.voice.scoring.SimilarityScorer;
import com.norrinia.conversation.ui.test.fragment.TCompleteSentenceFragment;
import com.norrinia.conversation.ui.test.fragment.TListenSentenceFragment;
import com.norrinia.conversation.ui.test.fragment.TSaySentenceFragment;
import com.norrinia.conversation.ui.test.fragment.TTrueFalseFragment;
import com.norrinia.conversation.utils.AppUtils;
import com.norrinia.conversation.utils.PermissionHelper;
import com.norrinia.conversationkorean.R;

import app.content.ResultListener;
import app.model.IntValue;
import app.model.TextValue;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TestActivity extends BaseActivity implements BaseFragment.FragmentCallback {

    /**
     * Extra keys written by createIntent and read back in onInitViews.
     */
    public static String categoryKey = "category";
    public static String indexKey = "index";

    /**
     * Static, so it is shared by all instances; showResultVoiceGoogle sets it to the normalized
     * expected text and onActivityResult compares the recognized speech against it.
     */
    private static String expectedAnswer = "";

    @BindView(R.id.progress_one)
    ProgressBar progressOne;

    @BindView(R.id.progress_two)
    ProgressBar progressTwo;

    @BindView(R.id.progress_three)
    ProgressBar progressThree;

    @BindView(R.id.progress_four)
    ProgressBar progressFour;

    @BindView(R.id.view_done_correct)
    View viewDoneCorrect;

    @BindView(R.id.view_check_correct)
    View viewCheckCorrect;

    @BindView(R.id.txt_text_results)
    TextView textResults;

    @BindView(R.id.txt_result_done)
    TextView txtResultDone;

    @BindView(R.id.txt_reward)
    TextView txtReward;

    @BindView(R.id.txt_count_test)
    TextView txtCountTest;

    @BindView(R.id.img_correct)
    ImageView imgCorrect;

    @BindView(R.id.view_temp)
    FrameLayout viewTemp;

    @BindView(R.id.star1)
    ImageView imgStart1;

    @BindView(R.id.star2)
    ImageView imgStart2;

    @BindView(R.id.star3)
    ImageView imgStart3;

    /**
     * Created in onInitAds, so it is null until then; the play methods check for that, and
     * onDestroy releases it.
     */
    private ConversationAudioPlayer soundPlayer;
    /**
     * The pause after an answer before the next question; disposed when the screen goes.
     */
    private Disposable answerPause;
    /**
     * Created in onInitAds and created again after permission is granted; null before onInitAds,
     * which ensureRecordPermission does not guard against.
     */
    PermissionHelper permissionHelper;
    /**
     * Lives left; a wrong answer takes one, and at the end the number of stars lit equals this
     * value.
     */
    private int remainingLives = 3;
    /**
     * Number of loaded conversations, capped at 14; it becomes the max of every progress bar.
     */
    private int questionCount = 0;
    /**
     * Questions shown so far; advanceQuestion stops offering new questions once it reaches 14.
     */
    private int answeredCount = 0;
    private Category category;
    /**
     * Selects which one of the four progress bars is visible; it defaults to 1 when no index is
     * read.
     */
    private int unitIndex = 1;
    /**
     * Pools filled by splitConversations: listen holds contents of at most 12 characters for types
     * 1 and 2, and say holds longer ones for types 3 and 4.
     */
    List<Conversation> listenConversations = new ArrayList<>();
    List<Conversation> sayConversations = new ArrayList<>();
    /**
     * Question types still available; showNextQuestion removes the types whose pool is empty.
     */
    List<Integer> questionTypes = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_test;
    }

    private void onConversationsLoaded(List<Conversation> list) {
        // Caps the quiz length at 14; for example, 20 loaded conversations give questionCount 14.
        questionCount = list.size();
        if (questionCount > 14) {
            questionCount = 14;
        }
        // The pools must be filled before advanceQuestion, because showNextQuestion draws from
        // them. The split also empties the list that was passed in.
        splitConversations(list);
        advanceQuestion();
        updateProgressBars();
    }

    private void showResultFeedback(boolean isCorrect) {
        // A roll outside 1 to 4 matches no case and leaves the previous feedback image and text on
        // screen.
        switch (AppUtils.randomInt(1, 4)) {
            case 1:
                if (isCorrect) {
                    imgCorrect.setImageResource(R.drawable.ic_well_done);
                    txtReward.setText(R.string.label_well_done);
                    viewCheckCorrect.setBackgroundColor(getResources().getColor(R.color.bg_correct));
                    return;
                } else {
                    imgCorrect.setImageResource(R.drawable.ic_sad_one);
                    txtReward.setText(R.string.label_not_correct);
                    viewCheckCorrect.setBackgroundColor(getResources().getColor(R.color.bg_not_correct));
                    return;
                }

            case 2:
                if (isCorrect) {
                    imgCorrect.setImageResource(R.drawable.ic_good_job);
                    txtReward.setText(R.string.label_good_job);
                    viewCheckCorrect.setBackgroundColor(getResources().getColor(R.color.bg_correct));
                    return;
                } else {
                    imgCorrect.setImageResource(R.drawable.ic_sad_two);
                    txtReward.setText(R.string.label_not_correct);
                    viewCheckCorrect.setBackgroundColor(getResources().getColor(R.color.bg_not_correct));
                    return;
                }

            case 3:
                if (isCorrect) {
                    imgCorrect.setImageResource(R.drawable.ic_so_fast);
                    txtReward.setText(R.string.label_so_fast);
                    viewCheckCorrect.setBackgroundColor(getResources().getColor(R.color.bg_correct));
                } else {
                    imgCorrect.setImageResource(R.drawable.ic_sad_three);
                    txtReward.setText(R.string.label_not_correct);
                    viewCheckCorrect.setBackgroundColor(getResources().getColor(R.color.bg_not_correct));
                }
                return;

            case 4:
                if (isCorrect) {
                    imgCorrect.setImageResource(R.drawable.ic_supper);
                    txtReward.setText(R.string.label_supper_star);
                    viewCheckCorrect.setBackgroundColor(getResources().getColor(R.color.bg_correct));
                } else {
                    imgCorrect.setImageResource(R.drawable.ic_sad_three);
                    txtReward.setText(R.string.label_not_correct);
                    viewCheckCorrect.setBackgroundColor(getResources().getColor(R.color.bg_not_correct));
                }
                return;
        }
    }

    private void loadConversations() {
        // A category id of -1 skips the fetch, so no question is ever shown.
        if (category.getId() == -1) return;
        getBillingManager().fetchConversationsByCategory(category.getId(), new ResultListener<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                onConversationsLoaded(list);
            }

            @Override
            public void onFailure() {
                // On failure only a toast appears; the pools stay empty and no question is shown.
                showShortToast(R.string.message_error);
            }
        });
    }

    /**
     * Its signature matches DialogInterface.OnClickListener so that it can serve as the settings
     * button handler. It opens the system app-details screen for this package.
     */
    private void openAppSettings(DialogInterface dialogInterface, int which) {
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    public static Intent createIntent(Context context, Category category, int index) {
        Intent intent = new Intent(context, TestActivity.class);
        // Category is read back with getParcelableExtra, so it must be Parcelable.
        intent.putExtra(categoryKey, category);
        intent.putExtra(indexKey, index);
        return intent;
    }

    private boolean showNextQuestion() {
        Bundle args = new Bundle();
        // Removal is by value through Integer.valueOf, not by index. Removing a type that is
        // already gone changes nothing, so repeated calls do no harm.
        if (listenConversations.size() == 0) {
            questionTypes.remove(Integer.valueOf(1));
            questionTypes.remove(Integer.valueOf(2));
        }
        if (sayConversations.size() == 0) {
            questionTypes.remove(Integer.valueOf(3));
            questionTypes.remove(Integer.valueOf(4));
        }

        // Computed before the size check; with an empty list it is 0 and is never used.
        int rand = (int) (Math.random() * questionTypes.size());
        if (questionTypes != null && questionTypes.size() > 0) {
            switch (questionTypes.get(rand)) {
                case 1:
                    // Each branch removes only the first entry, so the extra entries passed as
                    // conversation1 to conversation3 stay in the pool for later questions.
                    args.putParcelable("conversation", listenConversations.get(0));
                    args.putInt("unitIndex", unitIndex);
                    listenConversations.remove(0);
                    showFragment(this, R.id.content_fragment, new TSaySentenceFragment(), args);
                    return true;
                case 2:
                    // Picks the fragment by how many entries are left. For example, with 2 short
                    // entries, TTrueFalseFragment gets entries 0 and 1 and the pool drops to 1.
                    if (listenConversations.size() >= 3) {
                        args.putParcelable("conversation", listenConversations.get(0));
                        args.putParcelable("conversation1", listenConversations.get(1));
                        args.putParcelable("conversation2", listenConversations.get(2));
                        args.putInt("unitIndex", unitIndex);
                        listenConversations.remove(0);
                        showFragment(this, R.id.content_fragment, new TListenSentenceFragment(), args);
                    } else if (listenConversations.size() >= 2) {
                        args.putParcelable("conversation", listenConversations.get(0));
                        args.putParcelable("conversation1", listenConversations.get(1));
                        args.putInt("unitIndex", unitIndex);
                        listenConversations.remove(0);
                        showFragment(this, R.id.content_fragment, new TTrueFalseFragment(), args);
                    } else {
                        args.putParcelable("conversation", listenConversations.get(0));
                        args.putInt("unitIndex", unitIndex);
                        listenConversations.remove(0);
                        showFragment(this, R.id.content_fragment, new TSaySentenceFragment(), args);
                    }
                    return true;
                case 3:
                    if (sayConversations.size() >= 2) {
                        args.putParcelable("conversation", sayConversations.get(0));
                        args.putParcelable("conversation1", sayConversations.get(1));
                        args.putInt("unitIndex", unitIndex);
                        sayConversations.remove(0);
                        showFragment(this, R.id.content_fragment, new TTrueFalseFragment(), args);
                    } else {
                        args.putParcelable("conversation", sayConversations.get(0));
                        args.putInt("unitIndex", unitIndex);
                        sayConversations.remove(0);
                        showFragment(this, R.id.content_fragment, new TSaySentenceFragment(), args);
                    }
                    return true;
                case 4:
                    // A complete-sentence question needs four long entries; with two or three it
                    // falls back to true/false, and with one to a say-sentence question.
                    if (sayConversations.size() >= 4) {
                        args.putParcelable("conversation", sayConversations.get(0));
                        args.putParcelable("conversation1", sayConversations.get(1));
                        args.putParcelable("conversation2", sayConversations.get(2));
                        args.putParcelable("conversation3", sayConversations.get(3));
                        args.putInt("unitIndex", unitIndex);
                        sayConversations.remove(0);
                        showFragment(this, R.id.content_fragment, new TCompleteSentenceFragment(), args);
                    } else if (sayConversations.size() >= 2) {
                        args.putParcelable("conversation", sayConversations.get(0));
                        args.putParcelable("conversation1", sayConversations.get(1));
                        args.putInt("unitIndex", unitIndex);
                        sayConversations.remove(0);
                        showFragment(this, R.id.content_fragment, new TTrueFalseFragment(), args);
                    } else {
                        args.putParcelable("conversation", sayConversations.get(0));
                        args.putInt("unitIndex", unitIndex);
                        sayConversations.remove(0);
                        showFragment(this, R.id.content_fragment, new TSaySentenceFragment(), args);
                    }
                    return true;
            }
        }
        // False means no type has any conversations left, and advanceQuestion takes this as the
        // end of the quiz.
        return false;
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        category = getIntent().getParcelableExtra(categoryKey);
        unitIndex = getIntExtraSafe(indexKey);
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        // Returns the category id with RESULT_OK. This relies on category having been read in
        // onInitViews; a null category would throw here.
        data.putExtra("category_id", category.getId());
        setResult(Activity.RESULT_OK, data);
        super.finish();
    }

    private void advanceQuestion() {
        // Hides the per-answer feedback overlay before the next question or the end screen
        // appears.
        setOverlayVisible(false);
        // The 14 matches the cap on questionCount. showNextQuestion only runs while fewer than 14
        // questions have been shown.
        if (answeredCount != 14 && showNextQuestion()) {
            answeredCount++;
            // All four bars advance, but updateProgressBars leaves only one of them visible.
            progressOne.setProgress(progressOne.getProgress() + 1);
            progressTwo.setProgress(progressTwo.getProgress() + 1);
            progressThree.setProgress(progressThree.getProgress() + 1);
            progressFour.setProgress(progressFour.getProgress() + 1);
            txtCountTest.setText(String.format("%s", remainingLives));
            return;
        }
        // Stars lit equal the lives left; for example, 2 lives give star1 and star2 on and star3
        // off.
        switch (remainingLives) {
            case 0:
                imgStart1.setImageResource(R.drawable.ic_star_off);
                imgStart2.setImageResource(R.drawable.ic_star_off);
                imgStart3.setImageResource(R.drawable.ic_star_off);
                break;
            case 1:
                imgStart1.setImageResource(R.drawable.ic_star);
                imgStart2.setImageResource(R.drawable.ic_star_off);
                imgStart3.setImageResource(R.drawable.ic_star_off);
                break;
            case 2:
                imgStart1.setImageResource(R.drawable.ic_star);
                imgStart2.setImageResource(R.drawable.ic_star);
                imgStart3.setImageResource(R.drawable.ic_star_off);
                break;
            case 3:
                imgStart1.setImageResource(R.drawable.ic_star);
                imgStart2.setImageResource(R.drawable.ic_star);
                imgStart3.setImageResource(R.drawable.ic_star);
                break;
        }
        // Each flag is sent to the billing manager only if the category does not already have it.
        if (!category.getIsLearn()) {
            getBillingManager().markLearned(category.getId());
        }
        if (!category.getIsRead()) {
            getBillingManager().markPlayed(category.getId());
        }
        if (!category.getIsTest()) {
            getBillingManager().markTest(category.getId());
        }
        showDoneOverlay();
        txtResultDone.setText(R.string.label_well_done);
        playSound("correct_sound");
    }

    private void playSound(String name) {
        try {
            // Looks the sound up by name among raw resources. An id of 0 means no such resource,
            // so nothing plays, and any exception is dropped so that a sound never stops the quiz.
            int id = getResources().getIdentifier(name, "raw", getPackageName());
            if (id > 0) {
                soundPlayer.playAt(id);
            }
        } catch (Exception ignored) {
        }
    }

    // Shuffles the conversations into short (at most 12 characters) and long ones.
    private void splitConversations(List<Conversation> list) {
        // The size is captured before the loop because the list shrinks by one each round. With 3
        // items, rand is drawn from 0–2, then 0–1, then is 0.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            int rand = (int) (Math.random() * list.size());
            // Contents longer than 12 characters go to the say pool; all others go to the listen
            // pool.
            if (list.get(rand).getContentWord().length() > 12) {
                sayConversations.add(list.get(rand));
            } else {
                listenConversations.add(list.get(rand));
            }
            list.remove(rand);
        }
    }

    private void updateProgressBars() {
        progressOne.setMax(questionCount);
        progressTwo.setMax(questionCount);
        progressThree.setMax(questionCount);
        progressFour.setMax(questionCount);
        // Values 1 to 3 show bars one to three; any other value, 4 included, shows the fourth bar.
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

    private void setOverlayVisible(boolean visible) {
        // Returns early once the activity is finishing, so a pause timer that fires late does not
        // change the views.
        if (isFinishing()) return;

        if (visible) {
            viewTemp.setVisibility(View.VISIBLE);
            viewCheckCorrect.setVisibility(View.VISIBLE);
        } else {
            viewTemp.setVisibility(View.GONE);
            viewCheckCorrect.setVisibility(View.GONE);
        }
    }

    private void showDoneOverlay() {
        viewTemp.setVisibility(View.VISIBLE);
        viewDoneCorrect.setVisibility(View.VISIBLE);
        // Swaps the per-answer panel for the final result panel inside the same container.
        viewCheckCorrect.setVisibility(View.GONE);
    }

    @Override
    @SuppressLint("CheckResult")
    public void onAnswerChecked(boolean isCorrect, boolean proceed, String answer) {
        // Proceed moves straight on with no scoring, lives change or feedback.
        if (proceed) {
            advanceQuestion();
        } else {
            if (!isCorrect) {
                playSound("incorrect_sound");
                // For a wrong answer, shows the given answer through the label_answer format
                // string.
                textResults.setText(getString(R.string.label_answer, answer));
                remainingLives--;
            } else {
                textResults.setText("");
                playSound("correct_sound");
            }
            showResultFeedback(isCorrect);
            txtCountTest.setText(String.format("%s", remainingLives));
            // For example, the third wrong answer takes lives from 1 to 0. The quiz then ends as
            // lost, and no timer is set, so no further question appears.
            if (remainingLives == 0) {
                imgStart1.setImageResource(R.drawable.ic_star_off);
                imgStart2.setImageResource(R.drawable.ic_star_off);
                imgStart3.setImageResource(R.drawable.ic_star_off);
                showDoneOverlay();
                txtResultDone.setText(getResources().getString(R.string.label_you_lost));
            } else {
                setOverlayVisible(true);
                // Moves on after 2 seconds on the main thread. The Disposable is kept so that
                // onDestroy can cancel the pause; each answer replaces it.
                answerPause = Completable.timer(2L, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(() -> advanceQuestion());
            }

        }
    }

    public void onConversationFinished(Conversation conversation) {
    }

    public PermissionHelper getPermissionHelper() {
        return permissionHelper;
    }

    @Override
    protected void onInitAds() {
        super.onInitAds();
        soundPlayer = new ConversationAudioPlayer(this);
        // questionTypes must hold all four types before loadConversations, because a successful
        // load calls showNextQuestion at once.
        permissionHelper = new PermissionHelper(this, Manifest.permission.RECORD_AUDIO);
        questionTypes.add(1);
        questionTypes.add(2);
        questionTypes.add(3);
        questionTypes.add(4);
        loadConversations();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1111 is the request code used by showResultVoiceGoogle; only the first, top-ranked
        // result is used.
        if (requestCode == 1111 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            String text = results.get(0);

            showLongToastText(text);

            String normalizedUser = TextNormalizer.normalize(text);

            double similarity = SimilarityScorer.similarity(expectedAnswer, normalizedUser);

            // Maps the similarity to a score from 1 to 5.
            int score = 1;
            // Thresholds are strict: a similarity of exactly 0.85 gives 4, 0.82 gives 4, and 0.30
            // keeps the default of 1.
            if (similarity > 0.85) score = 5;
            else if (similarity > 0.80) score = 4;
            else if (similarity > 0.60) score = 3;
            else if (similarity > 0.40) score = 2;

            // The score goes out as an IntValue event for any EventBus subscriber.
            EventBus.getDefault().post(new IntValue(score));
        }
    }

    @Override
    public void onBackPressed() {
        // finish() runs first so the category id result is set before the default back handling.
        finish();
        super.onBackPressed();
    }

    @OnClick(R.id.btn_done_correct)
    protected void onClickDoneCorrect() {
        // Bound to the done button by TestActivity_ViewBinding.
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews(ButterKnife.bind(this));
        // Registration lets showResultVoiceGoogle receive TextValue events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setupToolbar(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (soundPlayer != null) {
            soundPlayer.release();
        }
        // Cancels a pending pause so advanceQuestion does not run after the activity is destroyed.
        if (answerPause != null) {
            answerPause.dispose();
        }
        EventBus.getDefault().unregister(this);
    }

    public void onNavBackPressed(View view) {
        onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When the permission is denied, a dialog offers the settings screen through
        // openAppSettings or a plain cancel.
        if (!permissionHelper.isPermissionGranted(permissions, grantResults)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.title_message_permission)
                    .setMessage(R.string.content_message_permission)
                    .setPositiveButton(R.string.action_settings, this::openAppSettings)
                    .setNegativeButton(R.string.btn_dialog_cancel, null)
                    .show();
        } else {
            permissionHelper = new PermissionHelper(this, Manifest.permission.RECORD_AUDIO);
        }
    }

    public void playConversation(Conversation conversation) {
        // Does nothing before onInitAds has created the player or when no conversation is given.
        if (soundPlayer != null && conversation != null) {
            soundPlayer.playConversation(conversation);
        }
    }

    public void playConversationSlow(Conversation conversation) {
        if (soundPlayer != null && conversation != null) {
            soundPlayer.playConversationSlow(conversation);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showResultVoiceGoogle(TextValue event) {
        // Stores the normalized text in the static field that onActivityResult later compares
        // against.
        expectedAnswer = TextNormalizer.normalize(event.getText());
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Asks for Korean free-form recognition with up to five results, and the prompt shows the
        // text to say.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "ko");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ko");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                this.getPackageName());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.message_say_again) + "\n" + event.getText());

        try {
            startActivityForResult(intent, 1111);
        } catch (ActivityNotFoundException e) {
            Toast t = Toast.makeText(this, "Sorry! Speech recognition is not supported in this device.",
                    Toast.LENGTH_SHORT);
            t.show();
        }

    }

    public void ensureRecordPermission() {
        // Requests only when the permission is missing; the result arrives in
        // onRequestPermissionsResult.
        if (!permissionHelper.hasPermission()) {
            permissionHelper.requestPermission(4);
        }
    }
}
