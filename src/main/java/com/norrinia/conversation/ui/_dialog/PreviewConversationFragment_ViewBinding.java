/*
 * Attaches PreviewConversationFragment to its layout. The constructor fills listConversations,
 * layout_get_conversation and txtTitle by id. It routes debounced clicks on btn_get_conversation
 * to onClickGetConversation and on btn_close to onClickClose. unbind nulls those fields and
 * detaches both listeners, and it throws IllegalStateException if the binding was already cleared.
 */
package com.norrinia.conversation.ui._dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversationkorean.R;

public class PreviewConversationFragment_ViewBinding implements Unbinder {
    private PreviewConversationFragment target;

    /**
     * Held only so unbind can remove the click listeners.
     */
    private View viewGetConversation;
    private View viewClose;

    @UiThread
    public PreviewConversationFragment_ViewBinding(PreviewConversationFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if its id is missing from the layout, and the message names the
        // field.
        target.listConversations = Utils.findRequiredViewAsType(source, R.id.listConversations, "field 'listConversations'", RecyclerView.class);
        target.layout_get_conversation = Utils.findRequiredViewAsType(source, R.id.layout_get_conversation, "field 'layout_get_conversation'", FrameLayout.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_get_conversation, "method 'onClickGetConversation'");
        viewGetConversation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGetConversation();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClickClose'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickClose();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target into a local and nulling the field first makes any later unbind fail at
        // once.
        PreviewConversationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listConversations = null;
        target.layout_get_conversation = null;
        target.txtTitle = null;

        viewGetConversation.setOnClickListener(null);
        viewGetConversation = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
