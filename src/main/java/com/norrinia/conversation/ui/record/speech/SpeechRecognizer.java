/*
 * Wraps the platform speech recognizer. startListening stores the normalized expected text,
 * creates the recognizer once with this object as its callback, and asks for up to five Korean
 * free-form hypotheses. Platform callbacks are forwarded to the RecognitionListener. onResults
 * scores every hypothesis against the stored text with SimilarityScorer and reports the highest;
 * the callbacks left empty are not forwarded.
 */
package com.norrinia.conversation.ui.record.speech;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import com.norrinia.conversation.common.TextNormalizer;
import com.norrinia.conversation.ui.voice.scoring.SimilarityScorer;

import java.util.ArrayList;

/**
 * Listens for Korean speech through the system recognizer and scores what was heard against the
 * expected text. Needs the RECORD_AUDIO permission.
 */
public class SpeechRecognizer implements android.speech.RecognitionListener {
    private final Context context;
    private final RecognitionListener listener;
    /**
     * Created lazily on the first startListening and reused afterwards; stopListening tolerates it
     * still being null.
     */
    private android.speech.SpeechRecognizer recognizer;
    /**
     * Held already normalized, so onResults only has to normalize each hypothesis before
     * comparing.
     */
    private String expectedText = "";

    public SpeechRecognizer(Context context, RecognitionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void startListening(String expectedText) {
        this.expectedText = TextNormalizer.normalize(expectedText);
        if (recognizer == null) {
            recognizer = android.speech.SpeechRecognizer.createSpeechRecognizer(context);
            recognizer.setRecognitionListener(this);
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ko-KR");
        // Several hypotheses give onResults more candidates to match against the expected text.
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
        recognizer.startListening(intent);
    }

    public void stopListening() {
        if (recognizer != null) {
            recognizer.stopListening();
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        listener.onReadyForSpeech();
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        listener.onVolumeChanged(rmsdB);
    }

    /**
     * Of the hypotheses, the one closest to the expected text wins.
     */
    @Override
    public void onResults(Bundle results) {
        ArrayList<String> heard = results.getStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION);
        if (heard == null || heard.isEmpty()) {
            listener.onError("no match");
            return;
        }
        String best = heard.get(0);
        // Starting below zero makes the first hypothesis win at least once, since similarity is
        // never negative.
        double bestScore = -1;
        for (String text : heard) {
            // Only the score uses the normalized form; the reported text is the raw hypothesis. On
            // a tie, the earlier hypothesis in the list is kept, because the comparison is strict.
            double score = SimilarityScorer.similarity(expectedText, TextNormalizer.normalize(text));
            if (score > bestScore) {
                best = text;
                bestScore = score;
            }
        }
        listener.onResult(bestScore, best);
    }

    @Override
    public void onError(int error) {
        // The numeric platform error code is passed on inside the message text.
        listener.onError("recognizer error " + error);
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
