/*
 * Binds DownloadAppFragment's layout_down field and wires three debounced click listeners:
 * btn_close to ClickLate, and both btn_down and btn_down_bg to ClickDown. unbind clears the field
 * and all three listeners and can run only once; a second call throws IllegalStateException.
 */
package com.norrinia.conversation.ui._dialog;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversationkorean.R;

public class DownloadAppFragment_ViewBinding implements Unbinder {
    private DownloadAppFragment target;

    /**
     * Each clickable view is held so unbind can remove its listener.
     */
    private View viewClose;
    private View viewDown;
    private View viewDownBg;

    @UiThread
    public DownloadAppFragment_ViewBinding(DownloadAppFragment target, View source) {
        this.target = target;

        View view;
        target.layout_down = Utils.findRequiredViewAsType(source, R.id.layout_down, "field 'layout_down'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'ClickLate'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ClickLate();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_down, "method 'ClickDown'");
        viewDown = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ClickDown();
            }
        });
        // A second view routed to the same handler, so tapping either the button or its background
        // opens the store.
        view = Utils.findRequiredView(source, R.id.btn_down_bg, "method 'ClickDown'");
        viewDownBg = view;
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
        // target is read into a local and nulled first. That guards against a second unbind and
        // keeps the local for clearing the field.
        DownloadAppFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout_down = null;

        viewClose.setOnClickListener(null);
        viewClose = null;
        viewDown.setOnClickListener(null);
        viewDown = null;
        viewDownBg.setOnClickListener(null);
        viewDownBg = null;
    }
}
