/*
 * Inflates the loading layout into itself when built from XML and binds its annotated views.
 */
package com.norrinia.conversation.ui.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.norrinia.conversationkorean.R;

public class LoadingView extends ConstraintLayout {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public void inflateView(Context context) {
        // Passing this with attachToRoot true adds the layout's views as children, so the returned
        // view is this layout itself.
        View view = LayoutInflater.from(context).inflate(R.layout.loading_view, this, true);
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
    }
}
