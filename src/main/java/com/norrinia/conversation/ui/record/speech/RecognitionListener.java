/*
 * Callbacks through which SpeechRecognizer reports readiness, sound level, the best-scoring
 * hypothesis or a failure reason to its caller.
 */
package com.norrinia.conversation.ui.record.speech;

/**
 * What SpeechRecognizer tells its caller, on the main thread.
 */
public interface RecognitionListener {
    void onReadyForSpeech();

    /**
     * The sound level in dB, about -2 to 10.
     */
    void onVolumeChanged(double voiceDb);

    /**
     * The best hypothesis and its similarity (0 to 1) to the expected text.
     */
    void onResult(double score, String text);

    void onError(String reason);
}
