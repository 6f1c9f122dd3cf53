/*
 * Backs one row of the phrase search list, holding its texts, its pronunciation, its favourite
 * flag and whether the row is expanded.
 */
package com.norrinia.conversation.data.model;

/**
 * A phrasebook row as the search list shows it: textEn is the phrase in the source language (Korean
 * unless the direction is swapped), text its meaning. isFavorite is stored as the text "1" or "0".
 */
public class PhrasebookPhrase {
    private String phraseId;
    private String text;
    private String textEn;
    private String isFavorite;
    private String pronunciation;
    /**
     * Only the list changes this view state; it starts false for every new phrase.
     */
    private boolean shouldBeExpanded;

    /**
     * The argument order, textEn then text, differs from the field order, so callers must pass the
     * source phrase first.
     */
    public PhrasebookPhrase(String phraseId, String textEn, String text, String isFavorite, String pronunciation) {
        this.phraseId = phraseId;
        this.text = text;
        this.textEn = textEn;
        this.isFavorite = isFavorite;
        this.pronunciation = pronunciation;
    }

    public String getPhraseId() {
        return phraseId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextEn() {
        return textEn;
    }

    public void setTextEn(String textEn) {
        this.textEn = textEn;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    /**
     * Only the exact text "1" counts as favourite, so null or any other text reads as not
     * favourite.
     */
    public boolean isFavorite() {
        return "1".equals(isFavorite);
    }

    /**
     * Toggles the flag between "1" and "0".
     */
    public void setFavorite() {
        // "1" becomes "0", while "0", null or any other value becomes "1".
        isFavorite = isFavorite() ? "0" : "1";
    }

    public boolean getShouldBeExpanded() {
        return shouldBeExpanded;
    }

    public void setShouldBeExpanded(boolean shouldBeExpanded) {
        this.shouldBeExpanded = shouldBeExpanded;
    }
}
