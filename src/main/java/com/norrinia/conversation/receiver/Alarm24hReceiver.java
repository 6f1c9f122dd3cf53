/*
 * Posts the daily study reminder when its alarm broadcast arrives. onReceive builds a pending
 * intent that reopens HomeActivity. On Android O and later it gets a builder from
 * createNotification on a shared high-importance channel; older versions build a plain
 * notification directly. Each branch uses a fixed id, so a new reminder replaces the previous one
 * instead of stacking.
 */
package com.norrinia.conversation.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.norrinia.conversation.ui.home.HomeActivity;
import com.norrinia.conversationkorean.R;

public class Alarm24hReceiver extends BroadcastReceiver {
    /**
     * Cached by createNotification on first use; onReceive fetches its own local manager instead.
     */
    private NotificationManager notificationManager;

    /**
     * Static, so callers can trigger sound and vibration without a receiver instance. Every
     * exception in either part is caught and dropped, so a missing asset or an absent vibrator
     * leaves the call silent rather than throwing.
     */
    public static void playAlarm(Context context, boolean playSound, boolean playVibrate){

        if(playSound){
            try {
                AssetFileDescriptor afd = context.getAssets().openFd(
                        "noti_sound.mp3");
                final MediaPlayer player = new MediaPlayer();
                player.setDataSource(afd.getFileDescriptor(),
                        afd.getStartOffset(), afd.getLength());
                afd.close();
                player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                player.prepare();
                // The player releases itself when the clip ends, because no reference to it is
                // kept after this method returns.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        player.release();
                    }
                });
                player.start();
            } catch (Exception e){

            }
        }
        if (playVibrate){
            try {
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrate for 1000 milliseconds
                v.vibrate(1000);
            }catch (Exception e){

            }
        }
    }
    /**
     * Returns null below Android O, so onReceive only calls it on the O-and-later branch.
     */
    private NotificationCompat.Builder createNotification(Context context, String title, String content, PendingIntent contentIntent){
        NotificationCompat.Builder notiBuilder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // The channel is created only if it is absent. Android ignores later changes to an
            // existing channel's importance and vibration, so these settings take effect only when
            // either receiver first creates it.
            NotificationChannel notiChannel = notificationManager.getNotificationChannel("my_package_channel_1");
            if (notiChannel == null) {
                notiChannel = new NotificationChannel("my_package_channel_1", "my_package_channel", NotificationManager.IMPORTANCE_HIGH);
                notiChannel.setDescription("my_package_first_channel");
                notiChannel.enableVibration(true);
                // The pattern alternates off and on times, starting with a delay: wait 100 ms,
                // buzz 200, wait 300, buzz 400, and so on, 2800 ms in all.
                notiChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(notiChannel);
            }
            notiBuilder  = new NotificationCompat.Builder(context, "my_package_channel_1");
            notiBuilder.setContentTitle(title)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentText(content)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .setTicker(content);
        }
        return notiBuilder;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // On both branches the app name is the title and the reminder string the text.
        String appName = context.getString(R.string.app_name);
        String reminder = context.getString(R.string.alarm_learn_24h);

        Intent homeIntent = new Intent(context, HomeActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(homeIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same pending intent on every alarm
        // and refreshes its intent instead of creating another.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int notificationId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationId=120;
            notificationManager.notify(notificationId, createNotification(context,appName,reminder,resultPendingIntent).build());
        } else {
            notificationId=112;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(appName)
                    .setContentText(reminder);
            builder.setContentIntent(resultPendingIntent);
            Notification notification = builder.build();
            // Set directly on the built notification: auto-cancel removes it when tapped, and
            // insistent repeats its sound until it is cancelled or the shade is opened.
            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;
            notificationManager.notify(notificationId, notification);
        }

        // Both flags are false, so this call plays no sound and does not vibrate.
        playAlarm(context,false,false);
    }

}
