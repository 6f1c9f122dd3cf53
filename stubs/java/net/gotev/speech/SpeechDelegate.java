/* Stand-in for gotev Speech's SpeechDelegate (see Speech). */
package net.gotev.speech;

import java.util.List;

public interface SpeechDelegate {
    void onStartOfSpeech();

    void onSpeechRmsChanged(float value);

    void onSpeechPartialResults(List<String> results);

    /**
     * The best hypothesis, or "" when nothing was understood.
     */
    void onSpeechResult(String result);
}
