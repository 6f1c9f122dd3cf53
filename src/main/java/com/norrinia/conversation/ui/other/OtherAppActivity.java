/*
 * Runs as a dialog-styled activity that promotes another app: it has no title, keeps the screen
 * on, and is 0.9 of the screen width wide. After binding views it asks NewsLoader for a News item.
 * If the network is up and the item's status is set, it shows the item's English name, description
 * and icon. Otherwise it opens the item's store page at once and finishes. Download opens the same
 * store page once an item has loaded, while close, back and an outside touch end the activity.
 */
package com.norrinia.conversation.ui.other;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import core.common.base.data.NewsLoader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.data.model.News;
import com.norrinia.conversation.utils.AppUtils;
import com.norrinia.conversation.utils.NetworkUtils;
import com.norrinia.conversationkorean.R;
import com.squareup.picasso.Picasso;

public class OtherAppActivity extends Activity {

    static int count = 0;

    // region Define
    @BindView(R.id.img_icon_app)
    ImageView imgIconApp;

    @BindView(R.id.tv_name_app)
    TextView tvName;

    @BindView(R.id.tv_decs_app)
    TextView tvDesc;

    // end_region

    News news;


    @OnClick(R.id.btn_close)
    void OnClickBtnClose() {
        finish();
    }

    @OnClick(R.id.btn_download_now)
    void OnClickBtnDownLoad() {
        // news stays null until the NewsLoader callback runs, so a tap before that only closes the
        // activity.
        if (news != null)
            AppUtils.openPlayStore(this, news.getPackage_name());
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting to turn the title OFF
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // setting up our layout file
        setContentView(R.layout.activity_dialog_more_app);

        // Sets the width from AppUtils.getScreenWidthFraction at 0.9, with the height wrapping the
        // content. This runs after setContentView so it applies to the inflated window.
        getWindow().setLayout(AppUtils.getScreenWidthFraction(this, 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Binding comes after setContentView so the ids resolve against the inflated layout.
        ButterKnife.bind(this);
        // A touch outside the window finishes the activity, the same as the close button.
        setFinishOnTouchOutside(true);

        // The callback stores the item in the field first so that OnClickBtnDownLoad can use it
        // later; it writes to the bound views, so it depends on the binding above.
        new NewsLoader(this).load(news -> {
            OtherAppActivity.this.news = news;

            // Both checks must pass to show the card; for example, with no network, an item whose
            // status is true still takes the else branch and goes straight to the store.
            if (NetworkUtils.isNetworkAvailable(this) && news.isStatus()) {
                tvName.setText(news.getName_english());
                tvDesc.setText(news.getDesc_english());

                Picasso.get().load(news.getIcon()).into(imgIconApp);
            } else {
                AppUtils.openPlayStore(this, this.news.getPackage_name());
                finish();
            }
        });
    }


}
