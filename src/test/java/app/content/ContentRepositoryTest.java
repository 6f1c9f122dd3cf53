/*
 * Exercises ContentRepository through its callback methods against the shipped data, the Room
 * stores and the loopback server that AppTestRule starts. Each test builds a repository bound to a
 * throwaway Screen activity, with English as the meaning language. Results.await turns each
 * callback call into a plain value and fails the test on onFailure or on a null answer. Calls that
 * take no listener, such as markPlayed or storeVideo, are followed by waitUntil polling, because
 * their writes land on another thread. Stopping rule.server partway through a test separates
 * answers served from local stores from those that need the network.
 */
package app.content;

import static com.norrinia.conversation.support.AppTestRule.app;
import static com.norrinia.conversation.support.AppTestRule.waitUntil;
import static com.norrinia.conversation.support.Results.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.data.model.PhrasebookPhrase;
import com.norrinia.conversation.data.model.video.VideoCategory;
import com.norrinia.conversation.data.model.video.VideoModel;
import com.norrinia.conversation.data.room.AppExecutors;
import com.norrinia.conversation.support.AppTestRule;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ContentRepositoryTest {
    @Rule
    public AppTestRule rule = new AppTestRule();

    /**
     * Rebuilt in setUp for each test; the phrasebook test replaces it with one made from the
     * application context.
     */
    private ContentRepository repository;

    /** A screen whose lifecycle the repository binds to. */
    public static class Screen extends RxAppCompatActivity {
    }

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so the repository binds to
        // a live lifecycle.
        RxAppCompatActivity screen = Robolectric.buildActivity(Screen.class).setup().get();
        repository = new ContentRepository(screen).attachActivity(screen);
        // Every test starts from English meanings; a test that needs another language switches it
        // on the same preferences afterwards.
        repository.getPreferences().setLanguageMeanCode("en");
    }

    @Test
    public void categoriesAndLinesComeFromTheShippedDataInTheMeaningLanguage() {
        // Level 2 holds two categories, and the first one's id is then used to read its four
        // lines, so both the level link and the category link in the shipped data are checked.
        List<Category> level2 = await(cb -> repository.fetchCategories(2, cb));
        assertEquals(2, level2.size());
        assertEquals("식당에서", level2.get(0).getWord());
        assertEquals("At the restaurant", level2.get(0).getMean());
        List<Conversation> lines = await(cb -> repository.fetchConversationsByCategory(level2.get(0).getId(), cb));
        assertEquals(4, lines.size());
        assertEquals("메뉴 좀 주세요.", lines.get(0).getContentWord());
        assertEquals("The menu, please.", lines.get(0).getContentMean());
        assertEquals("A", lines.get(0).getPerson());
        assertEquals(2, lines.get(0).getLevel());

        // French has no shipped meanings, so meanings come back as empty strings rather than
        // nulls, which await would count as a failure.
        repository.getPreferences().setLanguageMeanCode("fr");
        assertEquals("", await((ResultListener<List<Conversation>> cb) -> repository.fetchConversationsByCategory(3, cb)).get(0).getContentMean());
        assertEquals("", await((ResultListener<Category> cb) -> repository.fetchCategory(3, cb)).getMean());
        // An unknown id still answers with a Category whose id is 0, not with a failure or a null.
        assertEquals(0, await((ResultListener<Category> cb) -> repository.fetchCategory(99, cb)).getId());
    }

    @Test
    public void aMissingMeaningIsTranslatedOnlineThenAnsweredFromTheCache() {
        repository.getPreferences().setLanguageMeanCode("fr");
        // Both methods reach the loopback server here, which answers with the text prefixed by the
        // language code.
        assertEquals("[fr] 안녕하세요.", await((ResultListener<String> cb) -> repository.translateText("1", "안녕하세요.", 0, cb)));
        assertEquals("[fr] 인사", await((ResultListener<String> cb) -> repository.translateWithCache("1", "인사", 0, cb)));
        // the answer is stored on the disk thread under the language of that moment
        assertEquals(Boolean.TRUE, await((ResultListener<Boolean> cb) -> AppExecutors.getInstance().getDiskIOExecutor().execute(() -> cb.onSuccess(true))));
        // A German request does not match the French entries and is translated online.
        repository.getPreferences().setLanguageMeanCode("de");
        assertEquals("[de] 안녕하세요.", await((ResultListener<String> cb) -> repository.translateText("1", "안녕하세요.", 0, cb)));
        // With the server down, the German and French answers below can only come from stored
        // results, so entries are kept per language for both methods.
        rule.server.stop();
        assertEquals("[de] 안녕하세요.", await((ResultListener<String> cb) -> repository.translateText("1", "안녕하세요.", 0, cb)));
        repository.getPreferences().setLanguageMeanCode("fr");
        assertEquals("[fr] 안녕하세요.", await((ResultListener<String> cb) -> repository.translateText("1", "안녕하세요.", 0, cb)));
        assertEquals("[fr] 인사", await((ResultListener<String> cb) -> repository.translateWithCache("1", "인사", 0, cb)));
    }

    @Test
    public void aLineIsFavouritedListedAndRemoved() {
        // Index 2 is the third of category 1's four lines.
        Conversation line = await((ResultListener<List<Conversation>> cb) -> repository.fetchConversationsByCategory(1, cb)).get(2);
        assertTrue(await((ResultListener<Boolean> cb) -> repository.addFavorite(line, cb)));
        List<Conversation> favorites = await(cb -> repository.fetchFavoriteConversations(cb));
        assertEquals(1, favorites.size());
        assertEquals(line.getId(), favorites.get(0).getId());
        assertTrue(favorites.get(0).isFavorite());
        assertTrue(await((ResultListener<Boolean> cb) -> repository.removeFavorite(line, cb)));
        assertTrue(await((ResultListener<List<Conversation>> cb) -> repository.fetchFavoriteConversations(cb)).isEmpty());
        // Removing the favourite does not delete the line itself, because category 1 still has
        // four lines afterwards.
        assertEquals(4, await((ResultListener<List<Conversation>> cb) -> repository.fetchConversationsByCategory(1, cb)).size());
    }

    @Test
    public void theProgressFlagsOfACategoryAreSet() {
        // Neither call takes a listener, so their writes are visible only once the poll sees
        // isLearn set; isRead is read after that.
        repository.markPlayed(5);
        repository.markLearned(5);
        waitUntil(() -> await((ResultListener<Category> cb) -> repository.fetchCategory(5, cb)).getIsLearn());
        Category category = await(cb -> repository.fetchCategory(5, cb));
        assertTrue(category.getIsRead());
        // The test flag stays false and neighbouring category 6 stays unread, so the marks reach
        // only category 5's played and learned flags.
        assertFalse(category.getIsTest());
        assertFalse(await((ResultListener<Category> cb) -> repository.fetchCategory(6, cb)).getIsRead());
    }

    @Test
    public void theTokenIsStoredAndAnExpiredOneIsRefreshedOnce() {
        // saveToken gives no callback, so the test polls the preferences until a token appears.
        repository.saveToken("conversation-app", "conversation-secret");
        waitUntil(() -> repository.getPreferences().getToken() != null);
        String first = repository.getPreferences().getToken();
        // Overwriting the stored token means the next video call has to get a new one before it
        // can succeed.
        repository.getPreferences().setToken("expired");
        List<VideoCategory> categories = await(cb -> repository.fetchVideoCategories(cb));
        assertEquals(7, categories.size());
        assertFalse(first.equals(repository.getPreferences().getToken()));
        // The endpoint's hit counter includes the first, stale-token call, so 2 hits minus 1
        // leaves exactly one retry.
        assertEquals(1, rule.server.hits.get("/api/v1/app/getCategoryVideo").get() - 1);
    }

    @Test
    public void videosAreFetchedByCategoryCollectionPageAndId() {
        VideoCategory music = await(cb -> repository.fetchVideoCollections("c1", cb));
        assertEquals(2, music.getCollections().size());
        // A call with 0 answers 10 videos and a call with 10 answers 3.
        List<VideoModel> firstPage = await(cb -> repository.fetchVideos(0, cb));
        assertEquals(10, firstPage.size());
        assertEquals(3, await((ResultListener<List<VideoModel>> cb) -> repository.fetchVideos(10, cb)).size());
        assertEquals(4, await((ResultListener<List<VideoModel>> cb) -> repository.fetchVideosByCollectionPage("col1", 0, cb)).size());
        assertEquals(7, await((ResultListener<List<VideoModel>> cb) -> repository.fetchVideosByCollection("c1", 0, cb)).size());
        VideoModel video = await(cb -> repository.fetchVideo("vid02", cb));
        assertEquals(3, video.getLyrics().size());
        assertEquals("반가워요", video.getLyrics().get(0).getSubTitle());
        assertEquals("c1", video.getCategoryId());

        // a stored video, and one fetched once, read back from Room with their fields in place
        repository.storeVideo(video.toVideoModelEntity());
        assertEquals("vid01", await((ResultListener<VideoModel> cb) -> repository.fetchVideo("vid01", cb)).getId());
        rule.server.stop();
        assertEquals("col1", await((ResultListener<VideoModel> cb) -> repository.fetchVideo("vid01", cb)).getCollectionId());
        // The store is asynchronous, so the test polls until vid02 reads back with its category
        // before checking the other fields.
        waitUntil(() -> "c1".equals(await((ResultListener<VideoModel> cb) -> repository.fetchVideo("vid02", cb)).getCategoryId()));
        VideoModel stored = await(cb -> repository.fetchVideo("vid02", cb));
        assertEquals("col2", stored.getCollectionId());
        assertEquals("2", stored.getLevel());
        assertEquals("반가워요", stored.getSentence());
        assertEquals("반가워요", stored.getLyrics().get(0).getSubTitle());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void eachFailedVideoRequestIsReportedOnce() {
        // With the server stopped, every one of the six video calls below must fail.
        rule.server.stop();
        AtomicInteger failures = new AtomicInteger();
        // A raw listener lets one counter serve calls with different result types, which is why
        // unchecked warnings are suppressed.
        ResultListener counting = new ResultListener() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure() {
                failures.incrementAndGet();
            }
        };
        repository.fetchVideoCategories(counting);
        repository.fetchVideoCollections("c1", counting);
        repository.fetchVideos(0, counting);
        repository.fetchVideosByCollection("c1", 0, counting);
        repository.fetchVideosByCollectionPage("col1", 0, counting);
        repository.fetchVideo("vid03", counting);
        waitUntil(() -> failures.get() >= 6);
        // The extra 300 ms on both clocks gives any duplicate report time to arrive before the
        // count is checked.
        AppTestRule.runFor(300);
        assertEquals(6, failures.get());
    }

    @Test
    public void phrasebookPhrasesAreReadAfterTheArchiveIsUnpacked() throws Exception {
        rule.installPhrasebook();
        // The repository is built after the archive is unpacked, from the application context,
        // with a fresh activity attached.
        repository = new ContentRepository(app()).attachActivity(Robolectric.buildActivity(Screen.class).setup().get());
        List<PhrasebookPhrase> phrases = await(cb -> repository.fetchPhrases("ko", "en", cb));
        assertEquals(6, phrases.size());
        // getTextEn holds the Korean text and getText holds the English one.
        assertEquals("안녕하세요", phrases.get(0).getTextEn());
        assertEquals("Hello", phrases.get(0).getText());
        assertEquals("annyeonghaseyo", phrases.get(0).getPronunciation());
    }

    @Test
    public void noPurchaseIsFoundInAnEmptyBillingDatabase() {
        // blockingFirst waits on the test thread for the first value, which is produced on the io
        // scheduler.
        assertFalse(repository.observeHasPurchase("com.norrinia.conversation.korean.product")
                .subscribeOn(Schedulers.io()).blockingFirst());
    }
}
