/*
 * Builds a sentence-ordering exercise from a conversation: the content word is split into
 * characters and shuffled into answerWords. Each non-blank character becomes a tile in a pool
 * layout, paired with an invisible slot of the same id in a result layout. Tapping a pool tile
 * copies its text into the lowest-id empty result slot and fades the pool tile out; tapping a
 * filled result slot sends its text to the lowest-id empty pool tile. Both layouts and the check
 * rely on ids 0 to answerWords.size()-1, with gaps where a character was blank.
 */
package com.norrinia.conversation.ui.test.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.base.BaseFragment;
import com.norrinia.conversation.ui.widget.animation.AnimationType;
import com.norrinia.conversation.ui.widget.animation.Animations;
import com.norrinia.conversation.ui.test.TestActivity;
import com.norrinia.conversationkorean.R;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;

import app.content.ResultListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test step where the learner rebuilds the sentence from shuffled tiles. It counts as correct when
 * the filled result tiles, joined, equal the content word without its spaces, ignoring case.
 */
public class TTranslateSentenceFragment extends BaseFragment {

	@BindView(R.id.txtMean)
	TextView txtMean;
	@BindView(R.id.img_volume)
	ImageView imgVolume;
	@BindView(R.id.flexbox_layout)
	FlexboxLayout flexboxLayout;
	@BindView(R.id.flexbox_layout_result)
	FlexboxLayout flexboxLayoutResult;
	@BindView(R.id.layout_check)
	FrameLayout layoutCheck;

	/**
	 * Set from the arguments in onViewCreated; setupViews runs only when it is non-null.
	 */
	private Conversation conversation;

	/**
	 * Read from the arguments; 1 to 3 choose the matching style, any other value, including 0 from
	 * a missing key, the fourth.
	 */
	private int unitIndex = 1;

	/**
	 * Creates a pool tile showing one character under the given id; the id must match its result
	 * slot so lookups by index line up, and its click hands the text to moveTileBack.
	 */
	private void addWordTile(int id, String content, FlexboxLayout flexboxLayout) {
		TextView sampleUserView = new TextView(getBaseActivity());
		sampleUserView.setText(content);
		sampleUserView.setId(id);
		sampleUserView.setGravity(Gravity.CENTER);
		sampleUserView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				getResources().getDimensionPixelSize(R.dimen._30sdp)));
		int margin = getResources().getDimensionPixelSize(R.dimen._5sdp);
		int paddHorizontal = getResources().getDimensionPixelSize(R.dimen._12sdp);
		sampleUserView.setBackgroundResource(R.drawable.shape_border);
		sampleUserView.setPadding(paddHorizontal, margin, paddHorizontal, margin);
		sampleUserView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) getResources().getDimension(R.dimen._5ssp));
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		p.setMargins(margin, margin, margin, margin);
		sampleUserView.setLayoutParams(p);

		sampleUserView.setOnClickListener(v -> {
			moveTileBack(sampleUserView, v);
		});
		flexboxLayout.addView(sampleUserView);
	}

	/**
	 * Creates an empty, invisible result slot under the given id; it stays invisible until
	 * moveTileBack fills it, and its click returns the text through moveTileToResult.
	 */
	private void addBlankTile(int id, FlexboxLayout flexboxLayout) {
		TextView sampleUserView = new TextView(getBaseActivity());
		sampleUserView.setText("");
		sampleUserView.setId(id);
		sampleUserView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				getResources().getDimensionPixelSize(R.dimen._30sdp)));
		sampleUserView.setBackgroundResource(R.drawable.shape_border);
		int margin = getResources().getDimensionPixelSize(R.dimen._5sdp);
		int paddingHorizontal = getResources().getDimensionPixelSize(R.dimen._12sdp);
		sampleUserView.setPadding(paddingHorizontal, margin, paddingHorizontal, margin);
		sampleUserView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) getResources().getDimension(R.dimen._5ssp));
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		p.setMargins(margin, margin, margin, margin);
		sampleUserView.setLayoutParams(p);
		sampleUserView.setVisibility(View.INVISIBLE);
		sampleUserView.setOnClickListener(v -> {
			moveTileToResult(sampleUserView, v);
		});
		flexboxLayout.addView(sampleUserView);
	}

	/**
	 * Shuffled characters; its size bounds every id lookup, including indexes of blank characters
	 * that got no tile.
	 */
	List<String> answerWords = new ArrayList<>();

	/**
	 * Each pass draws an index over the words still left and removes the chosen one, so the list
	 * passed in is consumed; setupViews passes a fresh copy.
	 */
	private void shuffleWords(List<String> words) {

		// Moves the non-empty words into answerWords in random order
		int size = words.size();
		for (int i = 0; i < size; i++) {
			// Math.random() is in [0, 1), so ran stays below the current size, e.g. 0.99 with 4
			// words left gives index 3.
			int ran = (int) (Math.random() * words.size());
			if (!TextUtils.isEmpty(words.get(ran))) {
				answerWords.add(words.get(ran));
				words.remove(ran);
			}
		}
	}

	/**
	 * Reads result tiles in id order, not tap order, and skips empty ones and missing ids. Each tile
	 * holds one character, so for example tiles "a" and "b" give "ab".
	 */
	private String getAnswerText() {

		StringBuilder answer = new StringBuilder();


		for (int i = 0; i < answerWords.size(); i++) {
			TextView txtView = flexboxLayoutResult.findViewById(i);
			if (txtView != null && !TextUtils.isEmpty(txtView.getText())) {
				answer.append(txtView.getText().toString().trim());
			}
		}

		return answer.toString().trim();
	}

	/**
	 * Returns the lowest-id pool tile whose text is empty, meaning it was moved out, or null when
	 * none is, so a returned character can land in a different slot than it came from.
	 */
	private TextView findEmptyTile() {

		for (int i = 0; i < answerWords.size(); i++) {
			TextView txtView = flexboxLayout.findViewById(i);
			if (txtView != null && TextUtils.isEmpty(txtView.getText()))
				return txtView;
		}

		return null;
	}

	/**
	 * The first unfilled result slot in id order, so characters fill the result row left to right.
	 */
	private TextView findEmptyResultTile() {
		for (int i = 0; i < answerWords.size(); i++) {
			TextView txtView = flexboxLayoutResult.findViewById(i);
			if (txtView != null && TextUtils.isEmpty(txtView.getText()))
				return txtView;
		}

		return null;
	}

	private void setupViews() {

		updateUnitStyle();

		flexboxLayoutResult.setFlexDirection(FlexDirection.ROW);
		flexboxLayout.setFlexDirection(FlexDirection.ROW);

		txtMean.setText(conversation.getContentMean());

		// Only when no meaning is stored, the content word is sent for translation keyed by the
		// conversation id; the reply updates txtMean unless the fragment is being removed or its
		// views were unbound.
		if (TextUtils.isEmpty(conversation.getContentMean())){
			getDataManager().translateText(String.format("%s", conversation.getId()), conversation.getContentWord(), 0,
					new ResultListener<String>() {
						@Override
						public void onSuccess(String value) {

							try {
								if(!isRemoving() && txtMean != null){
									txtMean.setText(value);
								}

							}catch (Exception ignored) {

							}

						}

						@Override
						public void onFailure() {

						}
					});
		}

		try {
			// split("") breaks the word into single characters; a space is non-empty so it enters
			// answerWords, but its trim is empty so it gets no tile, leaving a gap in the ids.
			List<String> words = new ArrayList<>(Arrays.asList(conversation.getContentWord().split("")));
			shuffleWords(words);

			if (answerWords != null && answerWords.size() > 0) {
				for (int i = 0; i < answerWords.size(); i++) {

					if (!TextUtils.isEmpty(answerWords.get(i).trim())) {
						addWordTile(i, answerWords.get(i).trim(), flexboxLayout);
						addBlankTile(i, flexboxLayoutResult);
					}
				}
			}
		} catch (Exception ex) {

		}

	}

	/**
	 * Runs for pool tiles: copies the text into the first empty result slot and fades it in, while
	 * the pool tile fades out and is then hidden and cleared. The tapped view is disabled for the
	 * 300 ms animations so it cannot be moved twice; when every slot is filled the tap does
	 * nothing.
	 */
	private void moveTileBack(TextView tView, View v) {
		if (!TextUtils.isEmpty(tView.getText().toString())) {

			TextView destView = findEmptyResultTile();

			if (destView != null) {
				v.setEnabled(false);
				destView.setText(tView.getText());

				try {
					// Result tiles start invisible, so the filled one is shown before fading in.
					destView.setVisibility(View.VISIBLE);
					Animations.AnimationBuilder builder = Animations.with(AnimationType.FadeIn);
					builder.duration(300);
					builder.onEnd(animation -> {
						v.setEnabled(true);
					});
					builder.playOn(destView);

					Animations.AnimationBuilder builder1 = Animations.with(AnimationType.FadeOut);
					builder1.duration(300);
					builder1.onEnd(animation -> {
						// GONE takes the pool tile out of the flex row so the remaining tiles
						// close up; findEmptyTile can still find it by id and make it visible
						// again.
						tView.setVisibility(View.GONE);
						tView.setText("");
						v.setEnabled(true);
					});
					builder1.playOn(tView);

				} catch (Exception ex) {
					v.setEnabled(true);
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Runs for result slots: returns the text to the first empty pool tile, which is made visible
	 * again, and clears the slot after its fade-out without hiding it, so it keeps its place in
	 * the result row.
	 */
	private void moveTileToResult(TextView tView, View v) {
		if (!TextUtils.isEmpty(tView.getText().toString())) {

			TextView destView = findEmptyTile();

			if (destView != null) {
				v.setEnabled(false);
				destView.setText(tView.getText());

				try {
					destView.setVisibility(View.VISIBLE);
					Animations.AnimationBuilder builder = Animations.with(AnimationType.FadeIn);
					builder.duration(300);
					builder.onEnd(animation -> {
						v.setEnabled(true);
					});
					builder.playOn(destView);

					Animations.AnimationBuilder builder1 = Animations.with(AnimationType.FadeOut);
					builder1.duration(300);
					builder1.onEnd(animation -> {
						tView.setText("");
						v.setEnabled(true);
					});
					builder1.playOn(tView);

				} catch (Exception ex) {
					v.setEnabled(true);
				}
			}
		}
	}

	@OnClick(R.id.btn_check)
	protected void onCheck() {
		// For example "Ab c" becomes "Abc", which equals tiles a, b, c read as "abc" ignoring
		// case; a partly filled result cannot match because empty slots are skipped.
		boolean correct = conversation != null && conversation.getContentWord().replace(" ", "").equalsIgnoreCase(
				getAnswerText());

		// Reports the outcome, false and the content word to the callback.
		if (getCallback() != null)
			getCallback().onAnswerChecked(correct,
					false,
					conversation.getContentWord());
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

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_t_translate_sentence, container, false);
		// Views are bound here, before onViewCreated calls setupViews, which uses them.
		setUnbinder(ButterKnife.bind(this, view));
		return view;
	}


	/**
	 * Reads the conversation and unitIndex arguments; without a conversation no texts or tiles are
	 * set up.
	 */
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Bundle args = getArguments();
		if (args != null) {
			conversation = args.getParcelable("conversation");
			unitIndex = args.getInt("unitIndex");
		}

		if (conversation != null) {
			setupViews();
		}
	}

	/**
	 * Sets the audio selector and the check-frame background for the current unit.
	 */
	private void updateUnitStyle() {
		switch (unitIndex) {
			case 1:
				imgVolume.setImageResource(R.drawable.selector_btn_audio_one);
				layoutCheck.setBackgroundResource(R.drawable.shape_unit_one_border_button);
				break;
			case 2:
				imgVolume.setImageResource(R.drawable.selector_btn_audio_two);
				layoutCheck.setBackgroundResource(R.drawable.shape_unit_two_border_button);
				break;
			case 3:
				imgVolume.setImageResource(R.drawable.selector_btn_audio_three);
				layoutCheck.setBackgroundResource(R.drawable.shape_unit_three_border_button);
				break;
			default:
				imgVolume.setImageResource(R.drawable.selector_btn_audio_four);
				layoutCheck.setBackgroundResource(R.drawable.shape_unit_four_border_button);
				break;
		}

	}
}
