/*
 * Dialog that previews a category's conversations before opening them. onCreate styles the action
 * button by borderStyle, shows the category word as the title, and asks the repository for the
 * conversations with the category id. On success, showConversations fills the RecyclerView. The
 * get button starts ConversationActivity with the same category and border style, then dismisses.
 * setRepository and setCategory must be called before the dialog is shown, because onCreate
 * dereferences both.
 */
package com.norrinia.conversation.ui._dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui._dialog.preview.PreviewAdapter;
import com.norrinia.conversation.ui.conversation.ConversationActivity;
import com.norrinia.conversationkorean.R;

import app.content.ContentRepository;
import app.content.ResultListener;

import java.util.List;

public class PreviewConversationFragment extends AppCompatDialog {

    @BindView(R.id.listConversations)
    RecyclerView listConversations;

    @BindView(R.id.layout_get_conversation)
    FrameLayout layout_get_conversation;

    @BindView(R.id.txt_title)
    TextView txtTitle;

    private Context context;

    /**
     * Created on the first successful fetch. Later results change nothing, because
     * showConversations acts only while this is null.
     */
    PreviewAdapter adapter;

    /**
     * Button style used in onCreate and passed on to ConversationActivity. Values 1 to 3 pick
     * matching shapes and any other value picks the fourth; the default is 1.
     */
    private int borderStyle = 1;


    private Category category;
    private ContentRepository repository;


    public PreviewConversationFragment(Context context) {
        super(context);
        this.context = context;
    }

    private void showConversations(List<Conversation> conversations) {

        // Sets up the list only once: a second onSuccess leaves the first conversations in place.
        if (adapter == null) {
            adapter = new PreviewAdapter(context);
            adapter.setConversations(conversations);

            listConversations.setItemAnimator(new DefaultItemAnimator());
            // Not fixed size, so the list's size follows its content.
            listConversations.setHasFixedSize(false);
            listConversations.setLayoutManager(new LinearLayoutManager(context));
            listConversations.setAdapter(adapter);
        }
    }

    public PreviewConversationFragment setRepository(ContentRepository repository) {
        this.repository = repository;
        return this;
    }


    public PreviewConversationFragment setCategory(Category category) {
        this.category = category;
        return this;
    }

    public PreviewConversationFragment setBorderStyle(int borderStyle) {
        this.borderStyle = borderStyle;
        return this;
    }

    @OnClick(R.id.btn_close)
    protected void onClickClose() {
        this.dismiss();
    }

    @OnClick(R.id.btn_get_conversation)
    protected void onClickGetConversation() {
        // The same category and borderStyle carry over to the started activity before the dialog
        // closes.
        context.startActivity(ConversationActivity.createIntent(context, category, borderStyle));
        this.dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fragment_review_conversation);
        ButterKnife.bind(this);

        Window window = this.getWindow();
        WindowManager.LayoutParams params = window != null ? window.getAttributes() : null;
        if (params != null) {
            params.gravity = Gravity.CENTER;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        switch (borderStyle) {
            case 1:
                layout_get_conversation.setBackgroundResource(R.drawable.shape_unit_one_border_button);
                break;
            case 2:
                layout_get_conversation.setBackgroundResource(R.drawable.shape_unit_two_border_button);
                break;
             case 3:
                layout_get_conversation.setBackgroundResource(R.drawable.shape_unit_three_border_button);
                break;
            default:
                layout_get_conversation.setBackgroundResource(R.drawable.shape_unit_four_border_button);
                break;
        }
        // category must be set before onCreate. Its word titles the dialog and its id selects the
        // conversations.
        txtTitle.setText(category.getWord());
        // The result arrives through the listener, and onFailure leaves the list empty.
        repository.fetchConversationsByGroup(category.getId(),new ResultListener<List<Conversation>>(){
            @Override
            public void onSuccess(List<Conversation> result) {
                showConversations(result);
            }

            @Override
            public void onFailure() {

            }
        });
    }
}
