/*
 * Checks a favourite line across the home screen and FavoriteActivity: its text, its playback
 * through the normal and slow buttons, spoken fallback when the audio file fails, opening its
 * conversation, and deleting it. setUp turns off both tutorials and marks conversation 6 as a
 * favourite before any activity loads it. The tap and spoken helpers read Robolectric's
 * TextToSpeech shadow to see what was said.
 */
package com.norrinia.conversation.ui.unit;

import static com.norrinia.conversation.support.AppTestRule.app;
import static com.norrinia.conversation.support.AppTestRule.runUntil;
import static com.norrinia.conversation.support.AppTestRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversation.data.datahelper.ConversationDataHelper;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.support.AppTestRule;
import com.norrinia.conversation.ui.conversation.ConversationActivity;
import com.norrinia.conversation.ui.favorite.FavoriteActivity;
import com.norrinia.conversation.ui.home.HomeActivity;
import com.norrinia.conversation.utils.DisplayUtils;
import com.norrinia.conversationkorean.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;

import app.prefs.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    @Rule
    public AppTestRule rule = new AppTestRule();

    @Before
    public void setUp() {
        new PrefsStore(app()).setLanguageMeanCode("en");
        // With both tutorials marked done or shown, no tutorial overlay is shown.
        DisplayUtils.setHomeTutorialDone(app(), true);
        DisplayUtils.setFavoriteTutorialShown(app(), true);
        // blockingFirst makes the favourite write finish before the activities query it.
        ConversationDataHelper.getInstance(app()).setFavorite(6).blockingFirst();
    }

    /** A click that goes through the rows' 300 ms click filter. */
    static void tap(View view) {
        view.performClick();
        // The end time uses the wall clock, not looper time, so waitUntil keeps polling until 400
        // ms have really passed.
        long end = System.currentTimeMillis() + 400;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    static String spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // It returns null until some TextToSpeech instance exists.
        return tts == null ? null : shadowOf(tts).getLastSpokenText();
    }

    @Test
    public void aFavouriteLineShowsPlaysAndIsRemoved() throws Exception {
        // as on a device, a player used in the wrong state throws or reports an error
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView homeList = home.findViewById(R.id.listFavorite);
        waitUntil(() -> homeList.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, home.findViewById(R.id.view_empty).getVisibility());

        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        RecyclerView list = favorites.findViewById(R.id.rvFavorite);
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("천만에요.", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("You are welcome.", ((TextView) row.findViewById(R.id.tv_mean)).getText().toString());

        tap(row.findViewById(R.id.img_sound));
        // With no audio file on disk yet, the sound button ends in the line being spoken.
        waitUntil(() -> "천만에요.".equals(spoken()));
        // The last spoken text is cleared so the next check sees only new speech.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).clearLastSpokenText();
        tap(row.findViewById(R.id.img_sound_slow));
        // The slow button speaks right away, so no wait is needed.
        assertEquals("천만에요.", spoken());
        // a file the player can't decode is spoken instead, and the next one plays
        File file = new File(Environment.getExternalStorageDirectory(), ".cudu.conversationkorean/audio_v3/cate_2/6.mp3");
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        // Each file reports 500 ms of length with no preparation delay, and an unknown error is
        // scheduled 100 ms into playback.
        ShadowMediaPlayer.MediaInfo undecodable = new ShadowMediaPlayer.MediaInfo(500, 0);
        undecodable.scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> undecodable);
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).clearLastSpokenText();
        tap(row.findViewById(R.id.img_sound));
        // runUntil moves the clock, so the error scheduled at 100 ms fires and the line is spoken
        // instead.
        runUntil(() -> "천만에요.".equals(spoken()));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).clearLastSpokenText();
        // Once files play normally, nothing is spoken.
        tap(row.findViewById(R.id.img_sound));
        assertNull(spoken());

        // The row's content opens ConversationActivity with the line's category, whose id is 2, as
        // a Category extra.
        tap(row.findViewById(R.id.smContentView));
        waitUntil(() -> shadowOf(favorites).peekNextStartedActivity() != null);
        Intent open = shadowOf(favorites).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, ((Category) open.getParcelableExtra("category")).getId());

        // Deleting removes the favourite from the database and shows the empty view.
        tap(row.findViewById(R.id.btnDelete));
        waitUntil(() -> favorites.findViewById(R.id.view_empty).getVisibility() == View.VISIBLE);
        assertTrue(ConversationDataHelper.getInstance(app()).getFavoriteConversations("en").blockingFirst().isEmpty());
    }
}
