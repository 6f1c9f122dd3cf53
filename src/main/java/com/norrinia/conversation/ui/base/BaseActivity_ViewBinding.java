/*
 * Looks up the six shared shell views in the activity's view hierarchy and assigns them to
 * BaseActivity's package-visible fields, then clears them again on unbind. Each lookup is
 * required, so a shell layout missing any of these ids fails at bind time with an exception naming
 * the field. Subclass bindings extend this class and call its unbind last, after their own
 * cleanup.
 */
package com.norrinia.conversation.ui.base;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinia.conversationkorean.R;

public class BaseActivity_ViewBinding implements Unbinder {
    private BaseActivity target;

    @UiThread
    public BaseActivity_ViewBinding(BaseActivity target, View source) {
        this.target = target;

        target.mOverLapLayout = Utils.findRequiredView(source, R.id.overlap_layout, "field 'mOverLapLayout'");
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mLayoutNoInternet = Utils.findRequiredView(source, R.id.layout_no_internet, "field 'mLayoutNoInternet'");
        target.btnTryAgain = Utils.findRequiredView(source, R.id.btn_try_again, "field 'btnTryAgain'");
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTitleActivity = Utils.findRequiredViewAsType(source, R.id.title_activity, "field 'mTitleActivity'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the fields can still be cleared after this.target is nulled; the
        // null field makes a second unbind throw.
        BaseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOverLapLayout = null;
        target.mProgressBar = null;
        target.mLayoutNoInternet = null;
        target.btnTryAgain = null;
        target.mToolbar = null;
        target.mTitleActivity = null;
    }
}
