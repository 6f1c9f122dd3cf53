/*
 * Computes the Levenshtein distance while keeping only two rows of the table, then scales it by
 * the longer length.
 */
package com.norrinia.conversation.ui.voice.scoring;

/**
 * How alike two texts are, from 0 to 1 (1 for equal texts): one less the character edit
 * distance over the longer length.
 */
public class SimilarityScorer {

    public static double similarity(String a, String b) {
        int longer = Math.max(a.length(), b.length());
        // Two empty strings count as equal; this return also avoids dividing by zero.
        if (longer == 0) {
            return 1;
        }
        int[] previous = new int[b.length() + 1];
        int[] current = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int substitution = previous[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1);
                // current[j] is the cheapest of substituting, deleting a character of a, or
                // inserting a character of b.
                current[j] = Math.min(substitution, Math.min(previous[j], current[j - 1]) + 1);
            }
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        // After the last swap, previous holds the final row; when a is empty it is still the
        // initial row. Example: "abc" against "abd" has distance 1, so the result is 1 - 1/3 ≈
        // 0.67.
        return 1 - (double) previous[b.length()] / longer;
    }
}
