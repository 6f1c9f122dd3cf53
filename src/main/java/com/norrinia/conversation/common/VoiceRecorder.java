/*
 * Records microphone audio into a named file under a recording folder in app storage and plays
 * recordings back. One MediaRecorder is kept from startRecording until stopRecording releases it,
 * and one MediaPlayer is reused across playback calls, which lock on the instance. stopRecording
 * and a successful startRecording report state through two hook methods that are empty here.
 */
package com.norrinia.conversation.common;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.norrinia.conversation.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;

public class VoiceRecorder {

    private MediaPlayer player;
    private MediaRecorder recorder = null;
    Context context;
    String fileName;


    public VoiceRecorder(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;

        StorageUtils.getFile(context,
                ".cudu.conversationkorean" + java.io.File.separator + "recording",
                fileName);
    }


    /**
     * Prepares synchronously, so the duration in milliseconds is known once playback starts;
     * returns 0 when setup threw, because the catch drops the player.
     */
    public int playAndGetDuration() {
        synchronized (this) {
            try {

                // A reused player is reset to idle so it accepts a new data source.
                if (player != null) {
                    player.reset();

                } else {
                    player = new MediaPlayer();
                }

                File talking = StorageUtils.getFile(context,
                        ".cudu.conversationkorean" + java.io.File.separator + "recording",
                        fileName);

                if (talking != null) {
                    // try-with-resources closes the stream once setDataSource returns, which
                    // MediaPlayer allows.
                    try (FileInputStream fis = new FileInputStream(talking)) {
                        player.setDataSource(fis.getFD());
                    }

                    // prepare blocks the calling thread until the clip is ready.
                    player.prepare();

                    player.start();
                }
            } catch (Exception ex) {
                if (player != null) player.release();
                player = null;
            }
        }

        return player != null ? player.getDuration() : 0;
    }

    /**
     * Plays the named recording rather than this recorder's own file, and calls back when playback
     * completes.
     */
    public void playWithCallback(String file, final CompletionCallback callback) {
        synchronized (this) {
            try {

                if (player != null) {
                    player.reset();

                } else {
                    player = new MediaPlayer();
                }

                File talking = StorageUtils.getFile(context,
                        ".cudu.conversationkorean" + java.io.File.separator + "recording",
                        file);

                if (talking != null) {
                    try (FileInputStream fis = new FileInputStream(talking)) {
                        player.setDataSource(fis.getFD());
                    }

                    player.prepare();

                    player.start();

                    player.setOnCompletionListener(mp -> callback.complete());
                }
            } catch (Exception ex) {
                if (player != null) player.release();
                player = null;
            }
        }
    }

    public void startRecording() {
        // Runtime errors anywhere in the setup are caught and ignored by the outer handler.
        try {
            // Does nothing while a recording is already running.
            if (recorder != null) return;

            recorder = new MediaRecorder();
            // MediaRecorder requires this order: audio source, then output format, then encoder.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            // 8000 Hz is the sampling rate of AMR narrowband.
            recorder.setAudioSamplingRate(8000);

            File talking = StorageUtils.getOutputFile(context, 1048576L,
                    ".cudu.conversationkorean",
                    "recording",
                    fileName,
                    false);

            // Without an output file the recorder is released and cleared, so a later call can try
            // again.
            if (talking == null) {
                recorder.release();
                recorder = null;
                return;
            }

            String path = talking.getAbsolutePath();

            recorder.setOutputFile(path);

            try {
                recorder.prepare();
                recorder.start();

                // Reported only after start succeeded.
                onRecordingStateChanged(true);
            } catch (Exception ex) {
                // Releasing and clearing the recorder after a failed prepare or start lets the
                // next call try again.
                recorder.release();
                recorder = null;
            }
        } catch (RuntimeException ignored) {
        }
    }

    public void stopRecording() {
        if (recorder != null) {
            try {
                // stop throws when no valid audio was captured, for example right after start; the
                // error is ignored so that release still runs.
                recorder.stop();
            } catch (Exception ignored) {
            }
            // Released and cleared, so the next startRecording records again.
            recorder.release();
            recorder = null;
        }

        // Both hooks fire even when no recording was running.
        onRecordingStateChanged(false);
        onStopStateChanged(true);
    }

    /**
     * Empty here; a subclass can override it to react to the change.
     */
    public void onRecordingStateChanged(boolean isRecording) {

    }

    public void onStopStateChanged(boolean isStopped) {

    }

    public interface CompletionCallback {
        void complete();
    }
}
