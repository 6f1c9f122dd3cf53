/*
 * Connects three views of the fragment's layout to its methods: the close button to ClickLate, the
 * bottom view to ClickDown and the share button to shareClick, each through a debouncing listener.
 * The view references are kept only so that unbind can clear their listeners and release them.
 * unbind can succeed only once: target is cleared first, and a second call throws
 * IllegalStateException.
 */
package com.norrinia.conversation.ui._dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversationkorean.R;

public class ShareAppFragment_ViewBinding implements Unbinder {
    private ShareAppFragment target;

    private View btnCloseView;

    private View viewBottomView;

    private View btnShareView;

    @UiThread
    public ShareAppFragment_ViewBinding(final ShareAppFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'ClickLate'");
        btnCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ClickLate();
            }
        });
        // A plain view rather than a button is bound here, so any tap on it runs ClickDown.
        view = Utils.findRequiredView(source, R.id.view_bottom, "method 'ClickDown'");
        viewBottomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ClickDown();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_share, "method 'shareClick'");
        btnShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Checking and clearing target first makes a repeated unbind fail before it touches views
        // that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
        viewBottomView.setOnClickListener(null);
        viewBottomView = null;
        btnShareView.setOnClickListener(null);
        btnShareView = null;
    }
}
