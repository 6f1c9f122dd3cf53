package com.norrinia.conversation.ui;

import static com.norrinia.conversation.support.AppTestRule.app;
import static com.norrinia.conversation.support.AppTestRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversation.support.AppTestRule;
import com.norrinia.conversation.ui.home.HomeActivity;
import com.norrinia.conversationkorean.R;
import com.norrinia.conversation.ui.language.ChooseLanguageActivity;
import com.norrinia.conversation.utils.AppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.prefs.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public AppTestRule rule = new AppTestRule();

    @Test
    public void firstStartFetchesThePhrasebookSignsInAndAsksForTheLanguage() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        File db = new File(AppUtils.getDatabaseDirectory(app()) + "phrasebook.db");
        waitUntil(() -> splash.get().isFinishing());
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(ChooseLanguageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(db.isFile());
        assertFalse(new File(AppUtils.getDatabaseDirectory(app()) + "phrasebook.zip").exists());
        assertEquals(app().getString(com.norrinia.conversationkorean.R.string.string_down_phrase), ShadowToast.getTextOfLatestToast());
        waitUntil(() -> new PrefsStore(app()).getToken() != null);

        ChooseLanguageActivity chooser = Robolectric.buildActivity(ChooseLanguageActivity.class, next).setup().get();
        RecyclerView list = chooser.findViewById(R.id.listLanguages);
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("vi", new PrefsStore(app()).getLanguageMeanCode());
        assertEquals(HomeActivity.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
    }
}
