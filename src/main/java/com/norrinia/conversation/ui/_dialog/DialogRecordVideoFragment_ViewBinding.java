/*
 * Connects DialogRecordVideoFragment to its inflated layout. The constructor looks up each
 * required view by id, assigns it to the matching field, and attaches debouncing click listeners
 * that call onClickSpeaker and ClickLate. unbind reverses this once by clearing the fields and
 * detaching the listeners; a second call throws IllegalStateException.
 */
package com.norrinia.conversation.ui._dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversationkorean.R;

public class DialogRecordVideoFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private DialogRecordVideoFragment target;

    /**
     * Kept only so unbind can detach their click listeners.
     */
    private View viewSpeaker;
    private View viewClose;

    @UiThread
    public DialogRecordVideoFragment_ViewBinding(DialogRecordVideoFragment target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the id is absent, and the quoted text names the field in the
        // message.
        target.viewCheckResultVoice = Utils.findRequiredView(source, R.id.viewCheckResultVoice, "field 'viewCheckResultVoice'");
        target.viewCorrect = Utils.findRequiredView(source, R.id.viewCorrect, "field 'viewCorrect'");
        target.viewError = Utils.findRequiredView(source, R.id.viewError, "field 'viewError'");
        target.viewMiss = Utils.findRequiredView(source, R.id.viewMiss, "field 'viewMiss'");
        target.txtSentence = Utils.findRequiredViewAsType(source, R.id.txtSentence, "field 'txtSentence'", TextView.class);
        target.textError = Utils.findRequiredViewAsType(source, R.id.textError, "field 'textError'", TextView.class);
        target.textMiss = Utils.findRequiredViewAsType(source, R.id.textMiss, "field 'textMiss'", TextView.class);
        target.textCorrect = Utils.findRequiredViewAsType(source, R.id.textCorrect, "field 'textCorrect'", TextView.class);
        // fr_speaker is both a field and a click target. The view is found once, cast to
        // FrameLayout for the field, and kept for the listener.
        view = Utils.findRequiredView(source, R.id.fr_speaker, "field 'frameSpeaker' and method 'onClickSpeaker'");
        target.frameSpeaker = Utils.castView(view, R.id.fr_speaker, "field 'frameSpeaker'", FrameLayout.class);
        viewSpeaker = view;
        // The debouncing listener drops a click that arrives right after another one, so a quick
        // double tap does not run toggleRecording twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSpeaker();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'ClickLate'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ClickLate();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local before this.target is cleared, so the fields can still be nulled
        // afterwards.
        DialogRecordVideoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewCheckResultVoice = null;
        target.viewCorrect = null;
        target.viewError = null;
        target.viewMiss = null;
        target.txtSentence = null;
        target.textError = null;
        target.textMiss = null;
        target.textCorrect = null;
        target.frameSpeaker = null;

        viewSpeaker.setOnClickListener(null);
        viewSpeaker = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
