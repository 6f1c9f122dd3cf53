package com.norrinia.conversation.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.norrinia.conversation.data.datahelper.ConversationDataHelper;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConversationDataHelperTest {

    @Test
    public void levelsAndLinesComeFromTheShippedData() {
        ConversationDataHelper helper = ConversationDataHelper.getInstance(RuntimeEnvironment.getApplication());
        List<Category> level2 = helper.getCategories("en", 2).blockingFirst();
        assertEquals(2, level2.size());
        assertEquals("At the restaurant", level2.get(0).getMean());
        List<Conversation> lines = helper.getConversationsByCategory("vi", level2.get(0).getId()).blockingFirst();
        assertEquals("메뉴 좀 주세요.", lines.get(0).getContentWord());
        assertEquals("", lines.get(0).getContentMean());
        assertTrue(helper.isSaved(lines.get(0).getId()).blockingFirst());
        assertEquals(1, helper.getFavoriteConversations("en").blockingFirst().size());
    }
}
