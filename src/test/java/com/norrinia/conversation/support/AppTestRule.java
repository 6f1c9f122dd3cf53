/*
 * Per-test setup and timing helpers shared by the Robolectric tests. before() must run ahead of
 * any code that opens a database or the speech engine, because it clears their static instances.
 * Tests then read server for hit counts or stop it to go offline, and after() stops it and drops
 * any RxJava scheduler overrides. The helpers differ in how time moves: waitUntil only runs
 * main-looper tasks that are already due while wall time passes, runFor also advances the looper's
 * clock in 20 ms steps, and runUntil repeats runFor in 200 ms slices.
 */
package com.norrinia.conversation.support;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.norrinia.conversation.billing.room.database.BillingRoomDatabase;
import com.norrinia.conversation.data.datahelper.ConversationDataHelper;
import com.norrinia.conversation.data.room.AppRoomDatabase;

import com.squareup.picasso.PicassoProvider;

import butterknife.internal.DebouncingOnClickListener;

import net.gotev.speech.Speech;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.plugins.RxJavaPlugins;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.norrinia.conversation.utils.AppUtils;
import com.norrinia.conversation.utils.AudioFileUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import loopback.LoopbackServer;

/**
 * Each test: the loopback server with Nav's settings pointed at it, mounted external storage, the
 * app's permissions granted, its content provider created, and fresh database singletons.
 */
public class AppTestRule extends ExternalResource {
    /**
     * Created anew in before(); tests read its hits map, or stop it to go offline.
     */
    public LoopbackServer server;

    @Override
    protected void before() throws Throwable {
        // Each class must declare a static field named instance, or getDeclaredField throws and
        // the test errors before it starts; setting it to null drops the object the previous test
        // left there.
        for (Class<?> type : new Class<?>[]{ConversationDataHelper.class, AppRoomDatabase.class, BillingRoomDatabase.class, Speech.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // The screens of earlier tests stay registered on the default event bus; a new bus drops them.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // ButterKnife ignores clicks until its re-enabling message runs; a test may end before.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        // Code that checks the external storage state sees it as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // LOADED is static and outlives a test, so it is emptied here to hold only this test's
        // sounds.
        DeviceSoundPool.LOADED.clear();
        // Every sound file plays for half a second, as the placeholder sounds would.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Android creates the manifest's providers at start; Robolectric leaves that to the host.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.norrinia.conversationkorean.com.squareup.picasso");
        // Both permissions start granted, and a test that needs a refusal denies one after the
        // rule has run.
        Shadows.shadowOf(app()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");
        // A new server for each test, serving the files under stubs/data.
        server = LoopbackServer.start(new File("stubs/data"));
    }

    @Override
    protected void after() {
        server.stop();
        // Drops scheduler hooks that a test installed, such as a TestScheduler, so they do not
        // carry into the next test.
        RxJavaPlugins.reset();
    }

    /** Puts the server's phrasebook archive into the databases folder and unpacks it. */
    public void installPhrasebook() throws Exception {
        // The file names are appended to dir directly, so the returned directory is expected to
        // end with a separator.
        String dir = AppUtils.getDatabaseDirectory(app());
        new File(dir).mkdirs();
        try (InputStream in = new URL(server.root() + "files/phrasebook.zip").openStream()) {
            // Files.copy fails if the zip already exists, so this can run only once per test.
            Files.copy(in, new File(dir + "phrasebook.zip").toPath());
        }
        if (!AudioFileUtils.unzip(dir + "phrasebook.zip", dir)) {
            throw new AssertionError("phrasebook archive not unpacked");
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Lets the given time pass on both the main looper's clock and the wall clock, for screens that
     * mix looper timers with timers on other threads.
     */
    public static void runFor(long millis) {
        // Runs in 20 ms steps, rounded up: runFor(300) makes 15 steps, and runFor(30) makes two
        // steps, so 40 ms pass.
        for (long t = 0; t < millis; t += 20) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A last idle runs whatever became due at the final step.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets time pass on both clocks until the condition holds.
     */
    public static void runUntil(BooleanSupplier condition) {
        // The condition is checked before each 200 ms slice, so the method returns at once if it
        // already holds; after 20 s of wall time the test fails.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            runFor(200);
        }
    }

    /**
     * Runs the main looper until the condition holds, for work that ends on other threads.
     */
    public static void waitUntil(BooleanSupplier condition) {
        // Unlike runFor, idle() does not move the looper's clock, so delayed looper messages stay
        // pending; waitUntil(() -> true) is therefore a single idle pass, and the wait gives up
        // after 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("condition not reached in time");
    }
}
