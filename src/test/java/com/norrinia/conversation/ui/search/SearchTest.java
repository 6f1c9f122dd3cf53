/*
 * Tests the phrasebook search screen with English meanings, after the rule installs a phrasebook
 * of six entries. open builds a fresh SearchActivity and waits until its list holds all six rows;
 * row and text read bound rows by position. Filtering and row expansion are delayed on another
 * thread, so tests wait wall-clock time with pause before polling the list.
 */
package com.norrinia.conversation.ui.search;

import static com.norrinia.conversation.support.AppTestRule.app;
import static com.norrinia.conversation.support.AppTestRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversation.support.AppTestRule;
import com.norrinia.conversation.ui.home.HomeActivity;
import com.norrinia.conversation.utils.DisplayUtils;
import com.norrinia.conversationkorean.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import app.prefs.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public AppTestRule rule = new AppTestRule();

    private SearchActivity search;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        new PrefsStore(app()).setLanguageMeanCode("en");
        // Installed before any activity is built; open relies on its six entries.
        rule.installPhrasebook();
    }

    private void open() {
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        list = search.findViewById(R.id.listSentences);
        // Six is the unfiltered count. It marks loading as done and is the baseline the swap test
        // returns to.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
    }

    private View row(int position) {
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits out a delay the screen runs on another thread. */
    private static void pause(long millis) {
        // The deadline is fixed at the call, so the wait lasts at least millis of real time while
        // waitUntil keeps polling.
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void homeOpensThePhrasebookListedKoreanToMeaning() {
        DisplayUtils.setHomeTutorialDone(app(), true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.view_search_phrasebook).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        open();
        assertEquals("안녕하세요", text(row(0), R.id.tv_item_text));
        assertEquals("Hello", text(row(0), R.id.tv_item_mean));
    }

    @Test
    public void typingFiltersAfterThePauseAndTheSwapReloadsTheOtherWay() {
        open();
        ((EditText) search.findViewById(R.id.edtSearch)).setText("주세요");
        pause(700);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("물 주세요", text(row(0), R.id.tv_item_text));

        ((EditText) search.findViewById(R.id.edtSearch)).setText("");
        search.findViewById(R.id.cb_language).performClick();
        pause(700);
        waitUntil(() -> list.getAdapter().getItemCount() == 6 && "Hello".equals(text(row(0), R.id.tv_item_text)));
        assertEquals("안녕하세요", text(row(0), R.id.tv_item_mean));
    }

    @Test
    public void aRowExpandsSpeaksAndIsPinned() {
        open();
        row(0).performClick();
        pause(300);
        waitUntil(() -> row(0).findViewById(R.id.layout_mean_phrasebook_phrase).getVisibility() == View.VISIBLE);
        row(1).performClick();
        pause(300);
        waitUntil(() -> row(1).findViewById(R.id.layout_mean_phrasebook_phrase).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(0).findViewById(R.id.layout_mean_phrasebook_phrase).getVisibility());

        row(1).findViewById(R.id.img_item_icon_right).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("감사합니다", shadowOf(tts).getLastSpokenText());

        row(1).findViewById(R.id.img_item_icon_left).performClick();
        waitUntil(() -> shadowOf(((android.widget.ImageView) row(1).findViewById(R.id.img_item_icon_left)).getDrawable())
                .getCreatedFromResId() == R.drawable.ic_pin_disable);
        open();
        assertEquals(R.drawable.ic_pin_disable, shadowOf(((android.widget.ImageView) row(1).findViewById(R.id.img_item_icon_left))
                .getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_pin_enable, shadowOf(((android.widget.ImageView) row(0).findViewById(R.id.img_item_icon_left))
                .getDrawable()).getCreatedFromResId());
    }
}
