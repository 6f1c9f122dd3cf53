/*
 * Robolectric tests drive the video browser screens against the rule's test server and check what
 * their lists show and which API paths are requested. Each test builds an activity, waits until a
 * RecyclerView's adapter reaches an expected count, then reads bound rows through texts or clicks
 * through tap. Only open sets the browser field, so every test that reads it calls open first. The
 * server's hit counts, keyed by request path, show how the paging lists ask for more. In each case
 * here, the last path segment equals the number of items already in the list.
 */
package com.norrinia.conversation.ui.video;

import static com.norrinia.conversation.support.AppTestRule.app;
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
import com.norrinia.conversation.ui.home.HomeActivity;
import com.norrinia.conversation.utils.DisplayUtils;
import com.norrinia.conversationkorean.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.prefs.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class VideoBrowserTest {
    @Rule
    public AppTestRule rule = new AppTestRule();

    private FindVideoActivity browser;

    @Before
    public void setUp() {
        // Every request path asserted below carries the "en" segment set here.
        new PrefsStore(app()).setLanguageMeanCode("en");
    }

    private void open() {
        browser = Robolectric.buildActivity(FindVideoActivity.class).setup().get();
        RecyclerView chips = browser.findViewById(R.id.list_categories);
        // Six chips means the five categories shown first plus the trailing "See more" chip, as
        // the first test asserts.
        runUntil(() -> chips.getAdapter() != null && chips.getAdapter().getItemCount() == 6);
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // The lambda may only capture an effectively final local, so i is copied. Each row's
            // view holder must be bound before its text can be read.
            int position = i;
            waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** A click through the lists' 300 ms click filter. */
    private static void tap(View view) {
        view.performClick();
        // 400 ms clears the 300 ms filter with room to spare, so a following tap is not dropped as
        // a repeat.
        long end = System.currentTimeMillis() + 400;
        runUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void homeOpensTheBrowserWhoseChipsLoadTheirCollections() {
        DisplayUtils.setHomeTutorialDone(app(), true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView homeVideos = home.findViewById(R.id.videoHomes);
        runUntil(() -> homeVideos.getAdapter() != null && homeVideos.getAdapter().getItemCount() == 10);
        home.findViewById(R.id.seeMore).performClick();
        // Robolectric only records the started intent and does not launch it, so only the target
        // class is checked here, and open builds a separate browser.
        assertEquals(FindVideoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        open();
        RecyclerView chips = browser.findViewById(R.id.list_categories);
        assertEquals(List.of("Music", "Drama", "Travel", "Food", "Daily life", "See more"), texts(chips, R.id.name));
        RecyclerView collections = browser.findViewById(R.id.list_collections);
        // Before any tap, the collections are those of the first chip, Music, and there are two of
        // them.
        runUntil(() -> collections.getAdapter() != null && collections.getAdapter().getItemCount() == 2);
        assertEquals(List.of("Love songs", "Dance hits"), texts(collections, R.id.title));

        // Position 1 is Drama. Its single collection replaces Music's two, and the related list
        // already holds three items, since it is checked without a wait.
        tap(chips.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.name));
        runUntil(() -> collections.getAdapter().getItemCount() == 1);
        assertEquals(List.of("Family dramas"), texts(collections, R.id.title));
        RecyclerView related = browser.findViewById(R.id.list_related);
        assertEquals(3, related.getAdapter().getItemCount());

        // Position 5 is "See more", which opens a dialog instead of filtering. The dialog lists
        // all seven categories, two more than the chips show.
        tap(chips.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.name));
        Dialog all = ShadowDialog.getLatestDialog();
        RecyclerView everyCategory = all.findViewById(R.id.list_categories);
        runUntil(() -> everyCategory.getAdapter() != null);
        assertEquals(List.of("Music", "Drama", "Travel", "Food", "Daily life", "News", "Kids"), texts(everyCategory, R.id.name));
    }

    @Test
    public void theRecommendedListPagesInMoreAndStopsOnAShortPage() {
        open();
        RecyclerView recommended = browser.findViewById(R.id.list_recommend);
        // 13 is a first page of 10 plus a second page of 3. Because 3 is short of 10, no request
        // for offset 13 follows, and the offset-10 path is hit exactly once.
        runUntil(() -> recommended.getAdapter() != null && recommended.getAdapter().getItemCount() == 13);
        assertEquals(1, rule.server.hits.get("/api/v1/app/getVideos/post-ko/en/10").get());
        assertEquals(null, rule.server.hits.get("/api/v1/app/getVideos/post-ko/en/13"));
    }

    @Test
    public void viewMoreOpensTheCollectionsThatPageOnTheirOwn() {
        open();
        RecyclerView collections = browser.findViewById(R.id.list_collections);
        runUntil(() -> collections.getAdapter() != null && collections.getAdapter().getItemCount() == 2);
        waitUntil(() -> collections.findViewHolderForAdapterPosition(0) != null);
        collections.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_view_more).performClick();
        waitUntil(() -> true);
        Intent byCollection = shadowOf(browser).getNextStartedActivity();
        // The intent recorded by the click is used to build the collection screen, whose title and
        // four videos come from what that intent carries.
        CollectionVideoActivity collection = Robolectric.buildActivity(CollectionVideoActivity.class, byCollection).setup().get();
        assertEquals("Love songs", ((TextView) collection.findViewById(R.id.title)).getText().toString());
        RecyclerView videos = collection.findViewById(R.id.list_videos);
        assertEquals(4, videos.getAdapter().getItemCount());
        // Scrolling to the last of the four rows makes the screen request col1's next page at
        // offset 4.
        videos.scrollToPosition(3);
        runUntil(() -> rule.server.hits.containsKey("/api/v1/app/getVideoByCollection/col1/en/4"));

        // The related section has its own View more button, which leads to the category collection
        // screen titled "Other".
        browser.findViewById(R.id.view_related).findViewById(R.id.btn_view_more).performClick();
        waitUntil(() -> true);
        Intent byCategory = shadowOf(browser).getNextStartedActivity();
        CollectionVideoOtherActivity other = Robolectric.buildActivity(CollectionVideoOtherActivity.class, byCategory).setup().get();
        assertEquals("Other", ((TextView) other.findViewById(R.id.title)).getText().toString());
        ((RecyclerView) other.findViewById(R.id.list_videos)).scrollToPosition(6);
        // Position 6 is the seventh row, so the page request at offset 7 follows. The list then
        // holds at least those seven rows, more if the next page has already arrived.
        runUntil(() -> rule.server.hits.containsKey("/api/v1/app/getVideoByCategoryCollectionOther/c1/post-ko/en/7"));
        assertTrue(((RecyclerView) other.findViewById(R.id.list_videos)).getAdapter().getItemCount() >= 7);
    }
}
