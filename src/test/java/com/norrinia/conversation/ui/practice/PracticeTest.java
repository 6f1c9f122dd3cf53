/*
 * Plays the practice screen for category 1 with English meanings. The learner picks a speaker in
 * listPersons and then a mode, and the screen plays the other speaker's lines while it listens to
 * or records the learner's lines. Speech input is faked by answering the latest
 * ShadowSpeechRecognizer. say keeps the last answered recogniser intent in lastListen, so each
 * answer is delivered only after the screen has started listening again. The timeline view turning
 * VISIBLE marks the end of a run, after which rows and category flags are checked.
 */
package com.norrinia.conversation.ui.practice;

import static com.norrinia.conversation.support.AppTestRule.app;
import static com.norrinia.conversation.support.AppTestRule.runFor;
import static com.norrinia.conversation.support.AppTestRule.runUntil;
import static com.norrinia.conversation.support.AppTestRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.speech.RecognizerIntent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversation.data.datahelper.ConversationDataHelper;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.support.AppTestRule;
import com.norrinia.conversation.support.DeviceSoundPool;
import com.norrinia.conversationkorean.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import app.prefs.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {
    @Rule
    public AppTestRule rule = new AppTestRule();

    /**
     * Kept so tests can pause and resume the running activity, which is how they leave and return
     * mid-run.
     */
    private ActivityController<PracticeActivity> screen;
    private PracticeActivity practice;
    /**
     * Recogniser intent that say answered most recently; it is null before the first answer.
     */
    private Intent lastListen;

    @Before
    public void setUp() {
        new PrefsStore(app()).setLanguageMeanCode("en");
        Category category = ConversationDataHelper.getInstance(app()).getCategory("en", 1).blockingFirst();
        screen = Robolectric.buildActivity(PracticeActivity.class, PracticeActivity.createIntent(app(), category, 1)).setup();
        practice = screen.get();
        RecyclerView persons = practice.findViewById(R.id.listPersons);
        waitUntil(() -> persons.findViewHolderForAdapterPosition(1) != null);
    }

    /**
     * Clicks the speaker row at the given adapter position and lets 400 ms run. It then clicks the
     * mode button with the given view id and lets another 100 ms run.
     */
    private void choose(int person, int mode) {
        RecyclerView persons = practice.findViewById(R.id.listPersons);
        persons.findViewHolderForAdapterPosition(person).itemView.findViewById(R.id.click).performClick();
        runFor(400);
        practice.findViewById(mode).performClick();
        runFor(100);
    }

    /** Waits for the recogniser to listen again, then answers with the given text. */
    private void say(String text) {
        // Polls for up to 15 s of wall-clock time, advancing 100 ms per round, until a recogniser
        // exists and its last intent differs from lastListen. The comparison is by identity, so
        // each answer needs a new listen call even if the new intent is equal to the old one.
        long end = System.currentTimeMillis() + 15000;
        while (ShadowSpeechRecognizer.getLatestSpeechRecognizer() == null
                || shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent() == lastListen) {
            assertTrue("not listening", System.currentTimeMillis() < end);
            runFor(100);
        }
        lastListen = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent();
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList(text)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
    }

    /**
     * Scrolls first, because a row that is off screen has no bound view holder to return.
     */
    private View row(int position) {
        RecyclerView lines = practice.findViewById(R.id.listConversations);
        lines.scrollToPosition(position);
        waitUntil(() -> lines.findViewHolderForAdapterPosition(position) != null);
        return lines.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pronunciationModeChecksTheLearnersLines() {
        // leaving and coming back before a speaker is chosen starts nothing
        screen.pause().resume();
        choose(0, R.id.btnPronunciation);
        say("안녕하세요");
        say("이름 뭐예요");
        runUntil(() -> practice.findViewById(R.id.view_time_line).getVisibility() == View.VISIBLE);
        RecyclerView lines = practice.findViewById(R.id.listConversations);
        assertEquals(4, lines.getAdapter().getItemCount());
        assertEquals(0xFF4CAF50, ((TextView) row(0).findViewById(R.id.messageRight)).getCurrentTextColor());
        assertEquals(View.GONE, row(0).findViewById(R.id.viewCheckResultVoice).getVisibility());
        View wrong = row(2);
        assertEquals(View.VISIBLE, wrong.findViewById(R.id.viewCheckResultVoice).getVisibility());
        assertEquals("이름 뭐예요", ((TextView) wrong.findViewById(R.id.textError)).getText().toString());
        Category done = ConversationDataHelper.getInstance(app()).getCategory("en", 1).blockingFirst();
        assertTrue(done.getIsPractive() && done.getIsLearn() && done.getIsRead());

        practice.findViewById(R.id.btn_replay).performClick();
        runFor(100);
        assertEquals(View.VISIBLE, practice.findViewById(R.id.overlap_layout).getVisibility());
    }

    @Test
    public void twoEmptyResultsHandTheLineToTheSystemRecogniser() {
        // Two empty answers for the same line make the screen start the system recogniser for a
        // result. That result is also empty and is delivered while the activity is paused. After
        // resume, row 0 shows the expected line as missed, and the run continues to the learner's
        // next line.
        choose(0, R.id.btnPronunciation);
        say("");
        say("");
        runUntil(() -> shadowOf(practice).peekNextStartedActivityForResult() != null);
        Intent recognizer = shadowOf(practice).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.getAction());
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Collections.singletonList("")));
        screen.pause();
        shadowOf(practice).receiveResult(recognizer, Activity.RESULT_OK, heard);
        screen.resume();
        View missed = row(0);
        assertEquals(View.VISIBLE, missed.findViewById(R.id.viewMiss).getVisibility());
        assertEquals("안녕하세요.", ((TextView) missed.findViewById(R.id.textMiss)).getText().toString());
        say("이름이 뭐예요");
        runUntil(() -> practice.findViewById(R.id.view_time_line).getVisibility() == View.VISIBLE);
    }

    @Test
    public void recordModeRecordsTheLearnersLinesThenReviewsThem() {
        // The pause lands after the start sound of the first line is loaded, checked in 20 ms
        // looper steps, so the interruption falls inside that line. For each of the two learner
        // lines the test waits for an enabled speech button, checks the recording directory exists
        // and taps the button. Afterwards the next-lesson button reads the listen label; tapping
        // it hides the timeline, which shows again once the four rows are played back.
        choose(0, R.id.btnRecord);
        // leaving while the start sound of the first line plays, then coming back
        while (!DeviceSoundPool.LOADED.contains("raw:" + R.raw.voice_start)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        screen.pause().resume();
        for (int line = 0; line < 2; line++) {
            runUntil(() -> practice.findViewById(R.id.speechButton).getVisibility() == View.VISIBLE
                    && practice.findViewById(R.id.speechButton).isEnabled());
            assertTrue(new File(Environment.getExternalStorageDirectory(), ".cudu.conversationkorean/recording").isDirectory());
            practice.findViewById(R.id.speechButton).performClick();
            runFor(300);
        }
        runUntil(() -> practice.findViewById(R.id.view_time_line).getVisibility() == View.VISIBLE);
        assertEquals(app().getString(R.string.btn_listen), ((TextView) practice.findViewById(R.id.btn_next_lesson)).getText().toString());
        assertTrue(ConversationDataHelper.getInstance(app()).getCategory("en", 1).blockingFirst().getIsPractive());

        practice.findViewById(R.id.btn_next_lesson).performClick();
        runFor(100);
        assertEquals(View.INVISIBLE, practice.findViewById(R.id.view_time_line).getVisibility());
        runUntil(() -> practice.findViewById(R.id.view_time_line).getVisibility() == View.VISIBLE);
        assertEquals(4, ((RecyclerView) practice.findViewById(R.id.listConversations)).getAdapter().getItemCount());
    }
}
