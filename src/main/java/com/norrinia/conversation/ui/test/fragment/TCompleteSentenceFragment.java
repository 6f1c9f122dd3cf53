/*
 * Runs a four-choice quiz. A word from the correct conversation is shown, its meaning goes on a
 * random one of four radio buttons, and the meanings of three other conversations fill the rest.
 * onViewCreated reads the conversations and the unit number from the arguments, and calls
 * initialize only when the correct conversation is present. initialize styles the check area,
 * starts the meaning lookups through loadMeanings and lays out the options. Radio clicks record
 * selectedIndex, and the check button reports to the callback whether it equals correctIndex,
 * along with the correct meaning.
 */
package com.norrinia.conversation.ui.test.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.base.BaseFragment;
import com.norrinia.conversation.utils.AppUtils;
import com.norrinia.conversationkorean.R;

import app.content.ResultListener;

import java.util.ArrayList;
import java.util.List;

public class TCompleteSentenceFragment extends BaseFragment {
    @BindView(R.id.layout_check)
    FrameLayout layoutCheck;
    @BindView(R.id.txtWord)
    TextView txtWord;
    @BindView(R.id.radioGroup1)
    RadioGroup radioGroup;
    @BindView(R.id.radio0)
    RadioButton radio1;
    @BindView(R.id.radio1)
    RadioButton radio2;
    @BindView(R.id.radio2)
    RadioButton radio3;
    @BindView(R.id.radio3)
    RadioButton radio4;

    /**
     * The conversation whose meaning is the right answer; its word is the one shown in txtWord. It
     * and the three wrong conversations below come from the arguments.
     */
    private Conversation correctConversation;
    private Conversation wrongConversation1;
    private Conversation wrongConversation2;
    private Conversation wrongConversation3;

    private List<Conversation> conversations = new ArrayList<>();

    /**
     * Holds 0 to 3 for the checked radio button, using the same numbering as correctIndex; it
     * stays -1 until the learner checks a button, and nothing resets it after a check.
     */
    private int selectedIndex = -1;
    /**
     * Button position of the correct meaning, where 0 is radio1 and 3 is radio4. The lookup
     * callbacks read it at the time they run to find their button.
     */
    private int correctIndex = 0;
    /**
     * Unit number that picks the border drawable of the check area; it keeps the default of 1 when
     * the fragment has no arguments.
     */
    private int unitIndex = 1;

    // Fetches the meaning of every option that has none yet
    private void loadMeanings() {
        // All four conversations must be non-null here, because each one is read unconditionally.
        // The callbacks write to the model objects and, on the main thread, to the option's radio
        // button: the correct one sits at correctIndex, and the wrong ones fill the other buttons
        // in order.
        if (TextUtils.isEmpty(correctConversation.getContentMean()))
            getDataManager().translateText(String.format("%s", correctConversation.getId()),
                    correctConversation.getContentWord(), 0, new ResultListener<String>() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                // Skips the update while the fragment is being removed, since its
                                // views may be about to be unbound.
                                if (isRemoving() || correctConversation == null)
                                    return;
                                // Storing the meaning on the model means onCheck reports it, and a
                                // later loadMeanings call skips this lookup.
                                correctConversation.setContentMean(response);
                                // Indexes the four buttons by correctIndex, so 0 picks radio1 and
                                // 3 picks radio4. Any exception here is swallowed by the catch
                                // below, which leaves the old text in place.
                                getBaseActivity().runOnUiThread(() -> new RadioButton[]{radio1, radio2, radio3, radio4}[correctIndex].setText(response));
                            } catch (Exception ignored) {
                            }
                        }

                        // A failed lookup leaves the button with whatever meaning the model held
                        // before, possibly empty.
                        @Override
                        public void onFailure() {
                        }
                    });
        if (TextUtils.isEmpty(wrongConversation1.getContentMean()))
            getDataManager().translateText(String.format("%s", wrongConversation1.getId()),
                    wrongConversation1.getContentWord(), 0, new ResultListener<String>() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                if (isRemoving() || wrongConversation1 == null)
                                    return;
                                wrongConversation1.setContentMean(response);
                                // The first wrong meaning takes the first button the correct one
                                // does not use: with correctIndex 0 it goes to radio2, and
                                // otherwise to radio1.
                                getBaseActivity().runOnUiThread(() -> (correctIndex > 0 ? radio1 : radio2).setText(response));
                            } catch (Exception ignored) {
                            }
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
        if (TextUtils.isEmpty(wrongConversation2.getContentMean()))
            getDataManager().translateText(String.format("%s", wrongConversation2.getId()),
                    wrongConversation2.getContentWord(), 0, new ResultListener<String>() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                if (isRemoving() || wrongConversation2 == null)
                                    return;
                                wrongConversation2.setContentMean(response);
                                // With correctIndex 0 or 1 the second wrong meaning goes to
                                // radio3; with 2 or 3 it moves up to radio2, matching the switch
                                // in initialize.
                                getBaseActivity().runOnUiThread(() -> (correctIndex > 1 ? radio2 : radio3).setText(response));
                            } catch (Exception ignored) {
                            }
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
        if (TextUtils.isEmpty(wrongConversation3.getContentMean()))
            getDataManager().translateText(String.format("%s", wrongConversation3.getId()),
                    wrongConversation3.getContentWord(), 0, new ResultListener<String>() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                if (isRemoving() || wrongConversation3 == null)
                                    return;
                                wrongConversation3.setContentMean(response);
                                // The third wrong meaning takes radio3 only when correctIndex is
                                // 3, and radio4 in every other case.
                                getBaseActivity().runOnUiThread(() -> (correctIndex > 2 ? radio3 : radio4).setText(response));
                            } catch (Exception ignored) {
                            }
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
    }

    @SuppressLint("SetTextI18n")
    private void initialize() {
        // Bundle.getInt returns 0 when the key is absent. That falls to the default branch below,
        // which gives the unit-four border.
        if (getArguments() != null)
            unitIndex = getArguments().getInt("unitIndex");
        switch (unitIndex) {
            case 1:
                layoutCheck.setBackgroundResource(R.drawable.shape_unit_one_border_button);
                break;
            case 2:
                layoutCheck.setBackgroundResource(R.drawable.shape_unit_two_border_button);
                break;
            case 3:
                layoutCheck.setBackgroundResource(R.drawable.shape_unit_three_border_button);
                break;
            default:
                layoutCheck.setBackgroundResource(R.drawable.shape_unit_four_border_button);
        }
        // Starts the lookups but does not wait for them. The radio texts below use whatever
        // meaning each model holds at this moment, possibly empty, until a lookup fills it.
        loadMeanings();
        txtWord.setText(correctConversation.getContentWord());
        // Position of the correct answer among the four options
        correctIndex = AppUtils.randomInt(0, 3);
        // Each case puts the correct meaning at button correctIndex and fills the other buttons
        // with wrong1, wrong2 and wrong3 in order. For example, correctIndex 2 gives wrong1,
        // wrong2, correct, wrong3. The lookup callbacks repeat this same placement.
        switch (correctIndex) {
            case 0:
                radio1.setText(correctConversation.getContentMean());
                radio2.setText(wrongConversation1.getContentMean());
                radio3.setText(wrongConversation2.getContentMean());
                radio4.setText(wrongConversation3.getContentMean());
                break;
            case 1:
                radio1.setText(wrongConversation1.getContentMean());
                radio2.setText(correctConversation.getContentMean());
                radio3.setText(wrongConversation2.getContentMean());
                radio4.setText(wrongConversation3.getContentMean());
                break;
            case 2:
                radio1.setText(wrongConversation1.getContentMean());
                radio2.setText(wrongConversation2.getContentMean());
                radio3.setText(correctConversation.getContentMean());
                radio4.setText(wrongConversation3.getContentMean());
                break;
            case 3:
                radio1.setText(wrongConversation1.getContentMean());
                radio2.setText(wrongConversation2.getContentMean());
                radio3.setText(wrongConversation3.getContentMean());
                radio4.setText(correctConversation.getContentMean());
                break;
        }
    }

    @OnClick(R.id.btn_check)
    protected void onCheck() {
        // Compares button positions only. If nothing was checked, selectedIndex is still -1 and is
        // compared as it stands.
        boolean correct = (selectedIndex == correctIndex);
        // The reported meaning may still be empty if its lookup has not returned yet.
        if (getCallback() != null)
            getCallback().onAnswerChecked(correct, false,
                    correctConversation.getContentMean());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_t_complete_sentense, container, false);
        // Hands the Butter Knife unbinder to the base class. The @BindView fields stay null until
        // this bind call fills them.
        setUnbinder(ButterKnife.bind(this, view));
        return view;
    }

    /**
     * Layout ids radio0 to radio3 map to indices 0 to 3, while the fields holding those same
     * buttons are named radio1 to radio4.
     */
    @OnClick({R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio3})
    public void onRadioButtonClicked(RadioButton radioButton) {
        // Only a click that leaves the button checked changes the selection.
        boolean checked = radioButton.isChecked();
        switch (radioButton.getId()) {
            case R.id.radio0:
                if (checked)
                    selectedIndex = 0;
                break;
            case R.id.radio1:
                if (checked)
                    selectedIndex = 1;
                break;
            case R.id.radio2:
                if (checked)
                    selectedIndex = 2;
                break;
            case R.id.radio3:
                if (checked)
                    selectedIndex = 3;
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // initialize and loadMeanings read all three wrong conversations without a null check,
            // so the arguments must supply every one of these keys.
            correctConversation = bundle.getParcelable("conversation");
            wrongConversation1 = bundle.getParcelable("conversation1");
            wrongConversation2 = bundle.getParcelable("conversation2");
            wrongConversation3 = bundle.getParcelable("conversation3");
        }
        // Without a correct conversation, initialize is skipped and the views stay as they were
        // inflated.
        if (correctConversation != null)
            initialize();
    }
}
