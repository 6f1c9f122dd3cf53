/*
 * Shows a centered, full-width dialog with a transparent background that presents one News item's
 * English name, description and icon, and offers to open its store page. setNews must be called
 * before show, because onCreate reads news once to fill the views and a later setNews does not
 * refresh them. Both download views open the store with the item's package name through
 * AppUtils.openPlayStore and then close the dialog; the close button only dismisses it.
 */
package com.norrinia.conversation.ui._dialog.adapter;

import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatDialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;


import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.data.model.News;
import com.norrinia.conversation.utils.AppUtils;
import com.norrinia.conversationkorean.R;
import com.squareup.picasso.Picasso;

public class DownloadOurProductFragment extends AppCompatDialog {

    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.title)
    TextView title;

    private News news;
    private Context context;

    /**
     * The context is kept so ClickDown can hand it to AppUtils.openPlayStore.
     */
    public DownloadOurProductFragment(Context context) {
        super(context);
        this.context = context;
    }

    @OnClick({R.id.btn_down, R.id.btn_down_bg})
    protected void ClickDown() {
        AppUtils.openPlayStore(context, news.getPackage_name());

        // Dismisses only while the dialog is still on screen.
        if (isShowing())
            dismiss();
    }

    @OnClick(R.id.btn_close)
    protected void ClickLate() {
        if (isShowing())
            dismiss();
    }

    /**
     * Returns this so the calls can be chained, as in new
     * DownloadOurProductFragment(ctx).setNews(n).show().
     */
    public DownloadOurProductFragment setNews(News news) {
        this.news = news;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fragment_down_our_product);
        // Binding must follow setContentView, because the views it looks up come from that layout.
        ButterKnife.bind(this);

        Window window = getWindow();
        // getWindow can return null, and then the size and background changes are skipped and the
        // default window look stays.
        WindowManager.LayoutParams params = window != null ? window.getAttributes() : null;
        if (params != null) {
            params.gravity = Gravity.CENTER;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            // Clearing the window background leaves only the layout's own drawing visible around
            // the content.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        // With no news set, the three views keep whatever the layout defines.
        if (news != null) {
            title.setText(news.getName_english());
            desc.setText(news.getDesc_english());

            Picasso.get().load(news.getIcon()).into(icon);
        }
    }
}
