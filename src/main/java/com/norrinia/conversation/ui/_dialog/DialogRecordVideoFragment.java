/*
 * Shows a full-screen dialog with a sentence, records the user saying it through SpeechRecognizer,
 * and grades the recognized text against that sentence. Taps on the speaker frame go to
 * toggleRecording. It creates the recognizer once and starts listening with the normalized
 * sentence. The listener callbacks then drive the SpeechIndicator level and animation and the
 * retry count. On a result, showResult either shows the correct panel or marks wrong words in the
 * recognized text and missing words in the expected one, using WordDiff. Detaching the window
 * stops listening and the animation.
 */
package com.norrinia.conversation.ui._dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.common.TextNormalizer;
import com.norrinia.conversation.ui.record.speech.RecognitionListener;
import com.norrinia.conversation.ui.record.speech.SpeechIndicator;
import com.norrinia.conversation.ui.record.speech.SpeechRecognizer;
import com.norrinia.conversation.utils.AppUtils;
import com.norrinia.conversation.utils.WordDiff;
import com.norrinia.conversationkorean.R;

public class DialogRecordVideoFragment extends AppCompatDialog {
    @BindView(R.id.viewCheckResultVoice)
    View viewCheckResultVoice;

    @BindView(R.id.viewCorrect)
    View viewCorrect;

    @BindView(R.id.viewError)
    View viewError;

    @BindView(R.id.viewMiss)
    View viewMiss;

    @BindView(R.id.txtSentence)
    TextView txtSentence;

    @BindView(R.id.textError)
    TextView textError;

    @BindView(R.id.textMiss)
    TextView textMiss;

    @BindView(R.id.textCorrect)
    TextView textCorrect;

    @BindView(R.id.fr_speaker)
    FrameLayout frameSpeaker;

    /**
     * Created on the first tap and reused for every later attempt. It stays null until then, which
     * toggleRecording and onDetachedFromWindow both check.
     */
    SpeechRecognizer recognizer;

    /**
     * Built in onCreate over frameSpeaker. Its isAnimating state is what toggleRecording and
     * onError read to tell whether a recording run is active.
     */
    SpeechIndicator speakerIndicator;
    /**
     * Counts listening starts in the current run. It is reset to 0 on each fresh tap and on a
     * result, and onError reads it to choose between restarting and stopping.
     */
    int attemptCount = 0;
    /**
     * Start and reset level for the speaker indicator. onVolumeChanged moves it from here in fixed steps.
     */
    double lastVolume = -2.0;

    private Context context;
    /**
     * The expected text as passed in. It is shown untrimmed in txtSentence and passed raw to
     * showResult, while the recognizer gets the trimmed, normalized form.
     */
    private String sentence;


    public DialogRecordVideoFragment(Context context, String sentence) {
        super(context);
        this.context = context;
        this.sentence = sentence;
    }

    /**
     * Returns "" for a null or empty sentence, so TextNormalizer is never handed null from here;
     * otherwise the sentence is trimmed before normalizing.
     */
    private String getNormalizedSentence() {
        return !TextUtils.isEmpty(sentence)
                ? TextNormalizer.normalize(sentence.trim()) : "";
    }

    /**
     * Compares the normalized texts ignoring case, but the panels show the raw texts. For example,
     * "Hello" against a guess "hello" gives the correct panel and hides the other two. Otherwise
     * each of the error and miss panels shows only when its WordDiff list is non-empty.
     */
    private void showResult(String actual, String guessSentence) {
        String normalizedActual = TextNormalizer.normalize(actual);
        String normalizedGuess = TextNormalizer.normalize(guessSentence);
        viewCheckResultVoice.setVisibility(View.VISIBLE);
        if (normalizedActual.equalsIgnoreCase(normalizedGuess)) {
            textCorrect.setText(actual);
            viewCorrect.setVisibility(View.VISIBLE);
            viewError.setVisibility(View.GONE);
            viewMiss.setVisibility(View.GONE);
        } else {
            // The correct panel is hidden first, so an earlier success does not stay visible next
            // to new errors.
            viewCorrect.setVisibility(View.GONE);
            WordDiff.DiffResult result = WordDiff.compare(normalizedActual, normalizedGuess);

            if (!result.wrongWords.isEmpty()) {
                textError.setText(guessSentence);
                // result.wrongWords and result.missingWords are treated as space-separated word lists. Each
                // word is struck through or underlined on its own.
                for (String part : result.wrongWords.split(" ")) {
                    AppUtils.strikeDifferences(textError, actual, part);
                }
                viewError.setVisibility(View.VISIBLE);
            } else {
                viewError.setVisibility(View.GONE);
            }

            if (!result.missingWords.isEmpty()) {
                viewMiss.setVisibility(View.VISIBLE);
                textMiss.setText(actual);

                for (String missing : result.missingWords.split(" ")) {
                    AppUtils.underlineDifferences(textMiss, guessSentence, missing);
                }
            } else {
                viewMiss.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Dismisses only while showing, so a repeated close tap after dismissal does nothing.
     */
    @OnClick(R.id.btn_close)
    protected void ClickLate() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Uses speakerIndicator.isAnimating as the in-progress flag. While it animates, a tap restarts
     * listening and adds one attempt without resetting the count. Otherwise the recognizer is
     * created if needed and listening and the animation start. speakerIndicator must already
     * exist, so this needs onCreate to have run.
     */
    public void toggleRecording() {
        if (speakerIndicator.isAnimating()) {
            // With no recognizer there is nothing to restart, so the tap is ignored.
            if (recognizer != null) {
                recognizer.startListening(getNormalizedSentence());
                attemptCount++;
            }
        } else {
            if (recognizer == null) {
                recognizer = new SpeechRecognizer(context, new RecognitionListener() {
                    @Override
                    public void onReadyForSpeech() {
                        // Exceptions in this and the other callbacks are caught and dropped, so a
                        // failed update leaves the dialog in whatever state it had reached.
                        try {
                            // Ready: the indicator shows it listens, from the lowest level.
                            speakerIndicator.setListening(true);
                            lastVolume = -2;
                            speakerIndicator.updateLevel(lastVolume);
                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void onVolumeChanged(double level) {
                        try {
                            // The level only picks the direction and the step is fixed. From
                            // lastVolume 0, a higher level gives 0.9 and a lower one gives -0.4.
                            double newLevel = level > lastVolume ? lastVolume + 0.9 : lastVolume - 0.4;
                            speakerIndicator.updateLevel(newLevel);
                            // Stored so the next callback compares against the displayed level
                            // rather than the previous raw input.
                            lastVolume = newLevel;
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onResult(double score, String recognized) {
                        try {
                            // Listening stops before grading, and the count is cleared so a later
                            // run starts with no retries used.
                            recognizer.stopListening();
                            attemptCount = 0;
                            showResult(sentence, recognized);
                            speakerIndicator.stopAnimation();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(String reason) {
                        try {
                            // Retry once before giving up
                            if (attemptCount > 1) {
                                if (speakerIndicator.isAnimating()) {
                                    speakerIndicator.stopAnimation();
                                    recognizer.stopListening();
                                }
                            } else {
                                // The count starts at 0 from a fresh tap. The first two errors
                                // restart listening (0→1→2) and the third stops it.
                                recognizer.startListening(getNormalizedSentence());
                                attemptCount++;

                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
            // Also runs on the first tap, right after the recognizer is created. A fresh tap starts
            // with the full restarts again, whichever way the last recording ended.
            attemptCount = 0;
            // Listening starts before the animation, and the animating state then marks this run
            // as active for the next tap and for onError.
            recognizer.startListening(getNormalizedSentence());
            speakerIndicator.startAnimation();
        }
    }

    /**
     * Reached through the binding's debounced listener on fr_speaker.
     */
    @OnClick(R.id.fr_speaker)
    @SuppressLint("CheckResult")
    protected void onClickSpeaker() {
        toggleRecording();
    }


    /**
     * Views must be bound before the window and indicator setup. speakerIndicator is created only
     * here, so toggleRecording and the callbacks depend on this having run. The window fills the
     * screen with a transparent background, so only the layout's own shapes show.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fragment_video_recording);
        ButterKnife.bind(this);

        Window window = this.getWindow();
        WindowManager.LayoutParams params = window != null ? window.getAttributes() : null;
        if (params != null) {
            params.gravity = Gravity.CENTER;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        speakerIndicator = new SpeechIndicator(context, frameSpeaker, 1);
        speakerIndicator.setColor(0xC7DDAEFA);

        txtSentence.setText(sentence);
    }

    /**
     * Both fields are null-checked because the window can detach before any tap created the
     * recognizer, or before onCreate built the indicator.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(recognizer != null){
            recognizer.stopListening();
        }
        if (speakerIndicator != null){
            speakerIndicator.stopAnimation();
        }
    }
}
