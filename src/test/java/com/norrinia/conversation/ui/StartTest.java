/*
 * Drives SplashActivity and ChooseLanguageActivity through first and later starts against the
 * loopback server. A test builds the splash, lets waitUntil idle the main looper until the splash
 * finishes, then reads the recorded next-screen intent. On a first start the phrasebook is
 * downloaded and unpacked and a token is saved, while a stored language and phrasebook skip the
 * download. Time-based paths swap RxJava's computation scheduler for a TestScheduler, so the
 * 30-second timeout fires only when the test advances it. Language lists are laid out by hand so
 * that RecyclerView creates the view holders the tests click.
 */
package com.norrinia.conversation.ui;

import static com.norrinia.conversation.support.AppTestRule.app;
import static com.norrinia.conversation.support.AppTestRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversation.support.AppTestRule;
import com.norrinia.conversation.ui.home.HomeActivity;
import com.norrinia.conversation.ui.language.ChooseLanguageActivity;
import com.norrinia.conversation.utils.AppUtils;
import com.norrinia.conversationkorean.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import app.prefs.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public AppTestRule rule = new AppTestRule();

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so call this only once per splash.
     */
    private static String nextScreen(SplashActivity splash) {
        waitUntil(splash::isFinishing);
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstStartFetchesThePhrasebookSignsInAndAsksForTheLanguage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        File db = new File(AppUtils.getDatabaseDirectory(app()) + "phrasebook.db");
        waitUntil(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ChooseLanguageActivity.class.getName(), next.getComponent().getClassName());
        // The download leaves the unpacked phrasebook.db in place and removes the zip it came
        // from.
        assertTrue(db.isFile());
        assertFalse(new File(AppUtils.getDatabaseDirectory(app()) + "phrasebook.zip").exists());
        assertEquals(app().getString(R.string.string_down_phrase), ShadowToast.getTextOfLatestToast());
        // The token is written asynchronously, so it is polled rather than checked at once.
        waitUntil(() -> new PrefsStore(app()).getToken() != null);

        ChooseLanguageActivity chooser = Robolectric.buildActivity(ChooseLanguageActivity.class, next).setup().get();
        RecyclerView list = chooser.findViewById(R.id.listLanguages);
        // The five languages may load after setup, so the count is polled.
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        // measure and layout make RecyclerView create its view holders; without them
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Position 1 stores "vi" and moves on to HomeActivity.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("vi", new PrefsStore(app()).getLanguageMeanCode());
        assertEquals(HomeActivity.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherSwitchesToTheSecondLanguageList() {
        ChooseLanguageActivity chooser = Robolectric.buildActivity(ChooseLanguageActivity.class).setup().get();
        RecyclerView list = chooser.findViewById(R.id.listLanguages);
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Position 4 replaces the list with a second one instead of choosing a language, and each
        // poll lays the list out again so row 0 shows the new list's first title.
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        waitUntil(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            return "Français".equals(((android.widget.TextView) list.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
        });
        // This click saves no language.
        assertNull(new PrefsStore(app()).getLanguageMeanCode());
    }

    @Test
    public void aDeniedPermissionShowsTheDialogAndQuitEnds() {
        TestScheduler clock = new TestScheduler();
        // Every computation scheduler becomes the test clock, so timers wait until advanceTimeBy
        // is called.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // Overrides the rule's grant for this test only.
        shadowOf(app()).denyPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(1, shadowOf(splash).getLastRequestedPermission().requestCode);
        // The denial is delivered by hand, with the same request code 1 the splash used.
        splash.onRequestPermissionsResult(1, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(R.string.message_storage_permission), shadowOf(dialog).getMessage().toString());
        // the start's timeout does not pass the permission
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(splash.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // The first started intent is the permission request itself, and the null after it shows
        // that quitting opened no other screen.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aLaterStartGoesStraightHome() throws Exception {
        new PrefsStore(app()).setLanguageMeanCode("en");
        File db = new File(AppUtils.getDatabaseDirectory(app()) + "phrasebook.db");
        db.getParentFile().mkdirs();
        // An empty phrasebook.db is enough for the start to skip the download.
        assertTrue(db.createNewFile());
        assertEquals(HomeActivity.class.getName(), nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        // A null counter means the zip path was never requested.
        assertEquals(null, rule.server.hits.get("/files/phrasebook.zip"));
    }

    @Test
    public void offlineTheStartMovesOnWithoutThePhrasebook() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the start skips the download.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(ChooseLanguageActivity.class.getName(), nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        assertEquals(null, rule.server.hits.get("/files/phrasebook.zip"));
    }

    @Test
    public void theTimeoutMovesOnWhenTheServerNeverAnswers() throws Exception {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // Port 0 takes a free port; connections queue in the socket's backlog of 50 but are never
        // accepted, so requests get no answer.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // Set before the splash is built, so its requests go to the silent socket.
            System.setProperty("nav.rootNY", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // After idling, the request is still pending and the splash has not moved on.
            assertFalse(splash.isFinishing());
            // Advancing the TestScheduler by 30 s fires the timeout, which opens the language
            // chooser.
            clock.advanceTimeBy(30, TimeUnit.SECONDS);
            assertEquals(ChooseLanguageActivity.class.getName(), nextScreen(splash));
        }
    }
}
