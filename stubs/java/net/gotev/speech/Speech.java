/*
 * Stand-in for gotev Speech (net.gotev.speech), which no registry here serves: a small working
 * replacement with the members this app calls, handing on to android.speech.SpeechRecognizer.
 * Listening stops after the set time without new speech.
 */
package net.gotev.speech;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;
import java.util.Locale;

public class Speech {
    private static Speech instance;

    private final Context context;
    private final String callingPackage;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable stopAfterInactivity = this::stopListening;
    private SpeechRecognizer recognizer;
    private Locale locale = Locale.getDefault();
    private long stopListeningAfterInactivity = 4000;

    private Speech(Context context, String callingPackage) {
        this.context = context.getApplicationContext();
        this.callingPackage = callingPackage;
    }

    public static synchronized Speech init(Context context, String callingPackage) {
        if (instance == null) {
            instance = new Speech(context, callingPackage);
        }
        return instance;
    }

    public static synchronized Speech getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Speech is not initialized");
        }
        return instance;
    }

    public Speech setLocale(Locale locale) {
        this.locale = locale;
        return this;
    }

    public Speech setStopListeningAfterInactivity(long milliseconds) {
        this.stopListeningAfterInactivity = milliseconds;
        return this;
    }

    /**
     * Unlike gotev Speech, whose startListening declares SpeechRecognitionNotAvailable and
     * GoogleVoiceTypingDisabledException, nothing is checked or thrown here when recognition is
     * unavailable.
     */
    public void startListening(SpeechDelegate delegate) {
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        }
        recognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle params) {
            }

            @Override
            public void onBeginningOfSpeech() {
                delegate.onStartOfSpeech();
            }

            @Override
            public void onRmsChanged(float rmsdB) {
                delegate.onSpeechRmsChanged(rmsdB);
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onError(int error) {
                handler.removeCallbacks(stopAfterInactivity);
                delegate.onSpeechResult("");
            }

            @Override
            public void onResults(Bundle results) {
                handler.removeCallbacks(stopAfterInactivity);
                ArrayList<String> heard = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                delegate.onSpeechResult(heard == null || heard.isEmpty() ? "" : heard.get(0));
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
                ArrayList<String> heard = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (heard != null && !heard.isEmpty()) {
                    restartInactivityTimer();
                    delegate.onSpeechPartialResults(heard);
                }
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
            }
        });
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, locale.toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, callingPackage);
        recognizer.startListening(intent);
        restartInactivityTimer();
    }

    private void restartInactivityTimer() {
        handler.removeCallbacks(stopAfterInactivity);
        handler.postDelayed(stopAfterInactivity, stopListeningAfterInactivity);
    }

    public void stopListening() {
        handler.removeCallbacks(stopAfterInactivity);
        if (recognizer != null) {
            recognizer.stopListening();
        }
    }

    public void shutdown() {
        handler.removeCallbacks(stopAfterInactivity);
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
        synchronized (Speech.class) {
            instance = null;
        }
    }
}
