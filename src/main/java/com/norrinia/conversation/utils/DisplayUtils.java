/*
 * Stores five boolean flags in the private DISPLAY_PREFS preferences file, each with a getter that
 * defaults to false and a setter. Setters use apply, which queues the disk write in the
 * background. The in-memory value changes at once, so a read right after a set already sees it.
 */
package com.norrinia.conversation.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The display settings and tutorial flags, one preference each.
 */
public class DisplayUtils {
    /**
     * These are the keys inside DISPLAY_PREFS. Renaming one loses its stored value, since the
     * getter then falls back to false.
     */
    private static final String AUTO_PLAY = "AUTO_PLAY";
    private static final String HIDE_SUBTITLE = "HIDE_SUBTITLE";
    private static final String TUTORIAL_DONE = "TUTORIAL_DONE";
    private static final String FAVORITE_TUTORIAL_SHOWN = "FAVORITE_TUTORIAL_SHOWN";
    private static final String HOME_TUTORIAL_DONE = "HOME_TUTORIAL_DONE";

    /**
     * Looked up on every call; Android caches the instance per file name, so repeated calls share
     * one object.
     */
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("DISPLAY_PREFS", Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean isAutoPlay(Context context) {
        return preferences(context).getBoolean(AUTO_PLAY, false);
    }

    public static void setAutoPlay(Context context, boolean value) {
        put(context, AUTO_PLAY, value);
    }

    public static boolean isHideSubtitle(Context context) {
        return preferences(context).getBoolean(HIDE_SUBTITLE, false);
    }

    public static void setHideSubtitle(Context context, boolean value) {
        put(context, HIDE_SUBTITLE, value);
    }

    /**
     * False until setTutorialDone(true) is called, so a fresh install reads false.
     */
    public static boolean isTutorialDone(Context context) {
        return preferences(context).getBoolean(TUTORIAL_DONE, false);
    }

    public static void setTutorialDone(Context context, boolean value) {
        put(context, TUTORIAL_DONE, value);
    }

    public static boolean isFavoriteTutorialShown(Context context) {
        return preferences(context).getBoolean(FAVORITE_TUTORIAL_SHOWN, false);
    }

    public static void setFavoriteTutorialShown(Context context, boolean value) {
        put(context, FAVORITE_TUTORIAL_SHOWN, value);
    }

    public static boolean isHomeTutorialDone(Context context) {
        return preferences(context).getBoolean(HOME_TUTORIAL_DONE, false);
    }

    public static void setHomeTutorialDone(Context context, boolean value) {
        put(context, HOME_TUTORIAL_DONE, value);
    }
}
