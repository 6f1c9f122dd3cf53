/*
 * Plays a stored audio clip for a phrase and, when the clip file is missing, setup throws or the
 * player reports an error, speaks the phrase with text-to-speech instead. The MediaPlayer is kept
 * and reused between calls, while the TextToSpeech engine and its ready flag are static and shared
 * by every Audio. initTts must be called, and its asynchronous init must succeed, before speak
 * does anything.
 */
package com.norrinia.conversation.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.norrinia.conversation.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Locale;

public class Audio {

    private Context context;

    @SuppressLint("StaticFieldLeak")
    private MediaPlayer mediaPlayer;

    private static TextToSpeech tts;
    /**
     * Written by the TextToSpeech init callback and read by speak.
     */
    private static boolean ttsReady;

    public Audio(Context context) {
        this.context = context;

    }

    /**
     * Handle when error occur during playing media file
     *
     * @param speech: speech text
     * @param mp: MediaPlayer
     * @param what: error type
     * @param extra: additional information
     * @return always true, the error is handled by speaking the text instead
     */
    private boolean handleError(String speech, MediaPlayer mp, int what,
                                int extra) {

        // Only a nonzero error code triggers the spoken fallback.
        if (what != 0) {
            // stop is not valid in the error state; reset is. The released player is dropped, so
            // the next call builds a new one.
            mp.reset();
            mp.release();
            mediaPlayer = null;
            speak(speech);
        }
        return true;

    }

    private void startPlayback(String speech, MediaPlayer mp) {
        // Called from the prepared listener, so mp is the player that has just finished preparing.
        if (mp != null) {
            mp.start();
        } else {
            speak(speech);
        }

    }

    public void initTts(Context context) {
        try {
            // Init completes asynchronously; until onInit reports SUCCESS, speak returns without
            // speaking.
            tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        ttsReady = true;
                        Log.d("TTS", "isTTSInitialized = true;");

                    } else {
                        ttsReady = false;
                        Log.d("TTS", "isTTSInitialized = false;");

                    }
                }
            });
        } catch (Exception e) {
            Log.e("TTS", "initializeTTS : " + e.toString());
        }
    }

    public boolean playAudio(String fileName, String speak, String cateName) {
        try {

            if (mediaPlayer == null) mediaPlayer = new MediaPlayer();

            // stop is only valid while playing; reset then returns the player to idle, so a new
            // data source can be set.
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.reset();

            mediaPlayer.setOnErrorListener((mp, what, extra)

                    -> handleError(speak, mp, what, extra));

            // After each clip the player is reset to idle, ready for the next playAudio.
            mediaPlayer
                    .setOnCompletionListener(MediaPlayer::reset);

            mediaPlayer
                    .setOnPreparedListener(mp -> startPlayback(speak, mp));

            // A null file means there is no clip, so the phrase is spoken instead.
            File audio = StorageUtils.getFile(context, ".cudu.conversationkorean" + File.separator + "audio_v3" + File.separator + cateName + File.separator, fileName);

            if (audio != null) {
                FileInputStream fis = new FileInputStream(audio);

                if (mediaPlayer != null) {
                    try {
                        mediaPlayer.setDataSource(fis.getFD());
                    } finally {
                        // The stream can be closed as soon as setDataSource returns, because the
                        // player keeps its own reference to the descriptor.
                        fis.close();
                    }

                    mediaPlayer.setVolume(1.0f, 1.0f);
                    mediaPlayer.setLooping(false);
                    // Preparation runs in the background, and playback starts in the prepared
                    // listener.
                    mediaPlayer.prepareAsync();
                }
            } else {

                speak(speak);
            }

        } catch (Exception ex) {

            // Any exception speaks the phrase, drops the player so the next call builds a fresh
            // one, and reports false.
            speak(speak);

            if (mediaPlayer != null) mediaPlayer.release();
            mediaPlayer = null;
            return false;
        }

        // Also returns true when the clip was missing and the phrase was spoken.
        return true;
    }

    public void releasePlayer(){

        try {
            if (mediaPlayer != null) mediaPlayer.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void shutdownTts(){
        try {
            if (tts != null) {
                // The engine is static, so this ends speech for every Audio; speak then returns
                // early on its null check.
                tts.shutdown();
            }

            tts = null;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    public void speak(final String said) {
        if (!ttsReady) return;

        if (tts == null) return;

        try {
            // A nonnegative result means Korean is available in some form; otherwise the engine
            // keeps its current language.
            if (tts.isLanguageAvailable(Locale.KOREA) >= 0)
                tts.setLanguage(Locale.KOREA);

            tts.setSpeechRate(0.6f);
            // QUEUE_FLUSH drops anything still queued, so each phrase cuts off the previous one.
            tts.speak(said,
                    TextToSpeech.QUEUE_FLUSH, null);
        } catch (Exception e) {
            Log.e("TTS", "speakUSLocale: " + e.toString());

        }
    }
}
