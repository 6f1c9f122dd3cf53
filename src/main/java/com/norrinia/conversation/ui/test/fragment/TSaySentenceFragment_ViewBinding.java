/*
 * Connects the speaking-test fragment to its inflated layout: the constructor looks up each
 * required view by id, casts it into the fragment's field and attaches debounced click listeners
 * that call onCheck, onClickAudio and onClickSpeaker. The fragment's ButterKnife.bind call in
 * onCreateView creates it, and unbind reverses every assignment. unbind works once; a second call
 * throws because target is already null.
 */
package com.norrinia.conversation.ui.test.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversationkorean.R;

public class TSaySentenceFragment_ViewBinding implements Unbinder {
	/**
	 * Cleared at the start of unbind; a null target marks the bindings as released.
	 */
	private TSaySentenceFragment target;

	/**
	 * Kept so unbind can detach the click listener after the fragment's own field is nulled.
	 */
	private View txtBtnCheckView;
	private View imgVolumeView;
	private View frameSpeakerView;

	@UiThread
	public TSaySentenceFragment_ViewBinding(final TSaySentenceFragment target, View source) {
		this.target = target;

		target.txtWord = Utils.findRequiredViewAsType(source, R.id.txtWord, "field 'txtWord'", TextView.class);
		target.txtRomaji = Utils.findRequiredViewAsType(source, R.id.txtRomaji, "field 'txtRomaji'", TextView.class);
		// findRequiredView fails if the layout lacks the id; the description string only feeds
		// that error message.
		View view = Utils.findRequiredView(source, R.id.txt_btn_check, "field 'txtBtnCheck' and method 'onCheck'");
		target.txtBtnCheck = Utils.castView(view, R.id.txt_btn_check, "field 'txtBtnCheck'", TextView.class);
		txtBtnCheckView = view;
		// DebouncingOnClickListener ignores a second click arriving in quick succession, so a
		// double tap runs onCheck once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onCheck();
			}
		});

		// btn_check is bound as a field only and gets no listener; the fragment sets its
		// background, while taps are wired on txt_btn_check above.
		target.btnCheck = Utils.findRequiredViewAsType(source, R.id.btn_check, "field 'btnCheck'", FrameLayout.class);
		view = Utils.findRequiredView(source, R.id.img_volume, "field 'imgVolume' and method 'onClickAudio'");
		target.imgVolume = Utils.castView(view, R.id.img_volume, "field 'imgVolume'", ImageView.class);
		imgVolumeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickAudio();
			}
		});

		target.imgStar1 = Utils.findRequiredViewAsType(source, R.id.imgStar1, "field 'imgStar1'", ImageView.class);
		target.imgStar2 = Utils.findRequiredViewAsType(source, R.id.imgStar2, "field 'imgStar2'", ImageView.class);
		target.imgStar3 = Utils.findRequiredViewAsType(source, R.id.imgStar3, "field 'imgStar3'", ImageView.class);
		target.imgStar4 = Utils.findRequiredViewAsType(source, R.id.imgStar4, "field 'imgStar4'", ImageView.class);
		target.imgStar5 = Utils.findRequiredViewAsType(source, R.id.imgStar5, "field 'imgStar5'", ImageView.class);

		view = Utils.findRequiredView(source, R.id.fr_speaker, "field 'frameSpeaker' and method 'onClickSpeaker'");
		target.frameSpeaker = Utils.castView(view, R.id.fr_speaker, "field 'frameSpeaker'", FrameLayout.class);
		frameSpeakerView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickSpeaker();
			}
		});

	}

	/**
	 * Nulls every view field so later fragment code sees null, then detaches the three listeners
	 * so the views stop calling into the fragment.
	 */
	@Override
	@CallSuper
	public void unbind() {
		TSaySentenceFragment tSaySentenceFragment = target;

		if (tSaySentenceFragment == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			target = null;

			tSaySentenceFragment.txtWord = null;
			tSaySentenceFragment.txtRomaji = null;
			tSaySentenceFragment.txtBtnCheck = null;
			tSaySentenceFragment.btnCheck = null;
			tSaySentenceFragment.imgVolume = null;
			tSaySentenceFragment.imgStar1 = null;
			tSaySentenceFragment.imgStar2 = null;
			tSaySentenceFragment.imgStar3 = null;
			tSaySentenceFragment.imgStar4 = null;
			tSaySentenceFragment.imgStar5 = null;
			tSaySentenceFragment.frameSpeaker = null;

			txtBtnCheckView.setOnClickListener(null);
			txtBtnCheckView = null;

			imgVolumeView.setOnClickListener(null);
			imgVolumeView = null;

			frameSpeakerView.setOnClickListener(null);
			frameSpeakerView = null;

		}
	}
}
