/*
 * Implements the speech delegate callbacks shown here with empty bodies, so a subclass overrides
 * only the ones it needs and ignores the rest.
 */
package app.listener;

import java.util.List;

import net.gotev.speech.SpeechDelegate;

public class SpeechListenerAdapter implements SpeechDelegate {
    @Override
    public void onSpeechPartialResults(List<String> nBestList) {
    }

    @Override
    public void onSpeechRmsChanged(float rmsdB) {
    }

    @Override
    public void onSpeechResult(String errorMessage) {
    }

    @Override
    public void onStartOfSpeech() {
    }
}
