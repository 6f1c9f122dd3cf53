/*
 * Checks the ad rules that BaseActivity applies on back navigation, read back through PrefsStore
 * as the remove-ads count and the time of the last interstitial. Each screen is built, waited on
 * until its interstitial is loaded, and backed out of; the count and timestamp then show whether
 * an ad was shown. A purchase recorded through BillingClient must hide the ad space and stop
 * interstitials from loading.
 */
package com.norrinia.conversation.ui.base;

import static com.norrinia.conversation.support.AppTestRule.app;
import static com.norrinia.conversation.support.AppTestRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.norrinia.conversation.support.AppTestRule;
import com.norrinia.conversation.ui.favorite.FavoriteActivity;
import com.norrinia.conversation.ui.home.HomeActivity;
import com.norrinia.conversationkorean.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.prefs.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    @Rule
    public AppTestRule rule = new AppTestRule();

    private PrefsStore prefs;

    @Before
    public void setUp() {
        prefs = new PrefsStore(app());
        prefs.setLanguageMeanCode("en");
    }

    /** Opens a screen, lets its purchase check end, and backs out of it. */
    private void openAndBack(Class<? extends BaseActivity> screen) {
        BaseActivity activity = Robolectric.buildActivity(screen).setup().get();
        waitUntil(activity::isInterstitialLoaded);
        activity.onBackPressed();
    }

    @Test
    public void anInterstitialShowsOnBackWhenDueAndNotAgainWithin90Seconds() {
        openAndBack(FavoriteActivity.class);
        // The count reaching 2 and a timestamp under 5 s old show that an ad was shown on this
        // back.
        waitUntil(() -> prefs.getRemoveAdsCount() == 2);
        long shownAt = prefs.getAdmobTime();
        assertTrue(System.currentTimeMillis() - shownAt < 5000);

        openAndBack(FavoriteActivity.class);
        waitUntil(() -> true);
        // A second back within 90 s leaves the count at 2.
        assertEquals(2, prefs.getRemoveAdsCount());

        // Moving the stamp 91 s into the past makes the next back due again.
        prefs.setAdmobTime(shownAt - 91000);
        openAndBack(FavoriteActivity.class);
        waitUntil(() -> prefs.getRemoveAdsCount() == 3);
    }

    @Test
    public void backingOutOfHomeShowsNoAd() {
        openAndBack(HomeActivity.class);
        waitUntil(() -> true);
        // After one Home visit the count is 1, and no ad time was ever stamped.
        assertEquals(1, prefs.getRemoveAdsCount());
        assertEquals(0, prefs.getAdmobTime());
    }

    @Test
    public void aPurchaseHidesTheAdSpaceAndStopsInterstitials() {
        BaseActivity screen = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        BillingClient.recordTestPurchase(app(), "com.norrinia.conversation.korean.product");
        // The purchase reaches the already open screen, which hides lnAdmob without being rebuilt.
        waitUntil(() -> screen.findViewById(R.id.lnAdmob).getVisibility() == View.GONE);

        BaseActivity next = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        waitUntil(() -> true);
        next.onBackPressed();
        waitUntil(() -> true);
        // A screen opened after the purchase loads no interstitial, and backing out of it leaves
        // the count at 1.
        assertEquals(false, next.isInterstitialLoaded());
        assertEquals(1, prefs.getRemoveAdsCount());
    }
}
