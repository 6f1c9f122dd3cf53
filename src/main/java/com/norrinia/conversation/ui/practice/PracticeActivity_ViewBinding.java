/*
 * Binds PracticeActivity's view fields to views found in the source layout and routes clicks on
 * six views to activity.onClicked through ButterKnife's DebouncingOnClickListener. The constructor
 * calls the base binding first, then fills each field in turn, keeping its own reference to every
 * clickable view. Those references let unbind detach the listeners after it has cleared the
 * activity's fields; unbind then calls the base unbind, and a second call throws
 * IllegalStateException.
 */
package com.norrinia.conversation.ui.practice;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversation.ui.base.BaseActivity_ViewBinding;
import com.norrinia.conversationkorean.R;

public class PracticeActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set in the constructor and nulled by unbind; null means unbind has already run.
     */
    private PracticeActivity activity;

    /**
     * These six views are kept only so unbind can remove their click listeners, since three of
     * them have no field on the activity.
     */
    private View speechButtonView;
    private View nextLessonButtonView;
    private View replayButtonView;
    private View backTimeLineButtonView;
    private View pronunciationButtonView;
    private View recordButtonView;

    @UiThread
    public PracticeActivity_ViewBinding(PracticeActivity activity, View source) {
        super(activity, source);

        this.activity = activity;

        View view;
        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given class; the quoted text names the field in that error.
        activity.listConversations = Utils.findRequiredViewAsType(source, R.id.listConversations, "field 'listConversations'", RecyclerView.class);
        activity.overlapLayout = Utils.findRequiredView(source, R.id.overlap_layout, "field 'overlapLayout'");
        activity.prepareLayout = Utils.findRequiredView(source, R.id.prepare_layout, "field 'prepareLayout'");
        activity.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", TextView.class);
        activity.ic_reward = Utils.findRequiredViewAsType(source, R.id.ic_reward, "field 'ic_reward'", ImageView.class);
        activity.txt_reward = Utils.findRequiredViewAsType(source, R.id.txt_reward, "field 'txt_reward'", TextView.class);
        activity.listPersons = Utils.findRequiredViewAsType(source, R.id.listPersons, "field 'listPersons'", RecyclerView.class);
        activity.layoutHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'layoutHeader'", FrameLayout.class);
        activity.layoutTimeLine = Utils.findRequiredViewAsType(source, R.id.view_time_line, "field 'layoutTimeLine'", LinearLayout.class);
        activity.layout_next_lesson = Utils.findRequiredViewAsType(source, R.id.layout_next_lesson, "field 'layout_next_lesson'", FrameLayout.class);
        // The description names both the field and the click method because this one view fills a
        // field and also gets a listener.
        view = Utils.findRequiredView(source, R.id.speechButton, "field 'speechButton' and method 'onClicked'");
        activity.speechButton = view;
        speechButtonView = view;
        // The debouncing listener drops further clicks until the main thread re-enables it, so a
        // double tap reaches onClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClicked(v);
            }
        });
        activity.speechLoading = Utils.findRequiredViewAsType(source, R.id.speechLoading, "field 'speechLoading'", ProgressBar.class);
        activity.speechRecording = Utils.findRequiredView(source, R.id.speechRecording, "field 'speechRecording'");
        activity.titlePractice = Utils.findRequiredViewAsType(source, R.id.titlePractice, "field 'titlePractice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_next_lesson, "field 'btn_next_lesson' and method 'onClicked'");
        // castView checks the view already found is a TextView, so the field and the listener
        // share the same view object.
        activity.btn_next_lesson = Utils.castView(view, R.id.btn_next_lesson, "field 'btn_next_lesson'", TextView.class);
        nextLessonButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClicked(v);
            }
        });
        activity.viewChooseOption = Utils.findRequiredView(source, R.id.viewChooseOption, "field 'viewChooseOption'");
        // The replay, back-timeline, pronunciation and record buttons have no activity field; all
        // six listeners call the same onClicked, which must tell them apart by the view it
        // receives.
        view = Utils.findRequiredView(source, R.id.btn_replay, "method 'onClicked'");
        replayButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back_time_line, "method 'onClicked'");
        backTimeLineButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnPronunciation, "method 'onClicked'");
        pronunciationButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnRecord, "method 'onClicked'");
        recordButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets the fields be cleared after the binding's own reference is dropped.
        PracticeActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling this first makes any later unbind call fail the check above.
        this.activity = null;
        target.listConversations = null;
        target.overlapLayout = null;
        target.prepareLayout = null;
        target.timer = null;
        target.ic_reward = null;
        target.txt_reward = null;
        target.listPersons = null;
        target.layoutHeader = null;
        target.layoutTimeLine = null;
        target.layout_next_lesson = null;
        target.speechButton = null;
        target.speechLoading = null;
        target.speechRecording = null;
        target.titlePractice = null;
        target.btn_next_lesson = null;
        target.viewChooseOption = null;
        // Removing each listener drops the anonymous listener objects, which hold this binding's
        // reference to the activity.
        speechButtonView.setOnClickListener(null);
        speechButtonView = null;
        nextLessonButtonView.setOnClickListener(null);
        nextLessonButtonView = null;
        replayButtonView.setOnClickListener(null);
        replayButtonView = null;
        backTimeLineButtonView.setOnClickListener(null);
        backTimeLineButtonView = null;
        pronunciationButtonView.setOnClickListener(null);
        pronunciationButtonView = null;
        recordButtonView.setOnClickListener(null);
        recordButtonView = null;
        // The base binding clears its own bindings last, after this class's fields.
        super.unbind();
    }
}
