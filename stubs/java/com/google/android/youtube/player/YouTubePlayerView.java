/* Stand-in for the YouTube player API's player view (see YouTubeBaseActivity). */
package com.google.android.youtube.player;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hands a player over once the view is attached to the screen's message loop.
     */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // The developer key is ignored, and success is always reported, unlike the YouTube API,
        // which checks the key and the player service and can report a failure.
        post(() -> listener.onInitializationSuccess(this, new ClockPlayer(), false));
    }

    /**
     * Plays nothing: its position runs with the clock while playing.
     */
    private static class ClockPlayer implements YouTubePlayer {
        private PlayerStateChangeListener stateListener;
        private PlaybackEventListener playbackListener;
        private int position;
        private long startedAt;
        private boolean playing;

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            this.stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            this.playbackListener = listener;
        }

        @Override
        public void cueVideo(String videoId, int startTimeMillis) {
            playing = false;
            position = startTimeMillis;
            if (stateListener != null) {
                stateListener.onLoading();
                stateListener.onLoaded(videoId);
            }
        }

        @Override
        public void play() {
            if (!playing) {
                playing = true;
                startedAt = SystemClock.uptimeMillis();
                if (playbackListener != null) {
                    playbackListener.onPlaying();
                }
            }
        }

        @Override
        public void pause() {
            if (playing) {
                position = getCurrentTimeMillis();
                playing = false;
                if (playbackListener != null) {
                    playbackListener.onPaused();
                }
            }
        }

        @Override
        public void seekToMillis(int millis) {
            position = millis;
            startedAt = SystemClock.uptimeMillis();
            if (playbackListener != null) {
                playbackListener.onSeekTo(millis);
            }
        }

        @Override
        public int getCurrentTimeMillis() {
            // The position keeps growing with the clock, with no end, and onVideoEnded is never
            // sent; the real player stops at the end of the video.
            return playing ? position + (int) (SystemClock.uptimeMillis() - startedAt) : position;
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public void release() {
            playing = false;
        }
    }
}
