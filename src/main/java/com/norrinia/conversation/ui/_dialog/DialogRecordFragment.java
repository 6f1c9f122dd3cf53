/*
 * A full-screen dialog for speaking one conversation line and checking it. Tapping the speaker
 * creates a SpeechRecognizer once, listens for the normalized expected text and animates a
 * SpeechIndicator with a smoothed volume level. Listening restarts on errors until the retry count
 * is used up. A result is compared word by word with the expected sentence, and the dialog shows
 * either a correct panel or panels with wrong words struck through and missing words underlined.
 * Closing the dialog or detaching it from the window stops listening and the animation.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.common.ConversationAudioPlayer;
import com.norrinia.conversation.common.TextNormalizer;
import com.norrinia.conversation.common.VoiceRecorder;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.record.speech.RecognitionListener;
import com.norrinia.conversation.ui.record.speech.SpeechIndicator;
import com.norrinia.conversation.ui.record.speech.SpeechRecognizer;
import com.norrinia.conversation.utils.AppUtils;
import com.norrinia.conversation.utils.WordDiff;
import com.norrinia.conversationkorean.R;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import app.content.BillingService;

public class DialogRecordFragment extends AppCompatDialog {

    @BindView(R.id.img_volume_active)
    ImageView imgVolumeActive;
    @BindView(R.id.img_volume)
    ImageView imgVolume;
    @BindView(R.id.img_wave)
    ImageView imgWave;

    @BindView(R.id.textCorrect)
    TextView textCorrect;
    @BindView(R.id.textMiss)
    TextView textMiss;
    @BindView(R.id.textError)
    TextView textError;
    @BindView(R.id.viewCorrect)
    View viewCorrect;
    @BindView(R.id.viewMiss)
    View viewMiss;
    @BindView(R.id.viewError)
    View viewError;
    @BindView(R.id.viewCheckResultVoice)
    View viewCheckResultVoice;

    @BindView(R.id.fr_speaker)
    FrameLayout frameSpeaker;

    /**
     * Values 1, 2 and 3 choose the volume button drawable in onCreate; the mode is also passed to
     * SpeechIndicator. Any other value keeps the layout's own image.
     */
    private int recordMode = 1;
    private Context context;
    private ConversationAudioPlayer listener;
    private Conversation conversation;
    private VoiceRecorder recorder;
    SpeechIndicator speakerController;
    SpeechRecognizer speechRecognizer;

    /**
     * Restarts of listening in the current session; onError stops the session once it is above 1.
     */
    int retryCount = 0;
    /**
     * Last smoothed level; -2.0 is the starting point and is restored on each onReadyForSpeech.
     */
    double lastVolume = -2.0;

    public DialogRecordFragment(Context context, Conversation conversation,
                                Category category, int recordMode) {
        super(context);

        this.context = context;
        this.conversation = conversation;
        this.recordMode = recordMode;
    }

    public DialogRecordFragment setLifecycleCallback(RxAppCompatActivity callback) {
        return this;
    }

    public DialogRecordFragment setRepository(BillingService repository) {

        return this;
    }

    public DialogRecordFragment setListener(ConversationAudioPlayer listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Returns the trimmed and normalized content word, or an empty string when the conversation
     * has no content word.
     */
    private String getContentText(){

        String voiceText = "";

        if (!TextUtils.isEmpty(conversation.getContentWord()))
            voiceText = TextNormalizer.normalize(conversation.getContentWord().trim());

        return voiceText;
    }

    @OnClick(R.id.btn_close)
    protected void ClickLate() {

        if (isShowing()) {
            this.dismiss();
        }

    }

    /**
     * If the indicator is already animating, a tap restarts listening instead of stopping, and it
     * uses up one retry. Otherwise it starts a fresh session.
     */
    public void toggleRecording() {

        if (speakerController.isAnimating()) {

            if (speechRecognizer != null){
                speechRecognizer.startListening(getContentText());
                retryCount++;
            }

        } else {

            if (speechRecognizer == null){
                // Created on the first fresh start and reused afterwards; its callbacks share
                // retryCount and lastVolume with this dialog.
                speechRecognizer = new SpeechRecognizer(context, new RecognitionListener() {
                    @Override
                    public void onReadyForSpeech() {
                        try {

                            speakerController.setListening(true);
                            lastVolume = -2.0;
                            speakerController.updateLevel(lastVolume);

                        } catch (Exception ignore){  }
                    }

                    @Override
                    public void onResult(double score, String contentText) {
                        try {

                            // The raw content word and the recognized text go to showResult, which
                            // normalizes both itself.
                            speechRecognizer.stopListening();

                            retryCount = 0;
                            showResult(conversation.getContentWord(), contentText);
                            speakerController.stopAnimation();

                        } catch (Exception ignore){  }
                    }

                    @Override
                    public void onVolumeChanged(double voiceDb) {
                        try {

                            // Smooth the level: rise quickly, fall slowly
                            double offsetDB = (voiceDb > lastVolume) ? lastVolume + .9 : lastVolume - .4;
                            // Each callback moves the level by a fixed step, whatever the gap.
                            // From -2.0 with input 5.0 the levels are -1.1, -0.2, 0.7; an input of
                            // -5.0 then lowers 0.7 to 0.3.
                            speakerController.updateLevel(offsetDB);
                            lastVolume = offsetDB;

                        } catch (Exception ignore) { }
                    }

                    @Override
                    public void onError(String reason) {
                        try {

                            // From a fresh start, the first error restarts listening (count 1),
                            // the second restarts again (count 2), and the third stops the
                            // animation and listening, because 2 > 1.
                            if (retryCount > 1){
                                if (speakerController.isAnimating()){
                                    speakerController.stopAnimation();
                                    speechRecognizer.stopListening();
                                }
                            } else {
                                speechRecognizer.startListening(getContentText());
                                retryCount++;
                            }

                        } catch (Exception ignore) { }
                    }

                });
            }

            // A fresh start gets the full retries again, whichever way the last session ended.
            retryCount = 0;
            speechRecognizer.startListening(getContentText());
            speakerController.startAnimation();

        }

    }

    @SuppressLint("CheckResult")
    @OnClick(R.id.fr_speaker)
    protected void onClickSpeaker() {

        toggleRecording();

    }

    @OnClick(R.id.img_volume)
    protected void onClickVolume() {

        if (listener != null && conversation != null) {

            // Plays the expected conversation audio through the listener; does nothing until
            // setListener has been called.
            listener.playConversation(conversation);

        }

    }

    @OnClick(R.id.img_volume_active)
    protected void onClickVolumeRecord() {

        if (recorder != null) {
            // Does nothing while recorder is null.
            recorder.playAndGetDuration();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fragment_recording);
        ButterKnife.bind(this);

        Window window = getWindow();
        WindowManager.LayoutParams params = window != null ? window.getAttributes() : null;

        if (params != null) {

            params.gravity = Gravity.CENTER;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;

            window.setAttributes(params);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        switch (recordMode) {
            case 2:
                imgVolume.setImageResource(R.drawable.selector_btn_audio_two);
                break;
            case 3:
                imgVolume.setImageResource(R.drawable.selector_btn_audio_three);
                break;
            case 1:
                imgVolume.setImageResource(R.drawable.selector_btn_audio_one);
                break;
        }

        // Built after binding because it needs frameSpeaker; toggleRecording uses it without a
        // null check, so taps depend on onCreate having run.
        speakerController = new SpeechIndicator(context, frameSpeaker, recordMode);
        speakerController.setColor(0xC7DDAEFA);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Either object may be null if the dialog was closed before a tap or before onCreate ran,
        // hence the checks.
        if (speechRecognizer != null){
            speechRecognizer.stopListening();
        }

        if (speakerController != null){
            speakerController.stopAnimation();
        }
    }

    private void showResult(String fullSentence, String wrongTone) {

        String nativeNoPunc = TextNormalizer.normalize(fullSentence);
        String spokenNoPunc = TextNormalizer.normalize(wrongTone);

        viewCheckResultVoice.setVisibility(View.VISIBLE);

        // Only an exact match after normalizing, ignoring case, counts as correct; the correct
        // panel then shows the original sentence, not the spoken text.
        if (nativeNoPunc.equalsIgnoreCase(spokenNoPunc)) {

            textCorrect.setText(fullSentence);
            viewCorrect.setVisibility(View.VISIBLE);
            viewError.setVisibility(View.GONE);
            viewMiss.setVisibility(View.GONE);

        } else {

            viewCorrect.setVisibility(View.GONE);

            WordDiff.DiffResult result = WordDiff.compare(nativeNoPunc, spokenNoPunc);

            // An empty string means no words of that kind, which hides that panel.
            if (!result.wrongWords.isEmpty()) {
                // The error panel shows the spoken text. Each space-separated wrong word from
                // WordDiff is passed with the full sentence to AppUtils.strikeDifferences.
                textError.setText(wrongTone);

                for (String word : result.wrongWords.split(" ")) {
                    AppUtils.strikeDifferences(textError, fullSentence, word);
                }

                viewError.setVisibility(View.VISIBLE);
            } else {
                viewError.setVisibility(View.GONE);
            }

            if (!result.missingWords.isEmpty()) {
                viewMiss.setVisibility(View.VISIBLE);
                // The missing panel shows the expected sentence. Each missing word is passed with
                // the spoken text to AppUtils.underlineDifferences.
                textMiss.setText(fullSentence);

                for (String word : result.missingWords.split(" ")) {
                    AppUtils.underlineDifferences(textMiss, wrongTone, word);
                }

            } else {
                viewMiss.setVisibility(View.GONE);
            }
        }
    }

}
