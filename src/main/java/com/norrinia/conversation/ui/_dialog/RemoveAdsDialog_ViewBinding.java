/*
 * Connects the close and download buttons in the dialog's root view to its ClickLate and ClickDown
 * methods through debouncing click listeners, and undoes that wiring on unbind. The constructor
 * needs the inflated view. unbind can succeed only once: a second call finds target null and
 * throws.
 */
package com.norrinia.conversation.ui._dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversationkorean.R;

public class RemoveAdsDialog_ViewBinding implements Unbinder {
    private RemoveAdsDialog target;

    private View btnCloseView;

    private View btnDownView;

    @UiThread
    public RemoveAdsDialog_ViewBinding(final RemoveAdsDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if source has no view with this id, and names the bound method
        // in the message.
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'ClickLate'");
        btnCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ClickLate();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_down, "method 'ClickDown'");
        btnDownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ClickDown();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
        btnDownView.setOnClickListener(null);
        btnDownView = null;
    }
}
