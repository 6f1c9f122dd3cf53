/*
 * Walks the app's start-up chain in Robolectric. The launcher activity is built from the package's
 * launch intent. settle then runs the main looper until that screen starts another, which is built
 * from the recorded intent in turn, for at most five hops. The last screen's visible texts are
 * printed by a depth-first walk of its view tree, and its decor view is drawn into a bitmap and
 * saved as a PNG.
 */
package com.norrinia.conversation.run;

import static com.norrinia.conversation.support.AppTestRule.app;
import static com.norrinia.conversation.support.AppTestRule.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrinia.conversation.support.AppTestRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its users do, in its Robolectric host: the launcher activity with the loopback
 * server running and the prompts granted, each screen it opens in turn; then prints the screen
 * shown with its visible texts and saves a screenshot to target/screen.png.
 * Run: mvn -B -ntp test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    @Rule
    public AppTestRule rule = new AppTestRule();

    @Test
    public void run() throws Exception {
        // The activity class is loaded from the name in the launch intent, and the intent itself
        // is passed so the activity sees it as it would on a real start.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // At most five screen changes are followed, so a chain of screens that keeps opening
        // others still ends.
        for (int hops = 0; hops < 5; hops++) {
            Intent next = settle(screen);
            if (next == null) {
                break;
            }
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        Activity last = screen;
        // One more idle pass of the main looper, since waitUntil idles before testing its
        // always-true condition.
        waitUntil(() -> true);
        System.out.println("Screen shown: " + last.getClass().getSimpleName());
        print(last.getWindow().getDecorView());
        View root = last.getWindow().getDecorView();
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    /** Runs the main looper until the screen opens another, or for three quiet seconds. */
    private static Intent settle(Activity screen) throws InterruptedException {
        // Polls every 20 ms for up to three seconds of wall time, idling the main looper on each
        // pass so work posted from other threads runs.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // peek leaves the intent queued; get then removes it, so a later settle on this screen
            // does not see it again.
            if (shadowOf(screen).peekNextStartedActivity() != null) {
                return shadowOf(screen).getNextStartedActivity();
            }
        }
        return null;
    }

    private static void print(View view) {
        // isShown is false for a view with a hidden ancestor, so a hidden container skips its
        // whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Any TextView subclass, such as a Button, is printed if it has text; empty ones are
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
