/*
 * A horizontal row built in code: a tick image, a title that stretches to fill the row, and a
 * start label. setMode sets both the title and which screen the start label opens. setCategory,
 * setUnitIndex and setAppData supply what that screen needs, so they must be called before start
 * is tapped. A tap elsewhere on the row only passes the mode to the ModeChangeListener, and
 * setActive swaps the background and title colour to show the highlighted row.
 */
package com.norrinia.conversation.ui.timeline.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.ui._dialog.PreviewConversationFragment;
import com.norrinia.conversation.ui.learn.LearnActivity;
import com.norrinia.conversation.ui.practice.PracticeActivity;
import com.norrinia.conversation.ui.test.TestActivity;
import com.norrinia.conversationkorean.R;

import app.content.ContentRepository;

/**
 * One step of the timeline: its done tick, its name and a start action. A tap on the block
 * highlights it through the listener; the start action opens the step.
 */
public class TimeLineBlockView extends LinearLayout {

    /**
     * Receives the block's mode string when the row itself, not the start label, is tapped.
     */
    public interface ModeChangeListener {
        void onModeChanged(String mode);
    }

    private final ImageView tick;
    private final TextView title;
    private final TextView start;
    private Category category;
    private String mode = "";
    /**
     * Passed to whichever screen is opened; defaults to 1 until setUnitIndex is called.
     */
    private int unitIndex = 1;
    private ModeChangeListener modeChangeListener;
    private ContentRepository appData;

    public TimeLineBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 8 dp in pixels. The tick is a square four times that size, and the start label's padding
        // uses multiples of it.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        tick = new ImageView(context);
        addView(tick, new LayoutParams(padding * 4, padding * 4));
        title = new TextView(context);
        title.setTextColor(getResources().getColor(R.color.text_color));
        title.setPadding(padding, 0, padding, 0);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        start = new TextView(context);
        start.setText(R.string.label_start);
        start.setTextColor(getResources().getColor(R.color.white));
        start.setBackgroundResource(R.color.colorPrimary);
        start.setPadding(padding * 2, padding, padding * 2, padding);
        addView(start);
        // The start label has its own click listener, so taps on it open the step and do not reach
        // this one.
        setOnClickListener(v -> {
            if (modeChangeListener != null) {
                modeChangeListener.onModeChanged(mode);
            }
        });
        start.setOnClickListener(v -> openStep());
        // The row starts unhighlighted with the grey tick until the owner says otherwise.
        setActive(false);
        setIsDone(false);
    }

    private void openStep() {
        // Without a category none of the screens can be built, so a tap on start does nothing.
        if (category == null) {
            return;
        }
        // Requires the view to live in an Activity context; any other context type throws
        // ClassCastException here.
        Activity activity = (Activity) getContext();
        // Unknown modes, including the initial empty string, open nothing.
        switch (mode) {
            case "MODE_CONVERSATION":
                new PreviewConversationFragment(activity).setRepository(appData).setCategory(category)
                        .setBorderStyle(unitIndex).show();
                break;
            case "MODE_LEARNING":
                activity.startActivity(LearnActivity.createIntent(activity, category, unitIndex));
                break;
            case "MODE_TESTING":
                // Request code 101 lets the activity pick out the test's result in
                // onActivityResult.
                activity.startActivityForResult(TestActivity.createIntent(activity, category, unitIndex), 101);
                break;
            case "MODE_PRACTICE":
                activity.startActivity(PracticeActivity.createIntent(activity, category, unitIndex));
                break;
        }
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setMode(String mode) {
        this.mode = mode;
        // The mode must not be null, since equals is called on it. Any mode other than the first
        // three gets the practice title.
        int name = mode.equals("MODE_CONVERSATION") ? R.string.step_conversation
                : mode.equals("MODE_LEARNING") ? R.string.step_learning
                : mode.equals("MODE_TESTING") ? R.string.step_testing : R.string.step_practice;
        title.setText(name);
    }

    public void setUnitIndex(int unitIndex) {
        this.unitIndex = unitIndex;
    }

    public void setModeChangeListener(ModeChangeListener modeChangeListener) {
        this.modeChangeListener = modeChangeListener;
    }

    public void setAppData(ContentRepository appData) {
        this.appData = appData;
    }

    public void setIsDone(boolean isDone) {
        tick.setImageResource(isDone ? R.drawable.ic_check_one : R.drawable.ic_check_grey);
    }

    /**
     * The first step not yet done is highlighted when the screen opens.
     */
    public void setIsActiveDefault(boolean active) {
        // Has exactly the same effect as setActive.
        setActive(active);
    }

    public void setActive(boolean active) {
        setBackgroundResource(active ? R.drawable.shape_replay_selected : R.drawable.shape_replay);
        title.setTextColor(getResources().getColor(active ? R.color.white : R.color.text_color));
    }
}
