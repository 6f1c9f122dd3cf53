/*
 * Reduces a sentence to a comparable form; null becomes the empty string.
 */
package com.norrinia.conversation.common;

/**
 * Puts a sentence in the form answers are compared in: punctuation and symbols dropped, runs of
 * white space made one space, ends trimmed. Letters and their case are kept.
 */
public class TextNormalizer {

    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        // For example, "Hi,  you!" becomes "Hi you": marks turn into spaces, the runs of spaces
        // collapse to one, and the trim removes the trailing space.
        return text.replaceAll("[\\p{P}\\p{S}]", " ").replaceAll("\\s+", " ").trim();
    }
}
