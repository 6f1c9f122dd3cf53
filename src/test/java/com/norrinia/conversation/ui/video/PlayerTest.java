/*
 * Drives PlayVideoActivity for "vid01", whose lyrics are three pages in a ViewPager2. The tests
 * cover play and pause timing, the repeat modes, starting from a chosen line, clicks before setup
 * ends, drill mode, and saving a line into SentenceVideoActivity with speech checking. setUp runs
 * the clock until the pager has its three pages. The helpers move the clock with runFor, so the
 * video's time advances between steps.
 */
package com.norrinia.conversation.ui.video;

import static com.norrinia.conversation.support.AppTestRule.app;
import static com.norrinia.conversation.support.AppTestRule.runFor;
import static com.norrinia.conversation.support.AppTestRule.runUntil;
import static com.norrinia.conversation.support.AppTestRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.norrinia.conversation.support.AppTestRule;
import com.norrinia.conversationkorean.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Collections;

import app.prefs.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    @Rule
    public AppTestRule rule = new AppTestRule();

    private PlayVideoActivity player;
    private ViewPager2 pages;

    @Before
    public void setUp() {
        new PrefsStore(app()).setLanguageMeanCode("en");
        player = Robolectric.buildActivity(PlayVideoActivity.class, PlayVideoActivity.createIntent(app(), "vid01")).setup().get();
        pages = player.findViewById(R.id.list_lyrics);
        runUntil(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 3);
    }

    private View page(int position) {
        // ViewPager2 keeps its pages in a RecyclerView that is its first child, and pages are
        // reached through it.
        RecyclerView inner = (RecyclerView) pages.getChildAt(0);
        waitUntil(() -> inner.findViewHolderForAdapterPosition(position) != null);
        return inner.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A click through the pages' 300 ms click filter. */
    private static void tap(View view) {
        view.performClick();
        // runFor moves the clock 400 ms, so the click filter passes and playback time moves on.
        runFor(400);
    }

    @Test
    public void playTurnsTheLyricPagesInTimeAndTheRepeatModesHoldALine() {
        assertEquals("안녕하세요", ((TextView) page(0).findViewById(R.id.txt_lyric)).getText().toString());
        assertEquals("Hello", ((TextView) page(0).findViewById(R.id.txt_lyric_sub)).getText().toString());
        tap(player.findViewById(R.id.btn_play));
        assertTrue(player.findViewById(R.id.btn_pause).isShown());
        // After 2.5 s of play the first line is still shown.
        runFor(2500);
        assertEquals(0, pages.getCurrentItem());
        tap(player.findViewById(R.id.btn_pause));
        assertTrue(player.findViewById(R.id.btn_play).isShown());
        // paused, the video's time stands still and the first line stays
        runFor(3000);
        assertEquals(0, pages.getCurrentItem());
        tap(player.findViewById(R.id.btn_play));
        // Once play resumes, the pager turns to the second line.
        runUntil(() -> pages.getCurrentItem() == 1);

        // One tap on a page's repeat button shows the repeat-once icon and tints the button with
        // text_color.
        tap(page(1).findViewById(R.id.ic_replay));
        assertEquals(View.VISIBLE, page(1).findViewById(R.id.ic_replay_once).getVisibility());
        assertEquals(ContextCompat.getColor(app(), R.color.text_color),
                ((ImageView) page(1).findViewById(R.id.ic_replay)).getImageTintList().getDefaultColor());
        // Four seconds later the second line is still held, and only after that does the pager
        // move to the third.
        runFor(4000);
        assertEquals(1, pages.getCurrentItem());
        runUntil(() -> pages.getCurrentItem() == 2);

        // A tap on the third page's button now shows the infinity icon, and eight seconds later
        // that line is still shown.
        tap(page(2).findViewById(R.id.ic_replay));
        assertEquals(View.VISIBLE, page(2).findViewById(R.id.ic_replay_infinity).getVisibility());
        runFor(8000);
        assertEquals(2, pages.getCurrentItem());
    }

    @Test
    public void aLineChosenBeforePlayPlaysFromItsOwnStart() {
        // The jump skips smooth scrolling, and 100 ms let the page settle before play.
        pages.setCurrentItem(2, false);
        runFor(100);
        tap(player.findViewById(R.id.btn_play));
        // the last line lasts 3.5 s; played from its start, the video ends with it
        runFor(4500);
        assertEquals(2, pages.getCurrentItem());
        // When the video ends, the play button shows again.
        assertTrue(player.findViewById(R.id.btn_play).isShown());
    }

    @Test
    public void playAndSaveWaitForThePlayerAndItsLines() {
        // Only create() runs, so the player and its lines are not ready; the clicks must not start
        // playback, and play stays visible.
        PlayVideoActivity starting = Robolectric.buildActivity(PlayVideoActivity.class, PlayVideoActivity.createIntent(app(), "vid01")).create().get();
        starting.findViewById(R.id.btn_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        starting.findViewById(R.id.btn_favorite).performClick();
        assertEquals(View.VISIBLE, starting.findViewById(R.id.btn_play).getVisibility());
    }

    @Test
    public void drillModeHidesTheLinesAndHoldShowsThem() {
        tap(page(0).findViewById(R.id.btn_drill));
        View hold = page(0).findViewById(R.id.btn_hold_to_show);
        assertEquals(View.VISIBLE, hold.getVisibility());
        // Pressing the hold button makes view_hide visible, and releasing it hides view_hide
        // again.
        hold.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.view_hide).getVisibility());
        hold.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.GONE, page(0).findViewById(R.id.view_hide).getVisibility());
    }

    @Test
    public void aSavedLineShowsInMySentencesWithItsMeaning() {
        pages.setCurrentItem(1, false);
        runFor(100);
        View save = player.findViewById(R.id.btn_favorite);
        // The background's current drawable is compared before and after the tap, so the saved
        // state must change the image.
        Drawable.ConstantState unsaved = save.getBackground().getCurrent().getConstantState();
        tap(save);
        assertNotEquals(unsaved, save.getBackground().getCurrent().getConstantState());
        SentenceVideoActivity sentences = Robolectric.buildActivity(SentenceVideoActivity.class).setup().get();
        RecyclerView list = sentences.findViewById(R.id.list_sentence);
        runUntil(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The saved line is the second one, shown with its meaning.
        assertEquals("반가워요", ((TextView) row.findViewById(R.id.sentence)).getText().toString());
        assertEquals("Nice to meet you", ((TextView) row.findViewById(R.id.translation)).getText().toString());

        tap(row.findViewById(R.id.btn_mic));
        android.app.Dialog record = ShadowDialog.getLatestDialog();
        View speaker = record.findViewById(R.id.fr_speaker);
        View pulse = ((ViewGroup) speaker).getChildAt(0);
        // two failed tries listen again, the third gives up; a new tap starts with fresh tries
        speaker.performClick();
        for (int i = 0; i < 3; i++) {
            // Three no-match errors in a row make the pulse stop.
            shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        }
        assertEquals(View.INVISIBLE, pulse.getVisibility());
        // A new tap after the give-up starts with fresh tries, so one error keeps the pulse
        // showing.
        runFor(100);
        speaker.performClick();
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals(View.VISIBLE, pulse.getVisibility());
        Bundle heard = new Bundle();
        // The heard text differs from the line, so the error view shows, with the full line in
        // textMiss.
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList("반가워")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        assertEquals(View.VISIBLE, record.findViewById(R.id.viewError).getVisibility());
        assertEquals("반가워요", ((TextView) record.findViewById(R.id.textMiss)).getText().toString());

        record.dismiss();
        // The row's play button starts the player with the line's video id under "key_video_id".
        tap(row.findViewById(R.id.btn_play));
        assertEquals("vid01", shadowOf(sentences).getNextStartedActivity().getStringExtra("key_video_id"));
    }
}
