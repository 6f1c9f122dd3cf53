/*
 * Shows the app's about content. BaseActivity inflates activity_about into its shell, and onCreate
 * binds the views and hides the toolbar. The about view is built and shown from onInitAds, which
 * runs during binding. The back button goes through onBackPressed, so it gets the base class's
 * exit animation and its ad check.
 */
package com.norrinia.conversation.ui.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.common.AboutScreen;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversationkorean.R;

public class AboutActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, AboutActivity.class)
                ;
    }

    @Override
    protected void onInitAds() {
        super.onInitAds();

        AboutScreen aboutScreen = AboutScreen.create(this);
        aboutScreen.applyTheme();
        aboutScreen.show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.bindViews(ButterKnife.bind(this));
        this.setupToolbar(false);
    }

    @OnClick(R.id.btnOnBack)
    protected void onNavBackPressed() {
        onBackPressed();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about;
    }
}
