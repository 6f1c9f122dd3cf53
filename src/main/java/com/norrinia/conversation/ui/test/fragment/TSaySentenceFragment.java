/*
 * Runs a speaking test step: the fragment shows a conversation's sentence and romaji, listens
 * through a SpeechRecognizer for the learner saying the normalized sentence, and rates the result
 * with one to five stars tinted for the unit. onViewCreated registers with the EventBus and reads
 * the conversation and unitIndex arguments. onDestroyView stops listening and unregisters, so the
 * subscriber only receives IntValue events while the view exists. Tapping the speaker checks
 * network and record permission before startRecognition, and an exception inside any recognizer
 * callback stops listening and posts the sentence as a TextValue event.
 */
package com.norrinia.conversation.ui.test.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.norrinia.conversation.ui.record.speech.RecognitionListener;
import com.norrinia.conversation.ui.record.speech.SpeechIndicator;
import com.norrinia.conversation.ui.record.speech.SpeechRecognizer;
import com.norrinia.conversation.ui.test.TestActivity;
import com.norrinia.conversation.utils.NetworkUtils;
import com.norrinia.conversationkorean.R;

import app.model.IntValue;
import app.model.TextValue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TSaySentenceFragment extends BaseFragment {

	@BindView(R.id.fr_speaker)
	FrameLayout frameSpeaker;

	@BindView(R.id.txtWord)
	TextView txtWord;
	
	@BindView(R.id.txtRomaji)
	TextView txtRomaji;
	
	@BindView(R.id.txt_btn_check)
	TextView txtBtnCheck;
	
	@BindView(R.id.btn_check)
	FrameLayout btnCheck;
	
	@BindView(R.id.img_volume)
	ImageView imgVolume;

	@BindView(R.id.imgStar1)
	ImageView imgStar1;

	@BindView(R.id.imgStar2)
	ImageView imgStar2;

	@BindView(R.id.imgStar3)
	ImageView imgStar3;

	@BindView(R.id.imgStar4)
	ImageView imgStar4;

	@BindView(R.id.imgStar5)
	ImageView imgStar5;

	/**
	 * Loaded from the "conversation" argument in onViewCreated; setupContent runs only when it is
	 * non-null.
	 */
	private Conversation conversation;

	/**
	 * Read from the "unitIndex" argument; Bundle.getInt gives 0 for a missing key, which lands in
	 * the default branches of both style switches.
	 */
	private int unitIndex = 1;
	/**
	 * Created lazily by the first startRecognition call that finds the indicator idle, then reused
	 * for every later attempt.
	 */
	SpeechRecognizer recognizer;
	SpeechIndicator speakerIndicator;

	/**
	 * Counts listening restarts since the last result: each restart from startRecognition or
	 * onError adds one, onResult resets it to 0, and onError gives up once it exceeds 1.
	 */
	int attemptCount = 0;

	/**
	 * Picks the filled-star drawable for the current unit, e.g. unitIndex 2 gives shape_oval_two
	 * while 3, 4 or 0 all give shape_oval_three.
	 */
	private int getStarDrawable() {
		int drawable = R.drawable.shape_oval_three;

		switch (unitIndex) {
			case 1:
				drawable = R.drawable.shape_oval_one;
				break;
			case 2:
				drawable = R.drawable.shape_oval_two;
				break;
			default: drawable = R.drawable.shape_oval_three;
				break;
		}

		return drawable;
	}

	/**
	 * Returns the trimmed sentence passed through TextNormalizer as the phrase the recognizer
	 * should expect, or an empty string when the content word is null or empty, so normalize is
	 * never called with it.
	 */
	private String getNormalizedWord() {
		if(TextUtils.isEmpty(conversation.getContentWord())) {
			return "";
		}else {
			return TextNormalizer.normalize(conversation.getContentWord().trim());
		}
	}

	/**
	 * Requests record permission up front if it is missing, builds the speaker indicator around
	 * frameSpeaker for this unit, fills the sentence and romaji and applies the unit styles; runs
	 * only from onViewCreated, after the views are bound.
	 */
	private void setupContent() {
		TestActivity activity = (TestActivity) getActivity();
		if(activity != null) {
			if(!activity.getPermissionHelper().hasPermission())
				activity.ensureRecordPermission();
		}

		speakerIndicator = new SpeechIndicator(getBaseActivity(), frameSpeaker, this.unitIndex);
		speakerIndicator.setColor(0xC7DDAEFA);
		txtWord.setText(conversation.getContentWord());
		txtRomaji.setText(conversation.getRomaji());

		updateUnitStyle();
	}

	/**
	 * Units 1 to 3 get their matching audio selector and check-frame background; any other value
	 * uses the fourth set.
	 */
	private void updateUnitStyle() {
		switch (unitIndex) {
			case 1:
				imgVolume.setImageResource(R.drawable.selector_btn_audio_one);
				btnCheck.setBackgroundResource(R.drawable.shape_unit_one_border_button);
				break;
			case 2:
				imgVolume.setImageResource(R.drawable.selector_btn_audio_two);
				btnCheck.setBackgroundResource(R.drawable.shape_unit_two_border_button);
				break;
			case 3:
				imgVolume.setImageResource(R.drawable.selector_btn_audio_three);
				btnCheck.setBackgroundResource(R.drawable.shape_unit_three_border_button);
				break;
			default:
				imgVolume.setImageResource(R.drawable.selector_btn_audio_four);
				btnCheck.setBackgroundResource(R.drawable.shape_unit_four_border_button);
				break;
		}

	}

	/**
	 * Fallback for recognizer failures: stops listening and the indicator, then posts the given
	 * text on the default EventBus; every caller passes the conversation's content word.
	 */
	private void stopAndPostResult(String text) {
		if(recognizer != null)
			recognizer.stopListening();

		if(speakerIndicator != null)
			speakerIndicator.stopAnimation();

		EventBus.getDefault().post(new TextValue(text));
	}

	/**
	 * Called on the main thread for each IntValue posted while registered, showing that many
	 * stars.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void showResultVoiceGoogle(IntValue value) {

		showStars(value.getValue());
	}

	/**
	 * Colours the first value stars with the unit drawable and greys the rest, e.g. 3 gives three
	 * coloured and two grey; values outside 1 to 5 grey all five. Exceptions, such as star fields
	 * already nulled by unbind, are caught and ignored.
	 */
	private void showStars(int value) {
		try {
			switch (value) {
				case 1:
					imgStar1.setImageResource(getStarDrawable());
					imgStar2.setImageResource(R.drawable.shape_oval_gray);
					imgStar3.setImageResource(R.drawable.shape_oval_gray);
					imgStar4.setImageResource(R.drawable.shape_oval_gray);
					imgStar5.setImageResource(R.drawable.shape_oval_gray);
					break;
				case 2:
					imgStar1.setImageResource(getStarDrawable());
					imgStar2.setImageResource(getStarDrawable());
					imgStar3.setImageResource(R.drawable.shape_oval_gray);
					imgStar4.setImageResource(R.drawable.shape_oval_gray);
					imgStar5.setImageResource(R.drawable.shape_oval_gray);
					break;
				case 3:
					imgStar1.setImageResource(getStarDrawable());
					imgStar2.setImageResource(getStarDrawable());
					imgStar3.setImageResource(getStarDrawable());
					imgStar4.setImageResource(R.drawable.shape_oval_gray);
					imgStar5.setImageResource(R.drawable.shape_oval_gray);
					break;
				case 4:
					imgStar1.setImageResource(getStarDrawable());
					imgStar2.setImageResource(getStarDrawable());
					imgStar3.setImageResource(getStarDrawable());
					imgStar4.setImageResource(getStarDrawable());
					imgStar5.setImageResource(R.drawable.shape_oval_gray);
					break;
				case 5:
					imgStar1.setImageResource(getStarDrawable());
					imgStar2.setImageResource(getStarDrawable());
					imgStar3.setImageResource(getStarDrawable());
					imgStar4.setImageResource(getStarDrawable());
					imgStar5.setImageResource(getStarDrawable());
					break;
				default:
					imgStar1.setImageResource(R.drawable.shape_oval_gray);
					imgStar2.setImageResource(R.drawable.shape_oval_gray);
					imgStar3.setImageResource(R.drawable.shape_oval_gray);
					imgStar4.setImageResource(R.drawable.shape_oval_gray);
					imgStar5.setImageResource(R.drawable.shape_oval_gray);
					break;
			}
		}catch (Exception ex){

		}
	}

	/**
	 * An animating indicator means a session is running, so a tap restarts listening on the same
	 * recognizer and counts an attempt; otherwise the recognizer is created if needed, listening
	 * starts and the animation begins. Relies on setupContent having created speakerIndicator.
	 */
	public void startRecognition() {
		if(speakerIndicator.isAnimating()) {

			if(recognizer != null) {
				recognizer.startListening(getNormalizedWord());
				attemptCount++;
			}
		}else {
			if(recognizer == null){
				recognizer = new SpeechRecognizer(getBaseActivity(), new RecognitionListener() {
					@Override
					public void onReadyForSpeech() {
						try {
							speakerIndicator.setListening(true);
							// -2 is the level that the stepping in onVolumeChanged starts from.
							lastVolume = -2D;
							speakerIndicator.updateLevel(-2D);
						}catch (Exception ex) {
							stopAndPostResult(conversation.getContentWord());
						}
					}

					@Override
					public void onResult(double score, String message) {
						// Map the similarity score to a rating of 1 to 5 stars
						int star = 1;
						// Thresholds are strict: 0.87 itself gives 4 stars, 0.85 gives 4, 0.5
						// gives 2, and 0.4 or below keeps 1.
						if (score > 0.87) {
							star = 5;
						} else if (score > 0.8) {
							star = 4;
						} else if (score > 0.6) {
							star = 3;
						} else if (score > 0.4) {
							star = 2;
						}

						try {
							showStars(star);

							// A result ends the session: listening stops, the retry count resets
							// so the next tap gets full retries, and the button text switches to
							// string_go.
							recognizer.stopListening();
							attemptCount = 0;
							speakerIndicator.stopAnimation();
							txtBtnCheck.setText(getString(R.string.string_go));
						}catch (Exception ex){
							stopAndPostResult(conversation.getContentWord());
						}
					}

					@Override
					public void onVolumeChanged(double level) {
						try {
							// Step the shown level up or down instead of jumping to the raw value
							double scannedLevel;
							// Ignores how large the change is: from -2 a louder level gives -1.1
							// and then -0.2, while a quieter one gives -2.4.
							if(level > lastVolume) {
								scannedLevel = lastVolume + 0.9;
							} else {
								scannedLevel = lastVolume - 0.4;
							}

							speakerIndicator.updateLevel(scannedLevel);
							lastVolume = scannedLevel;
						}catch (Exception ex) {
							stopAndPostResult(conversation.getContentWord());
						}

					}

					@Override
					public void onError(String error) {
						try {
							// Retry a limited number of times before giving up
							if (attemptCount > 1) {
								if(speakerIndicator.isAnimating()) {
									speakerIndicator.stopAnimation();
									recognizer.stopListening();
								}
								stopAndPostResult(conversation.getContentWord());
							} else {
								recognizer.startListening(getNormalizedWord());
								attemptCount++;
							}
						}catch (Exception ex) {
							stopAndPostResult(conversation.getContentWord());
						}

					}
				});
			}

			recognizer.startListening(getNormalizedWord());

			speakerIndicator.startAnimation();
		}
	}

	/**
	 * Stops any running session before reporting; the callback always receives true, true and
	 * null, whatever stars were shown.
	 */
	@OnClick(R.id.txt_btn_check)
	protected void onCheck() {

		if(recognizer != null)
			recognizer.stopListening();

		if(speakerIndicator != null)
			speakerIndicator.stopAnimation();

		if (getCallback() != null)
			getCallback().onAnswerChecked(true,
					true,
					null);
	}

	/**
	 * Plays the conversation through the hosting TestActivity; nothing happens once the fragment
	 * is detached.
	 */
	@OnClick(R.id.img_volume)
	protected void onClickAudio() {
		if(getActivity() != null)
			((TestActivity) getActivity()).playConversation(conversation);
	}

	/**
	 * Last level shown by the indicator; onReadyForSpeech resets it to -2 and onVolumeChanged
	 * steps it from there.
	 */
	private double lastVolume = -2D;

	/**
	 * Without a network connection only a toast is shown; with one, recognition starts if record
	 * permission is granted, otherwise permission is requested and nothing starts on this tap.
	 */
	@SuppressLint("CheckResult")
	@OnClick(R.id.fr_speaker)
	protected void onClickSpeaker() {

		if(!NetworkUtils.isNetworkAvailable(getBaseActivity())) {
			showToast(R.string.message_no_internet);
			return;
		}

		TestActivity activity = (TestActivity) getActivity();

		if(activity != null) {
			if(activity.getPermissionHelper().hasPermission())
				startRecognition();
			else
				activity.ensureRecordPermission();
		}

	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_t_say_sentense, container, false);


		// ButterKnife.bind fills the view fields here, before onViewCreated and setupContent use
		// them, and its binder is handed to setUnbinder.
		setUnbinder(ButterKnife.bind(this, view));

		return view;
	}

	/**
	 * Stops listening and the indicator when the view goes away and unregisters from the EventBus,
	 * pairing the register in onViewCreated.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(recognizer != null)
			recognizer.stopListening();

		if(speakerIndicator != null)
			speakerIndicator.stopAnimation();

		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Registered before the arguments are read, so star events are received even when no
		// conversation was passed.
		EventBus.getDefault().register(this);
		Bundle args = getArguments();
		if (args != null) {
			conversation = args.getParcelable("conversation");
			unitIndex = args.getInt("unitIndex");
		}

		if (conversation != null) {
			setupContent();
		}
	}
}
