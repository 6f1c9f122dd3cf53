/*
 * Centred, full-width dialog with three exits: share a store link through the system chooser, open
 * the app's own store page, or just close. Every action dismisses the dialog afterwards. onCreate
 * inflates and binds the layout, then sets the window size and a transparent background so that
 * only the layout's own drawing shows.
 */
package com.norrinia.conversation.ui._dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import butterknife.ButterKnife;

import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.utils.AppUtils;
import com.norrinia.conversationkorean.R;

/**
 * Dialog offering to share the app's store link; the bottom view opens the store page itself.
 */
public class ShareAppFragment extends AppCompatDialog {

    /**
     * The host screen, used for strings, for the package name and for starting the chooser and
     * store activities.
     */
    private BaseActivity activity;

    public ShareAppFragment(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Dismisses only while showing, so a second tap after closing does nothing.
     */
    protected void ClickLate() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * The store page opens first, and the dialog closes afterwards.
     */
    protected void ClickDown() {
        AppUtils.openPlayStore(activity, activity.getPackageName());
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Sends plain text with the app name as its subject and, as its body, the share message
     * formatted with this package's store address. createChooser always shows the picker rather
     * than reusing a remembered default app.
     */
    protected void shareClick() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_message,
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.menu_share_this_app)));
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fragment_share_app);
        ButterKnife.bind(this);
        // getWindow can return null, so the attributes are only changed when a window exists.
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window != null ? window.getAttributes() : null;
        if (params != null) {
            params.gravity = Gravity.CENTER;
            // A MATCH_PARENT width with a WRAP_CONTENT height lets the content span the screen
            // while staying only as tall as it needs.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
}
