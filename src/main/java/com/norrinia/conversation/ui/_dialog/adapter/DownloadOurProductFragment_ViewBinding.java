/*
 * Connects a DownloadOurProductFragment to its layout. The constructor looks up the icon, title
 * and desc views in source and stores them in the dialog's fields. It then attaches click
 * listeners that call ClickLate for btn_close and ClickDown for both btn_down and btn_down_bg. The
 * button views are kept in fields only so that unbind can detach their listeners. unbind clears
 * every field and listener it set and works once; a second call throws IllegalStateException.
 */
package com.norrinia.conversation.ui._dialog.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversationkorean.R;

public class DownloadOurProductFragment_ViewBinding implements Unbinder {
    private DownloadOurProductFragment target;

    private View btnCloseView;
    private View btnDownView;
    private View btnDownBgView;

    public DownloadOurProductFragment_ViewBinding(final DownloadOurProductFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws an exception naming the field if the id is missing from source or the
        // view has another type, so the layout and the fields must agree.
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'ClickLate'");
        btnCloseView = view;
        // DebouncingOnClickListener ignores a click that follows another too quickly, so a double
        // tap reaches ClickLate once.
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
        // btn_down_bg gets its own listener with the same handler, so tapping either download view
        // opens the store.
        view = Utils.findRequiredView(source, R.id.btn_down_bg, "method 'ClickDown'");
        btnDownBgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ClickDown();
            }
        });
    }

    @Override
    public void unbind() {
        DownloadOurProductFragment target = this.target;
        // target doubles as the bound flag and is null only after a first unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.title = null;
        target.desc = null;

        // Detaching the listeners drops the anonymous classes' references to target, so the views
        // no longer keep the dialog reachable.
        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
        btnDownView.setOnClickListener(null);
        btnDownView = null;
        btnDownBgView.setOnClickListener(null);
        btnDownBgView = null;
    }
}
