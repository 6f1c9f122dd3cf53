/*
 * Base class for the app's screens: it places each screen's layout inside a common shell and
 * handles billing checks, interstitial ads, toasts, the toolbar and fragment swaps. onCreate
 * inflates activity_base, fills its ViewStub with getLayoutResId, creates the billing client and,
 * unless the product is known to be owned, prepares an interstitial. Subclasses then call
 * bindViews or setupActivity, which stores the unbinder, runs initServices and calls the init
 * hooks in a fixed order. On back navigation an ad can be shown if the network is up, 90 seconds
 * have passed since the last ad and the product is not confirmed owned.
 */
package com.norrinia.conversation.ui.base;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.Unbinder;

import lib.common.core.billing.BillingClientWrapper;
import lib.common.core.billing.PurchaseListener;
import billing.client.model.SkuDetails2;
import app.content.ContentRepository;
import app.content.ResultListener;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.norrinia.conversation.nav.Nav;
import com.norrinia.conversation.ui.home.HomeActivity;
import com.norrinia.conversation.utils.NetworkUtils;
import com.norrinia.conversationkorean.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Date;

public abstract class BaseActivity extends RxAppCompatActivity implements PurchaseListener {

    @BindView(R.id.overlap_layout) View mOverLapLayout;

    @BindView(R.id.progress_bar) ProgressBar mProgressBar;

    @BindView(R.id.title_activity) TextView mTitleActivity;

    @BindView(R.id.layout_no_internet) View mLayoutNoInternet;

    @BindView(R.id.btn_try_again) View btnTryAgain;

    @BindView(R.id.toolbar) Toolbar mToolbar;

    /**
     * Recreated on each initServices call, so it is set only after bindViews, setupActivity or
     * getBillingManager has run.
     */
    public Nav navigator;

    private BillingClientWrapper billingClient;

    /**
     * Only the value HomeActivity has an effect: it stops back navigation from showing an
     * interstitial.
     */
    protected Class skipAdClass;

    /**
     * Left null when setupActivity runs with ads disallowed. getBillingManager then creates it on
     * demand, so callers should use the getter rather than this field.
     */
    private ContentRepository billingManager;

    Unbinder unbinder;

    private InterstitialAd interstitialAd;

    /**
     * True from onPause until the end of the next onResume.
     */
    public boolean paused = false;

    // Interstitials are shown at most once every 90 seconds
    private boolean isAdDue() {
        long current = new Date().getTime();
        long time = getBillingManager().getAdmobTime();

        // time is written when an ad opens, so this is 90000 ms since the last ad. An ad
        // at t=0 allows the next one only after t=90000 ms.
        return current - time > 90000;
    }

    /**
     * The stored details are turned back into a billing SkuDetails from their original JSON before
     * the purchase flow starts. Null details launch nothing.
     */
    private void launchPurchaseFlow(SkuDetails2 skuDetails) throws Exception {
        if(skuDetails != null) {
            billingClient.getClient().launchPurchase(
                    this, new SkuDetails(skuDetails.originalJson));
        }
    }

    private void onPurchaseError(Throwable t) throws Exception {
        showShortToastText(t.getMessage());
    }

    private void onNavigationClick(View v) {
        onBackPressed();
    }

    protected void onInitAds() {
    }

    protected void onToolbarReady() {

    }

    protected abstract int getLayoutResId();

    protected void onInitViews() {
    }

    protected void onInitData() {
    }

    protected void onPostInit() {

    }

    @Override
    public void onBillingMessage(@NonNull String message) {
    }

    /**
     * With false, billingManager stays null until getBillingManager creates it. The repository is
     * attached to this activity when it is created.
     */
    protected void initServices(boolean querySkuDetails) {
        if(querySkuDetails) {
            ContentRepository billingHelper = new ContentRepository(this);
            billingHelper.attachActivity(this);

            billingManager = billingHelper;
        }

        navigator = new Nav();
    }

    public boolean isInterstitialLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    @SuppressLint("CheckResult")
    public void checkProductPurchased(ResultListener<Boolean> resultListener) {
        // The lookup runs on the io scheduler and reports on the main thread. Errors are mapped to
        // false, so an unknown state is treated as not purchased.
        this.getBillingManager()
                .observeHasPurchase("com.norrinia.conversation.korean.product")
                .onErrorReturn(t -> false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultListener::onSuccess, throwable -> resultListener.onFailure());
    }

    @SuppressLint("CheckResult")
    public void queryPurchaseDetails() {
        // Looks up the product's details away from the main thread and starts the purchase flow
        // with them. Failures are shown as a short toast through onPurchaseError.
        this.getBillingManager()
                .observePurchase("com.norrinia.conversation.korean.product")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(e -> null)
                .subscribe(
                r -> launchPurchaseFlow(r),
                t -> onPurchaseError(t));
    }

    protected void bindViews(Unbinder unbinder) {
        setupActivity(unbinder, true);
    }

    /**
     * allowAds is passed to initServices as its querySkuDetails flag. The order matters: services
     * exist before onInitViews runs, and views are set up before onInitAds and onInitData run.
     */
    protected void setupActivity(Unbinder unbinder, boolean allowAds) {
        this.unbinder = unbinder;

        initServices(allowAds);
        onInitViews();
        onInitAds();
        onInitData();
        onPostInit();
    }

    protected void setSkipAdClass(Class<?> screenClass) {
        skipAdClass = screenClass;
    }

    /**
     * An ad is attempted both when the check fails and when it reports the product as not
     * purchased; only a confirmed purchase suppresses it.
     */
    public void checkAndShowAd() {
        checkProductPurchased(new ResultListener<Boolean>() {
            @Override
            public void onFailure() {
                showInterstitialAd();
            }

            @Override
            public void onSuccess(Boolean result) {
                if(!result) {
                    showInterstitialAd();
                }
            }
        });
    }

    protected void showDefaultError() {
        showShortToast(R.string.message_error);
    }

    protected void showLongToast(int id) {
        Toast.makeText(this, id, Toast.LENGTH_LONG).show();
    }

    protected void showLongToastText(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPurchaseUpdated(Purchase purchase) {
        // The SKU comparison ignores case. On a match, the ad container is hidden if the layout
        // has one, and a confirmation toast is shown.
        if(purchase != null &&
                purchase.getSku().equalsIgnoreCase("com.norrinia.conversation.korean.product")) {
            hideAdmobContainer();

            showShortToastText(getResources()
                    .getString(R.string.string_app_purchased));
        }
    }

    /**
     * Only the true branch installs the toolbar as the action bar and calls onToolbarReady. With
     * false the toolbar is just hidden and that hook never runs.
     */
    protected void setupToolbar(boolean canGoBack) {
        if(canGoBack)
        {
            setSupportActionBar(mToolbar);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            mToolbar.setNavigationOnClickListener((v) -> onNavigationClick(v));

            onToolbarReady();
        }
        else
        {
            mToolbar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump step into view inflation for every screen.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void hideAdmobContainer() {
        ViewGroup lnAdmob = ((ViewGroup)findViewById(R.id.lnAdmob));

        if(lnAdmob != null) {
            lnAdmob.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing happens offline or when skipAdClass is HomeActivity. The time gap is checked before
     * the purchase lookup, so no billing query runs while an ad is not due.
     */
    private void maybeShowInterstitial() {
        if(NetworkUtils.isNetworkAvailable(this)) {
            if(skipAdClass != null && skipAdClass == HomeActivity.class) {
                return;
            }

            if(isAdDue()) {
                checkAndShowAd();
            }
        }
    }

    /**
     * Runs from onCreate so that users who do not own the product have an ad loading ahead of
     * time. A failed check counts as not purchased.
     */
    private void checkPurchaseStatus() {
        checkProductPurchased(new ResultListener<Boolean>() {
            @Override
            public void onFailure() {
                createInterstitialAd();
            }

            @Override
            public void onSuccess(Boolean result) {
                if(!result) {
                    createInterstitialAd();
                }
            }
        });
    }

    /**
     * Loads one ad at once and reloads after each close, so a fresh ad can be ready for the next
     * show. Any failure during setup is printed and otherwise ignored.
     */
    private void createInterstitialAd() {
        try {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showInterstitialAd() {
        // Loading finishes asynchronously, so an ad requested here is shown only on a later call,
        // once isInterstitialLoaded reports true.
        if(interstitialAd != null && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();

            interstitialAd.loadAd(adRequest);
        }

        try {
            if (isInterstitialLoaded()) {
                // Replaces the listener set in createInterstitialAd: it keeps the reload on close
                // and adds bookkeeping when the ad opens.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                        if (interstitialAd != null) {
                            AdRequest adRequest = new AdRequest.Builder().build();
                            interstitialAd.loadAd(adRequest);
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();

                        // isAdDue measures from this moment, when the ad actually opens, not from
                        // the show call. The remove-ads counter is bumped once for each ad that
                        // opens.
                        long current = new Date().getTime();

                        getBillingManager().setAdmobTime(current);
                        getBillingManager().getPreferences()
                                .setRemoveAdsCount(getBillingManager().getPreferences().getRemoveAdsCount() + 1);
                    }
                });

                interstitialAd.show();
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs after super.onBackPressed, so the transition and any ad come on top of the screen
        // being left.
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);

        maybeShowInterstitial();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base);

        getResources().getString(R.string.license_key);
        ViewStub stub = findViewById(R.id.stub);
        // The stub is replaced by the subclass layout, so view lookups for both the shell and the
        // subclass search one hierarchy.
        stub.setLayoutResource(getLayoutResId());

        stub.inflate();

        // Created for every screen with this activity as its PurchaseListener, so purchase updates
        // arrive in onPurchaseUpdated.
        billingClient = BillingClientWrapper
                .create(getApplication(), this);

        // The purchase check needs the billing manager, which getBillingManager creates here if no
        // subclass has set it up yet.
        checkPurchaseStatus();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // unbinder is null if a subclass never called bindViews or setupActivity. Otherwise the
        // bound views are released before teardown.
        if(unbinder != null) {
            unbinder.unbind();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        paused = true;
        
        super.onPause();
    }

    @Override
    protected void onResume() {
        // While offline, every resume shows the connectivity warning as a long toast.
        if(!NetworkUtils.isNetworkAvailable(this)) {
            showLongToast(R.string.message_internet_problem);
        }

        super.onResume();

        paused = false;
    }

    protected void showShortToast(int id) {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
    }

    protected void showShortToastText(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The tag is the fragment's simple class name, so a fragment of the same class is not added
     * again while one is attached. The top back-stack entry is popped before the replace, so a new
     * fragment takes the previous one's place instead of stacking on it. Exceptions are caught and
     * ignored, so a failed transaction leaves the screen as it was.
     */
    public void showFragment(FragmentActivity activity, int containerViewId, Fragment fragment, Bundle args) {
        try {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();

            String tag = fragment.getClass().getSimpleName();

            if(fragmentManager.findFragmentByTag(tag) == null ||
                    !fragmentManager.findFragmentByTag(tag).isAdded()) {
                if (args != null) {
                    fragment.setArguments(args);
                }

                fragmentManager.popBackStack();

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                fragmentTransaction
                        .replace(containerViewId, fragment)
                        .addToBackStack(tag)
                        .commit();
            }
        }
        catch(Exception ex) {
        }
    }

    protected ContentRepository getBillingManager() {
        if(billingManager == null) {
            initServices(true);
        }
        return billingManager;
    }

    /**
     * -1 also marks a missing extra. For example, an extra stored as -1 gives the same result as
     * no extra at all.
     */
    protected int getIntExtraSafe(String name) {
        if(getIntent() != null && getIntent().getIntExtra(name, -1) != -1) {
            return getIntent().getIntExtra(name, -1);
        }

        return -1;
    }

    /**
     * Unlike the Safe variants, this one does not check getIntent for null.
     */
    protected int getIntExtraWithDefault(String name, int defaultValue) {
        return getIntent().getIntExtra(name, defaultValue);
    }

    /**
     * Returns null when there is no intent or no such extra.
     */
    protected String getStringExtraSafe(String name) {
        if(getIntent() != null && getIntent().getStringExtra(name) != null) {
            return getIntent().getStringExtra(name);
        }

        return null;
    }
}
