/*
 * Runs a scripted dialogue practice for one category: it loads the category's conversation lines,
 * lets the learner pick the speaker they play, then reveals the lines one at a time. Each step is
 * an EventBus CountValue event carrying a line index, handled by autoRun on the main thread, and
 * currentIndex holds the shared position. Other speakers' lines are added straight to the list.
 * The learner's lines are either shown (listen or review) or, in record mode, wrapped in a start
 * cue, a timed or tapped stop, and a stop cue. onComplete turns the end of each sound into the
 * next step. Past the last line the timeline screen appears and progress is marked. onResume
 * registers for events, onPause unregisters, and the countdown's onFinish posts the first index.
 */
package com.norrinia.conversation.ui.practice;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.common.ConversationAudioPlayer;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.widget.animation.AnimationType;
import com.norrinia.conversation.ui.widget.animation.Animations;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.practice.adapter.PersonAdapter;
import com.norrinia.conversation.ui.practice.adapter.PracticeAdapter;
import com.norrinia.conversation.utils.PermissionHelper;
import com.norrinia.conversationkorean.R;

import app.content.ResultListener;
import app.model.CountValue;

import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.gotev.speech.Speech;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as the completion listener on its own sound player and on the practice adapter,
 * so onComplete sees the end of every sound from either one.
 */
public class PracticeActivity extends BaseActivity implements ConversationAudioPlayer.PlaybackListener {

    @BindView(R.id.listPersons)
    RecyclerView listPersons;
    @BindView(R.id.listConversations)
    RecyclerView listConversations;
    @BindView(R.id.speechButton)
    View speechButton;
    @BindView(R.id.speechRecording)
    View speechRecording;
    @BindView(R.id.speechLoading)
    ProgressBar speechLoading;
    @BindView(R.id.overlap_layout)
    View overlapLayout;
    @BindView(R.id.prepare_layout)
    View prepareLayout;
    @BindView(R.id.timer)
    TextView timer;
    @BindView(R.id.viewChooseOption)
    View viewChooseOption;

    @BindView(R.id.header)
    FrameLayout layoutHeader;
    @BindView(R.id.view_time_line)
    LinearLayout layoutTimeLine;
    @BindView(R.id.btn_next_lesson)
    TextView btn_next_lesson;
    @BindView(R.id.titlePractice)
    TextView titlePractice;
    @BindView(R.id.ic_reward)
    ImageView ic_reward;
    @BindView(R.id.layout_next_lesson)
    FrameLayout layout_next_lesson;
    @BindView(R.id.txt_reward)
    TextView txt_reward;

    /**
     * Plays the start and stop cues, and is also handed to the adapter as its practice listener.
     */
    private ConversationAudioPlayer soundPlayer;
    private PersonAdapter personAdapter;
    private PracticeAdapter conversationAdapter;
    /**
     * Stays null until the first countdown and is never reset to null, so onResume can tell
     * whether a sequence was ever started.
     */
    private CountDownTimer prepareTimer;
    private PermissionHelper permissionHelper;
    /**
     * The pending automatic stop for the current recording. It is disposed on a speech-button tap,
     * in onStop and onDestroy, and before a new timeout is set, so at most one is live.
     */
    private Disposable timeoutDisposable;
    /**
     * The full ordered script, and currentIndex indexes it. The same index is passed to the
     * adapter as a row position, so script index and list position are treated as one number.
     */
    private List<Conversation> conversations;

    /**
     * The speaker the learner plays. autoRun and highlightCurrentConversation compare it
     * case-insensitively against each line's speaker.
     */
    private String currentPerson;
    private Category category;

    /**
     * Index of the line last handed to autoRun. -1 means none yet, so the usual currentIndex + 1
     * post starts at 0.
     */
    private int currentIndex = -1;
    /**
     * Adapter row whose word was sent to the speech recognizer. It is set in the adapter callback
     * just before launch and read back in onActivityResult.
     */
    private int recordedIndex = -1;

    /**
     * True during the playback round that follows a record round; the learner's lines are then
     * shown rather than recorded.
     */
    private boolean isReviewing = false;
    private boolean isRecordMode = false;
    /**
     * The two pending flags tell onComplete whether the sound that just ended was the start cue,
     * the stop cue, or neither.
     */
    private boolean isStartSoundPending = false;
    private boolean isStopSoundPending = false;

    /**
     * Reads the category and starts fetching its lines before the player exists. The level switch
     * picks the next-lesson border: 1, 2 and 3 get their own, and any other level gets the fourth.
     */
    @Override
    protected void onInitViews() {
        super.onInitViews();
        loadCategoryConversations();
        soundPlayer = new ConversationAudioPlayer(this);
        soundPlayer.setListener(this);
        switch (category.getLevel()) {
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
                break;
        }
    }

    // Called when the sound player finishes a sound
    @Override
    @SuppressLint("CheckResult")
    public void onComplete() {
        // A finished start cue shows the learner's line after 100 ms. A finished stop cue
        // schedules nothing, because the stop paths run their own 1 s timer to continue. Any other
        // finished sound advances to the next line after 1 s.
        if (isStartSoundPending || isStopSoundPending) {
            if (isStartSoundPending) {
                // onErrorReturn turns an error, including the lifecycle cutting the timer off,
                // into -1L. Every subscriber here treats -1L as a signal to do nothing.
                Single.timer(100L, TimeUnit.MILLISECONDS)
                        .compose(RxLifecycleAndroid.bindActivity(lifecycle()))
                        .onErrorReturn(throwable -> -1L)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::highlightCurrentConversation);
            }
        } else {
            Single.timer(1000L, TimeUnit.MILLISECONDS)
                    .compose(RxLifecycleAndroid.bindActivity(lifecycle()))
                    .onErrorReturn(throwable -> -1L)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::advanceConversation, Throwable::printStackTrace);
        }
        // Both flags are cleared after every completion, so the next sound counts as a plain line
        // unless a cue sets a flag again.
        isStopSoundPending = false;
        isStartSoundPending = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1111 is the request code used in launchSpeechRecognizer. Only the top match is used. An
        // empty match is replaced by dashes so the row still shows a visible result.
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String recordMessage = matches.get(0);
                if (TextUtils.isEmpty(recordMessage)) {
                    recordMessage = "-------";
                }
                if (conversationAdapter != null) {
                    // The result goes to recordedIndex, not currentIndex. It lands on the row
                    // whose record button was pressed, whatever line the sequence has reached.
                    conversationAdapter.getItems().get(recordedIndex).setRecordMessage(recordMessage);
                    conversationAdapter.getItems().get(recordedIndex).setRecording(false);
                    conversationAdapter.notifyItemChanged(recordedIndex);
                }
            }
        }
    }

    /**
     * Record and pronunciation differ only in isRecordMode. Both restyle the title and go through
     * setupConversationList, which also starts the countdown.
     */
    @OnClick({R.id.btnRecord, R.id.btnPronunciation, R.id.btn_back_time_line, R.id.btn_next_lesson, R.id.btn_replay, R.id.speechButton})
    @SuppressLint("CheckResult")
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.btnRecord:
                isRecordMode = true;
                applyCategoryStyle();
                setupConversationList(conversations);
                break;
            case R.id.btnPronunciation:
                isRecordMode = false;
                applyCategoryStyle();
                setupConversationList(conversations);
                break;

            case R.id.btn_back_time_line:
                finish();
                break;

            case R.id.btn_next_lesson:
                if (isRecordMode) {
                    isReviewing = true;
                    currentIndex = -1;
                    conversationAdapter.clear();
                    conversationAdapter.setPlaybackMode(isReviewing);
                    showHeader();
                    startPrepareCountdown();
                } else {
                    finish();
                }
                break;

            // Returns to listen mode with an empty list and shows the overlay again, so a speaker
            // can be chosen before setupConversationList hides it.
            case R.id.btn_replay:
                isRecordMode = false;
                isReviewing = false;
                currentIndex = -1;
                conversationAdapter.clear();
                conversationAdapter.setRecordDelayEnabled(isRecordMode);
                conversationAdapter.setPlaybackMode(isReviewing);
                showHeader();
                overlapLayout.setVisibility(View.VISIBLE);
                break;

            // An early stop by the learner. The button is disabled against repeat taps. The
            // automatic timeout is disposed so beginSpeechSequence cannot also fire. Adapter audio
            // is released 100 ms before the stop sequence runs, and nothing happens if the adapter
            // is not built yet.
            case R.id.speechButton:
                speechButton.setEnabled(false);
                if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
                    timeoutDisposable.dispose();
                }
                if (conversationAdapter != null) {
                    conversationAdapter.releasePlayer();
                    Single.timer(100L, TimeUnit.MILLISECONDS)
                            .compose(RxLifecycleAndroid.bindActivity(lifecycle()))
                            .onErrorReturn(throwable -> -1L)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::scheduleStopRecording);
                }
                break;
        }
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binds the annotated view fields; the handlers below read them.
        bindViews(ButterKnife.bind(this));

        setupToolbar(false);

        if (getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Asks for microphone access with request code 3. A refusal is handled in
        // onRequestPermissionsResult.
        permissionHelper = new PermissionHelper(this, Manifest.permission.RECORD_AUDIO);
        if (!permissionHelper.hasPermission()) {
            permissionHelper.requestPermission(3);
        }

        ProgressBar progressBar = findViewById(R.id.speechLoading);
        // Tints the loading spinner white with a multiply filter.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

        // Sets up the speech library for Korean, ending listening after 3000 ms without input. It
        // is shut down in onDestroy.
        Speech speech =
                Speech.init(this, getPackageName());
        speech.setLocale(new Locale("ko"));
        speech.setStopListeningAfterInactivity(3000L);
    }

    @Override
    protected void onDestroy() {
        // The releases run in order inside one try. An exception is printed rather than rethrown,
        // and any release after it is skipped.
        super.onDestroy();
        try {
            if (soundPlayer != null) {
                soundPlayer.release();
            }
            if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
                timeoutDisposable.dispose();
            }
            if (conversationAdapter != null) {
                conversationAdapter.releasePlayer();
            }
            Speech
                    .getInstance()
                    .shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onNavBackPressed(View view) {
        onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the register in onResume, so no CountValue is handled while paused. The
        // countdown is cancelled so its onFinish cannot post in the background.
        EventBus.getDefault().unregister(this);
        cancelPrepareTimer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If access is not granted, a dialog that cannot be dismissed offers only the app's
        // settings page or quitting.
        if (!permissionHelper.isPermissionGranted(permissions, grantResults)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.title_message_permission)
                    .setMessage(R.string.content_message_permission)
                    .setPositiveButton(R.string.action_settings, (dialogInterface, which) -> openAppSettings(dialogInterface, which))
                    .setNegativeButton(R.string.label_quit, (dialogInterface, which) -> exitOnPermissionDenied(dialogInterface, which))
                    .setCancelable(false)
                    .show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // This path resumes a sequence already under way. It runs when no countdown was ever
        // created, or when a line has already been shown; before a speaker is chosen there is no
        // sequence to resume.
        if (prepareTimer == null || currentIndex != -1) {
            // Posts only when the script and list exist and the index is still inside the script.
            if (conversations != null && conversationAdapter != null && currentIndex < conversations.size()) {
                // If the index ran past the items actually added, the last added item is
                // re-posted. Example: 3 items with currentIndex 5 gives currentIndex 3, then 2 is
                // posted. With none added yet, the first line is posted again.
                if (currentIndex >= conversationAdapter.getItemCount()) {
                    currentIndex = conversationAdapter.getItemCount();
                    EventBus.getDefault().post(new CountValue(Math.max(--currentIndex, 0)));
                } else {
                    // Continues with the line after the current one.
                    EventBus.getDefault().post(new CountValue(currentIndex + 1));
                }
            }
        } else {
            // A countdown was made but cancelled before any line was shown. The category is
            // reloaded and the speaker list is rebuilt from the start.
            loadCategoryConversations();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the pending auto-stop and any adapter audio while hidden. The speech library stays
        // alive until onDestroy.
        if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
            timeoutDisposable.dispose();
        }
        if (conversationAdapter != null) {
            conversationAdapter.releasePlayer();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_practice;
    }

    /**
     * The "category" key must match the getParcelableExtra call in loadCategoryConversations.
     */
    public static Intent createIntent(Context context, Category category, int unit) {
        Intent intent = new Intent(context, PracticeActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("unitIndex", unit);
        return intent;
    }

    /**
     * Copies the speaker chosen in the person list into currentPerson. Every later speaker
     * comparison depends on it, so it must run before setupConversationList. The title color
     * follows the level, and any level other than 2 or 3 uses the first color.
     */
    private void applyCategoryStyle() {
        if (personAdapter != null) {
            String person = personAdapter.getSelectedItem();
            currentPerson = person;
            titlePractice.setText(String.format(
                    "%s %s",
                    getString(R.string.label_choose_person),
                    person));
        }

        switch (category.getLevel()) {
            case 1:
                titlePractice.setTextColor(ContextCompat.getColor(this, R.color.colourOne));
                break;
            case 2:
                titlePractice.setTextColor(ContextCompat.getColor(this, R.color.colourTwo));
                break;
            case 3:
                titlePractice.setTextColor(ContextCompat.getColor(this, R.color.colourThree));
                break;
            default:
                titlePractice.setTextColor(ContextCompat.getColor(this, R.color.colourOne));
                break;
        }
    }

    /**
     * Cancels any earlier countdown first, so two timers never both post a start index. On finish
     * it posts currentIndex + 1, which is 0 for a fresh round.
     */
    @SuppressLint("CheckResult")
    public void startPrepareCountdown() {
        cancelPrepareTimer();

        // Three seconds with one-second ticks. The first tick arrives with slightly under 3000 ms
        // left, so (millisUntilFinished / 1000) + 1 shows 3, 2, 1.
        prepareTimer = new CountDownTimer(3000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Skips view updates once the activity is closing.
                if (!isFinishing()) {
                    prepareLayout.setVisibility(View.VISIBLE);
                    timer.setText(getString(R.string.label_prepare_start, String.valueOf((millisUntilFinished / 1000) + 1)));
                }
            }

            @Override
            public void onFinish() {
                if (!isFinishing()) {
                    prepareLayout.setVisibility(View.GONE);
                    EventBus.getDefault().post(new CountValue(currentIndex + 1));
                }
            }
        }.start();
    }

    /**
     * The stop path for a tap. Setting the stop flag keeps onComplete from advancing when the stop
     * cue ends. The recording indicator is swapped for the spinner, and after 1 s
     * onRecordingCompleted marks the line and moves on.
     */
    @SuppressLint("CheckResult")
    private void scheduleStopRecording(Long timestamp) throws Exception {
        if (timestamp != -1L && !isFinishing()) {
            isStopSoundPending = true;
            soundPlayer.playWithRepeat(R.raw.voice_stop);
            speechRecording.setVisibility(View.GONE);
            speechLoading.setVisibility(View.VISIBLE);

            Single.timer(1000L, TimeUnit.MILLISECONDS)
                    .compose(RxLifecycleAndroid.bindActivity(lifecycle()))
                    .onErrorReturn(throwable -> -1L)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onRecordingCompleted);
        }
    }

    /**
     * The same stop sequence as scheduleStopRecording, reached from the timeout path and ending in
     * onRetriedRecordingCompleted.
     */
    @SuppressLint("CheckResult")
    private void scheduleStopRecordingAgain(Long timestamp) throws Exception {
        if (timestamp != -1L && !isFinishing()) {
            isStopSoundPending = true;
            soundPlayer.playWithRepeat(R.raw.voice_stop);
            speechRecording.setVisibility(View.GONE);
            speechLoading.setVisibility(View.VISIBLE);

            Single.timer(1000L, TimeUnit.MILLISECONDS)
                    .compose(RxLifecycleAndroid.bindActivity(lifecycle()))
                    .onErrorReturn(throwable -> -1L)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onRetriedRecordingCompleted);
        }
    }

    /**
     * Runs when the automatic timeout fires. It does what a speech-button tap does, except it does
     * not dispose timeoutDisposable, which is the timer now firing.
     */
    @SuppressLint("CheckResult")
    private void beginSpeechSequence(Long timestamp) throws Exception {
        if (timestamp != -1L && !isFinishing()) {
            speechButton.setEnabled(false);

            if (conversationAdapter != null) {
                conversationAdapter.releasePlayer();
                Single.timer(100L, TimeUnit.MILLISECONDS)
                        .compose(RxLifecycleAndroid.bindActivity(lifecycle()))
                        .onErrorReturn(throwable -> -1L)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::scheduleStopRecordingAgain);
            }
        }
    }

    /**
     * Final step of the end-of-script delay.
     */
    @SuppressLint("CheckResult")
    private void startLesson(Long timestamp) throws Exception {
        if (timestamp != -1L && !isFinishing()) {
            showLessonContent();
        }
    }

    /**
     * Pre-increments, so the index after the current line is posted. autoRun then sets
     * currentIndex again from the event value.
     */
    @SuppressLint("CheckResult")
    private void advanceConversation(Long timestamp) throws Exception {
        if (timestamp != -1L && !isFinishing()) {
            EventBus.getDefault().post(new CountValue(++currentIndex));
        }
    }

    @SuppressLint("CheckResult")
    private void scheduleLessonStart() {
        Single.timer(1000L, TimeUnit.MILLISECONDS)
                .compose(RxLifecycleAndroid.bindActivity(lifecycle()))
                .onErrorReturn(throwable -> -1L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::startLesson);
    }

    // Longer sentences get more time before recording stops
    @SuppressLint("CheckResult")
    public void scheduleSpeechTimeout(Conversation conversation) {
        // Words are counted by splitting on single spaces. One word gets 3 s, 2–5 get 5 s, 6–10
        // get 8 s, 11–14 get 12 s, and 15 or more get 15 s; for example, 7 words give 8 s.
        // Repeated spaces add empty tokens that count as words.
        String[] words = conversation.getContentWord().split(" ");
        int wordCount = words.length;
        int timeout = 3;
        if (wordCount > 1) timeout = (wordCount < 6 ?
                5 : (wordCount < 11 ? 8 : (wordCount < 15 ? 12 : 15)));

        if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
            timeoutDisposable.dispose();
        }

        // The subscription is kept so a tap, onStop or onDestroy can cancel the automatic stop.
        timeoutDisposable = Single.timer(timeout, TimeUnit.SECONDS)
                .compose(RxLifecycleAndroid.bindActivity(lifecycle()))
                .onErrorReturn(throwable -> -1L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::beginSpeechSequence, Throwable::printStackTrace);
    }

    /**
     * Reads the category fresh from the launching intent each time and returns silently if it is
     * absent.
     */
    private void loadCategoryConversations() {
        category = getIntent().getParcelableExtra("category");
        if (category == null) {
            return;
        }
        // On success the script is stored and the speaker list rebuilt. On failure only a toast is
        // shown, and conversations keeps its previous value.
        getBillingManager().fetchConversationsByCategory(category.getId(), new ResultListener<List<Conversation>>() {
            @Override
            public void onFailure() {
                showShortToast(R.string.message_error);
            }

            @Override
            public void onSuccess(List<Conversation> data) {
                PracticeActivity.this.conversations = data;
                setupPersonList();
            }
        });
    }

    /**
     * Collects each speaker once, in order of first appearance. The duplicate check is exact and
     * case-sensitive, unlike the later comparisons. Each call replaces the person adapter with a
     * new one.
     */
    private void setupPersonList() {
        overlapLayout.setVisibility(View.VISIBLE);

        List<String> persons = new ArrayList<>();
        for (Conversation conversation : conversations) {
            if (!persons.contains(conversation.getPerson())) {
                persons.add(conversation.getPerson());
            }
        }
        PersonAdapter adapter = new PersonAdapter(this);
        adapter.setListener(index -> updatePersonSelection(index));
        adapter.setItems(persons);
        personAdapter = adapter;
        listPersons.setHasFixedSize(false);
        listPersons.setLayoutManager(new LinearLayoutManager(this));
        listPersons.setAdapter(personAdapter);
    }

    /**
     * NO_POSITION means the selection was cleared, so the option panel fades out; any real
     * position fades it in. Both take 300 ms.
     */
    private void updatePersonSelection(int position) {
        if (position != RecyclerView.NO_POSITION) {
            Animations.AnimationBuilder composer = Animations.with(AnimationType.FadeIn);
            composer.duration(300L);
            composer.playOn(viewChooseOption);
        } else {
            Animations.AnimationBuilder composer = Animations.with(AnimationType.FadeOut);
            composer.duration(300L);
            composer.playOn(viewChooseOption);
        }
    }

    /**
     * The first call builds the adapter with the activity, sound player, category, script and
     * chosen speaker. The recognizer callback stores the row before launching, so the result can
     * find it. Later calls keep the adapter and only reassign speaker roles. Every call then sets
     * the record-delay flag, hides the overlay and starts the countdown.
     */
    private void setupConversationList(List<Conversation> conversations) {
        if (conversationAdapter == null) {
            PracticeAdapter adapter = new PracticeAdapter(this);
            adapter.setBoundActivity(this);
            adapter.setCompleteListener(this);
            adapter.setPracticeListener(soundPlayer);
            adapter.setCategory(category);
            adapter.setConversations(conversations, currentPerson);
            adapter.setCallback((word, position) -> {
                recordedIndex = position;
                launchSpeechRecognizer(word);
            });
            conversationAdapter = adapter;
            listConversations.setItemAnimator(new DefaultItemAnimator());
            listConversations.setHasFixedSize(false);
            listConversations.setLayoutManager(new LinearLayoutManager(this));
            listConversations.setAdapter(conversationAdapter);
        } else {
            conversationAdapter.updatePersonRoles(currentPerson);
        }
        conversationAdapter.setRecordDelayEnabled(isRecordMode);
        overlapLayout.setVisibility(View.GONE);
        startPrepareCountdown();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void autoRun(CountValue value) {
        // paused is inherited state; while it or finishing is set, the event is dropped and
        // currentIndex is left unchanged.
        if (isFinishing() || paused) {
            return;
        }

        currentIndex = value.getPosition();
        // The event's position becomes the current line. A position past the script ends the
        // lesson instead.
        if (currentIndex < conversations.size()) {
            Conversation conversation = conversations.get(currentIndex);
            if (currentPerson.equalsIgnoreCase(conversation.getPerson())) {
                // In listen mode or review, the learner's own line is shown at once. In record
                // mode only the start cue plays here, and highlightCurrentConversation adds the
                // line once the cue ends. The next step then comes from the stop sequence, not
                // from onComplete.
                if (isReviewing || !isRecordMode) {
                    speechButton.setVisibility(View.GONE);
                    conversationAdapter.addConversation(conversation, currentIndex);
                    listConversations.smoothScrollToPosition(currentIndex);
                } else {
                    isStartSoundPending = true;
                    soundPlayer.playWithRepeat(R.raw.voice_start);
                }
            } else {
                // Other speakers' lines are always added and scrolled into view.
                conversationAdapter.addConversation(conversation, currentIndex);
                listConversations.smoothScrollToPosition(currentIndex);
            }
        } else {
            scheduleLessonStart();
        }
    }

    /**
     * Hides the header and shows the timeline. After a record round the button reads as listen,
     * and tapping it starts review; otherwise it reads as finish.
     */
    private void showLessonContent() {
        layoutHeader.setVisibility(View.INVISIBLE);
        layoutTimeLine.setVisibility(View.VISIBLE);
        if (isRecordMode) {
            btn_next_lesson.setText(R.string.btn_listen);
        } else {
            btn_next_lesson.setText(R.string.btn_finish);
        }

        // Each progress mark is sent only when the category's matching flag is not yet set.
        if (!category.getIsPractive()) {
            getBillingManager().markPractised(category.getId());
        }
        if (!category.getIsLearn()) {
            getBillingManager().markLearned(category.getId());
        }
        if (!category.getIsRead()) {
            getBillingManager().markPlayed(category.getId());

        }

    }

    private void showHeader() {
        layoutHeader.setVisibility(View.VISIBLE);
        layoutTimeLine.setVisibility(View.INVISIBLE);
    }

    /**
     * Requests free-form Korean recognition, with the prompt message above the target text. The
     * result returns to onActivityResult under 1111. Without a recognizer app a toast is shown
     * instead.
     */
    private void launchSpeechRecognizer(String text) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "ko");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ko");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.message_say_again) + "\n" + text);
        try {
            startActivityForResult(intent, 1111);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "Sorry! Speech recognition is not supported in this device.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cancels without clearing the field, so onResume still sees that a countdown once existed.
     */
    private void cancelPrepareTimer() {
        try {
            if (prepareTimer != null) {
                prepareTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the line's own text as its record message, refreshes that row at the same index and
     * posts the next line.
     */
    private void onRecordingCompleted(Long timestamp) throws Exception {
        if (timestamp != -1L && !isFinishing()) {
            speechButton.setVisibility(View.GONE);
            conversations.get(currentIndex).setRecordMessage(conversations.get(currentIndex).getContentWord());
            conversationAdapter.notifyItemChanged(currentIndex);
            EventBus.getDefault().post(new CountValue(currentIndex + 1));
        }
    }

    /**
     * Same steps as onRecordingCompleted, reached through the timeout path.
     */
    private void onRetriedRecordingCompleted(Long timestamp) throws Exception {
        if (timestamp != -1L && !isFinishing()) {
            speechButton.setVisibility(View.GONE);
            conversations.get(currentIndex).setRecordMessage(conversations.get(currentIndex).getContentWord());
            conversationAdapter.notifyItemChanged(currentIndex);
            EventBus.getDefault().post(new CountValue(currentIndex + 1));
        }
    }

    /**
     * Runs after the start cue. For the learner's line it shows the recording indicator, and it
     * shows and enables the stop button only in record mode outside review. The line is then added
     * in either case.
     */
    private void highlightCurrentConversation(Long timestamp) throws Exception {
        if (timestamp != -1L && !isFinishing()) {
            Conversation conversation = conversations.get(currentIndex);
            if (currentPerson.equalsIgnoreCase(conversation.getPerson())) {
                speechRecording.setVisibility(View.VISIBLE);
                speechLoading.setVisibility(View.GONE);
                if (isRecordMode && !isReviewing) {
                    speechButton.setEnabled(true);
                    speechButton.setVisibility(View.VISIBLE);
                }
            } else {
                speechButton.setVisibility(View.GONE);
            }
            conversationAdapter.addConversation(conversation, currentIndex);
            listConversations.smoothScrollToPosition(currentIndex);
        }
    }

    /**
     * Opens this app's system details page in a new task, where the microphone permission can be
     * granted.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Quits when the learner refuses the permission.
     */
    private void exitOnPermissionDenied(DialogInterface dialog, int which) {
        finish();
    }

}
