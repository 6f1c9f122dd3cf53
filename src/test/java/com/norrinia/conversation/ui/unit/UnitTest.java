/*
 * Walks the home screen's units and categories, the download of a category's audio, the timeline
 * and its three step blocks, and the switch of meaning language. unit waits through two levels of
 * RecyclerView: a unit row on home and the category list inside it. Activities are built from the
 * intents recorded by the previous screen, so each hop runs as it would on a device.
 */
package com.norrinia.conversation.ui.unit;

import static com.norrinia.conversation.support.AppTestRule.app;
import static com.norrinia.conversation.support.AppTestRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversation.data.datahelper.ConversationDataHelper;
import com.norrinia.conversation.support.AppTestRule;
import com.norrinia.conversation.ui.favorite.FavoriteActivity;
import com.norrinia.conversation.ui.home.HomeActivity;
import com.norrinia.conversation.ui.language.ChooseLanguageActivity;
import com.norrinia.conversation.ui.learn.LearnActivity;
import com.norrinia.conversation.ui.practice.PracticeActivity;
import com.norrinia.conversation.ui.test.TestActivity;
import com.norrinia.conversation.ui.timeline.TimeLineActivity;
import com.norrinia.conversation.utils.AudioFileUtils;
import com.norrinia.conversation.utils.DisplayUtils;
import com.norrinia.conversationkorean.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.prefs.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class UnitTest {
    @Rule
    public AppTestRule rule = new AppTestRule();

    @Before
    public void setUp() {
        new PrefsStore(app()).setLanguageMeanCode("en");
        // Marking the home tutorial done keeps its overlay from showing.
        DisplayUtils.setHomeTutorialDone(app(), true);
    }

    /** The category list of one unit row on home, once loaded. */
    static RecyclerView unit(HomeActivity home, int position) {
        RecyclerView units = home.findViewById(R.id.listUnits);
        // Inner rows can be waited on only after the outer row is bound and its category list has
        // an adapter.
        waitUntil(() -> units.findViewHolderForAdapterPosition(position) != null
                && ((RecyclerView) units.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.listCategories)).getAdapter() != null);
        RecyclerView categories = units.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.listCategories);
        waitUntil(() -> categories.findViewHolderForAdapterPosition(0) != null);
        return categories;
    }

    static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aCategoryDownloadsItsAudioThenOpensItsTimeline() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView units = home.findViewById(R.id.listUnits);
        // Home lists four units, and the unit at position 2 holds two categories.
        assertEquals(4, units.getAdapter().getItemCount());
        RecyclerView unit3 = unit(home, 2);
        assertEquals(2, unit3.getAdapter().getItemCount());
        assertEquals("쇼핑", text(unit3.findViewHolderForAdapterPosition(0).itemView, R.id.txtTitle));
        assertEquals("Shopping", text(unit3.findViewHolderForAdapterPosition(0).itemView, R.id.txtHint));

        RecyclerView unit1 = unit(home, 0);
        // Clicking the first category of the first unit opens a download dialog, which closes on
        // its own once the audio is saved.
        unit1.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download.isShowing());
        waitUntil(() -> !download.isShowing());
        assertEquals("4 / 4", ((TextView) download.findViewById(R.id.progress)).getText().toString());
        assertTrue(new File(AudioFileUtils.getAudioFolderPath(app()) + "cate_1/2.mp3").isFile());

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TimeLineActivity.class.getName(), next.getComponent().getClassName());
        TimeLineActivity timeline = Robolectric.buildActivity(TimeLineActivity.class, next).setup().get();
        waitUntil(() -> "인사".equals(text(timeline.findViewById(R.id.txtTitle).getRootView(), R.id.txtTitle)));
        assertEquals("Greetings", text(timeline.getWindow().getDecorView(), R.id.txtMean));
        // On a freshly opened category, the conversation block carries the shape_replay_selected
        // background.
        assertEquals(timeline.getResources().getDrawable(R.drawable.shape_replay_selected).getConstantState(),
                timeline.findViewById(R.id.blockConversation).getBackground().getConstantState());

        timeline.findViewById(R.id.btn_help).performClick();
        assertEquals(app().getString(R.string.help_title), shadowOf(ShadowDialog.getLatestDialog()).getTitle());
    }

    @Test
    public void theTimelineBlocksOpenTheirStepsAndATestResultMarksItsStep() {
        ActivityController<TimeLineActivity> screen = Robolectric.buildActivity(TimeLineActivity.class,
                TimeLineActivity.createIntent(app(), 4, 2)).setup();
        TimeLineActivity timeline = screen.get();
        waitUntil(() -> "길 묻기".equals(text(timeline.getWindow().getDecorView(), R.id.txtTitle)));
        // start returns each block's third child, which opens that block's step.
        start(timeline, R.id.blockLearning).performClick();
        assertEquals(LearnActivity.class.getName(), shadowOf(timeline).getNextStartedActivity().getComponent().getClassName());
        start(timeline, R.id.blockPractice).performClick();
        assertEquals(PracticeActivity.class.getName(), shadowOf(timeline).getNextStartedActivity().getComponent().getClassName());
        start(timeline, R.id.blockTesting).performClick();
        // The testing block starts TestActivity for a result with request code 101, and the
        // "index" extra equals the 2 passed to createIntent.
        ShadowActivity.IntentForResult test = shadowOf(timeline).getNextStartedActivityForResult();
        assertEquals(TestActivity.class.getName(), test.intent.getComponent().getClassName());
        assertEquals(101, test.requestCode);
        assertEquals(2, test.intent.getIntExtra("index", 0));

        // The tested flag is written first. The pause, result and resume then mimic coming back
        // from TestActivity, after which the block's first child shows ic_check_one.
        ConversationDataHelper.getInstance(app()).setTested(4).blockingFirst();
        screen.pause();
        shadowOf(timeline).receiveResult(test.intent, Activity.RESULT_OK, new Intent().putExtra("category_id", 4));
        screen.resume();
        waitUntil(() -> ((ImageView) ((ViewGroup) timeline.findViewById(R.id.blockTesting)).getChildAt(0)).getDrawable() != null
                && shadowOf(((ImageView) ((ViewGroup) timeline.findViewById(R.id.blockTesting)).getChildAt(0)).getDrawable())
                .getCreatedFromResId() == R.drawable.ic_check_one);
    }

    @Test
    public void aLanguagePickedFromHomesMenuLeavesOneHomeShowingItsMeanings() {
        // A favourite is saved first so the test can check that its meaning follows the newly
        // picked language.
        ConversationDataHelper.getInstance(app()).setFavorite(6).blockingFirst();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.menu_language).performClick();
        ChooseLanguageActivity chooser = Robolectric.buildActivity(ChooseLanguageActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView languages = chooser.findViewById(R.id.listLanguages);
        // The list offers five languages.
        waitUntil(() -> languages.getAdapter().getItemCount() == 5);
        // An explicit measure and layout inside a 1000 by 2000 frame make the row at position 2
        // exist, so it can be clicked.
        languages.measure(0, 0);
        languages.layout(0, 0, 1000, 2000);
        languages.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = shadowOf(chooser).getNextStartedActivity();
        // the new home clears the task, the old home with it
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(chooser.isFinishing());

        HomeActivity japanese = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertEquals("挨拶", text(unit(japanese, 0).findViewHolderForAdapterPosition(0).itemView, R.id.txtHint));
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        RecyclerView saved = favorites.findViewById(R.id.rvFavorite);
        waitUntil(() -> saved.findViewHolderForAdapterPosition(0) != null);
        // The saved line's meaning now comes in the new language.
        assertEquals("どういたしまして。", text(saved.findViewHolderForAdapterPosition(0).itemView, R.id.tv_mean));
    }

    private static View start(TimeLineActivity timeline, int block) {
        return ((ViewGroup) timeline.findViewById(block)).getChildAt(2);
    }
}
