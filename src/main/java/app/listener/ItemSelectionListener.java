/*
 * Receives the category or conversation the user selected, together with its int position.
 */
package app.listener;

import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;

public interface ItemSelectionListener {
    void onCategorySelected(Category item, int position);
    void onConversationSelected(Conversation item, int position);
}
