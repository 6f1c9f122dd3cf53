/*
 * Runs a three-choice listening quiz. Audio of the correct conversation plays through the hosting
 * TestActivity at normal or slow speed, and the learner taps the button whose word matches.
 * onViewCreated reads the conversations and the unit number from the arguments, then calls
 * setupChoices, which sets the unit's audio icons and puts the correct word at a random one of the
 * three text views. Each tap highlights its button, records selectedIndex and schedules
 * checkAnswer 300 ms later. checkAnswer reports to the callback whether the tap matched
 * correctIndex, along with the normalized correct word.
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

public class TListenSentenceFragment extends BaseFragment {
    @BindView(R.id.img_volume_slow)
    ImageView imgVolumeSlow;
    @BindView(R.id.img_volume)
    ImageView imgVolume;

    @BindView(R.id.btn1)
    View btn1;
    @BindView(R.id.btn2)
    View btn2;
    @BindView(R.id.btn3)
    View btn3;

    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.text3)
    TextView text3;

    private Conversation correctConversation;
    private Conversation wrongConversation1;
    private Conversation wrongConversation2;

    private int unitIndex = 1;
    /**
     * Uses 1 to 3 for text1 to text3, the same numbering as selectedIndex; it is -1 until
     * setupChoices runs.
     */
    private int correctIndex = -1;
    /**
     * Set to 1 to 3 by a tap on btn1 to btn3; -1 means there has been no tap yet.
     */
    private int selectedIndex = -1;

    /**
     * Null or empty input gives an empty string. Otherwise the value is trimmed, passed through
     * TextNormalizer and lower-cased, in that order.
     */
    private String normalize(String value) {
        if (!TextUtils.isEmpty(value))
            return TextNormalizer.normalize(value.trim()).toLowerCase();
        return "";
    }

    private void setupChoices() {
        applyUnitImages();
        // Position of the correct answer among the three options
        correctIndex = AppUtils.randomInt(1, 3);
        // With correctIndex 2, text2 shows the correct word and text1 and text3 show the two wrong
        // ones. Tapping btn2 then sets selectedIndex to 2, which is reported as correct.
        switch (correctIndex) {
            case 1:
                text1.setText(correctConversation.getContentWord());
                text2.setText(wrongConversation1.getContentWord());
                text3.setText(wrongConversation2.getContentWord());
                break;
            case 2:
                text1.setText(wrongConversation1.getContentWord());
                text2.setText(correctConversation.getContentWord());
                text3.setText(wrongConversation2.getContentWord());
                break;
            case 3:
                text1.setText(wrongConversation1.getContentWord());
                text2.setText(wrongConversation2.getContentWord());
                text3.setText(correctConversation.getContentWord());
                break;
        }
    }

    /**
     * Declared to throw Exception so that it fits RxJava's Action and can be passed to subscribe
     * as a method reference.
     */
    private void checkAnswer() throws Exception {
        boolean correct = (selectedIndex == correctIndex);
        // The answer text passed on is the normalized correct word, not the text the button shows.
        if (getCallback() != null)
            getCallback().onAnswerChecked(correct, false,
                    normalize(correctConversation.getContentWord()));
    }

    private void applyUnitImages() {
        switch (unitIndex) {
            case 1:
                imgVolume.setImageResource(R.drawable.selector_btn_audio_one);
                imgVolumeSlow.setImageResource(R.drawable.selector_btn_audio_slow_one);
                break;
            case 2:
                imgVolume.setImageResource(R.drawable.selector_btn_audio_two);
                imgVolumeSlow.setImageResource(R.drawable.selector_btn_audio_slow_two);
                break;
            case 3:
                imgVolume.setImageResource(R.drawable.selector_btn_audio_three);
                imgVolumeSlow.setImageResource(R.drawable.selector_btn_audio_slow_three);
                break;
            default:
                imgVolume.setImageResource(R.drawable.selector_btn_audio_four);
                imgVolumeSlow.setImageResource(R.drawable.selector_btn_audio_slow_four);
        }
    }

    /**
     * Runs the check 300 ms later on the main thread, after the tapped choice has been
     * highlighted. A tap within that time replaces the pending check, so one answer is reported.
     */
    private void onCheck() {
        if (pendingCheck != null) pendingCheck.dispose();
        pendingCheck = Completable.timer(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(this::checkAnswer);
    }

    /**
     * Holds the check scheduled by the latest tap; it is null before the first tap.
     */
    private Disposable pendingCheck;

    @OnClick(R.id.img_volume)
    protected void onClickAudio() {
        // The host activity must be a TestActivity or this cast throws; the playback itself
        // happens there.
        if (getActivity() != null)
            ((TestActivity) getActivity()).playConversation(correctConversation);
    }

    @OnClick(R.id.img_volume_slow)
    protected void onClickAudioSlow() {
        if (getActivity() != null)
            ((TestActivity) getActivity()).playConversationSlow(correctConversation);
    }

    @OnClick(R.id.btn1)
    protected void onClickBtn1() {
        // The chosen button gets the same highlight drawable whatever unitIndex is, and the other
        // two go back to the plain border, so only one button looks selected at a time.
        btn1.setBackgroundResource(R.drawable.shape_unit_four_border_button);
        btn2.setBackgroundResource(R.drawable.shape_border);
        btn3.setBackgroundResource(R.drawable.shape_border);
        // Set before onCheck schedules the check, so the delayed checkAnswer reads the latest tap.
        selectedIndex = 1;
        onCheck();
    }

    @OnClick(R.id.btn2)
    protected void onClickBtn2() {
        btn2.setBackgroundResource(R.drawable.shape_unit_four_border_button);
        btn1.setBackgroundResource(R.drawable.shape_border);
        btn3.setBackgroundResource(R.drawable.shape_border);
        selectedIndex = 2;
        onCheck();
    }

    @OnClick(R.id.btn3)
    protected void onClickBtn3() {
        btn3.setBackgroundResource(R.drawable.shape_unit_four_border_button);
        btn1.setBackgroundResource(R.drawable.shape_border);
        btn2.setBackgroundResource(R.drawable.shape_border);
        selectedIndex = 3;
        onCheck();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_t_listen_sentense, container, false);
        setUnbinder(ButterKnife.bind(this, view));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            correctConversation = bundle.getParcelable("conversation");
            wrongConversation1 = bundle.getParcelable("conversation1");
            wrongConversation2 = bundle.getParcelable("conversation2");
            // getInt returns 0 when the key is absent, which selects the unit-four images; with no
            // arguments at all, unitIndex keeps its default of 1.
            unitIndex = bundle.getInt("unitIndex");
        }
        // setupChoices also reads both wrong conversations without a null check, and this is the
        // only path that applies the unit images.
        if (correctConversation != null)
            setupChoices();
    }
}
