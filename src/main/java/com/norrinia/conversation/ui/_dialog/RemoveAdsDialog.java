/*
 * Dialog whose main button calls queryPurchaseDetails on the hosting BaseActivity and then
 * dismisses, while the close button only dismisses. onCreate binds the clicks and sizes the window
 * to full width, centred, with a transparent background.
 */
package com.norrinia.conversation.ui._dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversationkorean.R;

public class RemoveAdsDialog extends AppCompatDialog {

    private BaseActivity activity;

    public RemoveAdsDialog(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @OnClick(R.id.btn_close)
    protected void ClickLate() {
        if (isShowing()) {
            dismiss();
        }
    }

    @OnClick({R.id.btn_down})
    protected void ClickDown() {
        // With a null activity the tap does nothing, and the dialog is not dismissed either.
        if (activity != null) {
            activity.queryPurchaseDetails();
            if (isShowing()) {
                dismiss();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fragment_remove_ads);
        ButterKnife.bind(this);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window != null ? window.getAttributes() : null;
        if (params != null) {
            params.gravity = Gravity.CENTER;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The height wraps the content, so the dialog sits centred instead of filling the
            // screen.
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

}
