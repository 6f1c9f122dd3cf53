/*
 * Drives TestActivity through whole quiz runs and single answers to check scoring, sounds, the end
 * panel and the result sent back. open loads a category through ConversationDataHelper, builds the
 * activity for it and waits for the first question fragment. ask swaps a chosen question kind into
 * R.id.content_fragment. answer reads the shown fragment's "conversation" argument and picks a
 * right or wrong reply for each question kind. The fields test and screen are set only by open, so
 * every helper except the star lookups needs open to run first.
 */
package com.norrinia.conversation.ui.test;

import static com.norrinia.conversation.support.AppTestRule.app;
import static com.norrinia.conversation.support.AppTestRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norrinia.conversation.data.datahelper.ConversationDataHelper;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.support.AppTestRule;
import com.norrinia.conversation.support.DeviceSoundPool;
import com.norrinia.conversation.ui.test.fragment.TCompleteSentenceFragment;
import com.norrinia.conversation.ui.test.fragment.TListenSentenceFragment;
import com.norrinia.conversation.ui.test.fragment.TSaySentenceFragment;
import com.norrinia.conversation.ui.test.fragment.TTrueFalseFragment;
import com.norrinia.conversationkorean.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.prefs.PrefsStore;

import io.reactivex.Completable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    @Rule
    public AppTestRule rule = new AppTestRule();

    private TestActivity test;

    @Before
    public void setUp() {
        // The meaning language is "en" for every test unless one overrides it, so the category and
        // the meanings read in answer come from the same language.
        new PrefsStore(app()).setLanguageMeanCode("en");
    }

    private ActivityController<TestActivity> screen;

    private void open(int categoryId) {
        // blockingFirst waits for the first emission, so the intent is built from a fully loaded
        // Category.
        Category category = ConversationDataHelper.getInstance(app()).getCategory("en", categoryId).blockingFirst();
        screen = Robolectric.buildActivity(TestActivity.class, TestActivity.createIntent(app(), category, 1)).setup();
        test = screen.get();
        // The activity attaches its first question later, and until then question() returns null,
        // which answer and view would dereference.
        waitUntil(() -> question() != null);
    }

    /** Shows a question of the given kind over four lines, with the arguments showNextQuestion gives. */
    private void ask(Fragment kind, List<Conversation> lines) {
        Bundle args = new Bundle();
        // The first line goes under "conversation" and the rest under "conversation1" to
        // "conversation3", so i = 2 gives "conversation2". lines must hold at least four entries,
        // or get throws.
        for (int i = 0; i < 4; i++) {
            args.putParcelable(i == 0 ? "conversation" : "conversation" + i, lines.get(i));
        }
        args.putInt("unitIndex", 1);
        test.showFragment(test, R.id.content_fragment, kind, args);
        // It waits for both the swap and the new fragment's view, because view() and text() call
        // getView() on whatever fragment is shown.
        waitUntil(() -> question() == kind && kind.getView() != null);
    }

    private Fragment question() {
        return test.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
    }

    private View view(int id) {
        return question().getView().findViewById(id);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The extra 400 ms of main-looper time lets work that the click posts with a delay run before
     * the caller asserts.
     */
    private static void tap(View view) {
        view.performClick();
        waitUntil(() -> true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Answers the question shown, rightly or not. */
    private void answer(boolean right) {
        Fragment shown = question();
        Conversation asked = shown.getArguments().getParcelable("conversation");
        // A say-sentence question is always answered rightly, whatever right says: the recognizer
        // is fed the asked line's own content word. The fifth star must show shape_oval_one before
        // check is tapped.
        if (shown instanceof TSaySentenceFragment) {
            tap(view(R.id.fr_speaker));
            Bundle heard = new Bundle();
            heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList(asked.getContentWord())));
            shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
            assertEquals(app().getResources().getDrawable(R.drawable.shape_oval_one).getConstantState(),
                    ((ImageView) view(R.id.imgStar5)).getDrawable().getConstantState());
            tap(view(R.id.txt_btn_check));
        } else if (shown instanceof TListenSentenceFragment) {
            int[] buttons = {R.id.btn1, R.id.btn2, R.id.btn3};
            int[] texts = {R.id.text1, R.id.text2, R.id.text3};
            // It taps the first choice whose text equals the asked word when right is true, or
            // differs from it when right is false. If no choice fits, nothing is tapped.
            for (int i = 0; i < 3; i++) {
                if (text(shown.getView(), texts[i]).equals(asked.getContentWord()) == right) {
                    tap(view(buttons[i]));
                    break;
                }
            }
        } else if (shown instanceof TTrueFalseFragment) {
            // True is tapped when own equals right. For example, if the shown meaning is another
            // line's (own false) and right is false, own == right holds, so btnTrue is tapped,
            // which is a wrong answer.
            boolean own = text(shown.getView(), R.id.txtMean).equals(asked.getContentMean());
            tap(view(own == right ? R.id.btnTrue : R.id.btnFalse));
        } else {
            // Every other kind is handled as complete-sentence: a radio is picked by meaning, and
            // btn_check is tapped even when no radio matched.
            int[] radios = {R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio3};
            for (int radio : radios) {
                if (text(shown.getView(), radio).equals(asked.getContentMean()) == right) {
                    tap(view(radio));
                    break;
                }
            }
            tap(view(R.id.btn_check));
        }
    }

    /**
     * Each load of a resource gives a new Drawable object, so images are compared by their
     * constant state instead.
     */
    private static Object star(int drawable) {
        return app().getResources().getDrawable(drawable).getConstantState();
    }

    private static Object star(View view) {
        return ((ImageView) view).getDrawable().getConstantState();
    }

    /**
     * Both the won and the lost endings are detected through view_done_correct.
     */
    private boolean done() {
        return test.findViewById(R.id.view_done_correct).getVisibility() == View.VISIBLE;
    }

    @Test
    public void rightAnswersMoveOnAndTheEndShowsTheStarsAndMarksTheCategory() {
        open(1);
        int asked = 0;
        boolean missedOne = false;
        while (!done()) {
            Fragment shown = question();
            // Until the first miss, every question except say-sentence is answered wrongly, so
            // exactly one wrong answer is given: at the first question of another kind.
            boolean right = missedOne || shown instanceof TSaySentenceFragment;
            answer(right);
            asked++;
            if (!(shown instanceof TSaySentenceFragment)) {
                // DeviceSoundPool.LOADED records each load as "raw:" plus the resource id, and its
                // last entry must be the correct or incorrect sound.
                assertEquals("raw:" + (right ? R.raw.correct_sound : R.raw.incorrect_sound),
                        DeviceSoundPool.LOADED.get(DeviceSoundPool.LOADED.size() - 1));
            }
            if (!right) {
                missedOne = true;
                // After a single miss the lives counter reads "2".
                assertEquals("2", text(test.getWindow().getDecorView(), R.id.txt_count_test));
                assertTrue(text(test.getWindow().getDecorView(), R.id.txt_text_results).startsWith("Answer: "));
            }
            // Two seconds of looper time let the pause after an answer pass. The wait that follows
            // stops once the end panel or a different fragment shows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            waitUntil(() -> done() || question() != shown);
        }
        // Category 1 yields four questions in this run.
        assertEquals(4, asked);
        assertEquals(app().getString(R.string.label_well_done), text(test.getWindow().getDecorView(), R.id.txt_result_done));
        // one star for each life left
        assertEquals(star(R.drawable.ic_star), star(test.findViewById(R.id.star2)));
        // star2 stays on either way. star3 is off only when a life was lost.
        assertEquals(star(missedOne ? R.drawable.ic_star_off : R.drawable.ic_star), star(test.findViewById(R.id.star3)));
        // The category's test flag is written in the background, so the reload is polled until it
        // reads true.
        waitUntil(() -> ConversationDataHelper.getInstance(app()).getCategory("en", 1).blockingFirst().getIsTest());

        // The done button finishes the activity with RESULT_OK and puts the category id under
        // "category_id".
        tap(test.findViewById(R.id.btn_done_correct));
        assertTrue(test.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(test).getResultCode());
        assertEquals(1, shadowOf(test).getResultIntent().getIntExtra("category_id", 0));
    }

    @Test
    public void theChoicesGetTheirMeaningsTheSlowButtonPlaysAndADoubleTapCountsOnce() {
        // This overrides the "en" set in setUp, so the lines and the translated meanings here are
        // in "fr".
        new PrefsStore(app()).setLanguageMeanCode("fr");
        open(1);
        List<Conversation> untranslated = ConversationDataHelper.getInstance(app()).getConversationsByCategory("fr", 1).blockingFirst();
        // translated online, then read from the saved translations
        for (int visit = 0; visit < 2; visit++) {
            // The same question is shown twice with the same lines, and each time all four radios
            // must carry the "[fr] " prefix.
            ask(new TCompleteSentenceFragment(), untranslated);
            for (int radio : new int[]{R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio3}) {
                waitUntil(() -> text(question().getView(), radio).startsWith("[fr] "));
            }
        }

        ask(new TListenSentenceFragment(), untranslated);
        // The slow button loads the mp3 named after the first line's id from the cate_1 folder.
        tap(view(R.id.img_volume_slow));
        assertTrue(DeviceSoundPool.LOADED.get(DeviceSoundPool.LOADED.size() - 1).endsWith("cate_1/" + untranslated.get(0).getId() + ".mp3"));

        List<Conversation> lines = ConversationDataHelper.getInstance(app()).getConversationsByCategory("en", 1).blockingFirst();
        ask(new TTrueFalseFragment(), lines);
        boolean own = text(question().getView(), R.id.txtMean).equals(lines.get(0).getContentMean());
        // The two buttons are clicked one after the other with only an idle between them and no
        // clock time, then the lives counter is read 400 ms later.
        view(own ? R.id.btnTrue : R.id.btnFalse).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        view(own ? R.id.btnFalse : R.id.btnTrue).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("2", text(test.getWindow().getDecorView(), R.id.txt_count_test));
    }

    @Test
    public void leavingInThePauseAfterTheLastAnswerEndsTheTestQuietly() {
        // an error no one handles is what crashes the app on a device
        List<Throwable> unhandled = new ArrayList<>();
        // Errors RxJava could not deliver land in this list instead of being thrown; the list must
        // stay empty.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        open(2);
        for (int i = 0; i < 3; i++) {
            // The answers are fed straight to onAnswerChecked, without any fragment, so the timing
            // after the last one depends only on the activity.
            test.onAnswerChecked(true, true, "");
        }
        test.onAnswerChecked(false, false, "x");
        // Back and full teardown happen during the pause after the last answer. The three seconds
        // of idle then let any delayed work fire against the destroyed activity.
        test.onBackPressed();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(new ArrayList<Throwable>(), unhandled);
    }

    @Test
    public void threeWrongAnswersEndOnTheLostPanel() {
        // The disk writes go to RxJava's one-thread scheduler, so a task queued after them runs
        // once they are done.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.single());
        open(2);
        // The first wrong answer shows its text after "Answer: " and makes the check panel
        // visible.
        test.onAnswerChecked(false, false, "cheonmaneyo");
        assertEquals("Answer: cheonmaneyo", text(test.getWindow().getDecorView(), R.id.txt_text_results));
        assertEquals(View.VISIBLE, test.findViewById(R.id.view_check_correct).getVisibility());
        // A call with true as its first argument leaves the counter at "2", so only the two false,
        // false calls that follow take the remaining lives.
        test.onAnswerChecked(true, false, "x");
        assertEquals("2", text(test.getWindow().getDecorView(), R.id.txt_count_test));
        test.onAnswerChecked(false, false, "y");
        test.onAnswerChecked(false, false, "z");
        assertTrue(done());
        assertEquals(app().getString(R.string.label_you_lost), text(test.getWindow().getDecorView(), R.id.txt_result_done));
        // A lost test shows no stars, so star1 is off.
        assertEquals(star(R.drawable.ic_star_off), star(test.findViewById(R.id.star1)));
        // On the single-thread scheduler, this empty task finishes only after the writes already
        // queued, so the read below sees them.
        Completable.complete().subscribeOn(Schedulers.io()).blockingAwait();
        // Losing must leave the category's test flag false.
        assertTrue(!ConversationDataHelper.getInstance(app()).getCategory("en", 2).blockingFirst().getIsTest());
    }
}
