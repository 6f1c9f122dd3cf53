/* Stand-in for the YouTube player API's initialization result (see YouTubeBaseActivity). */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING
}
