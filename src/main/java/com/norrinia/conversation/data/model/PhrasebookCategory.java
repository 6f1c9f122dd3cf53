/*
 * Holds a phrasebook category's id, text and order id as strings; with no getters, only the
 * constructor fills them.
 */
package com.norrinia.conversation.data.model;

public class PhrasebookCategory {
    private String categoryId;
    private String text;
    private String orderId;

    public PhrasebookCategory() {
    }

    public PhrasebookCategory(String categoryId, String text, String orderId) {
        this.categoryId = categoryId;
        this.text = text;
        this.orderId = orderId;
    }
}
