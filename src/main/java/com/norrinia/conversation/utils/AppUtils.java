/*
 * Static helpers used across the app: device, locale and screen values, color alpha, store and
 * translator launches, package checks, repeating alarms and marking text differences in a TextView
 * with spans. The only shared value is translatorPackage, which openTranslateDialog checks before
 * it sends its intent; every other method works only on its arguments and system services.
 */
package com.norrinia.conversation.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.norrinia.conversation.receiver.Alarm24hReceiver;
import com.norrinia.conversation.receiver.AlarmFavoriteReceiver;
import com.norrinia.conversation.ui._dialog.DownloadAppFragment;
import com.norrinia.conversation.ui.base.BaseActivity;

import java.util.Locale;
import java.util.Random;

public class AppUtils {
    /**
     * openTranslateDialog checks this package through isPackageInstalled to choose between the
     * translator and the download dialog.
     */
    public static String translatorPackage = "com.norrinia.translator";


    /**
     * Changes only the first character: "abc def" becomes "Abc def", a string already starting
     * upper case comes back as is, and null or empty gives "".
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }

        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }


    /**
     * The percent is scaled to 0..255 and replaces the old alpha byte: withAlpha(0xFF336699, 50)
     * gives 50*255/100 = 127, so the result is 0x7F336699.
     */
    public static int withAlpha(int originalColor, int alpha) {
        // expecting 'alpha' to be in range 0=transparent to 100=opaque
        return originalColor & 0x00ffffff | ((alpha * 255 / 100) << 24);
    }

    /**
     * The path is built under the primary external storage root and ends with a slash, so a file
     * name can be appended directly.
     */
    public static String getDatabaseDirectory(Context ctx) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + ctx.getPackageName() + "/databases/";
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The case-sensitive prefix test avoids repeating the maker: maker "abc" with model "abc
        // 5" gives "Abc 5", while model "xy 5" gives "Abc xy 5". In that second case only the
        // maker is capitalized.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * joinWithPipe("a", "b") gives "a|b"; a null argument appears as the text "null".
     */
    public static String joinWithPipe(String first, String second) {
        return first + "|" + second;
    }

    /**
     * Adds the country only for TW and CN, so zh with TW gives "zh-TW". The old code "in" is
     * mapped to "id", and any exception falls back to "en".
     */
    public static String getLanguageCode() {
        try {
            String lang = Locale.getDefault().getLanguage();
            String country = Locale.getDefault().getCountry();

            if (country.equalsIgnoreCase("TW") || country.equalsIgnoreCase("CN")) {
                lang = lang + "-" + country;
            }

            if (lang.equals("in")) {
                lang = "id";
            }

            return lang;
        } catch (Exception e) {
            return "en";
        }
    }

    public static int getScreenWidthFraction(Context context, double percent) {
        int width = context.getResources().getDisplayMetrics().widthPixels;

        // The product is truncated toward zero: a width of 1080 with percent 0.5 gives 540.
        return (int) ((double) width * percent);
    }

    /**
     * The market scheme is tried first and the web store address is the fallback; if both fail,
     * nothing happens. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start them.
     */
    public static void openPlayStore(Context context, String namePackage) {
        try {
            Uri uri = Uri.parse("market://details?id=" + namePackage);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception ex) {
            try {
                Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + namePackage);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e) {

            }
        }
    }

    public static void openFacebookPage(Activity activity) {
        try {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("")));
        } catch (Exception e) {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.facebook.com/examplepage")));
        }
    }

    /**
     * A function to check if a given package is installed on the user's
     * device, or not
     *
     * @param mContext    the Android application context
     * @param packageName the <code>&lt;package&gt;</code> name of the
     *                    application/package you're checking for
     * @return true if the package given by <code>packageName</code> exists
     * on the device.
     */
    public static boolean isPackageInstalled(Context mContext, String packageName) {
        // getPackageInfo throws when the package is absent, and any exception is taken as not
        // installed.
        try {
            mContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Both bounds are inclusive: randomInt(3, 5) calls nextInt(3) and adds 3, giving 3, 4 or 5.
     * max must be at least min, because nextInt needs a positive bound.
     */
    public static int randomInt(int min, int max) {
        Random rand = new Random();
        return rand.nextInt(max - min + 1) + min;
    }

    /**
     * Only ActivityNotFoundException, meaning no store app handles the market scheme, leads to the
     * https page; a failure there is not caught.
     */
    public static void rateApp(final BaseActivity baseActivity) {
        try {
            baseActivity.startActivity(buildMarketIntent(baseActivity, "market://details"));
        } catch (android.content.ActivityNotFoundException anfe) {
            baseActivity.startActivity(buildMarketIntent(baseActivity, "https://play.google.com/store/apps/details"));
        }
    }

    /**
     * Builds "<scheme>?id=<this app's package>". The flags keep the store out of the back stack
     * and open it as a separate document in its own task.
     */
    private static Intent buildMarketIntent(final BaseActivity baseActivity, final String scheme) {
        final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                String.format("%s?id=%s",
                        scheme,
                        baseActivity.getPackageName())));

        marketIntent.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        );
        return marketIntent;
    }

    /**
     * The intent and request code 0 stay the same on every call, so cancel removes the alarm set
     * earlier and rescheduling replaces it. The first alarm fires one full interval from now.
     */
    public static void scheduleRepeatingReminder(Context context, int intervalDays) {

        Intent deviceOnIntent = new Intent(context, Alarm24hReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, deviceOnIntent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

        // setRepeating() lets you specify a precise custom interval.
        long currentTime = System.currentTimeMillis();
        // The cast to long comes before the multiplication: 30 days is 2,592,000,000 ms, which is
        // more than an int holds, while 2 days gives 172,800,000.
        long milliTime = (long) intervalDays * 24 * 60 * 60 * 1000;
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, currentTime + milliTime,
                milliTime, pendingIntent);

    }

    /**
     * Works like scheduleRepeatingReminder with a fixed 3-hour interval (10,800,000 ms). Its
     * receiver class differs, so its PendingIntent does not cancel the 24h one even though both
     * use request code 0.
     */
    public static void scheduleFavoriteAlarm(Context context) {

        Intent deviceOnIntent = new Intent(context, AlarmFavoriteReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, deviceOnIntent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

        // setRepeating() lets you specify a precise custom interval.
        long currentTime = System.currentTimeMillis();
        long milliTime = 3 * 60 * 60 * 1000;
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, currentTime + milliTime,
                milliTime, pendingIntent);

    }

    // Marks each occurrence of string2 in the view's text that differs from string1 at the same position
    public static void underlineDifferences(TextView textView, String string1, String string2) {

        String text = textView.getText().toString();
        int index = text.indexOf(string2, 0);
        Spannable marked = new SpannableString(textView.getText());

        // Each search starts one character after the previous match, so overlapping matches are
        // found too. A match that lies within string1 is marked only if it differs from string1 at
        // the same range, ignoring case; a match past the end of string1 is always marked. For
        // text "cot hat", string1 "cat hat" and string2 "ot", the match at index 1 is compared
        // with "at" and gets marked.
        for (int eachTime = 0; eachTime < text.length() && index != -1; eachTime = index + 1) {
            index = text.indexOf(string2, eachTime);
            if (index == -1) {
                break;
            }

            if (index <= string1.length() && index + string2.length() <= string1.length()) {
                String subText = text.substring(index, index + string2.length());
                String subString1 = string1.substring(index, index + string2.length());
                if (!subText.equalsIgnoreCase(subString1)) {
                    marked.setSpan(new UnderlineSpan(), index, index + string2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    marked.setSpan(new ForegroundColorSpan(0xFFF7E33A), index, index + string2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The spans build up on one Spannable, and setting it after each new span
                    // leaves the view showing every mark made so far.
                    textView.setText(marked, TextView.BufferType.SPANNABLE);
                }
            } else {
                marked.setSpan(new UnderlineSpan(), index, index + string2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                marked.setSpan(new ForegroundColorSpan(0xFFF7E33A), index, index + string2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(marked, TextView.BufferType.SPANNABLE);
            }
        }
    }

    // Strikes through each occurrence of string2 in the view's text that differs from string1 at the same position
    public static void strikeDifferences(TextView textView, String string1, String string2)
    {

        String text = textView.getText().toString();
        int index = text.indexOf(string2, 0);
        Spannable marked = new SpannableString(textView.getText());

        // Uses the same search and comparison as underlineDifferences; only the span type and the
        // color differ.
        for (int eachTime = 0; eachTime < text.length() && index != -1; eachTime = index + 1) {
            index = text.indexOf(string2, eachTime);
            if (index == -1) {
                break;
            }

            if (index <= string1.length() && index + string2.length() <= string1.length()) {
                String subText = text.substring(index, index + string2.length());
                String subString1 = string1.substring(index, index + string2.length());
                if (!subText.equalsIgnoreCase(subString1)) {
                    marked.setSpan(new StrikethroughSpan(), index, index + string2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    marked.setSpan(new ForegroundColorSpan(0xFFFF0A5D), index, index + string2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(marked, TextView.BufferType.SPANNABLE);
                }
            } else {
                marked.setSpan(new StrikethroughSpan(), index, index + string2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                marked.setSpan(new ForegroundColorSpan(0xFFFF0A5D), index, index + string2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(marked, TextView.BufferType.SPANNABLE);
            }
        }
    }

    @SuppressLint("InflateParams")
    public static void openTranslateDialog(final Activity activity, String word, String fromLang, String toLang, int adId) {
        // Without the translator app installed, a download dialog carrying adId is shown instead
        // and no intent is sent.
        if(!isPackageInstalled(activity, translatorPackage)) {
            DownloadAppFragment fragment = new DownloadAppFragment(activity, adId);
            fragment.show();
            return;
        }

        // An implicit intent by action name, with the word and both language codes as extras,
        // reaches the translator app's dialog; an Activity context needs no new-task flag.
        Intent it = new Intent("com.norrinia.translator.TranslateDialog");
        it.putExtra("CUDU_WORD_TRANSLATE", word);
        it.putExtra("CUDU_FROM_TRANSLATE", fromLang);
        it.putExtra("CUDU_TO_TRANSLATE", toLang);

        activity.startActivity(it);
    }
}
