/*
 * Splits both sentences on single spaces and builds a longest-common-subsequence table over the
 * words. It then walks the table from the start, sorting each unmatched word into missing or
 * wrong.
 */
package com.norrinia.conversation.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Compares a spoken sentence with the expected one word by word (both already normalized).
 */
public class WordDiff {

    public static class DiffResult {
        /** Expected words that were not said, joined by single spaces; "" when none. */
        public final String missingWords;
        /** Said words that were not expected, joined by single spaces; "" when none. */
        public final String wrongWords;

        DiffResult(String missingWords, String wrongWords) {
            this.missingWords = missingWords;
            this.wrongWords = wrongWords;
        }
    }

    /**
     * The words outside the longest common word sequence of the two sentences, case ignored.
     */
    public static DiffResult compare(String expected, String spoken) {
        String[] a = words(expected);
        String[] b = words(spoken);
        // common[i][j] is the common-subsequence length of a from i onward and b from j onward.
        // The extra row and column stay 0 for the empty suffixes.
        int[][] common = new int[a.length + 1][b.length + 1];
        for (int i = a.length - 1; i >= 0; i--) {
            for (int j = b.length - 1; j >= 0; j--) {
                common[i][j] = a[i].equalsIgnoreCase(b[j]) ? common[i + 1][j + 1] + 1
                        : Math.max(common[i + 1][j], common[i][j + 1]);
            }
        }
        List<String> missing = new ArrayList<>();
        List<String> wrong = new ArrayList<>();
        int i = 0;
        int j = 0;
        while (i < a.length || j < b.length) {
            if (i < a.length && j < b.length && a[i].equalsIgnoreCase(b[j])) {
                i++;
                j++;
            } else if (j == b.length || (i < a.length && common[i + 1][j] >= common[i][j + 1])) {
                missing.add(a[i++]);
            } else {
                wrong.add(b[j++]);
            }
        }
        return new DiffResult(String.join(" ", missing), String.join(" ", wrong));
    }

    private static String[] words(String text) {
        // Null or blank text gives no words. split(" ") takes a single space, so two spaces in a
        // row produce an empty word.
        return text == null || text.trim().isEmpty() ? new String[0] : text.trim().split(" ");
    }
}
