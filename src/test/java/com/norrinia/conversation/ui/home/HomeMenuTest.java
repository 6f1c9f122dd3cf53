/*
 * Drives the home screen and the screens reachable from it under Robolectric. It checks that each
 * menu entry starts the expected activity or shows the expected dialog, and that the tutorial and
 * rating prompt appear on the right visits. It also checks that the reminder receivers post
 * notifications and re-arm alarms. Most tests build a HomeActivity with openHome, click a view by
 * id, and settle with a waitUntil whose condition is already true. They then inspect the next
 * started intent or the latest dialog through Robolectric shadows. The field home holds the most
 * recently built activity, so opened and the direct view lookups must come after openHome.
 */
package com.norrinia.conversation.ui.home;

import static com.norrinia.conversation.support.AppTestRule.app;
import static com.norrinia.conversation.support.AppTestRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversation.data.datahelper.ConversationDataHelper;
import com.norrinia.conversation.receiver.Alarm24hReceiver;
import com.norrinia.conversation.receiver.AlarmFavoriteReceiver;
import com.norrinia.conversation.receiver.OnBootReceiver;
import com.norrinia.conversation.support.AppTestRule;
import com.norrinia.conversation.ui._dialog.RatingDialog;
import com.norrinia.conversation.ui._dialog.RemoveAdsDialog;
import com.norrinia.conversation.ui._dialog.ShareAppFragment;
import com.norrinia.conversation.ui._dialog.adapter.DownloadOurProductFragment;
import com.norrinia.conversation.ui.about.AboutActivity;
import com.norrinia.conversation.ui.favorite.FavoriteActivity;
import com.norrinia.conversation.ui.language.ChooseLanguageActivity;
import com.norrinia.conversation.ui.other.OurProductActivity;
import com.norrinia.conversation.utils.DisplayUtils;
import com.norrinia.conversationkorean.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {
    /**
     * The rule supplies the app() context and the waitUntil helper imported statically above,
     * which every test here relies on.
     */
    @Rule
    public AppTestRule rule = new AppTestRule();

    /**
     * Assigned by openHome and replaced on each call, so later lookups and opened act on the
     * newest activity.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        // Both preferences are written before any activity is built, so its setup reads them. With
        // the tutorial flag true, openHome lands on the home screen without the tutorial overlay;
        // theFirstVisitShowsTheTutorialUntilDone clears the flag to see the other case.
        new PrefsStore(app()).setLanguageMeanCode("en");
        DisplayUtils.setHomeTutorialDone(app(), true);
    }

    /**
     * setup() creates, starts and resumes a new HomeActivity against the same stored preferences.
     * Calling it again, as the tutorial and rating tests do, therefore acts as a later visit.
     */
    private HomeActivity openHome() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> true);
        return home;
    }

    /**
     * Clicks the view with the given id and returns the class name of the activity that was
     * started, or null when none was. getNextStartedActivity removes the intent it returns, so
     * that intent is not seen again by the next call.
     */
    private String opened(int menuId) {
        home.findViewById(menuId).performClick();
        waitUntil(() -> true);
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void eachMenuEntryOpensItsScreenOrDialog() {
        openHome();
        assertEquals(View.GONE, home.findViewById(R.id.layoutMenu).getVisibility());
        home.findViewById(R.id.btnMenu).performClick();
        waitUntil(() -> true);
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutMenu).getVisibility());
        assertEquals(AboutActivity.class.getName(), opened(R.id.menu_about));
        assertEquals(FavoriteActivity.class.getName(), opened(R.id.menu_favorite));
        assertEquals(ChooseLanguageActivity.class.getName(), opened(R.id.menu_language));
        assertEquals(OurProductActivity.class.getName(), opened(R.id.menu_our_product));
        // getLatestDialog reports the most recently shown dialog, so the share dialog must be
        // checked before the remove-ads click replaces it.
        opened(R.id.menu_share_this_app);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareAppFragment);
        opened(R.id.menu_remove_ads);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RemoveAdsDialog);
        home.findViewById(R.id.btnClose).performClick();
        waitUntil(() -> true);
        assertEquals(View.GONE, home.findViewById(R.id.layoutMenu).getVisibility());
    }

    @Test
    public void theFirstVisitShowsTheTutorialUntilDone() {
        // The flag is cleared after setUp set it, so this first visit shows the tutorial. btn_next
        // moves the pager from page 0 to page 1 and btn_done hides the overlay. The second
        // openHome shows that the done state was stored, not just held by the first activity.
        DisplayUtils.setHomeTutorialDone(app(), false);
        openHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_tutorial).getVisibility());
        home.findViewById(R.id.btn_next).performClick();
        waitUntil(() -> true);
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
        home.findViewById(R.id.btn_done).performClick();
        waitUntil(() -> true);
        assertEquals(View.GONE, home.findViewById(R.id.view_tutorial).getVisibility());
        openHome();
        assertEquals(View.GONE, home.findViewById(R.id.view_tutorial).getVisibility());
    }

    @Test
    public void removeAdsStartsTheUnpaidPurchaseAndTheAdsStay() {
        openHome();
        opened(R.id.menu_remove_ads);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_down).performClick();
        waitUntil(() -> true);
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.lnAdmob).getVisibility());
        assertTrue(home.isInterstitialLoaded());
    }

    @Test
    public void shareSendsTheStoreLink() {
        openHome();
        opened(R.id.menu_share_this_app);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share).performClick();
        waitUntil(() -> true);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.norrinia.conversationkorean"));
    }

    @Test
    public void theAboutScreenShowsTheAppAndStartsItsActions() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ViewGroup card = about.findViewById(R.id.about);
        StringBuilder texts = new StringBuilder();
        collect(card, texts);
        assertTrue(texts.toString().contains("Korean Conversation"));
        assertTrue(texts.toString().contains("1.0"));
        assertTrue(texts.toString().contains("Facebook"));
        button(card, "Rate the app").performClick();
        assertEquals("market://details?id=com.norrinia.conversationkorean",
                shadowOf(about).getNextStartedActivity().getData().toString());
        button(card, "Email").performClick();
        assertEquals("mailto:contact@studio.example", shadowOf(about).getNextStartedActivity().getData().toString());
    }

    /**
     * Depth-first walk that appends each TextView's text and a newline. Button extends TextView,
     * so button labels are included; views that are neither add nothing.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Depth-first search for the first Button whose text equals label exactly, returning null when
     * none matches. A null result makes the caller's performClick throw, which fails the test.
     */
    private static Button button(View view, String label) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theRatingPromptComesEveryFourthVisitUntilRated() {
        // The loop labels these visits 2 and 3, and neither may show a RatingDialog. The next
        // openHome result is cast straight to RatingDialog, so a missing or different dialog fails
        // at that cast.
        for (int visit = 2; visit <= 3; visit++) {
            openHome();
            assertFalse(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        }
        openHome();
        RatingDialog prompt = (RatingDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) prompt.findViewById(R.id.rating)).setRating(2);
        // A rating of 2 reveals the step_two section and leaves the dialog showing.
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.step_two).getVisibility());
        assertTrue(prompt.isShowing());
        ((RatingBar) prompt.findViewById(R.id.rating)).setRating(4);
        // A rating of 4 closes the dialog and starts the store page from the application context.
        // That is why the intent is read from shadowOf(app()) and not from an activity.
        assertFalse(prompt.isShowing());
        assertEquals("market://details?id=com.norrinia.conversationkorean",
                shadowOf(app()).getNextStartedActivity().getData().toString());
        // Visits 5 to 8 include visit 8, the next multiple of four. The latest dialog is still the
        // same prompt object, so no new rating dialog was shown after the rating.
        for (int visit = 5; visit <= 8; visit++) {
            openHome();
        }
        assertTrue(ShadowDialog.getLatestDialog() == prompt);
    }

    @Test
    public void ourProductsListsTheFeedAndTheBannerOffersItsApp() {
        OurProductActivity products = Robolectric.buildActivity(OurProductActivity.class).setup().get();
        RecyclerView categories = products.findViewById(R.id.rvProduct);
        waitUntil(() -> categories.findViewHolderForAdapterPosition(0) != null);
        View languageApps = categories.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Language apps", ((TextView) languageApps.findViewById(R.id.title)).getText().toString());
        RecyclerView apps = languageApps.findViewById(R.id.rvItemProduct);
        waitUntil(() -> apps.getAdapter() != null && apps.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, apps.getAdapter().getItemCount());
        assertEquals("Japanese Conversation", ((TextView) apps.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title)).getText().toString());
        waitUntil(() -> products.findViewById(R.id.view_product_provider).getVisibility() == View.VISIBLE);

        products.findViewById(R.id.img_our_product).performClick();
        waitUntil(() -> true);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof DownloadOurProductFragment);
        assertEquals("Flash Cards", ((TextView) offer.findViewById(R.id.title)).getText().toString());
        offer.findViewById(R.id.btn_down).performClick();
        assertEquals("market://details?id=com.norrinia.flashcards", shadowOf(products).getNextStartedActivity().getData().toString());
    }

    @Test
    public void theRemindersPostTheirNotificationsAndBootRearmsThem() {
        Context context = app();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The daily receiver is called directly, so its notification with id 120 is already posted
        // when the next line reads it. Its content intent targets HomeActivity.
        new Alarm24hReceiver().onReceive(context, new Intent());
        Notification daily = shadowOf(notifications).getNotification(120);
        assertEquals(context.getString(R.string.alarm_learn_24h), shadowOf(daily).getContentText().toString());
        assertEquals(HomeActivity.class.getName(), shadowOf(daily.contentIntent).getSavedIntents()[0].getComponent().getClassName());

        // Conversation 9 is marked as a favourite and the call blocks until it is stored, so the
        // favourite reminder has a line to show. The reminder is sent through sendBroadcast, so
        // the test waits for notification id 111 to appear. That notification's title is the
        // Korean line, its text is the English meaning, and its tap opens FavoriteActivity.
        ConversationDataHelper.getInstance(context).setFavorite(9).blockingFirst();
        new PrefsStore(context).setLanguageMeanCode("en");
        context.sendBroadcast(new Intent(context, AlarmFavoriteReceiver.class));
        waitUntil(() -> shadowOf(notifications).getNotification(111) != null);
        Notification favorite = shadowOf(notifications).getNotification(111);
        assertEquals("메뉴 좀 주세요.", shadowOf(favorite).getContentTitle().toString());
        assertEquals("The menu, please.", shadowOf(favorite).getContentText().toString());
        assertEquals(FavoriteActivity.class.getName(), shadowOf(favorite.contentIntent).getSavedIntents()[0].getComponent().getClassName());

        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // No alarm exists before the boot broadcast, and OnBootReceiver schedules two. Opening
        // home afterwards leaves the count at two, so the alarms are kept or replaced rather than
        // added again.
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        new OnBootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        openHome();
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
    }
}
