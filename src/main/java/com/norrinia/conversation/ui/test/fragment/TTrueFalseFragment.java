/*
 * Shows a true/false quiz built from two conversations. The word from the first conversation is
 * paired, at random, either with its own meaning or with the second conversation's meaning, and
 * the user taps True or False. onViewCreated reads both conversations and the unit index from the
 * arguments, then showQuestion picks correctAnswer and fills the views, fetching a missing meaning
 * through the data manager. Each button click records selectedAnswer and goes through onCheck,
 * which delays and then runs checkAnswer to report to the container's callback. unitIndex only
 * selects the audio icon.
 */
package com.norrinia.conversation.ui.test.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.content.ResultListener;

import com.norrinia.conversation.common.TextNormalizer;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.base.BaseFragment;
import com.norrinia.conversation.ui.test.TestActivity;
import com.norrinia.conversation.utils.AppUtils;
import com.norrinia.conversationkorean.R;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class TTrueFalseFragment extends BaseFragment {

    // ---------------------------------------------------------------- Binding views
    @BindView(R.id.txtWord)
    TextView txtWord;

    @BindView(R.id.txtMean)
    TextView txtMean;

    @BindView(R.id.img_volume)
    ImageView imgVolume;

    @BindView(R.id.btnTrue)
    View btn1;

    @BindView(R.id.btnFalse)
    View btn2;

    // ---------------------------------------------------------------- Data
    private Conversation conversation;
    /**
     * Supplies the wrong meaning and is read only when correctAnswer is 0.
     */
    private Conversation secondConversation;

    private int unitIndex = 1;
    /**
     * -1 marks "not yet set"; real values are 0 (false) or 1 (true).
     */
    private int correctAnswer = -1;
    private int selectedAnswer = -1;

    // ---------------------------------------------------------------- Init view
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_t_choose_true_false, container, false);
        // The Unbinder is handed to BaseFragment rather than kept in this class.
        setUnbinder(ButterKnife.bind(this, view));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null) {
            conversation = bundle.getParcelable("conversation");
            secondConversation = bundle.getParcelable("conversation1");
            // When the bundle lacks "unitIndex", getInt yields 0 and replaces the default 1, so
            // updateAudioIcon falls through to its last branch.
            unitIndex = bundle.getInt("unitIndex");
        }

        // Without a first conversation no question is set up, and the views keep their layout
        // defaults.
        if (conversation != null) {
            showQuestion();
        }
    }

    private String normalize(String s){
        // Null or empty input gives "" without calling TextNormalizer. Otherwise the text is
        // trimmed before normalizing and the result is lowercased, so " Hi " reaches the
        // normalizer as "Hi".
        return TextUtils.isEmpty(s) ? "" : TextNormalizer.normalize(s.trim()).toLowerCase();
    }

    // ---------------------------------------------------------------- Show question
    private void showQuestion() {

        //show Audio ImageButton
        updateAudioIcon();

        // 0 = false || 1 = true
        correctAnswer = AppUtils.randomInt(0, 1);

        // The word comes from the first conversation in both branches; only the meaning line
        // differs.
        txtWord.setText(conversation.getContentWord());

        if (correctAnswer == 1) {
            // show correct meaning
            txtMean.setText(conversation.getContentMean());

            // An empty meaning is shown blank at first. The translation then fills the view
            // asynchronously and is written back into conversation, so later reads such as
            // checkAnswer see it.
            if ( TextUtils.isEmpty(this.conversation.getContentMean()) ) {
                getDataManager().translateText(String.format("%s", this.conversation.getId()), this.conversation.getContentWord(), 0, new ResultListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        try{
                            // The result can arrive while the fragment is being removed. These
                            // checks skip the update in that case, and any exception from the view
                            // update is swallowed.
                            if(!isRemoving()){
                                if(TTrueFalseFragment.this.conversation != null){
                                    TTrueFalseFragment.this.conversation.setContentMean(data);
                                }
                                if(txtMean != null){
                                    txtMean.setText(data);
                                }
                            }
                        }
                        catch(Exception ignore){

                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }
        } else {
            // show wrong meaning
            txtMean.setText(secondConversation.getContentMean());

            // Same fetch for the distractor, but the result is stored in secondConversation, not
            // conversation.
            if ( TextUtils.isEmpty(this.secondConversation.getContentMean()) ) {
                getDataManager().translateText(String.format("%s", this.secondConversation.getId()), this.secondConversation.getContentWord(), 0, new ResultListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        try{
                            if(!isRemoving()){
                                if(TTrueFalseFragment.this.secondConversation != null){
                                    TTrueFalseFragment.this.secondConversation.setContentMean(data);
                                }
                                if(txtMean != null){
                                    txtMean.setText(data);
                                }
                            }
                        }
                        catch(Exception ignore){

                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }
        }
    }

    private  void checkAnswer() throws Exception {

        // True when the tap matches whether the shown meaning was correct. Example: correctAnswer
        // 0 (wrong meaning shown) and a tap on False (selectedAnswer 0) gives true.
        boolean result = (selectedAnswer == correctAnswer);

        // notify result to container
        if (getCallback() != null) {
            // The reported text is the first conversation's meaning, normalized, even when the
            // other meaning was on screen.
            getCallback().onAnswerChecked(result, false, normalize(conversation.getContentMean()));
        }
    }

    // ---------------------------------------------------------------- Audio
    private void updateAudioIcon() {
        // Any value other than 1, 2 or 3, including 0 from missing arguments, gets the fourth
        // icon.
        if (unitIndex == 1) {
            imgVolume.setImageResource(R.drawable.selector_btn_audio_one);
        } else if (unitIndex == 2) {
            imgVolume.setImageResource(R.drawable.selector_btn_audio_two);
        } else if (unitIndex == 3) {
            imgVolume.setImageResource(R.drawable.selector_btn_audio_three);
        } else {
            imgVolume.setImageResource(R.drawable.selector_btn_audio_four);
        }
    }

    // ---------------------------------------------------------------- Events
    private void onCheck() {
        // Waits 300 ms on the main thread before reporting, so the button highlight shows first.
        // A tap within that time replaces the pending check, so one answer is reported.
        if (pendingCheck != null) pendingCheck.dispose();
        // checkAnswer declares Exception, which the lambda may throw because it is an RxJava
        // Action.
        pendingCheck = Completable.timer(300L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(() -> checkAnswer());
    }

    /**
     * Holds the scheduled check so that a newer tap can dispose it; it stays null until the first
     * tap.
     */
    private Disposable pendingCheck;

    @OnClick(R.id.img_volume)
    protected void onClickAudio() {
        // The cast requires the host to be a TestActivity, and playback always uses the first
        // conversation.
        if(getActivity() != null){
            ((TestActivity) getActivity()).playConversation(this.conversation);
        }
    }

    @OnClick(R.id.btnTrue)
    protected void onClickBtnTrue() {
        // Highlights the chosen button and resets the other, then schedules the check.
        btn1.setBackgroundResource(R.drawable.shape_unit_four_border_button);
        btn2.setBackgroundResource(R.drawable.shape_border);
        // 1 matches correctAnswer when the conversation's own meaning was shown.
        selectedAnswer = 1;
        onCheck();
    }

    @OnClick(R.id.btnFalse)
    protected void onClickBtnFalse() {
        btn2.setBackgroundResource(R.drawable.shape_unit_four_border_button);
        btn1.setBackgroundResource(R.drawable.shape_border);
        // 0 matches correctAnswer when the second conversation's meaning was shown.
        selectedAnswer = 0;
        onCheck();
    }
}
