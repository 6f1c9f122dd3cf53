/*
 * Binds DownloadFragment's progress TextView by id and clears it on unbind. A second unbind throws
 * IllegalStateException.
 */
package com.norrinia.conversation.ui._dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinia.conversationkorean.R;

public class DownloadFragment_ViewBinding implements Unbinder {
    private DownloadFragment target;

    @UiThread
    public DownloadFragment_ViewBinding(DownloadFragment target, View source) {
        this.target = target;

        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulling target first marks the binding as cleared.
        DownloadFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progress = null;
    }
}
