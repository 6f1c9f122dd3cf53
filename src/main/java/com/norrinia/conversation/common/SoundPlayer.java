/*
 * Plays one short clip at a time through a SoundPool, loaded from a file or an app resource, and
 * speaks text through TextToSpeech when playback throws. The first play call only starts an
 * asynchronous load; the load callback marks the sample loaded and plays it, and later calls while
 * loaded play it directly. SoundPool reports no end of playback, so each play posts a Handler
 * timer for the clip's measured duration; that timer or stop() clears playing and loaded and calls
 * the listener's onComplete. The flags loaded and playing, plus streamId and pauseOffset, are
 * shared by all these paths. playFile loads the path stored by setFilePath, so setFilePath must
 * come first.
 */
package com.norrinia.conversation.common;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import java.io.File;
import java.util.Locale;

public class SoundPlayer {

    /**
     * File that loadFromFile measures and loads; only setFilePath assigns it, and that also clears
     * loaded.
     */
    private String filePath;
    private Context context;
    /**
     * True once the load callback has run; cleared by setFilePath, stop() and the stop timer, so
     * the next play call loads again.
     */
    private boolean loaded;
    /**
     * Set while a timed stream runs; the play paths start nothing while it is true.
     */
    private boolean playing;
    /**
     * Sample id returned by SoundPool.load and passed to play.
     */
    private int soundId;
    private TextToSpeech tts;
    /**
     * Written only by onTtsInit; speak() speaks only while it is true.
     */
    private boolean ttsReady;
    /**
     * Stream returned by SoundPool.play; 0 means no stream, and stop() acts only when it is above
     * 0.
     */
    private int streamId;
    private SoundPool soundPool;
    /**
     * Kept so that stop() and release() can remove the pending stop timer.
     */
    private Handler handler;
    /**
     * Receives onComplete from the stop timer, from stop() and from the end or error of a spoken
     * utterance.
     */
    private ConversationAudioPlayer.PlaybackListener listener;
    private Runnable stopRunnable;

    /**
     * Rate passed to SoundPool.play and divisor of the measured length: a 3000 ms clip at 1.5
     * gives a 2000 ms timer.
     */
    private float playbackRate;
    /**
     * Milliseconds taken off the timer delay; while non-zero, play resumes streamId instead of
     * starting a new stream.
     */
    private long pauseOffset;
    /**
     * Expected playing time in ms at playbackRate, measured at load time and used as the
     * stop-timer delay.
     */
    private long durationMs;

    /**
     * Keeps the path so that a failing playSound can speak it instead; the status argument is not
     * read.
     */
    class LoadCompleteListener implements SoundPool.OnLoadCompleteListener {
        private String path;

        LoadCompleteListener(String path) {
            this.path = path;
        }

        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            // Must be set before playSound, which plays nothing while loaded is false.
            loaded = true;
            playSound(path);
        }
    }

    // Marks playback as finished once the clip's expected duration has elapsed.
    class LoopStopRunnable implements Runnable {
        @Override
        public void run() {
            // The check keeps the timer from reporting again once stop() has cleared playing.
            if (playing) {
                playing = false;
                if (listener != null) {
                    listener.onComplete();
                }
                // Clearing streamId turns a later stop() into a no-op, and clearing loaded makes
                // the next play call load again.
                streamId = 0;
                loaded = false;
            }
        }
    }

    /**
     * Starts at normal rate with nothing loaded; the pool is built now, but TTS only when speak()
     * first needs it.
     */
    public SoundPlayer(Context context) {
        this.playing = false;
        this.loaded = false;
        this.playbackRate = 1.0f;

        this.stopRunnable = new LoopStopRunnable();
        this.pauseOffset = 0;
        this.durationMs = 0;

        this.context = context;

        initSoundPool();
    }

    /**
     * Allows up to five streams at once on the music stream, using the Builder with
     * AudioAttributes from API 21 and the older constructor before that.
     */
    private void initSoundPool() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes attrs = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setAudioAttributes(attrs).setMaxStreams(5);
            soundPool = builder.build();
        }
        else {
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        }
    }

    /**
     * Called by TextToSpeech once the engine created in initTts has finished starting.
     */
    private void onTtsInit(int status) {
        // Only SUCCESS enables speech; any other status shuts the engine down, so the next speak()
        // initialises again.
        ttsReady = status == TextToSpeech.SUCCESS;
        if (!ttsReady) shutdownTts();
    }

    /**
     * Loads filePath, not the argument; the argument only reaches the load callback as fallback
     * text to speak.
     */
    private void loadFromFile(String path) {
        if (soundPool == null) {
            initSoundPool();
        }

        // Measured before loading, so the delay is ready when the load callback plays.
        durationMs = getDurationMs(filePath, playbackRate);

        soundId = soundPool.load(filePath, 1);
        soundPool.setOnLoadCompleteListener(new LoadCompleteListener(path));
    }

    private void loadFromResource(int resId) {
        if (soundPool == null) {
            initSoundPool();
        }

        // The stop timer follows the sound resource itself.
        MediaPlayer resource = MediaPlayer.create(context, resId);
        // A resource MediaPlayer cannot open gives 0 ms; a 4000 ms resource at rate 2.0 gives 2000
        // ms.
        durationMs = resource == null ? 0 : (long) (resource.getDuration() / playbackRate);
        if (resource != null) {
            resource.release();
        }

        soundId = soundPool.load(context, resId, 1);
        // An empty fallback text is passed, since a resource has no path to speak.
        soundPool.setOnLoadCompleteListener(new LoadCompleteListener(""));
    }

    /**
     * Does nothing unless loaded and not playing; otherwise it starts at full volume, priority 1,
     * or resumes the stored stream, then arms the timer.
     */
    private void playSound(String path) {
        try {
            if (soundPool == null) {
                initSoundPool();
            }
            if (loaded && !playing) {
                if (pauseOffset == 0) {
                    streamId = soundPool.play(soundId, 1f, 1f, 1, 0, playbackRate);
                }
                else {
                    soundPool.resume(streamId);
                }
                // Loop count 0 plays the clip once.
                soundPool.setLoop(streamId, 0);

                handler = new Handler();
                // The timer fires after the remaining time: durationMs 2000 and pauseOffset 0 give
                // 2000 ms; a Handler built here uses the calling thread's Looper.
                handler.postDelayed(stopRunnable, durationMs - pauseOffset);
                playing = true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // Fall back to text-to-speech when the sound cannot be played.
            speak(path);
        }
    }

    /**
     * Opens a temporary MediaPlayer to read the file's length and divides it by rate: 4500 ms at
     * rate 0.75 gives 6000; returns 0 when the player cannot be created.
     */
    public long getDurationMs(String path, float rate) {
        MediaPlayer mp = MediaPlayer.create(context, Uri.fromFile(new File(path)));
        float duration = rate;
        if (mp != null) {
            try {
                duration = (int) (mp.getDuration() / rate);
            }
            catch (Throwable e) {
                mp.release();
            }
        }
        else {
            duration = 0;
        }
        if (mp != null) {
            mp.release();
        }
        return (long) duration;
    }

    /**
     * The engine starts asynchronously, so ttsReady only becomes true later in onTtsInit; errors
     * are logged and tts may stay null.
     */
    public void initTts(Context context) {
        try {
            tts = new TextToSpeech(context, status -> onTtsInit(status));
            // Done and error both report completion, so a caller waiting on onComplete is released
            // either way.
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onDone(String utteranceId) {
                    if (listener != null) {
                        listener.onComplete();
                    }
                }

                @Override
                public void onError(String utteranceId) {
                    if (listener != null) {
                        listener.onComplete();
                    }
                }

                @Override
                public void onStart(String utteranceId) {
                }
            });
        }
        catch (Exception e) {
            Log.e("TTS", "initializeTTS : " + e.toString());
        }
    }

    /**
     * Reflects the timed state, true from play until the timer or stop(), not a query of the
     * SoundPool.
     */
    public boolean isPlaying() {
        return playing;
    }

    /**
     * The argument serves only as fallback speech text; the sound comes from setFilePath.
     */
    public void playFile(String path) {
        if (loaded) {
            playSound(path);
        }
        else {
            loadFromFile(path);
        }
    }

    /**
     * resId is ignored while loaded is true, so a new resource is used only after stop(), the
     * timer or setFilePath has cleared loaded.
     */
    public void playResource(int resId) {
        if (loaded) {
            playSound("");
        }
        else {
            loadFromResource(resId);
        }
    }

    /**
     * When loaded, it plays as playSound does but with no speech fallback; otherwise it loads
     * without measuring, leaving durationMs at 0, and the load callback then plays it.
     */
    public void prepareResource(int resId) {
        if (loaded) {
            try {
                if (soundPool == null) {
                    initSoundPool();
                }
                if (loaded && !playing) {
                    if (pauseOffset == 0) {
                        streamId = soundPool.play(soundId, 1f, 1f,1, 0, playbackRate);
                    }
                    else {
                        soundPool.resume(streamId);
                    }
                    soundPool.setLoop(streamId, 0);

                    handler = new Handler();
                    handler.postDelayed(stopRunnable, durationMs - pauseOffset);
                    playing = true;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            if (soundPool == null) {
                initSoundPool();
            }

            durationMs = 0;

            soundId = soundPool.load(context, resId, 1);
            soundPool.setOnLoadCompleteListener(new LoadCompleteListener(""));
        }
    }

    /**
     * Frees the pool and cancels the timer; the TTS engine is freed only by shutdownTts.
     */
    public void release() {
        if (soundPool != null) {
            soundPool.release();
        }
        // A pending stop timer would report the end of a clip that no longer plays.
        if (handler != null) {
            handler.removeCallbacks(stopRunnable);
        }
    }

    public void setListener(ConversationAudioPlayer.PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * Used at the next play; durationMs changes only at the next load.
     */
    public void setPlaybackRate(float playbackRate) {
        this.playbackRate = playbackRate;
    }

    /**
     * Clearing loaded makes the next playFile load this new file.
     */
    public void setFilePath(String filePath) {
        loaded = false;
        this.filePath = filePath;
    }

    /**
     * Setting tts to null lets a later speak() create a new engine.
     */
    public void shutdownTts() {
        try {
            if (tts != null) {
                tts.shutdown();
            }
            tts = null;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the text was handed to the engine; false if the engine is not ready
     * or the call threw.
     */
    public boolean speak(String text) {
        if (ttsReady && tts != null) {
            try {
                int ret = tts.isLanguageAvailable(new Locale("ko"));
                // isLanguageAvailable returns 0 or more when the locale is supported, negative
                // when data is missing or the language is unsupported.
                if (ret >= 0) {
                    tts.setLanguage(new Locale("ko"));
                }
                // 0.6 is slower than the normal rate of 1.0.
                tts.setSpeechRate(0.6f);
                // QUEUE_FLUSH drops any utterance still queued or speaking. The utterance id lets
                // the progress listener report its end.
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, text);
            }
            catch (Exception e) {
                return false;
            }
            return true;
        }
        else {
            // The text is not spoken on this call; it only starts engine setup, once, and returns
            // false.
            if (tts == null) initTts(context);
            return false;
        }
    }

    /**
     * Acts only on a live stream: it resets pauseOffset so the next play starts fresh, cancels the
     * timer, reports completion and clears loaded so the next play loads again.
     */
    public void stop() {
        if (streamId > 0 && soundPool != null) {

            pauseOffset = 0;

            soundPool.stop(streamId);

            playing = false;
            if (this.handler != null) {
                this.handler.removeCallbacks(stopRunnable);
            }

            if (this.listener != null) {
                listener.onComplete();
            }

            streamId = 0;
            loaded = false;
        }
    }
}
