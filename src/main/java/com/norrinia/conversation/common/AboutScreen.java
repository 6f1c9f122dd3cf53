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

import h.f.b.g.a;

import java.text.DecimalFormat;

public class AboutScreen {

    private BaseActivity activity;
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

    public String getDeviceInfo() {
        StringBuilder builder = new StringBuilder();

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Example: a 1080x1920 display at 480 dpi on both axes gives 2.25 and 4.0 inches.
        // sqrt(5.0625 + 16) = 4.589, which the format below prints as "4.59".
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        // width / xdpi divides an int by a float, so the fraction is kept.
        double x = Math.pow(width / metrics.xdpi, 2);
        double y = Math.pow(height / metrics.ydpi, 2);
        double screenInches = Math.sqrt(x + y); // Screen size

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
        try {
            packageInfo = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // With no package info, the label is empty rather than partial.
            return "";
        }

        String versionCode = packageInfo.versionName;
        String appName = activity.getResources().getString(R.string.app_name);

        builder.append(appName)
                .append(" - Android ")
                .append(versionCode);

        return builder.toString();
    }

    public AboutScreen applyTheme() {
        // The theme is applied to the activity itself, so call this before its views are inflated.
        activity.setTheme(themeResId);

        return this;
    }

    public void show() {
        // The built view is added into the FrameLayout with id about, which must exist in the
        // current layout.
        FrameLayout tabHost = activity.findViewById(R.id.about);
        a builder = a.l0(activity);

        builder.U(R.mipmap.ic_launcher);
        builder.W(R.string.app_name);
        builder.f0(R.drawable.ic_photo_logo);
        builder.a0(R.drawable.profile_cover);
        builder.d0(true);
        builder.c0(13);

        builder.i0("Group Development");
        builder.e0(4);
        builder.q("http://www.studio.example/");
        builder.f("");
        builder.i(R.mipmap.facebook, R.string.facebook, this::onFacebookClick);
        builder.d("contact@studio.example", getAppVersionLabel(), getDeviceInfo());
        builder.b(R.mipmap.star, R.string.nav_rate_app, this::onRateAppClick);
        builder.j0();
        builder.o();
        builder.T(2);
        builder.e("contact@studio.example", getAppVersionLabel(), getDeviceInfo());
        builder.l(R.string.app_name);
        builder.k0(true);
        builder.h0(true);

        tabHost.addView(builder.r());
    }
}
