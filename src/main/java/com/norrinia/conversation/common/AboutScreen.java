/*
 * Builds and shows an About card inside the activity's about frame using the material-about
 * library. It also produces the version label and device details that go with the card's email and
 * feedback actions. create wraps the activity, applyTheme can be chained before show, and show
 * calls getAppVersionLabel and getDeviceInfo twice each while it fills the builder.
 */
package com.norrinia.conversation.common;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.utils.AppUtils;
import com.norrinia.conversationkorean.R;

import com.vansuita.materialabout.builder.AboutBuilder;

import java.text.DecimalFormat;

public class AboutScreen {

    private BaseActivity activity;
    /**
     * Static, so every AboutScreen applies the same theme.
     */
    private static int themeResId = R.style.AppTheme;

    private AboutScreen(BaseActivity activity) {
        this.activity = activity;
    }

    private void onFacebookClick(View v) {
        AppUtils.openFacebookPage(activity);
    }

    private void onRateAppClick(View v) {
        AppUtils.rateApp(activity);
    }

    public static AboutScreen create(BaseActivity activity) {
        return new AboutScreen(activity);
    }

    /**
     * Example: 1200x1600 pixels at 400 dpi on both axes gives sides of 3 and 4 inches, so the
     * diagonal is sqrt(9 + 16) = 5 and the line reads "Screen: 1200x1600 (5)".
     */
    public String getDeviceInfo() {
        StringBuilder builder = new StringBuilder();

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        // Dividing pixels by dots per inch is a float division and gives each side in inches
        // before the Pythagorean diagonal is taken.
        double x = Math.pow(width / metrics.xdpi, 2);
        double y = Math.pow(height / metrics.ydpi, 2);
        double screenInches = Math.sqrt(x + y); // Screen size

        // Shows up to two decimals with no trailing zeros.
        DecimalFormat df = new DecimalFormat("###.##");

        builder.append("Device Name: " + AppUtils.getDeviceName())
                .append("\nScreen: " + width + "x" + height + " (" + df.format(screenInches) + ")")
                .append("\nOS version: " + Build.VERSION.RELEASE)
                .append("\n----------")
                .append("\n\n");

        return builder.toString();
    }

    public String getAppVersionLabel() {
        StringBuilder builder = new StringBuilder();

        PackageInfo packageInfo = null;
        // If the lookup fails the label is an empty string rather than null, so callers can embed
        // it directly.
        try {
            packageInfo = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }

        String versionName = packageInfo.versionName;
        String appName = activity.getResources().getString(R.string.app_name);

        // Produces "<app name> - Android <versionName>".
        builder.append(appName)
                .append(" - Android ")
                .append(versionName);

        return builder.toString();
    }

    /**
     * Returns this so it can be chained between create and show; setTheme only affects views
     * inflated after the call.
     */
    public AboutScreen applyTheme() {
        activity.setTheme(themeResId);

        return this;
    }

    public void show() {
        // The activity's current layout must contain R.id.about; otherwise findViewById returns
        // null and addView at the end throws.
        FrameLayout aboutFrame = activity.findViewById(R.id.about);
        AboutBuilder builder = AboutBuilder.with(activity);

        builder.setAppIcon(R.mipmap.ic_launcher);
        builder.setAppName(R.string.app_name);
        builder.setPhoto(R.drawable.ic_photo_logo);
        builder.setCover(R.drawable.profile_cover);
        builder.setLinksAnimated(true);
        builder.setDividerDashGap(13);

        builder.setSubTitle("Group Development");
        builder.setLinksColumnsCount(4);
        builder.addWebsiteLink("http://www.studio.example/");
        builder.addFiveStarsAction("");
        builder.addLink(R.mipmap.facebook, R.string.facebook, this::onFacebookClick);
        // The version label and device info are handed to both the email link and the feedback
        // action below.
        builder.addEmailLink("contact@studio.example", getAppVersionLabel(), getDeviceInfo());
        builder.addAction(R.mipmap.star, R.string.nav_rate_app, this::onRateAppClick);
        builder.setVersionNameAsAppSubTitle();
        builder.addUpdateAction();
        builder.setActionsColumnsCount(2);
        builder.addFeedbackAction("contact@studio.example", getAppVersionLabel(), getDeviceInfo());
        builder.addShareAction(R.string.app_name);
        builder.setWrapScrollView(true);
        builder.setShowAsCard(true);

        aboutFrame.addView(builder.build());
    }
}
