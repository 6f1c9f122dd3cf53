/*
 * Final page of a lesson: it inflates the finish layout into itself, tints the next-lesson frame
 * according to the unit number and reports taps on the finish and next-lesson buttons to a
 * listener. Taps arrive through the generated binding, which calls onClick with the tapped button.
 */
package com.norrinia.conversation.ui.learn.viewhodel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversationkorean.R;

public class FinishView extends FrameLayout {
    private FinishListener listener;
    @BindView(R.id.layout_next_lesson)
    FrameLayout layout_next_lesson;
    private int pageType = 1;

    public FinishView(Context context, int pageType) {
        super(context);
        this.pageType = pageType;
        // pageType must be assigned before this call, because the background choice reads it.
        setupBackground();
    }

    private void setupBackground() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.item_finish_learn, this, true);
        ButterKnife.bind(this, root);
        // The values 1, 2 and 3 each get their own drawable; any other value, such as 0 or 5,
        // falls through to the unit-four border.
        switch (pageType) {
            case 1:
                layout_next_lesson.setBackgroundResource(R.drawable.shape_unit_one_border_button);
                break;
            case 2:
                layout_next_lesson.setBackgroundResource(R.drawable.shape_unit_two_border_button);
                break;
            case 3:
                layout_next_lesson.setBackgroundResource(R.drawable.shape_unit_three_border_button);
                break;
            default:
                layout_next_lesson.setBackgroundResource(R.drawable.shape_unit_four_border_button);
                break;
        }
    }

    public FinishView setListener(FinishListener listener) {
        this.listener = listener;
        return this;
    }

    @OnClick({R.id.btn_finish, R.id.btn_next_lesson})
    public void onClick(View v) {
        // Both buttons share this handler. The view id decides which callback fires, and nothing
        // happens while no listener is set.
        switch (v.getId()) {
            case R.id.btn_finish:
                if (listener != null) listener.onFinish();
                break;
            case R.id.btn_next_lesson:
                if (listener != null) listener.onNextLesson();
                break;
        }
    }

    public interface FinishListener {
        void onFinish();

        void onNextLesson();
    }
}
