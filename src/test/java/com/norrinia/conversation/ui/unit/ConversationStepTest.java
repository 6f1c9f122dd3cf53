/*
 * Follows one category from its timeline, through the conversation preview dialog, into
 * ConversationActivity, with "fr" meanings. The test checks the countdown, the four lines and
 * their meaning, the highlight on the timeline after returning to it, and the replay reset. The
 * intent recorded by the timeline is used to build the next activity, as a device would start it.
 */
package com.norrinia.conversation.ui.unit;

import static com.norrinia.conversation.support.AppTestRule.app;
import static com.norrinia.conversation.support.AppTestRule.runFor;
import static com.norrinia.conversation.support.AppTestRule.runUntil;
import static com.norrinia.conversation.support.AppTestRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversation.support.AppTestRule;
import com.norrinia.conversation.ui.conversation.ConversationActivity;
import com.norrinia.conversation.ui.timeline.TimeLineActivity;
import com.norrinia.conversation.ui.timeline.view.TimeLineBlockView;
import com.norrinia.conversationkorean.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import app.prefs.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class ConversationStepTest {
    @Rule
    public AppTestRule rule = new AppTestRule();

    @Before
    public void setUp() {
        new PrefsStore(app()).setLanguageMeanCode("fr");
    }

    @Test
    public void theConversationPlaysEachLineWithItsMeaningAndMarksTheCategoryRead() {
        ActivityController<TimeLineActivity> timelineScreen = Robolectric.buildActivity(TimeLineActivity.class,
                TimeLineActivity.createIntent(app(), 2, 1)).setup();
        TimeLineActivity timeline = timelineScreen.get();
        // The title is filled in after the data loads, so waiting for it means the blocks are
        // ready to be clicked.
        waitUntil(() -> "감사".equals(((TextView) timeline.findViewById(R.id.txtTitle)).getText().toString()));
        TimeLineBlockView block = timeline.findViewById(R.id.blockConversation);
        ((android.view.ViewGroup) block).getChildAt(2).performClick();

        Dialog preview = ShadowDialog.getLatestDialog();
        RecyclerView previewLines = preview.findViewById(R.id.listConversations);
        // The preview list gets its adapter only once its four lines have loaded.
        waitUntil(() -> previewLines.getAdapter() != null && previewLines.getAdapter().getItemCount() == 4);
        preview.findViewById(R.id.btn_get_conversation).performClick();
        // getNextStartedActivity removes the recorded intent, which is then used to build
        // ConversationActivity.
        Intent next = shadowOf(timeline).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), next.getComponent().getClassName());

        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, next).setup().get();
        RecyclerView lines = conversation.findViewById(R.id.listConversations);
        TextView timer = conversation.findViewById(R.id.timer);
        // the clock moves while waiting, as on a device, so a late start still counts down from 3
        runUntil(() -> timer.getText().toString().contains("3"));
        // Advancing the clock by one second must move the countdown from 3 to 2.
        runFor(1000);
        assertTrue(timer.getText().toString().contains("2"));
        // The lines are added over time, so the test waits for the first line and then for
        // view_time_line before checking that all four are there.
        runUntil(() -> lines.getAdapter().getItemCount() >= 1);
        runUntil(() -> conversation.findViewById(R.id.view_time_line).getVisibility() == View.VISIBLE);
        assertEquals(4, lines.getAdapter().getItemCount());
        lines.scrollToPosition(0);
        // Scrolling and waiting make sure row 0 is bound before its view is read.
        waitUntil(() -> lines.findViewHolderForAdapterPosition(0) != null);
        View row = lines.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("[fr] 도와줘서 고마워요.", ((TextView) row.findViewById(R.id.meanLeft)).getText().toString());

        // Pausing and resuming the timeline makes it refresh, after which the learning block must
        // carry the shape_replay_selected background.
        timelineScreen.pause().resume();
        waitUntil(() -> ((TimeLineBlockView) timeline.findViewById(R.id.blockLearning)).getBackground().getConstantState()
                == timeline.getResources().getDrawable(R.drawable.shape_replay_selected).getConstantState());

        // Replay empties the list at once and brings the header back.
        conversation.findViewById(R.id.btn_replay).performClick();
        assertEquals(0, lines.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, conversation.findViewById(R.id.header).getVisibility());
    }
}
