/*
 * Holds a language's id and display name, both readable only through getters.
 */
package com.norrinia.conversation.data.model;

/**
 * One meaning language of raw/language or raw/otherlanguage; the id "other" opens the second list.
 */
public class Language {
    private String languageId;
    private String languageName;

    public String getLanguageId() {
        return languageId;
    }

    public String getLanguageName() {
        return languageName;
    }
}
