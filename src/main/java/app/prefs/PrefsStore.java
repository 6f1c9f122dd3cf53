/*
 * Reads and writes the app's settings in one private SharedPreferences file. The setters use
 * apply, which updates memory at once and writes to disk in the background.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    SharedPreferences preferences;

    public PrefsStore(Context context) {
        preferences = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
    }

    public String getLanguageMeanCode() {
        return preferences.getString("LANGUAGE_MEAN_CODE", null);
    }

    public int getRemoveAdsCount() {
        return preferences.getInt("REMOVE_ADS_COUNT", 1);
    }

    public long getAdmobTime() {
        return preferences.getLong("TIME_ADMOB", 0);
    }

    public String getToken() {
        return preferences.getString("TOKEN", null);
    }

    public void setLanguageMeanCode(String languageMeanCode) {
        preferences.edit().putString("LANGUAGE_MEAN_CODE", languageMeanCode).apply();
    }

    public void setRatingShown(boolean isRatingShown) {
        preferences.edit().putBoolean("FLAG_SHOW_RATING", isRatingShown).apply();
    }

    public void setAdmobTime(long time) {
        preferences.edit().putLong("TIME_ADMOB", time).apply();
    }

    public void setToken(String token) {
        preferences.edit().putString("TOKEN", token).apply();
    }

    /**
     * With no counter stored, the default 1 fails the > 1 test, so the 0 default in the modulo
     * test never matters. After three increments the counter is 4 and this returns true, then
     * again at 8, 12 and so on until setRatingShown(true).
     */
    public boolean shouldShowRating() {
        return !preferences.getBoolean("FLAG_SHOW_RATING", false)
                && preferences.getInt("COUNTER_RATING", 1) > 1
                && preferences.getInt("COUNTER_RATING", 0) % 4 == 0;
    }

    public void incrementRatingCounter() {
        // The first increment on a fresh install stores 2, since the missing counter reads as 1.
        int counter = preferences.getInt("COUNTER_RATING", 1) + 1;
        preferences.edit().putInt("COUNTER_RATING", counter).apply();
    }

    public void setRemoveAdsCount(int count) {
        preferences.edit().putInt("REMOVE_ADS_COUNT", count).apply();
    }
}
