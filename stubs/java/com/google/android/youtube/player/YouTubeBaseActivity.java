/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no
 * registry here serves and whose player (a video service) is not rebuilt: a plain player with a
 * clock that cues, plays, pauses, seeks and tells its time and state, and shows no picture.
 */
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * The body is empty in this stub, whereas the YouTube API's activity drives its player views
 * through the activity's lifecycle.
 */
public class YouTubeBaseActivity extends Activity {
}
