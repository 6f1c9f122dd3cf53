/*
 * Binds the about screen's back button to onNavBackPressed on top of the shared views the
 * superclass binds. A separate target2 reference lets this class and its superclass each detect a
 * repeated unbind. unbind clears this class's listener first and then calls super.unbind to
 * release the shared views.
 */
package com.norrinia.conversation.ui.about;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversation.ui.base.BaseActivity_ViewBinding;
import com.norrinia.conversationkorean.R;

public class AboutActivity_ViewBinding extends BaseActivity_ViewBinding {
    private AboutActivity target2;

    private View btnOnBackView;

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        // The superclass fills the shared base fields before this constructor looks up its own
        // view.
        super(target, source);

        target2 = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btnOnBack, "method 'onNavBackPressed'");
        btnOnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNavBackPressed();
            }
        });
    }

    @Override
    public void unbind() {
        if (target2 == null) throw new IllegalStateException("Bindings already cleared.");
        target2 = null;

        btnOnBackView.setOnClickListener(null);
        btnOnBackView = null;

        super.unbind();
    }
}
