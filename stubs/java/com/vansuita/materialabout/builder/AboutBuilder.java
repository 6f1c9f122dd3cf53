/*
 * Stand-in for MaterialAbout's AboutBuilder, which no registry here serves (it is published on
 * JitPack only): a small replacement with the calls AboutScreen makes. It builds a plain card of
 * the app's cover, photo, icon, name and subtitle, then its links and actions as labelled buttons
 * that start their intents.
 */
package com.vansuita.materialabout.builder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AboutBuilder {
    private final Context context;
    private int appIcon;
    private int appName;
    private int photo;
    private int cover;
    private String subTitle;
    private boolean wrapScrollView;
    private final List<Button> links = new ArrayList<>();
    private final List<Button> actions = new ArrayList<>();

    private AboutBuilder(Context context) {
        this.context = context;
    }

    public static AboutBuilder with(Context context) {
        return new AboutBuilder(context);
    }

    public AboutBuilder setAppIcon(int appIcon) {
        this.appIcon = appIcon;
        return this;
    }

    public AboutBuilder setAppName(int appName) {
        this.appName = appName;
        return this;
    }

    public AboutBuilder setPhoto(int photo) {
        this.photo = photo;
        return this;
    }

    public AboutBuilder setCover(int cover) {
        this.cover = cover;
        return this;
    }

    public AboutBuilder setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    /**
     * The subtitle becomes the app's version name.
     */
    public AboutBuilder setVersionNameAsAppSubTitle() {
        try {
            subTitle = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            subTitle = "";
        }
        return this;
    }

    /**
     * This setter and the next four return without effect in this stub; in MaterialAbout they set
     * the links' animation, the divider gap, the columns for links and actions, and card display.
     */
    public AboutBuilder setLinksAnimated(boolean animated) {
        return this;
    }

    public AboutBuilder setDividerDashGap(int gap) {
        return this;
    }

    public AboutBuilder setLinksColumnsCount(int count) {
        return this;
    }

    public AboutBuilder setActionsColumnsCount(int count) {
        return this;
    }

    public AboutBuilder setWrapScrollView(boolean wrapScrollView) {
        this.wrapScrollView = wrapScrollView;
        return this;
    }

    public AboutBuilder setShowAsCard(boolean showAsCard) {
        return this;
    }

    public AboutBuilder addWebsiteLink(String url) {
        links.add(button("Website", v -> open(new Intent(Intent.ACTION_VIEW, Uri.parse(url)))));
        return this;
    }

    public AboutBuilder addLink(int icon, int label, View.OnClickListener listener) {
        // The icon argument is dropped, so links and actions appear only as text buttons, where
        // MaterialAbout shows each one's icon.
        links.add(button(context.getString(label), listener));
        return this;
    }

    public AboutBuilder addEmailLink(String email, String subject, String text) {
        links.add(button("Email", v -> open(mail(email, subject, text))));
        return this;
    }

    public AboutBuilder addFeedbackAction(String email, String subject, String text) {
        actions.add(button("Feedback", v -> open(mail(email, subject, text))));
        return this;
    }

    /**
     * Rates the app of that id on the store; an empty id means this app.
     */
    public AboutBuilder addFiveStarsAction(String appId) {
        String id = appId.isEmpty() ? context.getPackageName() : appId;
        actions.add(button("Rate", v -> open(store(id))));
        return this;
    }

    public AboutBuilder addAction(int icon, int label, View.OnClickListener listener) {
        actions.add(button(context.getString(label), listener));
        return this;
    }

    public AboutBuilder addUpdateAction() {
        actions.add(button("Update", v -> open(store(context.getPackageName()))));
        return this;
    }

    public AboutBuilder addShareAction(int appTitle) {
        actions.add(button("Share", v -> {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, context.getString(appTitle)
                    + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
            open(Intent.createChooser(share, context.getString(appTitle)));
        }));
        return this;
    }

    public View build() {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(24, 24, 24, 24);
        card.addView(image(cover, LinearLayout.LayoutParams.MATCH_PARENT, 240));
        card.addView(image(photo, 160, 160));
        card.addView(image(appIcon, 96, 96));
        card.addView(text(context.getString(appName), 22));
        if (subTitle != null) {
            card.addView(text(subTitle, 16));
        }
        for (Button link : links) {
            card.addView(link);
        }
        for (Button action : actions) {
            card.addView(action);
        }
        if (!wrapScrollView) {
            return card;
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(card);
        return scroll;
    }

    private Intent mail(String email, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    private Intent store(String id) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id));
    }

    private void open(Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    private Button button(String label, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(label);
        button.setOnClickListener(listener);
        return button;
    }

    private ImageView image(int resId, int width, int height) {
        ImageView image = new ImageView(context);
        image.setImageResource(resId);
        image.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        return image;
    }

    private TextView text(String value, int size) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(size);
        view.setTextColor(Color.DKGRAY);
        return view;
    }
}
