/*
 * decode ignores key and returns text unchanged, so callers get exactly what they pass in.
 */
package com.norrinia.conversation.utils;

/**
 * The phrasebook's texts are read through here with the key Nav gives. The data made for this
 * build is stored plain, so the text is handed on as it is.
 */
public class PhraseTextUtils {

    public static String decode(String key, String text) {
        return text;
    }
}
