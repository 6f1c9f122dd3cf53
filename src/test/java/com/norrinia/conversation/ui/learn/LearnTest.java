/*
 * Exercises the lesson screen for category 1 with French as the meaning language. The tests cover
 * the card pager, the settings menu, the record dialog, the translator hand-off and the finish
 * page. setUp loads the category, builds LearnActivity from createIntent and waits until the pager
 * has an adapter and at least one child page. The page helper finds a card by its title text
 * rather than by child index, because the pager's children include neighbouring pages in no fixed
 * order.
 */
package com.norrinia.conversation.ui.learn;

import static com.norrinia.conversation.support.AppTestRule.app;
import static com.norrinia.conversation.support.AppTestRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norrinia.conversation.data.datahelper.ConversationDataHelper;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.support.AppTestRule;
import com.norrinia.conversation.support.DeviceSoundPool;
import com.norrinia.conversation.ui.learn.viewhodel.FinishView;
import com.norrinia.conversation.ui.test.TestActivity;
import com.norrinia.conversation.ui._dialog.DialogRecordFragment;
import com.norrinia.conversation.ui._dialog.DownloadAppFragment;
import com.norrinia.conversation.utils.DisplayUtils;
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
import java.util.Arrays;

import app.prefs.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class LearnTest {
    @Rule
    public AppTestRule rule = new AppTestRule();

    private LearnActivity learn;
    private ViewPager pager;

    @Before
    public void setUp() {
        // Stored before the activity is built, so the meaning fields and the translator hand-off
        // use fr.
        new PrefsStore(app()).setLanguageMeanCode("fr");
        DisplayUtils.setTutorialDone(app(), true);
        Category category = ConversationDataHelper.getInstance(app()).getCategory("fr", 1).blockingFirst();
        learn = Robolectric.buildActivity(LearnActivity.class, LearnActivity.createIntent(app(), category, 1)).setup().get();
        pager = learn.findViewById(R.id.listConversation);
        waitUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
    }

    /**
     * Card titles of category 1 in pager order. Position 4, equal to LINES.length, stands for the
     * finish page after them, which gives the adapter count of 5 checked below.
     */
    private static final String[] LINES = {"안녕하세요.", "안녕하세요. 만나서 반갑습니다.", "이름이 뭐예요?", "제 이름은 민수예요."};

    /** The card of the given line, or the finish page after them (the pager keeps neighbours too). */
    private View page(int position) {
        // Scans only the pages currently attached. Position 4 matches the FinishView child; any
        // other position matches the child whose txtTitle equals that line. A page that is not
        // attached throws, so tests move the pager with setCurrentItem before reaching a distant
        // card.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            TextView title = child.findViewById(R.id.txtTitle);
            if (position == LINES.length ? child instanceof FinishView
                    : title != null && LINES[position].equals(title.getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** A tap, then the main looper runs (ButterKnife takes one tap at a time). */
    private static void tap(View view) {
        view.performClick();
        waitUntil(() -> true);
    }

    private String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Builds a recogniser result bundle whose RESULTS_RECOGNITION list holds the given strings in
     * order.
     */
    private static Bundle heard(String... texts) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(texts)));
        return results;
    }

    @Test
    public void cardsShowTheirLinesMeaningsAndTheHeart() {
        assertEquals(5, pager.getAdapter().getCount());
        tap(page(0).findViewById(R.id.img_volume));
        assertTrue(DeviceSoundPool.LOADED.get(DeviceSoundPool.LOADED.size() - 1).endsWith("cate_1/1.mp3"));
        assertEquals("안녕하세요.", text(page(0), R.id.txtTitle));
        assertEquals("annyeonghaseyo.", text(page(0), R.id.txtRomaji));
        waitUntil(() -> "[fr] 안녕하세요.".equals(text(page(0), R.id.txtMean)));
        pager.setCurrentItem(1);
        waitUntil(() -> "[fr] 안녕하세요. 만나서 반갑습니다.".equals(text(page(1), R.id.txtMean)));

        tap(page(1).findViewById(R.id.cbLove));
        waitUntil(() -> ConversationDataHelper.getInstance(app()).getFavoriteConversations("fr").blockingFirst().size() == 1);
        assertTrue(((CompoundButton) page(1).findViewById(R.id.cbLove)).isChecked());
        tap(page(1).findViewById(R.id.cbLove));
        waitUntil(() -> ConversationDataHelper.getInstance(app()).getFavoriteConversations("fr").blockingFirst().isEmpty());
    }

    @Test
    public void theSettingsHideTheMeaningAndPlayEachCard() {
        // The hide switch makes the meaning INVISIBLE and stores the setting. Switching it back
        // restores visibility, and the test also waits for the meaning text to be non-empty again.
        // btnClose leaves the menu INVISIBLE, not GONE.
        tap(learn.findViewById(R.id.btnSetting));
        assertEquals(View.VISIBLE, learn.findViewById(R.id.menu).getVisibility());
        tap(learn.findViewById(R.id.switch_hide_scription));
        waitUntil(() -> page(0).findViewById(R.id.txtMean).getVisibility() == View.INVISIBLE);
        assertTrue(DisplayUtils.isHideSubtitle(app()));
        tap(learn.findViewById(R.id.switch_hide_scription));
        waitUntil(() -> page(0).findViewById(R.id.txtMean).getVisibility() == View.VISIBLE);
        waitUntil(() -> !text(page(0), R.id.txtMean).isEmpty());

        tap(learn.findViewById(R.id.switch_auto_play));
        assertTrue(DisplayUtils.isAutoPlay(app()));
        tap(learn.findViewById(R.id.btnClose));
        assertEquals(View.INVISIBLE, learn.findViewById(R.id.menu).getVisibility());
    }

    @Test
    public void theRecordDialogComparesTheSpokenAnswer() {
        tap(page(0).findViewById(R.id.img_micro_record));
        DialogRecordFragment dialog = (DialogRecordFragment) ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.fr_speaker));
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        shadowOf(recognizer).triggerOnResults(heard("안녕하세요"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.viewCorrect).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.viewError).getVisibility());

        tap(dialog.findViewById(R.id.fr_speaker));
        shadowOf(recognizer).triggerOnResults(heard("안녕 하세요"));
        assertEquals(View.GONE, dialog.findViewById(R.id.viewCorrect).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.viewError).getVisibility());
        assertEquals("안녕 하세요", ((TextView) dialog.findViewById(R.id.textError)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.viewMiss).getVisibility());
        assertEquals("안녕하세요.", ((TextView) dialog.findViewById(R.id.textMiss)).getText().toString());
    }

    @Test
    public void theTranslatorOpensOrIsOffered() {
        // Without the translator package, the button shows the download offer. Once the package is
        // registered with the shadow package manager, the same tap starts an intent with the
        // translator's action, carrying the card line and the meaning code as extras.
        tap(page(0).findViewById(R.id.btn_translate));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadAppFragment);

        PackageInfo translator = new PackageInfo();
        translator.packageName = "com.norrinia.translator";
        shadowOf(app().getPackageManager()).installPackage(translator);
        tap(page(0).findViewById(R.id.btn_translate));
        Intent handOff = shadowOf(learn).getNextStartedActivity();
        assertEquals("com.norrinia.translator.TranslateDialog", handOff.getAction());
        assertEquals("안녕하세요.", handOff.getStringExtra("CUDU_WORD_TRANSLATE"));
        assertEquals("fr", handOff.getStringExtra("CUDU_TO_TRANSLATE"));
    }

    @Test
    public void theFinishPageMarksTheCategoryLearnedAndOpensTheTest() {
        // Position 4 is the finish page. Its next-lesson button starts TestActivity and finishes
        // this screen. The learned flag is written asynchronously and is polled, while the test
        // flag stays false.
        pager.setCurrentItem(4);
        waitUntil(() -> true);
        tap(page(4).findViewById(R.id.btn_next_lesson));
        Intent next = shadowOf(learn).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(learn.isFinishing());
        waitUntil(() -> ConversationDataHelper.getInstance(app()).getCategory("fr", 1).blockingFirst().getIsLearn());
        assertFalse(ConversationDataHelper.getInstance(app()).getCategory("fr", 1).blockingFirst().getIsTest());
    }
}
